/*
 * Repeating timer task that adds one summary to the trace on each run. Once the given number of
 * seconds has passed since startTime, it asks the acquisition thread to stop and cancels its own
 * timer.
 */
package com.torvinor.trace;

import com.v.acquisition.AcquisitionThread;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

class PollingTask extends TimerTask {
    private final AbstractCurrentTrace trace;
    private final long startTime;
    private final int durationSeconds;
    private final AcquisitionThread callback;
    private final Timer timer;

    PollingTask(AbstractCurrentTrace abstractCurrentTrace, long startTime, int durationSeconds, AcquisitionThread acquisitionThread, Timer timer) {
        this.trace = abstractCurrentTrace;
        this.startTime = startTime;
        this.durationSeconds = durationSeconds;
        this.callback = acquisitionThread;
        this.timer = timer;
    }

    @Override // java.util.TimerTask, java.lang.Runnable
    public void run() {
        // The summary is added before the time check, so the run that ends the capture still
        // records one.
        this.trace.addSummary();
        // stop once the requested duration has elapsed
        if (new Date().getTime() - this.startTime >= this.durationSeconds * 1000L) {
            // Example: with startTime 1000 ms and durationSeconds 5, the first run at 6000 ms or
            // later stops; the 1000L multiplier keeps the product in long arithmetic.
            this.callback.requestStop();
            this.timer.cancel();
        }
    }
}
