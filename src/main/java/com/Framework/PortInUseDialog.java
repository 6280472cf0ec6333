/*
 * Shows an information dialog over the given parent, reporting that a serial port is in use; run
 * reads only the parent and the portName text.
 */
package com.Framework;

import java.awt.Component;

import javax.swing.JOptionPane;

class PortInUseDialog implements Runnable {
        final SerialConnection owner;
        private final Component parent;
        private final String portName;
        
        PortInUseDialog(SerialConnection serialConnection, Component parent, String portName) {
            this.owner = serialConnection;
            this.parent = parent;
            this.portName = portName;
        }

        @Override
        public void run() {
            // The first two characters are dropped and a period is added, so portName needs at
            // least two characters or substring throws. For example, a 12-character value shows
            // its last 10 followed by ".".
            JOptionPane.showMessageDialog(parent, portName.substring(2)+".", "Uart Port is in use", JOptionPane.INFORMATION_MESSAGE);
        }
        
    }
