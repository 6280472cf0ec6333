/*
 * Deferred task queued by EncryptionPage.validate that runs the key and IV validators again and
 * shows one error dialog naming every field that failed.
 */
package com.d.b.a.bootloader;

import javax.swing.JOptionPane;

class InvalidEncryptionInputError implements Runnable {

	final EncryptionPage page;
	
	InvalidEncryptionInputError(EncryptionPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		String errorString = "";
		// The two checks run independently, so when both fields are bad the message holds two
		// lines separated by a br tag.
		if(!page.keyVerifier.verify(page.keyField)) {
			errorString += "Incorrect value for Key<br>";
		}
		
		if(!page.ivVerifier.verify(page.ivField)) {
			errorString += "Incorrect value for IV";
		}
		JOptionPane.showMessageDialog(null,
			String.format("<html><body style='width: %1spx; "
					  + "text-align: justify; text-justify: inter-word;'>%1s", 300,
			  		   	  errorString), 
	  		  	  			"ERROR: Input value", JOptionPane.ERROR_MESSAGE);
	
	}
}
