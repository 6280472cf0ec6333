/*
 * Runs on the Swing event thread, queued by DeviceInfoDialog.setConnectFailed. It always enables
 * the Close button, and it replaces the status text only when failed is true.
 */
package com.ralsanex;

class ConnectFailureUpdater implements Runnable {

    final DeviceInfoDialog dialog;
    private final boolean failed;

    ConnectFailureUpdater(DeviceInfoDialog dialog, boolean failed)
    {
        this.dialog = dialog;
        this.failed = failed;
    }

    @Override
    public void run() {
        dialog.closeButton.setEnabled(true);
        if (failed) {
            dialog.statusValue.setText("Unable to connect");
        }
    }
}
