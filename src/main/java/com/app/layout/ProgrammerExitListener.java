package com.app.layout;

import com.Framework.Main.ProgrammerMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProgrammerExitListener implements ActionListener {

    final MainFrame owner;

    ProgrammerExitListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Same shutdown as ExitWindowListener: callCloseConnections first, then System.exit, which does not
        // return.
        ProgrammerMain.callCloseConnections();
        System.exit(0);
    }

}
