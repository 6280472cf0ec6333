/*
 * When the ribbon panel exists, disables its device menu commands and clears the status through
 * callShowStatus(false, null).
 */
package com.Framework.Main;

class ResetRunnable implements Runnable {

	final ToolboxMain owner;

	ResetRunnable(ToolboxMain owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (ToolboxMain.getNorthPanel() != null) {
			ToolboxMain.getNorthPanel().setDeviceMenuCommandsEnabled(false);
			ToolboxMain.callShowStatus(false, null);
		}
	}

}
