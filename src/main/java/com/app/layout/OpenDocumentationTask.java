package com.app.layout;

import com.Framework.DeviceUtils;

class OpenDocumentationTask implements Runnable {

    final OpenDocumentationListener owner;

    OpenDocumentationTask(OpenDocumentationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Runs DeviceUtils.openLicense here, on the worker thread, not on the event thread.
        DeviceUtils.openLicense();
    }
}
