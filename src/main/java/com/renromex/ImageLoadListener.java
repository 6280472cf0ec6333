/*
 * Loads a file into the panel's table when the Browse button is pressed.
 */
package com.renromex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ImageLoadListener implements ActionListener {

	final QspiPanel owner;

	ImageLoadListener(QspiPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		byte[] data = owner.importFileToTable();
		// A null result keeps the previously loaded buffer.
		if (data != null) {
			owner.dataBuffer = data;
		}
	}

}
