/*
 * Runs once the calibration capture has had its time. It stops the capture on the Swing event
 * thread and waits for that to finish. It then stores the measured averages as offsets in the
 * panel's settings, logs completion, restores the normal cursor and cancels its timer.
 */
package com.torvinor.trace;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;
import java.lang.reflect.InvocationTargetException;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

class OffsetCalibrateTask extends TimerTask {
    final OffsetCalibrateRunnable runnable;
    private final Timer timer;

    OffsetCalibrateTask(OffsetCalibrateRunnable offsetCalibrateRunnable, Timer timer) {
        this.runnable = offsetCalibrateRunnable;
        this.timer = timer;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        try {
            // invokeAndWait blocks until the stop has run, so the averages below come from a
            // finished capture; if it is interrupted or the stop throws, the exception is
            // swallowed and the averages are read anyway.
            SwingUtilities.invokeAndWait(new CalibrationStepRunnable(this));
        } catch (InvocationTargetException | InterruptedException ignored) {
        }
        // When isPmm2 is true, one offset is stored per channel, taken from the X and Y average
        // sums; otherwise a single offset is the negated average charge, so an average of 0.25
        // becomes -0.25.
        if (ProgrammerMain.isPmm2()) {
            this.runnable.listener.panel.settings.setOffsetCh1(this.runnable.listener.panel.currentChannel.getAverageSumX());
            this.runnable.listener.panel.settings.setOffsetCh2(this.runnable.listener.panel.currentChannel.getAverageSumY());
        } else {
            this.runnable.listener.panel.settings.setOffset(-1.0d * this.runnable.listener.panel.currentChannel.getAverageCharge());
        }
        LogBuffer.log(ToolType.PP, Severity.Info, "Ofsset calibration completed. " + (ProgrammerMain.isPmm2() ? "Calculated offset values have been set in H/W Settings tab of the Configuration dialog." : "Calculated offset value has been set in H/W Settings tab of the Configuration dialog."));
        AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
        // This task is the only one scheduled on this timer, so cancelling it lets the timer
        // thread end.
        this.timer.cancel();
    }
}
