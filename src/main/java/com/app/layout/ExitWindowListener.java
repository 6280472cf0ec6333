package com.app.layout;

import com.Framework.Main.ProgrammerMain;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitWindowListener extends WindowAdapter {

    final MainFrame owner;

    ExitWindowListener(MainFrame owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosed(final WindowEvent event) {
        // callCloseConnections runs first because System.exit ends the JVM, and nothing after it runs.
        ProgrammerMain.callCloseConnections();
        System.exit(0);
    }

}
