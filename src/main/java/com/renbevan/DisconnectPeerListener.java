package com.renbevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action calls the panel's disconnectSelected; nothing else happens.
 */
class DisconnectPeerListener implements ActionListener {

	final DataRatePanel panel;
	
	DisconnectPeerListener(DataRatePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.disconnectSelected();
	}
}
