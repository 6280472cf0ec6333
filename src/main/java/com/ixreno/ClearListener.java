package com.ixreno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearListener implements ActionListener{
	final SpotaController window;
	
	ClearListener(SpotaController w) {this.window = w;}

	public void actionPerformed(ActionEvent arg0) {window.toggleScan();}
}
