package com.renbevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Every action calls the panel's connectSelected; nothing else happens.
 */
class RefreshListener implements ActionListener {

	final DataRatePanel panel;
	
	RefreshListener(DataRatePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.connectSelected();
	}
}
