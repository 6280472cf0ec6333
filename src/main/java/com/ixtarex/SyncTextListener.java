/*
 * Keeps the stored offset of the current mode in step with the offset field by copying the field
 * text on every insert, remove or attribute change.
 */
package com.ixtarex;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The listener triggered when the value of the offset is modified in the GUI.
 */
class SyncTextListener implements DocumentListener {
	
	final ProprietaryHeaderPanel owner;
	
	SyncTextListener(ProprietaryHeaderPanel proprietaryHeaderPanel) {
		this.owner = proprietaryHeaderPanel;
	}

	/**
	 * The EEPROM selection picks the slot, and any other selection writes the SPI offset. This
	 * lets setContent save the latest typed offset for each mode.
	 */
	private void syncText() {
		
		if (owner.controls.getEepromButton().isSelected()) {
			owner.eepromOffset = owner.controls.getOffsetField().getText();
		} else {
			owner.spiOffset = owner.controls.getOffsetField().getText();
		}
		
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		this.syncText();
		
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		this.syncText();
		
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		this.syncText();
		
	}
	
}
