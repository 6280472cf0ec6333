/*
 * Shows a help dialog describing the continuous Tx/Rx test when its action fires. The transmitter
 * part lists four test kinds, and the receiver part explains the Start/Stop behaviour. The owner
 * panel is stored but not read by this handler.
 */
package com.ixreno.test.gui;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ContinuousHelpAction implements ActionListener {
    final RfTestPanel owner;

    ContinuousHelpAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // The leading html tag makes Swing render the text as HTML. Visible line breaks therefore
        // come from the br tags and the ordered list, not from the carriage returns.
        String message = "<html>\r" +
                "This tool is used to start continuous Tx at 1 or 2 Mbps and can send a burst of N packets\r" +
                "<br>\r" +
                "Two instances are needed for the test, one operating as a transmitter and the other as a receiver.<br>\r" +
                "<br>\r" +
                "<b>Transmitter:</b> 4 types of tests are supported:<br>" +
                "<ol><li>Modulated infinite packetized test</li><li>Modulated infinite non-packetized test</li>" +
                "<li>Modulated finite packetized test</li><li>Unmodulated infinite non-packetized test. In order to see the results of this test,<br>" +
                "a <b>spectrum analyzer</b> has to be connected to the target.</li></ol> <br>\r" +
                "<br>\r" +
                "<b>Receiver:</b> When <b>Start</b> button is pressed, continuous reception at 1 or 2 Mbps starts<br>" +
                "untill the <b>Stop</b> button is presed.</html>";

        // The dialog is modal and centred on the application's main frame, so it blocks the UI
        // until dismissed.
        JOptionPane.showMessageDialog(
                AbstractMain.getMainFrame(), message,
                "Continuous Tx/Rx Test", JOptionPane.INFORMATION_MESSAGE);
    }
}
