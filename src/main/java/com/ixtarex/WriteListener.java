/*
 * Writes the table's values to memory after every value cell passes validation.
 */
package com.ixtarex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener triggered when the write button is pressed.
 */
class WriteListener implements ActionListener {
	final ProprietaryHeaderPanel owner;
	
	WriteListener(ProprietaryHeaderPanel proprietaryHeaderPanel) {
		this.owner = proprietaryHeaderPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (owner.areValuesValid()) {

			// getImportedData packs each row's hex value, padded to twice its byte count, into a
			// totalSize-byte array. The range spans that same totalSize from the offset field, so
			// the data and range lengths match.
			owner.downloadData(
					owner.getImportedData(), owner.memoryAccessor.parseRange(
							owner.getControls().getOffsetField().getText(), String
									.format("0x%08X", ProprietaryHeaderPanel.totalSize), false,
									owner.getMemorySize()), false);
			
		}
		
	}

}
