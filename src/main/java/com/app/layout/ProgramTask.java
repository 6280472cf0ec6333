/*
 * Shows the wait cursor on the main frame while the owner's burnFirmware runs, then restores the
 * default cursor.
 */
package com.app.layout;

import com.Framework.Main.AbstractMain;

import java.awt.Cursor;

class ProgramTask implements Runnable {

    final ProgramListener owner;

    ProgramTask(ProgramListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        owner.owner.burnFirmware();
        AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
    }

}
