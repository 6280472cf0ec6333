/*
 * Dump button handler: builds the register description with describe and logs it at Info severity
 * under the view's type.
 */
package com.ralberia;

import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DescriptionListener implements ActionListener {

    final RegisterView view;

    DescriptionListener(RegisterView regview) {
        view = regview;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        String desc = view.describe();

        LogBuffer.log(view.type, Severity.Info, desc);
    }
}
