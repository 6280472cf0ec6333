/*
 * Shows the wait cursor on the main frame while the owner's eraseMemory runs, then restores the
 * default cursor.
 */
package com.app.layout;

import com.Framework.Main.AbstractMain;

import java.awt.Cursor;

class EraseTask implements Runnable {

    final EraseListener owner;

    EraseTask(EraseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        owner.owner.eraseMemory();
        AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
    }

}
