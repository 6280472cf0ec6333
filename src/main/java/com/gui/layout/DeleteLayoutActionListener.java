/*
 * Asks the user to confirm, then deletes the saved custom layout whose name is the button's text.
 * The stored key combines the current chip family label and that text, the same form
 * LoadLayoutActionListener uses when loading a custom layout.
 */
package com.gui.layout;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ChipFamily;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import org.pushingpixels.flamingo.api.common.JCommandMenuButton;

/**
 * Action listener that deletes the custom layout named by the view button
 *
 */
class DeleteLayoutActionListener implements ActionListener {

	/**
     * The dock layout
     */
    final BaseDeviceLayout layout;
    /**
	 * the view button
	 */
	private final JCommandMenuButton button;

    DeleteLayoutActionListener(BaseDeviceLayout panel, JCommandMenuButton button) {
        layout = panel;
        this.button = button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		ChipFamily chipFamily = AbstractMain.getChipFamily();
		String currentLayout = button.getText();
		
        if(currentLayout!=null) {
			String msg =  "Are you sure you want to delete view layout " + currentLayout + "?";
			String[] variant = {"Yes","No"};
			int result =  JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), msg,
					"Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
					variant, "Yes");
			
			// Index 0 is the first option, "Yes"; choosing "No" gives 1 and closing the dialog
			// gives a negative value, so neither deletes anything.
			if (result == 0) {
	            //user pressed yes
	        	ToolboxMain.getDockFrontend().delete("Custom_" + chipFamily.getLabel() + "_" + currentLayout);
			}
        }
    }
}
