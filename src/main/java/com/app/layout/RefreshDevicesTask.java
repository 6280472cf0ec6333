package com.app.layout;

class RefreshDevicesTask implements Runnable {

    final RefreshDevicesListener owner;

    RefreshDevicesTask(RefreshDevicesListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // connectionManager may be null. In that case the refresh is skipped. A paused scanner
        // publishes one empty scan, so every chip panel is rebuilt by the next one.
        if (owner.owner.connectionManager != null) {
            owner.owner.connectionManager.pause();
        }
    }

}
