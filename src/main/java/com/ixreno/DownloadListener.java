/*
 * Forwards each button action to the controller's startDownload, using the controller passed in at
 * construction.
 */
package com.ixreno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DownloadListener implements ActionListener{
	final SpotaController window;
	
	DownloadListener(SpotaController owner) {this.window = owner;}

	public void actionPerformed(ActionEvent arg0) {window.startDownload();}
}
