/*
 * Passes the dialog's choices (file path, cached-mode flag, UART flag and the selected clock name)
 * to the owning panel when Apply is pressed, then closes the dialog.
 */
package com.renromex;

import com.selratix.FileActionListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyImageListener implements ActionListener {

	final PrepareImageDialog owner;

	ApplyImageListener(PrepareImageDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// If the owner is not a FileActionListener, nothing is sent and the dialog stays open.
		if (owner.owner instanceof FileActionListener) {
			((FileActionListener) owner.owner).onFileAction(owner.pathField.getText(), owner.cacheCheckBox.isSelected(),
					owner.uartCheckBox.isSelected(), (String) owner.shuffleCombo.getSelectedItem());
			owner.dispose();
		}
	}

}
