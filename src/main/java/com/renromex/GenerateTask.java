package com.renromex;

import com.Framework.ByteUtils;

class GenerateTask implements Runnable {

	final ThreadStarter owner;

	GenerateTask(ThreadStarter owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Address and length are read when the thread runs, not at the time of the click.
		String address = ByteUtils
				.toRelativeAddress(owner.owner.getTableAddress().getAddressField3().getText());
		owner.owner.readToTable(owner.owner.memoryAccessor.parseRange(address, owner.owner.panelHelper.getLengthField2().getText(), true, owner.owner.getModuleCode()),
				true, true);
	}

}
