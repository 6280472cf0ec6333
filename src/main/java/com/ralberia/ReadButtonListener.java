package com.ralberia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Attached to the Read button; sends the selected register's address through readRegister.
 */
class ReadButtonListener implements ActionListener {

    final RegisterView view;

    ReadButtonListener(RegisterView regview) {
        view = regview;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        view.readRegister();
    }
}
