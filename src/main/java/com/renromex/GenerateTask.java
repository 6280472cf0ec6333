/*
 * Runnable that ThreadStarter runs on its own thread: it builds the same address and length range
 * as the Read button and reads it straight into the table.
 */
package com.renromex;

import com.Framework.ByteUtils;

class GenerateTask implements Runnable {

	final ThreadStarter owner;

	GenerateTask(ThreadStarter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		String address = ByteUtils
				.toRelativeAddress(owner.owner.getTableAddress().getAddressInput().getText());
		owner.owner.readToTable(owner.owner.memoryAccessor.parseRange(address, owner.owner.panelHelper.getLengthInput().getText(), true, owner.owner.getMemorySize()),
				true, true);
	}

}
