/*
 * Closes the parameters dialog only when validateInput accepts both sizes; on failure the dialog
 * stays open showing the error.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener{
	final FlashParamsDialog owner;
	
	OkButtonListener(FlashParamsDialog owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (owner.validateInput()) owner.dispose();
		
	}
		
}
