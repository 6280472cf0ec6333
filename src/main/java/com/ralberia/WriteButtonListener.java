// Write button listener of the register view: writes the value assembled from the bit-field table.
package com.ralberia;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WriteButtonListener implements ActionListener {

    final RegisterView view;

    WriteButtonListener(RegisterView regview) {
        view = regview;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!ProgrammerHelper.startProgramming(view.type)) return;

        // transfer code of a write is the read code plus one: 1 for 32 bit registers, 3 otherwise
        byte mode = (byte) (view.currentRegister.getSize() == 32 ? 1 : 3);
        long value = view.assembleValue();

        // address and value are both packed little-endian
        byte[] address = new byte[4];
        byte[] data = new byte[4];
        for (int i = 0; i < 4; i++) {
            address[i] = (byte) ((view.currentRegister.getAddress() >> (8 * i)) & 0xFF);
            data[i] = (byte) ((value >> (8 * i)) & 0xFF);
        }

        ProgrammerHelper.getStateListener().registerReadWrite(mode, address, data);
    }
}
