// Runnable that tells the user the USB serial library or driver is missing, so no UART/SPI port pairs were detected.
package com.Framework;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class FtdiErrorDialog implements Runnable {
        final PortDetector owner;

        FtdiErrorDialog(PortDetector portDetector) {
            this.owner = portDetector;
        }

        @Override
        public void run() {
            JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "<html>The USB serial library could not be loaded or its driver is not installed.<br>"
                    + "No UART/SPI port pairs can be detected.</html>", "Driver error", JOptionPane.ERROR_MESSAGE);
        }
        
    }
