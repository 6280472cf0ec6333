/*
 * Shows the dialog through the base JDialog setVisible, bypassing the overridden guard.
 */
package com.ralsanex;

class ShowDialogTask implements Runnable {
	final RalsanexProgressDialog dialog;

	ShowDialogTask(RalsanexProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.superSetVisible(true);
	}
}
