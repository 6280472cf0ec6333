/*
 * Runs on the Swing event thread for each nextStep call, showing the step's status and moving the
 * bar to currentStep.
 */
package com.ralsanex;

class ProgressStatusUpdater implements Runnable {

    final ProgrammingProgressDialog dialog;
    private final String message;

    ProgressStatusUpdater(ProgrammingProgressDialog dialog, String message)
    {
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void run() {
        dialog.statusValue.setText(message);
        dialog.progressBar.setValue(dialog.currentStep);
        // For example, with currentStep 2 and totalSteps 5, this reads "Completed 2 of 5 steps".
        dialog.progressBar.setString("Completed " + dialog.currentStep + " of " + dialog.totalSteps + " steps");
    }
}
