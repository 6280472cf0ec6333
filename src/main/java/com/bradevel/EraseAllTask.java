/*
 * Erases from address 0 to memory size minus one through the panel, with table update,
 * verification and a confirmation prompt.
 */
package com.bradevel;

class EraseAllTask implements Runnable {
	final EraseAllListener	parent;

	EraseAllTask(final EraseAllListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.panel.eraseRegion(0, parent.panel.getMemorySize() - 1, true, true, true);
	}
}
