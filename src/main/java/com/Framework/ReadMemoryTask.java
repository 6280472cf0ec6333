/*
 * Reads a block of device memory as a Callable. It opens the owner's port at the owner's current
 * speed, retrying while the port is busy, then sends a memory command for length bytes from
 * startAddress, reads the reply and disconnects. If the port cannot be opened or the command is
 * refused, it returns null. Unlike the download task, it does not pause the connection status
 * checker.
 */
package com.Framework;

import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.concurrent.Callable;

public class ReadMemoryTask implements Callable {

    int startAddress;
    int length;
    String name;
    final SerialConnection owner;

    public ReadMemoryTask(SerialConnection serialConnection, int startAddress, int length, String name) {
        this.owner = serialConnection;
        this.startAddress = startAddress;
        this.length = length;
        this.name = name;
    }

    public byte[] readMemory() {

        boolean connected = false;
        int attempts = 0;
        // Another attempt is made only while the port is not connected and the owner reports it
        // busy, up to maxConnectAttempts.
        while (!connected && attempts < ToolSettings.maxConnectAttempts) {
            connected = owner.connectPort(owner.getPortName(), owner.speed);
            attempts++;
            if(!owner.portBusy)
                break;
        }
        String comPort = owner.getPortName();

        // Here lastError is only logged; the task aborts only if connected is false.
        if (owner.lastError != null) {
            LogBuffer.logMessage(owner.logSource, Severity.Error, owner.lastError);
        }

        if (!connected) {
            LogBuffer.logMessage(owner.logSource, Severity.Error, "Failed connecting to port " + comPort + ".");
            return null;
        } else {

            LogBuffer.logMessage(owner.logSource, Severity.Info, "Connection to " + comPort + " port has successfully opened.");

        }

        owner.lastError = null;
        byte[] memory = null;
        if (connected) {
            // The reply is read only if the command was accepted, and the port is closed whether
            // or not it was.
            if (owner.sendMemoryCommand(length, startAddress, name)) {
                memory = owner.readResponse(0);
            }
            owner.disconnect(true);
        }
        return memory;
    }

    @Override
    public Object call() {
        return readMemory();
    }
}
