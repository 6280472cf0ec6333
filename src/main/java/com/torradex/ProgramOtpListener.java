package com.torradex;

import com.lorrelia.OtpMemoryPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * 
 * This class is responsible for the Program button of the OTP Burner tool.
 * 
 */
class ProgramOtpListener implements ActionListener {
	final OtpConfigPanel owner;

	ProgramOtpListener(OtpConfigPanel panel) {
		owner = panel;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// An invalid editor value stops programming; otherwise any running edit is committed
		// before the offset is parsed and the task started.
		if (owner.validateEditors()) {
			ArrayList<Integer> otpParams = OtpMemoryPanel.parseOffset(
					owner.controls.getOffsetField().getText(), false);
			new Thread(new ProgramOtpTask(this, otpParams)).start();
		}
	}
}
