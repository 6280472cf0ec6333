package com.renbevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisconnectListener implements ActionListener
{
	final DataRatePanel panel;

	DisconnectListener(DataRatePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// disconnect connected peer
		panel.returnToIdle();
		// Set after returnToIdle, which checks for "Connected" to decide whether to send a
		// disconnect.
		panel.statusLabel.setText("Disconnected");
	}
}
