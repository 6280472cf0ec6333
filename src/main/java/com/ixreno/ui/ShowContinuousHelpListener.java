/*
 * Shows a modal information dialog, owned by the main frame, explaining the continuous Tx test
 * whose Start and Stop buttons StartContinuousListener and StopContinuousListener handle.
 */
package com.ixreno.ui;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * This is a listener for help.
*/
class ShowContinuousHelpListener implements ActionListener
{
    final RfTestPanel panel;
    
    ShowContinuousHelpListener( RfTestPanel panel )
    {
        this.panel = panel;
    }

    @Override
    public void actionPerformed( ActionEvent ae )
    {
        // The text begins with <html>, so Swing renders it as HTML: lines break only at the <br>
        // tags, and the \r characters count as whitespace.
        JOptionPane
                .showMessageDialog(
                        AbstractMain.getMainFrame(),
                        "<html>\r"
                                + "This tool is used to enable a modulated carrier with specified payload data in a<br> <b>continuous</b> stream.<br>\r"
                                + "<br>\r"
                                + "When <b>Start</b> button is pressed, a modulated signal is continuously transmitted, <br>\runtill the <b>Stop</b> button is presed.<br>\r"
                                + "<br>\r"
                                + "In order to see the results of this test, a <b>spectrum analyzer</b> has to be connected <br>\r"
                                + "to the target.\r" + "</html>",
                        "Continuous Tx Test", JOptionPane.INFORMATION_MESSAGE );
    }
}
