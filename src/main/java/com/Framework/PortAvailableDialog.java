/*
 * Shows an information dialog over the given parent, telling the user that the named serial port
 * is free; run reads only the parent and the port name.
 */
package com.Framework;

import java.awt.Component;

import javax.swing.JOptionPane;

class PortAvailableDialog implements Runnable {
        final SerialConnection owner;
        private final Component parent;
        private final String portName;
        
        PortAvailableDialog(SerialConnection serialConnection, Component parent, String portName) {
            this.owner = serialConnection;
            this.parent = parent;
            this.portName = portName;
        }

        @Override
        public void run() {
            // The message is the port name followed by fixed text. For example, "COM3" becomes
            // "COM3 is available for use.".
            JOptionPane.showMessageDialog(parent, portName+" is available for use.", "Uart Port is available", JOptionPane.INFORMATION_MESSAGE);
        }
    }
