/*
 * Thread body that reaches through the listener to call the dialog's chooseInputFile.
 */
package com.w.flash;

class AsyncRunnable implements Runnable{
	final AsyncActionListener owner;
	
	AsyncRunnable(AsyncActionListener owner){
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.owner.chooseInputFile();
	}
}
