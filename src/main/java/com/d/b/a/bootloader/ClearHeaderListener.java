/*
 * Clear button handler that empties the encryption page's header field, after which getHeaderPath
 * returns an empty string.
 */
package com.d.b.a.bootloader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearHeaderListener implements ActionListener {

	final EncryptionPage page;
	
	ClearHeaderListener(EncryptionPage page) {
		this.page = page;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		page.headerField.setText("");
	}
	
}
