/*
 * Clear button handler that empties the custom bootloader field, so getEffectiveBootloaderPath
 * falls back to the default path while the checkbox stays on.
 */
package com.d.b.a.bootloader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearBootloaderListener implements ActionListener {

	final BootloaderPage page;
	
	ClearBootloaderListener(BootloaderPage page) {
		this.page = page;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		page.customBootloaderField.setText("");
	}
	
}
