/*
 * Copies the five selected combo box indices into the dialog's settings array, in the slot order
 * restoreSelection reads them, then calls disconnect on the dialog's UartConnection and hides the
 * dialog. Hiding in turn fires HiddenListener, which reapplies the indices just saved.
 */
package com.lorriren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener
{
	final UartSettingsDialog dialog;
	
	OkButtonListener(UartSettingsDialog dialog)
	{
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		dialog.settings[0] = dialog.baudRateBox.getSelectedIndex();
		dialog.settings[1] = dialog.parityBox.getSelectedIndex();
		dialog.settings[2] = dialog.dataBitsBox.getSelectedIndex();
		dialog.settings[3] = dialog.stopBitsBox.getSelectedIndex();
		dialog.settings[4] = dialog.flowControlBox.getSelectedIndex();
		
		dialog.listener.disconnect();
		dialog.setVisible(false);
	}
}
