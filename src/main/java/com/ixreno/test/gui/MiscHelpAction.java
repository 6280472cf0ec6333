/*
 * Shows an information dialog titled Miscellaneous Test over the main frame whenever its action
 * fires. The owner panel reference is held but not read.
 */
package com.ixreno.test.gui;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class MiscHelpAction implements ActionListener {
    final RfTestPanel owner;

    MiscHelpAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        JOptionPane.showMessageDialog(
                AbstractMain.getMainFrame(),
                "add message", "Miscellaneous Test", JOptionPane.INFORMATION_MESSAGE
        );
    }
}
