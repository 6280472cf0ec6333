/*
 * Deferred task queued by BootloaderPage.validate for Multi_Image images when the custom
 * bootloader path equals the second input path; it shows a modal error dialog with no parent
 * component.
 */
package com.d.b.a.bootloader;

import javax.swing.JOptionPane;

class SecondInputSameNameError implements Runnable {

	final BootloaderPage page;
	
	SecondInputSameNameError(BootloaderPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		JOptionPane.showMessageDialog(null,
				String.format("<html><body style='width: %1spx; "
										  + "text-align: justify; text-justify: inter-word;'>%1s", 300,
								  		   	  "2nd input file and custom bootloader cannot have the same name"), 
						  		  	  			"ERROR: I/O file", JOptionPane.ERROR_MESSAGE);
	
	}
}
