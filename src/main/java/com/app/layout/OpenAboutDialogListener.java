/*
 * Opens a new AboutDialog over owner.frame each time the About item is clicked.
 */
package com.app.layout;

import com.talrito.AboutDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenAboutDialogListener implements ActionListener {

    final MainFrame owner;

    OpenAboutDialogListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        new AboutDialog(owner.frame, true).setVisible(true);
    }
}
