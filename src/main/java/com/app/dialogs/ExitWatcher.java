/*
 * Polls the dialog's cancelled flag every 100 ms until it becomes true, waits five more seconds on
 * linux, then asks the application to exit.
 */
package com.app.dialogs;

import com.Framework.Main.AbstractMain;

//This class waits until the installer has been launched
class ExitWatcher implements Runnable {

	final UpdateDialog window;

	ExitWatcher(UpdateDialog dialog){
		this.window = dialog;
	}

	@Override
	public void run() {
		while(window.cancelled == false) {
			try {
				Thread.sleep(100);
			}
			catch(InterruptedException e) {
			}
		}
		if(AbstractMain.getPlatform().equals("linux")) {
			try {
				Thread.sleep(5000);
			}
			catch(InterruptedException e) {
			}
		}
		AbstractMain.requestExit(false);
	}
}
