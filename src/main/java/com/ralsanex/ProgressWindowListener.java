package com.ralsanex;

import com.Framework.DeviceUtils;
import com.Framework.docking.ToolType;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

/**
 * Handles the title-bar close. While Close is disabled the user only gets a notice. Any reset
 * prompt still showing is disposed either way.
 */
class ProgressWindowListener extends WindowAdapter {

    final ProgrammingProgressDialog dialog;

    ProgressWindowListener(final ProgrammingProgressDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Do not allow to close this window till we finish our communication with target
        if (!dialog.closeButton.isEnabled())
        {
            DeviceUtils.showMessage(dialog.self, "", "You cannot close this window till target communication get completed!", JOptionPane.INFORMATION_MESSAGE, ToolType.RALSANEX);
        }

        // Close the reset prompt if it is still showing
        if (dialog.resetDialog != null && dialog.resetDialog.isVisible())
        {
            dialog.resetDialog.dispose();
        }
    }
}
