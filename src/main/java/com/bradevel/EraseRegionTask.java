/*
 * Shows the region dialog and blocks until it closes. Only when Apply succeeded does it erase the
 * chosen range, with table update, verification and a confirmation prompt.
 */
package com.bradevel;

class EraseRegionTask implements Runnable {
	final EraseRegionListener	parent;

	EraseRegionTask(final EraseRegionListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		final EraseRegionDialog dialog = new EraseRegionDialog();
		dialog.setVisible(true);
		if (dialog.isConfirmed()) {
			parent.panel.eraseRegion(dialog.getStartAddress(), dialog.getEndAddress(), true, true, true);
		}
	}
}
