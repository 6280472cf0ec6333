// Worker that opens the OTA link: checks the bundled files, loads the firmware, binds hci_lib and reboots the target.
package com.ixreno;

import java.util.ArrayList;

class ConnectTask implements Runnable {
	final SpotaController owner;
	/**
	 * Passed to loadFirmwareHex, which adds it as the size argument only when positive.
	 */
	private final int sizeToLoad;

	ConnectTask(SpotaController owner, int sizeToLoad) {
		this.owner = owner;
		this.sizeToLoad = sizeToLoad;
	}

	public void run() {
		// Each failing check has already logged its reason.
		if (!owner.checkFilesExist())
			return;
		owner.loadFirmwareHex(sizeToLoad);

		ArrayList paths = owner.getLibraryPaths();
		String dllPath = (String) paths.get(0);
		if (!owner.checkDllExists(dllPath) || !SpotaController.loadDll(dllPath, (String) paths.get(1)))
			return;
		SpotaController.setDllLoaded(true);
		owner.rebootDevice();
	}
}
