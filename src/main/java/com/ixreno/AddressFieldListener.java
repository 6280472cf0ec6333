/*
 * Re-runs the address field's input verifier on every text insertion, removal or attribute change,
 * so the value is checked while it is edited, not only when focus leaves the field.
 */
package com.ixreno;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class AddressFieldListener implements DocumentListener{
	final SpotaController window;
	
	AddressFieldListener(SpotaController w){this.window = w;}
	
	public void insertUpdate(DocumentEvent arg0) {
		window.ui.getAddressField().getInputVerifier().verify(window.ui.getAddressField());
	}

	public void removeUpdate(DocumentEvent arg0) {
		window.ui.getAddressField().getInputVerifier().verify(window.ui.getAddressField());
	}

	public void changedUpdate(DocumentEvent arg0) {
		window.ui.getAddressField().getInputVerifier().verify(window.ui.getAddressField());
	}	
}
