/*
 * Shows a modal information dialog, owned by the main frame, describing the sleep test run by
 * StartSleepListener and its known limitations.
 */
package com.ixreno.ui;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * This is a listener for help.
*/
class ShowSleepHelpListener implements ActionListener
{
    final RfTestPanel panel;
    
    ShowSleepHelpListener( RfTestPanel panel )
    {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed( ActionEvent ae )
    {
        // The 0 to 255 range stated here matches StartSleepListener, which keeps only the low
        // eight bits of each spinner value; with both set to zero it sends two zero bytes, which
        // this text describes as sleeping forever.
        JOptionPane
                .showMessageDialog(
                        AbstractMain.getMainFrame(),
                        "<html>\r"
                                + "This tool contains a set of commands that put the target to sleep for specified<br>\r"
                                + "number of minutes and seconds.\r"
                                + "<br>\r"
                                + "Minutes and seconds are integer numbers between 0 and 255. If both minutes and seconds are set to zero then the device sleeps forever. <br>\r"
                                + "<br>\r"
                                + "Known limitations:\r"
                                + "<ul>\r"
                                + "<li>UART communication is lost when the device wakes up from extended sleep mode.</li>\r"
                                + "<br>\r"
                                + "<li>The device will not wake up from deep sleep mode.</li>\r"
                                + "</ul>\r"
                                + "\r"
                                + "</html>", "Sleep Test",
                        JOptionPane.INFORMATION_MESSAGE );
    }
}
