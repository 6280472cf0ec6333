/*
 * Starts a FirmwareTask on a new thread when the framework reports UART enabled and a port
 * selected, so the button handler returns at once. Otherwise it only shows an information dialog
 * asking for a UART port. It uses the same check and message as the central start button.
 */
package com.renbevan;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class StartPeripheralListener implements ActionListener
{
	final DataRatePanel panel;

	StartPeripheralListener(DataRatePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// allow only if a UART interface is selected
		if (ProgrammerMain.getFramework().isUartEnabled() && (ProgrammerMain.getFramework().getUartPort() != null))
		{
			(new Thread(new FirmwareTask(this))).start();
		}
		else
		{
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
					"<html>Max Data Rate tool can only be used with UART interface.<br/>"
							+ "Please select a UART port under Board > UART menu."
							+ "</html>", "", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
