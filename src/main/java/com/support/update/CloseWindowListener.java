/*
 * Decides what a window-close request on the progress dialog does; that dialog is set to do
 * nothing on close, so this listener is the only close path besides Ok. While the update runs it
 * shows a warning instead of closing, and afterwards it disposes the dialog.
 */
package com.support.update;

import com.Framework.DeviceUtils;
import com.Framework.docking.ToolType;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Listens on the close window dialog event.
 * 
 */
class CloseWindowListener extends WindowAdapter {
    final SupportPackProgressDialog owner;

    /**
     * Creates new instance with reference to the parent dialog.
     * 
     * @param parentDialog parent dialog.
     */
    CloseWindowListener(SupportPackProgressDialog parentDialog) {
        super();
        owner = parentDialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // operationRunning starts true and is set false only in UpdateWorker.done, so closing is
        // refused for the whole update.
        if (owner.operationRunning) {
            JOptionPane pane = new JOptionPane("You cannot close this window, please "
                                               + "wait util operation is completed.",
                    JOptionPane.WARNING_MESSAGE);
            // Stored on the owner so UpdateWorker.done can dispose it if the update finishes while
            // it is open; setVisible on it blocks because createDialog returns a modal dialog.
            owner.closeWarning = pane.createDialog(owner.self, "Updating Support Pack");
            DeviceUtils.setDialogIcon(owner.closeWarning, ToolType.SPU);

            owner.closeWarning.setVisible(true);
        } else {
            owner.dispose();
        }
    }
}
