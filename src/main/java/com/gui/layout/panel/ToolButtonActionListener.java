/*
 * Handles a toolbar button press for one tool panel: it makes sure the center station is in the
 * main frame, docks the panel back if it is hidden, subject to per-tool settings and chip family
 * checks, also docks back the log panel, and then brings the panel to front and focuses it unless
 * the tab is inactive for the current chip family.
 */
package com.gui.layout.panel;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.StackDockStation;
import bibliothek.gui.dock.station.stack.tab.DefaultTabContentFilter;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ChipFamily;
import com.Framework.docking.ToolType;
import com.velverex.SettingKey;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that deals with showing the appropriate ToolPanel based on the button press
 *
 */
class ToolButtonActionListener implements ActionListener {

	final ToolPanel toolPanel;
	
	/**
	 * The name
	 */
	private final String title;

	ToolButtonActionListener(ToolPanel panel, String title) {
		toolPanel = panel;
		this.title = title;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// Check for the presence of the center station
		Component[] comp = AbstractMain.getMainFrame().getContentPane().getComponents();
		boolean valid = false;
		for (int i = 0; i < comp.length; i++) {
			if (comp[i] instanceof SplitDockStation)
				valid = true;
		}
		if (valid == false) {
			AbstractMain.getMainFrame().add(ToolboxMain.getCenterStation(), "Center");
			AbstractMain.getMainFrame().repaint();
		}
		
		if (!toolPanel.self.isDockableShowing()) {
			
			// The hidden tool docks back only when both EnableHiddenTools and EnableON are "true"
			// (case ignored) and the chip family matches; a missing setting leaves it hidden.
			if(toolPanel.self.getTitleText().contains(ToolType.ON.getDisplayName())) {
				if(AbstractMain.getProperties().getProperty(SettingKey.EnableHiddenTools)!=null) {
					if(((String) AbstractMain.getProperties().getProperty(SettingKey.EnableHiddenTools)).equalsIgnoreCase("true")) {
						if(AbstractMain.getProperties().getProperty(SettingKey.EnableON)!=null) {
							if(((String) AbstractMain.getProperties().getProperty(SettingKey.EnableON)).equalsIgnoreCase("true") 
									&& AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
								toolPanel.self.dockBack();
							}
						}
					}
				}
				
				
			} else if(toolPanel.self.getTitleText().contains(ToolType.OP.getDisplayName())) {
				// The OP tool docks back only for the two families checked; otherwise it stays
				// hidden.
				if(AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
					toolPanel.self.dockBack();	
				}	
			} else {
				toolPanel.self.dockBack();	
			}			
			
			// Every tool other than the log also brings the log panel back, even when the tool
			// itself stayed hidden by the checks above.
			if(!toolPanel.self.getTitleText().contains(ToolType.LOG.getDisplayName())) {
				DockablePanel dp = (DockablePanel)ToolboxMain.getPanelContext().getLogPanel().getDockable();
				dp.dockBack();	
			}
			
		} 
		
		// When the panel sits in a stack, the stack is what gets set as the center station's front
		// dockable.
		Dockable parent = toolPanel.self;
		if(toolPanel.self.getDockParent()!=null && toolPanel.self.getDockParent() instanceof StackDockStation) {
			parent = (Dockable) toolPanel.self.getDockParent();
		}
		
		toolPanel.self.getDockParent();
		
		if(toolPanel.self.getDockParent()!=null && toolPanel.self.getDockParent() instanceof StackDockStation) {
			((StackDockStation)toolPanel.self.getDockParent()).setTabContentFilter(new DefaultTabContentFilter(DefaultTabContentFilter.Behavior.TEXT_ONLY));
		}
		
		if(toolPanel.self.getDockParent()!=null && toolPanel.self.getDockParent() instanceof SplitDockStation) {
			((SplitDockStation)toolPanel.self.getDockParent()).setTitleIcon(null);
		}
		
		// NVDS is activated only for DA1458x, the OTP parser only for DA1459x and DA1470x
		boolean activatedTab = (!title.contains("OTP NVDS") || AbstractMain.getChipFamily().equals(ChipFamily.DA1458x))
				&& (!title.contains("OTP Parser") || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
						|| AbstractMain.getChipFamily().equals(ChipFamily.DA1470x));

		// For example, a title with "OTP Parser" under another family gives false, so the panel
		// may be docked back but is neither fronted nor focused.
		if(activatedTab) {
			ToolboxMain.getCenterStation().setFrontDockable(parent);
			ToolboxMain.getDockFrontend().getController().setFocusedDockable(toolPanel.self, false);
		} 

	}

}
