/*
 * Closes the register options dialog only when the system control field passes its verifier and,
 * if the second register is supported, that field passes too.
 */
package com.app.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsOkListener implements ActionListener {

    final RegisterOptionsDialog dialog;

    OptionsOkListener(RegisterOptionsDialog owner) {
        dialog = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean ok = dialog.sysCtrlField.getInputVerifier().verify(dialog.sysCtrlField);
        if (ok && dialog.gpSupported)
            ok = dialog.gpCtrlField.getInputVerifier().verify(dialog.gpCtrlField);
        if (ok)
            dialog.dispose();
    }

}
