/*
 * Runs the code-image burn on a worker thread. It passes no address, and it asks to close the
 * debug session only when that checkbox is both selected and enabled.
 */
package com.gardatix;

class BurnCodeTask implements Runnable {

	final BurnCodeAction action;
	
	BurnCodeTask( BurnCodeAction action ) {
		this.action = action;
	}
	
	@Override
	public void run() {
		action.owner.burnImage( action.owner.codeImage, null, action.owner.view.getCloseDebugCheckBox( ).isSelected() && action.owner.view.getCloseDebugCheckBox( ).isEnabled( ), true );
	}
	
}
