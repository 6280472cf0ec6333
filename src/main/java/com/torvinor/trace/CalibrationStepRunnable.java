/*
 * Stops the panel's running capture, reaching the panel through the calibrate task, its runnable
 * and its listener.
 */
package com.torvinor.trace;

class CalibrationStepRunnable implements Runnable {
    final OffsetCalibrateTask task;

    CalibrationStepRunnable(OffsetCalibrateTask offsetCalibrateTask) {
        this.task = offsetCalibrateTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.task.runnable.listener.panel.captureTask.stop();
    }
}
