/*
 * Handles close attempts on the progress dialog, whose default close operation does nothing, so
 * the window stays open either way.
 */
package com.ralsanex;

import com.Framework.ByteUtils;
import com.Framework.docking.ToolType;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
	final RalsanexProgressDialog dialog;

	WindowCloseListener(RalsanexProgressDialog ralsanexProgressDialog) {
		this.dialog = ralsanexProgressDialog;
	}

	@Override
	public void windowClosing(WindowEvent event) {
		// A warning appears only while Ok is disabled and no abort was requested; otherwise the
		// attempt is ignored, and Ok disposes the dialog.
		if(!this.dialog.okButton.isEnabled() && !this.dialog.aborted) {
			ByteUtils.showMessage(null, "", "You cannot close this window till target communication get completed!", 1, ToolType.RALSANEX);
		}
	}
}
