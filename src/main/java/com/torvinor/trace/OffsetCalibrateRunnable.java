/*
 * First step of offset calibration. It shows the wait cursor, logs the start and begins a capture
 * with the flag true, where a normal Start passes false. It then disables Stop so that button
 * cannot end the capture, and hands off to OffsetCalibrateTask on a fresh Timer.
 */
package com.torvinor.trace;

import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;
import java.util.Timer;

class OffsetCalibrateRunnable implements Runnable {
    final OffsetCalibrateListener listener;

    OffsetCalibrateRunnable(OffsetCalibrateListener offsetCalibrateListener) {
        this.listener = offsetCalibrateListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        LogBuffer.log(ToolType.PP, Severity.Info, "Offset calibration started.");
        this.listener.panel.beginCapture(true);
        this.listener.panel.stopButton.setEnabled(false);
        // measure for 10 seconds, then compute the offsets
        Timer timer = new Timer();
        timer.schedule(new OffsetCalibrateTask(this, timer), 10000);
    }
}
