/*
 * Shows a modal information dialog, owned by the main frame, explaining the unmodulated Tx/Rx
 * test.
 */
package com.ixreno.ui;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * This is a listener for help.
*/
class ShowUnmodulatedHelpListener implements ActionListener
{
    final RfTestPanel panel;

    ShowUnmodulatedHelpListener( RfTestPanel panel )
    {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed( ActionEvent ae )
    {
        // The two modes described here are the Tx and Rx entries that StartUnmodulatedListener
        // reads from the mode combo and sends as MODE_TX or MODE_RX, while Stop sends MODE_STOP
        // through StopUnmodulatedListener. Everything after <html> is rendered as HTML, so only
        // the <br> tags break lines.
        JOptionPane
                .showMessageDialog(
                        AbstractMain.getMainFrame(),
                        "<html>\r"
                                + "This tool is used to perform <b>Unmodulated Tx/Rx</b> tests. Mode can be Tx or Rx. <br>\r"
                                + "<br>\r"
                                + "When <b>Tx mode</b> is selected and Start button is pressed, an unmodulated Tx test starts. <br>\r"
                                + "<br>\r"
                                + "When <b>Rx mode</b> is selected and Start button is pressed, an unmodulated Rx test starts. <br>\r"
                                + "<br>\r"
                                + "When <b>Stop</b> button is presed, unmodulated Rx or Tx test stops. <br>\r"
                                + "<br>\r"
                                + "In order to see the results of this test, a <b>spectrum analyzer</b> has to be connected to the target.\r"
                                + "</html>", "Unmodulated Tx/Rx Test",
                        JOptionPane.INFORMATION_MESSAGE );
    }
}
