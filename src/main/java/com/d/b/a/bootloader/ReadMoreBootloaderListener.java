/*
 * Click handler for the bootloader page's read-more link that shows an information dialog
 * explaining what a secondary bootloader does, wrapped to a fixed width.
 */
package com.d.b.a.bootloader;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

class ReadMoreBootloaderListener extends MouseAdapter {
	
	final BootloaderPage page;
	/**
	 * Passed as the first %1s argument, so the dialog body is styled 300 pixels wide and the text
	 * wraps and justifies within that width.
	 */
	private final static int wrapThreshold = 300;
	
	ReadMoreBootloaderListener(BootloaderPage page) {
		this.page = page;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		JOptionPane.showMessageDialog(null, String.format("<html><body style='width: %1spx; "
													+ "text-align: justify; text-justify: inter-word;'>%1s", wrapThreshold, 
													"A secondary bootloader will define the layout of the "
												  + "non-volatile memory for use with Software Updates Over "
												  + "the Air (RALSANEX). If multiple images are stored it will "
												  + "select the newest image to boot from. Alternatively, a "
												  + "secondary loader can be stored in OTP. "
												  + "See the SDK user manuals for more information on this topic."),
									  																"Bootloader", JOptionPane.INFORMATION_MESSAGE);
	
	}
}
