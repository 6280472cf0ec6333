package com.gui.layout.panel;

import bibliothek.gui.DockStation;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.dockable.AbstractDockable;
import bibliothek.gui.dock.dockable.DockableStateEvent;
import bibliothek.gui.dock.dockable.DockableStateListener;
import bibliothek.gui.dock.layout.DockableProperty;
import bibliothek.gui.dock.util.DockUtilities;
import bibliothek.util.Path;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.DockLayoutManager;
import com.brivelio.ui.GraphDockable;

import java.awt.Component;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * Panel that can be placed in the workspace
 *
 */
public class DockablePanel extends DefaultDockable {
    
    /**
     * Key from the layout manager for this dockable; set by setLayout and null before that.
     */
    private Path placeholder;

    /**
     * Position inside dockParent, recorded before dragging out so the panel can be dropped back at
     * the same place.
     */
    private DockableProperty dockProperty;

    /**
     * Station to return to; setLayout sets the target, and dragToFrame replaces it with the root
     * station.
     */
    private DockStation dockParent;
    
    private String title;
    
    /**
     * Layout manager
     */
    private DockLayoutManager layoutManager;
    
    /**
     * Shared by all instances: createDockAction replaces them, and the state listener flushes and
     * nulls them when a panel hides.
     */
    static ImageIcon disconnectIcon;
    static ImageIcon connectIcon;
    
    /**
     * Computed once at class load from the screen size at that moment, e.g. a 1920 pixel wide
     * screen gives 480.
     */
    static int screenWidthQuarter = (int)(Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 4);
    static int screenHeightQuarter = (int)(Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 4);
    
    static DockStation stationA;
	static DockStation stationB;

    /**
     * Add a panel to the dockable area
     * @param title 
     * @param icon 
     */
    public DockablePanel(String title, ImageIcon icon) {
    	
        // A null title or icon leaves the default unset.
        if(title!=null) {   
            setTitleText(title);
        }
        
        if(icon!=null) {            
            setTitleIcon(icon);
        }
        
        // Only a panel titled exactly Power Profiler gets the detach action; any other title gets
        // no extra action.
        if(title !=null && title.equals("Power Profiler")) {
        	//power profiler tab has the capability of releasing the docking panel to external frame
	        boolean actionFlag = true;
	        //to bind the docking tool with its property action
	        final SimpleButtonAction action = createDockAction(this, actionFlag);
	        // Add a listener so that the action can be changed when the station changes        
	        addStateListener(this, actionFlag, action);
        }
    }
    
    /**
	 * send current center dockable to frame
	 */
	public void dragToFrame() {

		// A panel that is in no station cannot be dragged, so nothing is recorded.
		DockStation station = getDockParent();
		
		if (null != station) {
			// Root and property chain are captured before the drag so dockBack can return the
			// panel to this position.
			dockParent = DockUtilities.getRoot(this);
			dockProperty = DockUtilities.getPropertyChain(this);
			station.drag(this);
		}
	}
	
	/**
	 * dock back to previous location 
	 */
	public void dockBack() {
		
    	// With nothing shown, the main panel is taken out of the frame so the center station can
    	// be added in its place.
    	if(ToolboxMain.getDockFrontend().listShownDockables().size() == 0) {
    		AbstractMain.getMainFrame().remove(AbstractMain.getMainPanel());
    		AbstractMain.getMainFrame().repaint();
		}
    	
		Component[] comp = AbstractMain.getMainFrame().getContentPane().getComponents();
		boolean valid = false;
		// The center station is added only if no split station is already in the content pane,
		// avoiding a second one.
		for (int i = 0; i < comp.length; i++) {
			if (comp[i] instanceof SplitDockStation)
				valid = true;
		}		
		if (valid == false) {
			AbstractMain.getMainFrame().add(ToolboxMain.getCenterStation(), "Center");
			AbstractMain.getMainFrame().repaint();
			
		}
		
		// Drops only when detached; if the recorded position no longer fits, a plain drop is used.
		// dockParent must already be set by setLayout or dragToFrame.
		if (null == getDockParent() && !dockParent.drop(this, dockProperty)) {
			dockParent.drop(this);
		}
	}
	
	/**
	 * Adds the back to center or send to frame functionality to the power profiler tab
	 * 
	 * @param currentDockable
	 */
	public static void  addStateListener(final Dockable currentDockable, boolean showFrame, final SimpleButtonAction action) {
		// The icons are static, so hiding one panel clears them for every action that shares them.
		currentDockable.addDockableStateListener(new DockableStateListener() {
			@Override
			public void changed(DockableStateEvent event) {
				// release the icons once the tab is closed; the listener stays so the icons come back when the tab is added again
				if (!currentDockable.isDockableShowing() && disconnectIcon != null && connectIcon != null) {
					disconnectIcon.getImage().flush();
					connectIcon.getImage().flush();
					action.setIcon(null);
					disconnectIcon = null;
					connectIcon = null;
				} else if (currentDockable.isDockableShowing() && (disconnectIcon == null || connectIcon == null)) {
					loadIcons();
					action.setIcon("Send this panel back to center view".equals(action.getText()) ? connectIcon : disconnectIcon);
				}
			}
		});
		
	}
    
