/*
 * Accepts a trigger name from the dialog only if it is non-empty and unique after cleaning. On
 * success it stores the name and closes the dialog; otherwise it shows an error and the dialog
 * stays open.
 */
package com.app.settings;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class NameOkListener implements ActionListener {
	final TriggerNameDialog dialog;

	NameOkListener(TriggerNameDialog triggerNameDialog) {
		this.dialog = triggerNameDialog;
	}

	public void actionPerformed(ActionEvent e) {
		// Every run of characters outside space through tilde is removed, so "ab\tc" becomes "abc"
		// and a tab-only name becomes empty.
		String triggerName = this.dialog.nameField.getText().replaceAll("[^ -~]+", "");
		if (triggerName.length() == 0)
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Name cannot be empty", "", JOptionPane.ERROR_MESSAGE);
		else if(!dialog.isNameUnique(triggerName))
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Name should be unique per trigger.", "", JOptionPane.ERROR_MESSAGE);
		else {
			this.dialog.triggerName = new String(triggerName);
			this.dialog.dispose();
		}
	}
}
