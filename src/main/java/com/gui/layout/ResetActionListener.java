package com.gui.layout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that applies the dock layout again
 *
 */
class ResetActionListener implements ActionListener {
	
	/**
     * The dock layout
     */
    final BaseDeviceLayout layout;

    ResetActionListener(BaseDeviceLayout panel) {
        layout = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	// Reapplies the layout whatever is docked, unlike the home button, which reloads only when
    	// nothing is shown.
    	layout.loadLayout();
    }

}
