package com.app.layout;

class RefreshDevicesTask implements Runnable {

    final RefreshDevicesListener owner;

    RefreshDevicesTask(RefreshDevicesListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // connectionManager may be null. In that case the refresh is skipped.
        if (owner.owner.connectionManager != null) {
            owner.owner.connectionManager.refreshDevices();
        }
    }

}
