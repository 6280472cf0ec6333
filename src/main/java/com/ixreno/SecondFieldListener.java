package com.ixreno;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SecondFieldListener implements DocumentListener{
	final SpotaController window;
	
	SecondFieldListener(SpotaController w){this.window = w;}
	
	public void insertUpdate(DocumentEvent arg0) {
		window.ui.getSecondField().getInputVerifier().verify(window.ui.getSecondField());
	}

	
	public void removeUpdate(DocumentEvent arg0) {
		window.ui.getSecondField().getInputVerifier().verify(window.ui.getSecondField());
	}

	
	public void changedUpdate(DocumentEvent arg0) {
		window.ui.getSecondField().getInputVerifier().verify(window.ui.getSecondField());
	}	
}
