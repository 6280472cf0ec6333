/*
 * Disposes the sticky bits dialog when Cancel is pressed, leaving its result field untouched.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	final StickyBitsDialog dialog;
	CancelListener(StickyBitsDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void actionPerformed(ActionEvent event) {
		dialog.dispose();
	}	
}