    /**
	 * Creates the DockAction that toggles between send to frame and send back to center
	 * 
	 * @param currentDockable
	 * @return the created action
	 */
	public static SimpleButtonAction createDockAction(final Dockable currentDockable, final boolean showFrame) {

		// setActionOffers below replaces any action offers the dockable had before.
		DefaultDockActionSource source = new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_OFFER));
		// Clear the action source of existing actions
		source.removeAll();

		//create a new icon
		URL location = ProgrammerMain.class.getResource("/resources/images/external1.png");
		ImageIcon external = new ImageIcon(location);
		// Both icons are scaled to 17 by 17 pixels for the title bar.
		disconnectIcon = new ImageIcon(external.getImage().getScaledInstance(17, 17, Image.SCALE_SMOOTH));
		
		final SimpleButtonAction action = new SimpleButtonAction();
		action.setIcon(disconnectIcon);
		action.setText("Disconnect this panel from the frame");
		action.setEnabled(true);
		
		//create a new icon
		location = ProgrammerMain.class.getResource("/resources/images/internal.png");
		ImageIcon internal = new ImageIcon(location);
		connectIcon = new ImageIcon(internal.getImage().getScaledInstance(17, 17, Image.SCALE_SMOOTH));
		
		//add an action listener to toggle the action
		action.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
		        
				// With showFrame false, the button does nothing.
				if(showFrame) {
					// While docked, send the panel to its own frame
					DockStation station = currentDockable.getDockParent();
					if (null != station) {
						// Only the Power Profiler panel is detached; with other titles, the icon
						// and text stay unchanged.
						if (currentDockable.getTitleText().equals("Power Profiler")) {
							((DockablePanel) currentDockable).dragToFrame();
							action.setIcon(connectIcon);
							action.setText("Send this panel back to center view");
						}
					} else {
						// Returns the dockable back to its normal view
						if (!((DockablePanel) currentDockable).dockParent
										.drop(currentDockable, ((DockablePanel) currentDockable).dockProperty)) {
							((DockablePanel) currentDockable).dockParent
									.drop(currentDockable);
						}
						// Icon and text flip back so the next click detaches the panel again.
						action.setIcon(disconnectIcon);
						action.setText("Disconnect this panel from the frame");
					}
				}
			}
		});
		
		source.add(action);

		((AbstractDockable) currentDockable).setActionOffers(source);

		// The caller passes this action to addStateListener so its icon can be cleared on hide.
		return action;
	}
    
    /**
     * Recreates the shared 17 by 17 pixel icons after the state listener has released them.
     */
    private static void loadIcons() {
		disconnectIcon = new ImageIcon(new ImageIcon(ProgrammerMain.class.getResource("/resources/images/external1.png")).getImage().getScaledInstance(17, 17, Image.SCALE_SMOOTH));
		connectIcon = new ImageIcon(new ImageIcon(ProgrammerMain.class.getResource("/resources/images/internal.png")).getImage().getScaledInstance(17, 17, Image.SCALE_SMOOTH));
	}
    
    /**
     * Asks each graph dockable's owner to refresh it; other dockables in the profiler's graph
     * frontend are skipped.
     */
    private static void refreshGraphDockables() {
		List<Dockable> listDockables = ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().getFrontend().listDockables();
		for(Dockable currentDockable: listDockables) {
			if(currentDockable instanceof GraphDockable) {
				((GraphDockable)currentDockable).getOwner().updateFocusMenu(currentDockable);
			}
		}
	}
    
    /**
	 * @return the placeholder
	 */
	public Path getPlaceholder() {
		return placeholder;
	}
	
	/**
	 * @param layoutManager
	 * @param target 
	 */
	public void setLayout(DockLayoutManager layoutManager, SplitDockStation target) {
		// Retrieve the placeholder / key for this dockable
		this.layoutManager = layoutManager;
		// The placeholder is resolved once, here; later changes in the manager are not picked up.
		this.placeholder = this.layoutManager.getPlaceholders().getPlaceholderFor(this);
		// The target is the return station until dragToFrame records the root instead.
		this.dockParent = target;
		
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		// Separate from the tab's title text; setTitle does not change what is displayed.
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Replaces the return position used by dockBack and the toggle action.
	 */
	public void setProperty(DockableProperty property) {
		this.dockProperty = property;
	}
    
}
