/*
 * Validates the erase dialog's two hex fields when Apply is pressed. Only if both parse and form a
 * valid range does it store them in the dialog, mark it confirmed and close it. Any failure shows
 * an error box and returns, leaving the dialog open with confirmed unchanged, though startAddress
 * may already hold the new value when a later check fails.
 */
package com.bradevel;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ApplyListener implements ActionListener {
	final EraseRegionDialog	dialog;

	ApplyListener(final EraseRegionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		String addressText = dialog.startField.getText();
		// An optional 0x or 0X prefix is stripped so parseInt in base 16 sees only digits, e.g.
		// "0x1F00" becomes "1F00" and parses as 7936.
		if (addressText.startsWith("0x") || addressText.startsWith("0X")) {
			addressText = addressText.substring(2);
		}
		int address;
		try {
			address = Integer.parseInt(addressText, 16);
			// The start must lie inside the memory: with a length of 0x100000 the highest accepted
			// start is 0xFFFFF.
			if (address >= AbstractMain.getSpiMemLength()) {
				JOptionPane.showMessageDialog(dialog.self, "Start address can not be greater or equal to SPI memory size",
					"Invalid address", JOptionPane.ERROR_MESSAGE);
				return;
			}
			dialog.startAddress = address;
		}
		catch (final NumberFormatException nfe) {
			JOptionPane.showMessageDialog(dialog.self, "Invalid start address " + dialog.startField.getText() + ". Please enter a positive integer number.",
				"Invalid address", JOptionPane.ERROR_MESSAGE);
			return;
		}
		addressText = dialog.endField.getText();
		if (addressText.startsWith("0x") || addressText.startsWith("0X")) {
			addressText = addressText.substring(2);
		}
		try {
			address = Integer.parseInt(addressText, 16);
			dialog.endAddress = address;
		}
		catch (final NumberFormatException nfe) {
			JOptionPane.showMessageDialog(dialog.self, "Invalid end address " + dialog.endField.getText() + ". Please enter a positive integer number.",
				"Invalid address", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// This runs after both parses; equal values are rejected too, so the end must exceed the
		// start by at least one.
		if (dialog.startAddress >= dialog.endAddress) {
			JOptionPane.showMessageDialog(dialog.self, "Start address can not be greater or equal to end address.", "Invalid address", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// confirmed is set before dispose so that the modal setVisible call in EraseRegionTask
		// returns with the outcome already readable.
		dialog.confirmed = true;
		dialog.dispose();
	}
}
