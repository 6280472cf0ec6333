// Opens the address of the About dialog's link label in the default browser when the label is clicked.
package com.talrito;

import com.Framework.ByteUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class LinkLabelListener extends MouseAdapter {

	final AboutDialog owner;

	LinkLabelListener(AboutDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// The label holds <a href="address">, so the address is the text between the first two
		// quotes.
		String text = ((JLabel) e.getSource()).getText();
		int start = text.indexOf('"') + 1;
		ByteUtils.openUrlInBrowser(text.substring(start, text.indexOf('"', start)));
	}
}
