/*
 * Shows a help dialog describing the Enhanced LE test when its action fires. The text explains
 * that a transmitter instance and a receiver instance each run continuously between Start and Stop
 * at 1 or 2 Mbps. The owner panel is stored but not read.
 */
package com.ixreno.test.gui;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class EnhancedLeHelpAction implements ActionListener {
    final RfTestPanel owner;

    EnhancedLeHelpAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // Because the text starts with the html tag, Swing renders it as HTML, and the br tags
        // produce the line breaks.
        String message = "<html>\r" +
                "This tool is used to start continuous Tx at 1 or 2 Mbps.<br>\r" +
                "Two instances are needed for the test, one operating as a transmitter and the other as a receiver.<br>\r" +
                "<br>\r" +
                "<b>Transmitter:</b> When the <b>Start</b> button is pressed, continuous transmission at 1 or 2 Mbps starts<br>\r" +
                "untill the <b>Stop</b> button is presed  <br>\r" +
                "<br>\r" +
                "<b>Receiver:</b> When the <b>Start</b> button is pressed, continuous reception at 1 or 2 Mbps starts<br>\r" +
                "untill the <b>Stop</b> button is presed.</html>";

        // Parenting the dialog to the main frame keeps it modal over the application window.
        JOptionPane.showMessageDialog(
                AbstractMain.getMainFrame(), message,
                "Enhanced LE Tx/Rx Test", JOptionPane.INFORMATION_MESSAGE);
    }
}
