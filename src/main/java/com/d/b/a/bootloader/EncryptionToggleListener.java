/*
 * Checkbox handler that enables the encryption page's key and IV controls when the box is ticked
 * and disables them when it is cleared.
 */
package com.d.b.a.bootloader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EncryptionToggleListener implements ActionListener {

	final EncryptionPage page;
	
	EncryptionToggleListener(EncryptionPage page) {
		this.page = page;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		page.setEncryptionControlsEnabled(page.encryptCheckBox.isSelected());
	}
	
}
