/*
 * Clears the reconnecting flag on the controller held by the given InterfaceSelectListener.
 */
package com.ixreno;

class InterfaceResetTask implements Runnable {
	final InterfaceSelectListener listener;
	
	InterfaceResetTask(InterfaceSelectListener l) {
		this.listener = l;
	}

	public void run() {
		listener.window.reconnecting = false;
	}
}
