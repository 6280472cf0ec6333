package com.dorvaza;

import com.Framework.Main.AbstractMain;

import java.awt.Cursor;

/**
 * Shows the wait cursor while showSelraTix runs, then restores it.
 */
class ReadSelraTixTask implements Runnable {

	final ReadSelraTixListener owner;
	
	ReadSelraTixTask(ReadSelraTixListener declaringClass) {
		owner = declaringClass;
	}
	
	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Clears the last result; it is set again only when the flash configuration matches.
		owner.owner.headerView.getDetectResultLabel().setText("");
		owner.owner.showSelraTix();
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
}
