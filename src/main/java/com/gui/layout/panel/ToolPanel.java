package com.gui.layout.panel;

import com.Framework.Main.ToolboxMain;

import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.pushingpixels.flamingo.api.common.JCommandButton;

/**
 * Abstract panel for all central dockable panels
 *
 */
public class ToolPanel extends DockablePanel implements PanelHost {

	private JCommandButton button;
	
	/**
	 * Static list of every ToolPanel created; entries are never removed here, so the panels stay
	 * referenced.
	 */
	private static ArrayList instances;
	/**
	 * Alias of this, read by the button listener.
	 */
	DockablePanel self = this;
	/**
	 * Add a panel to the dockable area
	 * @param title 
	 * @param icon 
	 * @param button 
	 */
	public ToolPanel(String title, ImageIcon icon, JCommandButton button) {
		super(title, icon);
		this.button = button;
		// Keep track of any changes in layout
		this.setLayout(ToolboxMain.getLayoutManager(), ToolboxMain.getCenterStation());
		// Bound after setLayout, so a click always finds the placeholder and return station set.
		bindButton(title);
		
		if (instances == null) {
			instances = new ArrayList();
		}
		
		instances.add(this);
		
	}

	/**
	 * Attach an action listener to the toolbar button for the panel
	 * @param name
	 */
	private void bindButton(String name) {
		button.addActionListener( new ToolButtonActionListener(ToolPanel.this, name));
	}

	/* (non-Javadoc)
	 * @see com.gui.layout.panel.PanelHost#clearPanels()
	 */
	@Override
	public void clearPanels() {
        //remove all the previous components
		for(int i=self.getComponentCount()-1; i>=0; i--) {
			// Removal runs from the end so the indices of the remaining components stay valid.
			self.remove(self.getComponent(i));
		}
    }
	


}
