/*
 * Action listener that opens a modal AboutDialog over the application's main frame; since the
 * dialog is modal, setVisible blocks until it closes.
 */
package com.app.layout;

import com.Framework.Main.AbstractMain;
import com.talrito.AboutDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenModalDialogListener implements ActionListener {
	OpenModalDialogListener(GraphicsMainFrame owner) {
		this.owner = owner;
		super();
	}

	@Override
	public void actionPerformed(ActionEvent actionevent) {
		new AboutDialog(AbstractMain.getMainFrame(), true).setVisible(true);
	}

	final GraphicsMainFrame owner;
}
