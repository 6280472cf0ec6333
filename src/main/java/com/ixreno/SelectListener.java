package com.ixreno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectListener implements ActionListener{
	final SpotaController window;
	
	SelectListener(SpotaController w){this.window = w;}
	
	/**
	 * Triggers the connection call with the selected item.
	 */
	public void actionPerformed(ActionEvent arg0) {
		window.connect((String)window.getUi().getDeviceList().getSelectedItem());
	}
}
