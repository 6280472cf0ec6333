/*
 * Wraps the owner's zero-byte send as a Callable, so a connection probe can be submitted to an
 * executor; call returns the Boolean that sendZeroByte produced.
 */
package com.Framework;

import java.util.concurrent.Callable;

public class ConnectionCheckTask implements Callable {

    final SerialConnection owner;

    public ConnectionCheckTask(SerialConnection serialConnection) {
        this.owner = serialConnection;
    }

    public Boolean checkConnection() {
        return owner.sendZeroByte();
    }

    @Override
    public Object call() {
        return checkConnection();
    }
}
