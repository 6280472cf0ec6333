/*
 * Checkbox handler that enables the custom bootloader label, field and buttons when the secondary
 * bootloader box is ticked and disables them when it is cleared; the page constructor's doClick
 * also triggers it.
 */
package com.d.b.a.bootloader;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryBootloaderToggleListener implements ActionListener {

	final BootloaderPage page;

	SecondaryBootloaderToggleListener(BootloaderPage page) {
		this.page = page;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		page.setSecondaryControlsEnabled(page.secondaryCheckBox.isSelected());
	}
}
