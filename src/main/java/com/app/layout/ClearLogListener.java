package com.app.layout;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearLogListener implements ActionListener {

    final MainFrame owner;

    ClearLogListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Clears the shared console log returned by getConsolePanel. This handler does nothing else.
        AbstractMain.getConsolePanel().clearLog();

    }
}
