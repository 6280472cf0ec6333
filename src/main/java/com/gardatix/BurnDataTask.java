/*
 * Runs the data-image burn on a worker thread. The start address is taken as raw text from the
 * base-address field, and close-debug counts only when its checkbox is selected and enabled.
 */
package com.gardatix;

class BurnDataTask implements Runnable {

	final BurnDataAction action;
	
	BurnDataTask(BurnDataAction action) {
		this.action = action;
	}
	
	@Override
	public void run() {
		action.owner.burnImage( action.owner.dataImage, action.owner.view.getDataBaseAddressField( ).getText( ), action.owner.view.getCloseDebugCheckBox( ).isSelected() && action.owner.view.getCloseDebugCheckBox( ).isEnabled( ), false );
	}
	
}
