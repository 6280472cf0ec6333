/*
 * Each action event starts a fresh thread that calls the owner dialog's chooseInputFile away from
 * the event thread.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AsyncActionListener implements ActionListener{
	final FlashImageDialog owner;
	
	AsyncActionListener(FlashImageDialog owner){
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		new Thread(new AsyncRunnable(this)).start();
	}
}
