/*
 * RAM tool for families that burn only code: the data controls are hidden and there is no session
 * to close.
 */
package com.gardatix;

class StandardRamTool extends RamTool {

	public StandardRamTool() {
		view.setDataControlsVisible( false );
	}

	@Override
	protected void closeSession() {
		// Nothing to close.
	}

}
