package com.support.update;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;

/**
 * Mouse listener used for "What is changed?".
 * 
 */
class ReleaseNotesListener extends MouseAdapter {
    final SupportPackDialog owner;

    /**
     * Sole constructor, creates new instance with reference to parent dialog.
     * 
     * @param parentDialog parent dialog.
     */
    ReleaseNotesListener(SupportPackDialog parentDialog) {
        super();
        owner = parentDialog;
    }

    @Override
    public void mouseClicked(MouseEvent e) {

        // Only a null or empty path gets the message. Any other path opens ChangesDialog, which is
        // modal and blocks here until it is closed.
        if (owner.releaseNotesPath == null || owner.releaseNotesPath.length() == 0) {
            String msg = "Failed to download release notes for family " + AbstractMain.getChipFamily() + ".";
            DeviceUtils.showMessage(AbstractMain.getMainFrame(), "", msg, JOptionPane.INFORMATION_MESSAGE, null);
        } else {
            ChangesDialog dialog = new ChangesDialog(owner.releaseNotesPath);
            dialog.setVisible(true);
        }
    }
};
