/*
 * Starts up the graphics application in the same setup order as the flash programmer, but without
 * FTDI or subsystem setup, and it builds the main frame on the calling thread. Most lifecycle
 * hooks are empty, and exitApplication ends the JVM.
 */
package com.Framework.Main;

import com.Framework.HashMapProvider;
import com.app.dialogs.UpdateDialog;
import com.app.layout.GraphicsMainFrame;

public class GraphicsMain extends AbstractMain {
	@Override
	protected boolean handleArgs(String[] args) {
		boolean result = false;
		verboseMode = true;
		// set the look and feel
		setLookAndFeel("flatlaf", true);
		
		ensureDataDir();
		
		initMessages();
		initSession();
		locateExecutable();
		
		initResources();
		initDeviceRegistry();
		
		loadPreferences();
		loadProperties();
		checkUpdates();
		
		secondaryMode = true;
		if (chipDetectEnabled) {
			long startTime = System.currentTimeMillis();
			long crtTime = startTime;
			
			long timeOut = 2000;
			
			while ((getUiHelper().getLoadTask() == null) && (crtTime < startTime + timeOut)) {
				crtTime = System.currentTimeMillis();
			}
			// This loop has no deadline, so it waits as long as the load task runs. The next loop
			// then pads startup to at least two seconds from startTime.
			while ((getUiHelper().getLoadTask() != null) && !getUiHelper().getLoadTask().isDone()) {
				crtTime = System.currentTimeMillis();
			}
			while ((crtTime < startTime + timeOut)) {
				crtTime = System.currentTimeMillis();
			}
			if ((getUiHelper().getLoadTask() != null) && getUiHelper().getLoadTask().isDone()) {
				getUiHelper().dispose();
				configure();
				getMainFrame().setVisible(true);
				result = true;	
			}
			if (updatesAvailable) new UpdateDialog(false);
		}
		return result;
	}

	/**
	 * Configures the FPs application.
	 */
	@Override
	protected void configure() {
		setMainFrame(new GraphicsMainFrame());
	}

	@Override
	protected void setUp() {
	}

	@Override
	protected void applyDockTheme(boolean state) {
	}

	@Override
	protected void writeProject(boolean state) {
	}

	@Override
	protected HashMapProvider createView() {
		return null;
	}

	@Override
	public void exitApplication(boolean state) {
		System.exit(0);
	}

	@Override
	protected void showRfMasterFirmwarePath(boolean force) {
	}
}
