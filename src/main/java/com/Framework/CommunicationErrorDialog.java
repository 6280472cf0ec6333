/*
 * Shows a modal information dialog, centred on the main frame, telling the user that repeated
 * errors occurred talking to the board and advising them to unplug and replug it; it runs as a
 * Runnable.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class CommunicationErrorDialog implements Runnable {
        final SerialConnection owner;

        CommunicationErrorDialog(SerialConnection serialConnection) {
            this.owner = serialConnection;
        }

        @Override
        public void run() {
            // Clears the owner's showDialog flag before the blocking dialog call, so the flag is
            // already false while the dialog is open.
            owner.showDialog = false;
            JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "<html>Consecutive errors while trying to communicate with the DK have been received.<br>"
                    + " You are kindly advised to unplug your board, plug it back in and try again</html>", "Communication errors", JOptionPane.INFORMATION_MESSAGE);
        }
    }
