package com.ixreno;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ThirdFieldListener implements DocumentListener{
	final SpotaController window;
	ThirdFieldListener(SpotaController w){this.window = w;}
	
	public void insertUpdate(DocumentEvent arg0) {
		window.ui.getExtraField().getInputVerifier().verify(window.ui.getExtraField());
	}

	
	public void removeUpdate(DocumentEvent arg0) {
		window.ui.getExtraField().getInputVerifier().verify(window.ui.getExtraField());
	}

	
	public void changedUpdate(DocumentEvent arg0) {
		window.ui.getExtraField().getInputVerifier().verify(window.ui.getExtraField());
	}	
}
