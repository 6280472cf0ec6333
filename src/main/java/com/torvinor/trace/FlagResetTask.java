/*
 * Timer task that sets the panel's static calibrationDone flag, then cancels the Timer it runs on
 * so that timer's thread can end.
 */
package com.torvinor.trace;

import java.util.Timer;
import java.util.TimerTask;

class FlagResetTask extends TimerTask {
    private final Timer timer;

    FlagResetTask(Timer timer) {
        this.timer = timer;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        PowerProfilerPanel.calibrationDone = true;
        this.timer.cancel();
    }
}
