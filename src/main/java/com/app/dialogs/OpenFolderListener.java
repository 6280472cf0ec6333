/*
 * Opens the dialog's currentPath, the full pack folder rather than the shortened label text, with
 * the desktop's default handler; an IOException from opening is caught and dropped.
 */
package com.app.dialogs;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

class OpenFolderListener implements ActionListener {
	
	final SupportPackInfoDialog dialog;
	
	OpenFolderListener(SupportPackInfoDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Desktop desktop = Desktop.getDesktop();
		try {
			desktop.open(new File(dialog.currentPath));
		} catch(IOException exc) {
		}
	}
}
