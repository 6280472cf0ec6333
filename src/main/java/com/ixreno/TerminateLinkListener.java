/*
 * Calls the controller's terminateLink with true on each action; the flag's meaning is defined
 * there.
 */
package com.ixreno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TerminateLinkListener implements ActionListener{
	final SpotaController window;
	
	TerminateLinkListener(SpotaController w){this.window = w;}
	
	public void actionPerformed(ActionEvent arg0) {window.terminateLink(true);}
}
