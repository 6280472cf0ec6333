package com.ixtarex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener used to switch between the EEPROM and SPI flash modes.
 */
class ModeListener implements ActionListener {
	
	final ProprietaryHeaderPanel owner;
	
	/**
	 * Instantiates a new mode listener.
	 *
	 */
	ModeListener(ProprietaryHeaderPanel panel) {
		
		this.owner = panel;
		
	}
	
	/**
	 * Attached to the EEPROM button; toggleMode decides the mode from that button's state.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
				
		owner.toggleMode();
		
	}
	
}
