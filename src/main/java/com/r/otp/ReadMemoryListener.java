package com.r.otp;

import com.pridarix.memory.OtpMemoryBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the Read button of the OTP panel.
 */
class ReadMemoryListener implements ActionListener {
	/**
	 * Constructor.
	 * 
	 * @param dlg
	 *            The owning dialog.
	 */
	ReadMemoryListener(OtpWindow dlg) {
		// The read range runs from the offset field text to the memory size, written as eight hex
		// digits. For example, 1024 bytes gives 0x00000400.
		owner = dlg;
	}

	/**
	 * Receiver for action events.
	 * 
	 * @param e
	 *            The ActionEvent that fired this receiver
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// read between the given parameters
		owner.readInBackground(owner.memoryAccessor
				.parseRange(owner.getOtpPanel().getOffsetField()
						.getText(), String.format("0x%08X",
								((OtpMemoryBase) owner.memoryAccessor)
										.getMemorySize()),
						false, ((OtpMemoryBase) owner.memoryAccessor)
								.getMemorySize()));

	}

	final OtpWindow owner;
}
