/*
 * Calls chooseOutputFile directly on whatever thread fires the action, without the separate thread
 * the input-file action uses.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunHandlerListener implements ActionListener{
	final FlashImageDialog owner;
	
	RunHandlerListener(FlashImageDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.chooseOutputFile();		
	}

}
