/*
 * Starts a FirmwareDownloadTask on a new thread, but only when the framework reports UART enabled
 * and a port chosen. The click handler then returns at once while the task resets the panel,
 * downloads firmware and opens the port. Without a UART port it shows an information dialog
 * instead.
 */
package com.renbevan;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class FirmwareDownloadListener implements ActionListener
{
	final DataRatePanel panel;

	FirmwareDownloadListener(DataRatePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// allow only if a UART interface is selected
		if (ProgrammerMain.getFramework().isUartEnabled() && (ProgrammerMain.getFramework().getUartPort() != null))
		{
			(new Thread(new FirmwareDownloadTask(this))).start();
		}
		else
		{
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),"<html>Max Data Rate tool can only be used with UART interface.<br/>Please select a UART port under Board > UART menu.</html>", "", JOptionPane.INFORMATION_MESSAGE);
		}
	}
}
