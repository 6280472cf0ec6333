package com.r.otp;

import com.pridarix.memory.OtpMemoryBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener for the Burn button of the OTP panel.
 */
class BurnListener  implements ActionListener {
	/**
	 * Constructor.
	 * 
	 * @param dlg
	 *            The owning dialog.
	 */
	BurnListener(OtpWindow dlg) {
		// Burns dataBuffer as it stands, possibly null after clearData, over the range from the
		// offset field to the memory size.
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
		// write the loaded data into OTP memory at the given offset
		owner.downloadData(
				owner.dataBuffer,
				owner.memoryAccessor.parseRange(owner.getOtpPanel().getOffsetField().getText(),
						String.format("0x%08X", ((OtpMemoryBase) owner.memoryAccessor).getMemorySize()),
						false, ((OtpMemoryBase) owner.memoryAccessor)
								.getMemorySize()), false);
	}

	final OtpWindow owner;
}
