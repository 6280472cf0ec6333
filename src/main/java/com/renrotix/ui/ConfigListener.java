/*
 * Handles the Write button: once ProgrammerHelper.startProgramming accepts the owner frame's type,
 * it packs the selected port and pin into one byte, takes the mode, voltage and action combo
 * indices as bytes, and passes all four to the state listener's gpioSet.
 */
package com.renrotix.ui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfigListener implements ActionListener{


	final GpioFrame owner;

	ConfigListener(GpioFrame o) {
		owner = o;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (ProgrammerHelper.startProgramming(owner.type)) {
			
			String pinPort = (String) owner.view.getPinCombo().getSelectedItem();
			// If parsePortPin yields port 1 and pin 3, pinNr becomes (1 << 5) + 3 = 35.
			byte[] portPin = ProgrammerHelper.parsePortPin(pinPort);				
			// port in the upper bits, pin in the lower five bits
			byte pinNr = (byte) ((portPin[0] << 5) + portPin[1]);
			// Raw indices are sent, so the order of each list in PinConfigPanel is the encoding;
			// for example, Output is 3.
			byte mode = (byte) owner.view.getModeCombo().getSelectedIndex();
			byte voltage = (byte) owner.view.getVoltageCombo().getSelectedIndex();
			byte action = (byte) owner.view.getActionCombo().getSelectedIndex();

			ProgrammerHelper.getStateListener().gpioSet(pinNr, mode, voltage, action);
		}
		
	}
	
}
