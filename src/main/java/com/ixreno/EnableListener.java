package com.ixreno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableListener implements ActionListener{
	final SpotaController window;
	
	EnableListener(SpotaController w){this.window = w;}
	
	public void actionPerformed(ActionEvent arg0) {window.terminateLink(true);}
}
