package com.ixreno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EstablishLinkListener implements ActionListener{
	final SpotaController window;
	
	EstablishLinkListener(SpotaController w){this.window = w;}
	
	/**
	 * Triggers the connection call with the selected item.
	 */
	public void actionPerformed(ActionEvent arg0) {
		window.connect((String)window.getUi().getDeviceList().getSelectedItem());
	}
}
