/*
 * When the settings frame is closing, marks the parallel settings as closed. If no workspace is
 * open, it also closes the output writer and exits the application.
 */
package com.pelrinia;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

class ExitWindowListener extends WindowAdapter {

    final SettingsFrame owner;

    ExitWindowListener(SettingsFrame owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {

        ProgrammerMain.setParallelSettingsOpen(false);
        if (AbstractMain.getWorkspaceDir() == null) {
            if (AbstractMain.getOutputWriter() != null) {
                try {
                    AbstractMain.getOutputWriter().close();
                } catch (IOException ex) {
                }
            }
            // Exits with status 0 even when closing the writer threw, since the exception is
            // swallowed.
            System.exit(0);
        }
    }
}
