/*
 * Checks the block size field through its own input verifier on each document change, so every
 * edit is validated at once.
 */
package com.ixreno;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class BlockSizeFieldListener implements DocumentListener{
	final SpotaController window;
	BlockSizeFieldListener(SpotaController w){this.window = w;}
	
	public void insertUpdate(DocumentEvent arg0) {
		// The boolean that verify returns is dropped, so any feedback comes from the verifier
		// itself.
		window.ui.getBlockSizeField().getInputVerifier().verify(window.ui.getBlockSizeField());
	}

	
	public void removeUpdate(DocumentEvent arg0) {
		window.ui.getBlockSizeField().getInputVerifier().verify(window.ui.getBlockSizeField());
	}

	
	public void changedUpdate(DocumentEvent arg0) {
		window.ui.getBlockSizeField().getInputVerifier().verify(window.ui.getBlockSizeField());
	}	
}
