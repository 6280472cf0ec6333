/*
 * Disposes the owning image dialog when the button fires; no other state is touched here.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseButtonListener implements ActionListener{
	final FlashImageDialog owner;
	
	CloseButtonListener(FlashImageDialog owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.dispose();
	}
}
