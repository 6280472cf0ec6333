/*
 * Disposes the progress dialog when Ok is pressed; Ok starts disabled and is enabled by
 * onUpdateFinished.
 */
package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {
	final RalsanexProgressDialog dialog;

	OkButtonListener(RalsanexProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		this.dialog.dispose();
	}
}
