/*
 * Passes each action event straight to the controller's toggleScan, ignoring the event itself.
 */
package com.ixreno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ScanToggleListener implements ActionListener{
	final SpotaController window;
	
	ScanToggleListener(SpotaController w) {this.window = w;}

	public void actionPerformed(ActionEvent arg0) {window.toggleScan();}
}
