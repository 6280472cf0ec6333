/*
 * Shows the wait cursor on the main frame while the panel's memory accessor downloads with a false
 * argument, then restores the default cursor.
 */
package com.selratix;

import com.Framework.Main.AbstractMain;

import java.awt.Cursor;

class ProgressResetTask implements Runnable {

    final AbstractMemoryPanel owner;

    ProgressResetTask(AbstractMemoryPanel owner) {
	this.owner = owner;
    }

    public void run() {
        AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        owner.memoryAccessor.download(false);
        AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
    }
}
