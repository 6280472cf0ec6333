/*
 * Deferred task queued by BootloaderPage.validate that shows a modal error dialog when the custom
 * bootloader path equals the first input path.
 */
package com.d.b.a.bootloader;

import javax.swing.JOptionPane;

class FirstInputSameNameError implements Runnable {

	final BootloaderPage page;
	
	FirstInputSameNameError(BootloaderPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		// Each %1s takes the next argument in turn, so 300 becomes the CSS body width in pixels
		// and the message fills the body.
		JOptionPane.showMessageDialog(null,
				String.format("<html><body style='width: %1spx; "
										  + "text-align: justify; text-justify: inter-word;'>%1s", 300,
								    	  "1st input file and custom bootloader cannot have the same name"), 
						  		  	  		"ERROR: I/O file", JOptionPane.ERROR_MESSAGE);
	
	}
}
