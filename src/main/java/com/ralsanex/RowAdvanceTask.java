/*
 * Queued by nextDevice through invokeLater; it selects the current device's table row and resets
 * that device's step progress to zero.
 */
package com.ralsanex;

class RowAdvanceTask implements Runnable {
	final RalsanexProgressDialog dialog;

	RowAdvanceTask(RalsanexProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		this.dialog.table.setRowSelectionInterval(this.dialog.currentDevice, this.dialog.currentDevice);
		this.dialog.setProgress(0);
	}
}
