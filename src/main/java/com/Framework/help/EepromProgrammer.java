/*
 * Gates an EEPROM burn through the shouldContinue hook of FlashProgrammerCommand; nothing proceeds
 * unless code is present. A bootable image for a secondary bootloader whose boot address reaches
 * ToolSettings.i2cBootableLimit gets a Yes/No prompt when validations are enabled, or only a
 * logged warning otherwise.
 */
package com.Framework.help;

import com.Framework.ChipFamily;
import com.Framework.ToolSettings;

import javax.swing.JOptionPane;

final class EepromProgrammer extends FlashProgrammerCommand {
	protected EepromProgrammer(final ChipFamily family) {
		super(family);
	}

	@Override
	protected boolean shouldContinue(final boolean isCodePresent, final boolean secondaryBootloader,
			final int bootAddressInt) {
		boolean shouldContinue = isCodePresent;
		if (shouldContinue && target == ToolType.EEPROM && secondaryBootloader
				&& bootAddressInt >= ToolSettings.i2cBootableLimit) {
			if (AlertHandler.validationsEnabled()) {
				if (!AlertHandler.showDialog("showOptionDialog",
						"<html>You are about to write a bootable image larger than 64K in I2C-based memory. "
								+ "Do you want to proceed?</html>",
						"Write bootable image", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE,
						null, new String[] {"Yes", "No"}, "No")) {
					// A refusal logs at INFO and returns false, so the burn is skipped.
					shouldContinue = false;
					printLine(new LogMessage(MessageLevel.INFO, "Burn canceled by user."));
				}
			} else {
				printLine(new LogMessage(MessageLevel.WARNING,
						"WARNING: You are about to write a bootable image larger than 64K in I2C-based memory."));
			}
		}
		return shouldContinue;
	}
}
