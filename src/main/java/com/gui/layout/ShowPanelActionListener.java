package com.gui.layout;

import com.app.settings.SaveLayoutDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that opens the save layout dialog
 *
 */
class ShowPanelActionListener implements ActionListener {
	
	/**
     * The dock layout
     */
    final BaseDeviceLayout layout;

    ShowPanelActionListener(BaseDeviceLayout panel) {
        layout = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
    	// A new dialog is constructed on each click, and no reference to it is kept here.
    	new SaveLayoutDialog();
    }

}
