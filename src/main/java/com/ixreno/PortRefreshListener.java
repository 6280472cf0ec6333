/*
 * Delegates each action event to the controller's refreshPortList and does no work of its own.
 */
package com.ixreno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PortRefreshListener implements ActionListener {
	final SpotaController window;
	
	PortRefreshListener(SpotaController w){this.window = w;}
	
	public void actionPerformed(ActionEvent arg0) {
		window.refreshPortList();
	}
}
