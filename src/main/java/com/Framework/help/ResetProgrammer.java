/*
 * Asks the board to start the newly written application by overriding onBurnComplete of
 * FlashProgrammerCommand.
 */
package com.Framework.help;

import com.Framework.ChipFamily;
import com.Framework.ProgrammingInterface;
import com.Framework.Main.ProgrammerMain;

final class ResetProgrammer extends FlashProgrammerCommand {
	protected ResetProgrammer(final ChipFamily family) {
		super(family);
	}

	@Override
	protected void onBurnComplete(final int size, final boolean secondaryBootloader, final boolean success) {
		// Acts only after a successful burn with a secondary bootloader and size 0. Over UART the
		// upper-cased tool key is sent and its result picks an info or a warning message; over
		// JTAG the message is logged before resetDevice, whose outcome is not checked; other modes
		// do nothing.
		if (secondaryBootloader && success && size == 0) {
			if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
				if (ProgrammerMain.getFramework().getUartController().connectAndSendByte(target.getKey().toUpperCase())) {
					printLine(new LogMessage(MessageLevel.INFO,
							"Successfully sent reset command. If application won't start replug the board."));
				} else {
					printLine(new LogMessage(MessageLevel.WARNING,
							"Failed to send reset command to the board. Replug the board to start application."));
				}
			} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
				printLine(new LogMessage(MessageLevel.INFO,
						"Sent reset command. If application won't start replug the board."));
				ProgrammerMain.getFramework().getJtagManager().getCommunicator().resetDevice();
			}
		}
	}
}
