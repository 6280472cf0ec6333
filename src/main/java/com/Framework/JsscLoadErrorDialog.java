/*
 * Shows an error dialog with no parent component, saying the JSSC serial library could not be
 * loaded and suggesting a writable home folder or a USER_HOME property. It runs as a Runnable, and
 * run does not read its owner.
 */
package com.Framework;

import javax.swing.JOptionPane;

class JsscLoadErrorDialog implements Runnable {
        final SerialConnection owner;

        JsscLoadErrorDialog(SerialConnection serialConnection) {
            this.owner = serialConnection;
        }

        @Override
        public void run() {
            // Message type 0 is JOptionPane.ERROR_MESSAGE. The null parent centres the dialog on
            // the screen.
            JOptionPane.showMessageDialog(null, "<html>JSSC library could not be loaded. <br>Please verify that your user home folder is writable.<br>"
                    + "Alternatively you can set your user home folder using <i>USER_HOME</i> variable at the properties file. <br>e.g. USER_HOME=C:/Users/username</html>", "JSSC library load error", 0);
        }
        
    }
