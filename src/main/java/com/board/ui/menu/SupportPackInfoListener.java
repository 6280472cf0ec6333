/*
 * Shows support pack info for the chip family of the current chip name. If that family is UNKNOWN,
 * it shows an error box asking the user to select a device instead.
 */
package com.board.ui.menu;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.app.dialogs.SupportPackInfoDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SupportPackInfoListener implements ActionListener {
	final DebugMenuBuilder owner;
	SupportPackInfoListener(DebugMenuBuilder owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		// UNKNOWN is the one family value that blocks the info dialog.
		if (AbstractMain.getFamilyByName(AbstractMain.getChipName()).equals(ChipFamily.UNKNOWN)) {
			DeviceUtils.showMessage(AbstractMain.getMainFrame(),
					"No selected device", "Please select a device to see Support Pack info.", JOptionPane.ERROR_MESSAGE, null);
		} else {
			new SupportPackInfoDialog(AbstractMain.getMainFrame(), 
					AbstractMain.getFamilyByName(AbstractMain.getChipName())).setVisible(true);
		}
	}
}
