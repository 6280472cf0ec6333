/*
 * Calls DeviceUtils.openLicense when run, so the caller decides which thread performs it.
 */
package com.app.layout;

import com.Framework.DeviceUtils;

class OpenLicenseTask implements Runnable {

    final OpenLicenseListener owner;

    OpenLicenseTask(OpenLicenseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DeviceUtils.openLicense();
    }
}
