/*
 * Handles the Read button: once startProgramming accepts the owner frame's type, it packs the
 * selected port and pin into one byte and passes it to the state listener's gpioRead.
 */
package com.renrotix.ui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadListener implements ActionListener {


	final GpioFrame owner;

	ReadListener(GpioFrame o) {
		owner = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (ProgrammerHelper.startProgramming(owner.type)) {
			
			String pinPort = (String) owner.view.getPinCombo().getSelectedItem();
			// Port 0, pin 15 gives (0 << 5) + 15 = 15, while port 1, pin 0 gives 32.
			byte[] portPin = ProgrammerHelper.parsePortPin(pinPort);				
			// port in the upper bits, pin in the lower five bits
			byte pinNr = (byte) ((portPin[0] << 5) + portPin[1]);
			
			ProgrammerHelper.getStateListener().gpioRead(pinNr);
		}

	}
}
