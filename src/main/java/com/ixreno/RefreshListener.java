package com.ixreno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener{
	final SpotaController window;
	
	RefreshListener(SpotaController owner) {this.window = owner;}

	public void actionPerformed(ActionEvent arg0) {window.startDownload();}
}
