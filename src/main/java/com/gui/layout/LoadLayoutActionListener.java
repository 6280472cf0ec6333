package com.gui.layout;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.pushingpixels.flamingo.api.common.JCommandMenuButton;

/**
 * Action listener that loads the custom layout named by the view button
 *
 */
class LoadLayoutActionListener implements ActionListener {
	
	/**
     * The dock layout
     */
    final BaseDeviceLayout layout;
    /**
	 * the view button
	 */
	private final JCommandMenuButton button;

    LoadLayoutActionListener(BaseDeviceLayout panel, JCommandMenuButton button) {
        layout = panel;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String currentLayout = button.getText();
       
        // A button without text names no layout, so nothing is loaded.
        if(currentLayout!=null) {
        	// Saved layouts are keyed per chip family, e.g. family label X and button text Main
        	// give Custom_X_Main; deleting builds the same key.
        	ToolboxMain.getDockFrontend().load("Custom_" + AbstractMain.getChipFamily().getLabel() + "_" + currentLayout);
        }
    }

}
