package com.Framework.Main;

import com.Framework.OwnerWindow;

/**
 * Startup task: sets up the application, creates the {@link OwnerWindow}
 * and handles the command-line arguments, exiting if they are rejected.
 */
class AppLauncher implements Runnable {
	private final String[] args;

	AppLauncher(String[] args) {
		this.args = args;
	}

	@Override
	public void run() {
		// uiHelper is assigned before handleArgs runs, because the shown subclasses poll
		// getUiHelper() during argument handling.
		AbstractMain.instance.setUp();
		AbstractMain.uiHelper = new OwnerWindow();
		if (!AbstractMain.instance.handleArgs(args)) {
			System.exit(0);
		}
	}
}
