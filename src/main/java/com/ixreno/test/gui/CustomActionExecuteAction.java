/*
 * Sends one custom action byte, taken from a hex text field, to the device through the shared
 * state listener. The field's own InputVerifier decides whether the text is used at all.
 */
package com.ixreno.test.gui;

import com.Framework.DeviceUtils;
import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CustomActionExecuteAction implements ActionListener {
    final RfTestPanel owner;

    CustomActionExecuteAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        // When startProgramming for the panel's type returns false, nothing is parsed or sent.
        if (!ProgrammerHelper.startProgramming(owner.type)) return;

        // This stays 0 and is still sent when the field fails verification or parsing throws.
        byte byteToSend = 0;

        if ( owner.ui.getCustomActionField().getInputVerifier().verify(owner.ui.getCustomActionField()) ) {
            try {
                String src = DeviceUtils.stripHexPrefix(owner.ui.getCustomActionField().getText());
                Integer num = Integer.parseUnsignedInt(src, 16);
                // Only the low 8 bits survive, so "1FF" parses to 511 and sends 0xFF.
                byteToSend = num.byteValue();
            } catch (NumberFormatException e) {
                // do nothing
            }
        }

        ProgrammerHelper.getStateListener().customAction(byteToSend);
    }
}
