/*
 * Builds the address-spaces dialog from the layout panel's rows and stores it in the panel's model
 * field. It then adds escape-to-close and shows the dialog.
 */
package com.torradex;

import com.Framework.DeviceUtils;

class OpenWindowTask implements Runnable {

	final OpenWindowAction owner;

	OpenWindowTask(OpenWindowAction openWindowAction) {
		this.owner = openWindowAction;
	}

	@Override
	public void run() {
		this.owner.owner.model = new OtpAddressSpacesDialog(this.owner.owner.rows, this.owner.owner.self);
		DeviceUtils.addEscapeClose(this.owner.owner.model);
		// The value 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the dialog releases it.
		this.owner.owner.model.setDefaultCloseOperation(2);
		this.owner.owner.model.setVisible(true);
	}

}
