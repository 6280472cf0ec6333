/*
 * Applies the speed picked in the SWCLK dialog. It is stored as the global override, pushed to the
 * JTAG communicator when a framework and manager exist, and then the dialog closes.
 */
package com.app.settings;

import com.Framework.Main.ProgrammerMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmSpeedListener implements ActionListener {
	
	final SwclkFrequencyDialog dialog;

	ConfirmSpeedListener(SwclkFrequencyDialog swclkFrequencyDialog) {
		this.dialog = swclkFrequencyDialog;
	}

	public void actionPerformed(ActionEvent e) {
		int userSpeed = (Integer) this.dialog.speedCombo.getSelectedItem();
		ProgrammerMain.setJtagTimeoutOverride(userSpeed);
		// With no framework or JTAG manager, only the stored override changes.
		if(ProgrammerMain.getFramework() != null && ProgrammerMain.getFramework().getJtagManager()!= null)
			ProgrammerMain.getFramework().getJtagManager().getCommunicator().updateSpeed(userSpeed);
		this.dialog.dispose();
	}
}
