package com.ixtarex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener used to switch between the EEPROM and SPI flash modes.
 */
class ModeSwitchListener implements ActionListener {
	final ProprietaryHeaderPanel owner;
	
	ModeSwitchListener(ProprietaryHeaderPanel proprietaryHeaderPanel) {
		this.owner = proprietaryHeaderPanel;
	}

	/**
	 * Attached to the SPI button; toggleMode decides the mode from the EEPROM button.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		owner.toggleMode();
		
	}
	
}
