/*
 * Help button handler that shows a modal information dialog over the main frame. The dialog
 * explains the output and trimming commands. Its HTML text names the GPIO passed in at
 * construction twice and warns that this pin must not be used by the UART, or the link to the
 * device is lost. No device command is sent.
 */
package com.jaltavan;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class Xtal16mHelpListener implements ActionListener {
  final XtalTestPanel owner;

  /**
   * XtalTestPanel fills this from ProgrammerHelper.getDefaultPin() when it binds the listener.
   */
  private final String gpioName;

  Xtal16mHelpListener(XtalTestPanel owner, String gpioName) {
    this.owner = owner;
    this.gpioName = gpioName;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The leading html tag makes Swing render the message as HTML, so line breaks come from the br
    // tags. The call blocks until the user closes the dialog.
    JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
        "<html>\r" + "The set of commands included in this tool are used to configure the XTAL16M "
            + "<br>\r" + "trimming register.\r" + "<br>\r" + "<ul>\r"
            + "<li><b>XTAL Output</b>: This command is used to enable or disable XTAL16M "
            + "<br>\r" + "output on GPIO " + gpioName + ". " + gpioName + " should" + " not be used by the UART or the communication"
            + "<br>\r" + "with the device will be lost.\r" + "</li>\r" + "<br>\r"
            + "<li><b>XTAL Trimming</b>: With the set of commands" + " included in XTAL Trimming"
            + "<br>\r" + "section, user can read and write the value of XTAL16M register. This is a <b>decimal</b> value"
            + "<br>\r" + "and it is written to the <b>device register</b> and not stored in Flash."
            + "<br>\r" + "When the <b>Write</b> button is pressed, first the write command" + " is called and then"
            + "<br>\r" + "the read command, in order to read again the trim value and verify its change.\r" + "</li>\r\r" + "</ul>\r\r" + "</html>",
        "XTAL Test", JOptionPane.INFORMATION_MESSAGE);
  }
}
