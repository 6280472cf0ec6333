package com.gui.layout;

import com.Framework.Main.ToolboxMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener for the home button on the toolbar
 *
 */
class HomeActionListener implements ActionListener {
	
	/**
     * The dock layout
     */
    final BaseDeviceLayout layout;

    HomeActionListener(BaseDeviceLayout panel) {
        layout = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The view is switched before the check, so the empty test below sees the home view rather
        // than the view being left.
        ToolboxMain.switchView("home");
        
        //in case nothing is docked, apply layout again
        if(ToolboxMain.getDockFrontend().listShownDockables().size() == 0) {
        	layout.loadLayout();
        }
    }

}
