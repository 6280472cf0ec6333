/*
 * Forwards the button press to the owner dialog's logPanel, asking it to save its log.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener{
	final FlashImageDialog owner;
	
	SaveButtonListener(FlashImageDialog owner){
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.logPanel.saveLog();
	}
}
