/*
 * Help handler that XtalTestPanel attaches to XtalPanel views in place of the XTAL16M one. It
 * opens a modal information dialog over the main frame. The dialog describes the output and
 * trimming commands for the XTAL32M register.
 */
package com.jaltavan;

import com.Framework.Main.AbstractMain;
import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class Xtal32mHelpListener implements ActionListener {
  final XtalTestPanel owner;

  Xtal32mHelpListener(XtalTestPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The pin name is fetched from ProgrammerHelper on every click rather than stored. Unlike the
    // XTAL16M text, this one gives no UART warning.
    JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
        "<html>\r" + "The set of commands included in this tool are used to configure the XTAL32M "
            + "<br>\r" + "trimming register.\r" + "<br>\r" + "<ul>\r"
            + "<li><b>XTAL Output</b>: This command is used to enable or disable XTAL32M "
            + "<br>\r" + "output on GPIO " +
        ProgrammerHelper.getDefaultPin() + ".\r" + "</li>\r" + "<br>\r"
            + "<li><b>XTAL Trimming</b>: With the set of commands" + " included in XTAL Trimming"
            + "<br>\r" + "section, user can read and write the value of XTAL32M register. This is a <b>decimal</b> value"
            + "<br>\r" + "and it is written to the <b>device register</b> and not stored in Flash."
            + "<br>\r" + "When the <b>Write</b> button is pressed, first the write command" + " is called and then"
            + "<br>\r" + "the read command, in order to read again the trim value and verify its change.\r" + "</li>\r\r" + "</ul>\r\r" + "</html>",
        "XTAL Test", JOptionPane.INFORMATION_MESSAGE);
  }
}
