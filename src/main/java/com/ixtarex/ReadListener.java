/*
 * Starts a background read that covers exactly the header's bytes.
 */
package com.ixtarex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener triggered when the read button is pressed.
 */
class ReadListener implements ActionListener {
	final ProprietaryHeaderPanel owner;
	
	ReadListener(ProprietaryHeaderPanel proprietaryHeaderPanel) {
		this.owner = proprietaryHeaderPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The range starts at the offset field and spans totalSize bytes, the sum of the parameter
		// byte counts. For counts 4 and 2 the length passed is "0x00000006".
		owner.readInBackground(owner.memoryAccessor.parseRange(owner.getControls().getOffsetField().getText(),
				String.format("0x%08X", ProprietaryHeaderPanel.totalSize), false, owner.getMemorySize()));
		
	}

}
