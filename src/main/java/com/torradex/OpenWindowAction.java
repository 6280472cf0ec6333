/*
 * Button handler that queues OpenWindowTask on the Swing event thread instead of opening the
 * address-spaces dialog inside the click.
 */
package com.torradex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class OpenWindowAction implements ActionListener {

	final OtpLayoutPanel owner;

	OpenWindowAction(OtpLayoutPanel otpLayoutPanel) {
		this.owner = otpLayoutPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(new OpenWindowTask(this));
	}

}
