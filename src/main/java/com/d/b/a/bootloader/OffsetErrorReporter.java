/*
 * Shows one error dialog on the event thread that names each of a MemoryOffsetsPage's four fields
 * whose validator currently fails.
 */
package com.d.b.a.bootloader;

import javax.swing.JOptionPane;

class OffsetErrorReporter implements Runnable {

	final MemoryOffsetsPage page;

	OffsetErrorReporter(MemoryOffsetsPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		// Messages are joined with <br> because the dialog renders them as HTML. The last message
		// has no trailing break.
		String errorText = "";
		if (!page.image1Verifier.verify(page.image1Offset)) errorText += "Incorrect value for offset location of 1st image<br>";
		if (!page.image2Verifier.verify(page.image2Offset)) errorText += "Incorrect value for offset location of 2nd image<br>";
		if (!page.productHeaderVerifier.verify(page.productHeaderOffset)) errorText += "Incorrect value for offset location of product header<br>";
		if (!page.memorySizeVerifier.verify(page.memorySizeField)) errorText += "Incorrect value for total memory size";
		// The first %1s receives 300, which sets the HTML body width to 300px. The second receives
		// the joined messages.
		JOptionPane.showMessageDialog(null, String.format("<html><body style=\'width: %1spx; text-align: justify; text-justify: inter-word;\'>%1s", 300, errorText), "ERROR: Input value", JOptionPane.ERROR_MESSAGE);
	}
}
