/*
 * Disposes the parameters dialog without calling validateInput, so its getters keep the sizes it
 * was built with.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelButtonListener implements ActionListener{
	final FlashParamsDialog owner;
	
	CancelButtonListener(FlashParamsDialog owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
		
}
