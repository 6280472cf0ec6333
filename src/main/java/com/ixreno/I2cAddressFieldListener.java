/*
 * Keeps the I2C address field checked while it is edited by calling its input verifier on every
 * insert, remove or attribute change event.
 */
package com.ixreno;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class I2cAddressFieldListener implements DocumentListener{
	final SpotaController window;
	
	I2cAddressFieldListener(SpotaController w){this.window = w;}
	
	public void insertUpdate(DocumentEvent arg0) {
		// The verifier is fetched fresh on each event, so a replacement takes effect at the next
		// keystroke.
		window.ui.getI2cAddressField().getInputVerifier().verify(window.ui.getI2cAddressField());
	}

	
	public void removeUpdate(DocumentEvent arg0) {
		window.ui.getI2cAddressField().getInputVerifier().verify(window.ui.getI2cAddressField());
	}

	
	public void changedUpdate(DocumentEvent arg0) {
		window.ui.getI2cAddressField().getInputVerifier().verify(window.ui.getI2cAddressField());
	}	
}
