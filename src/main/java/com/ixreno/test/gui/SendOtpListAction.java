/*
 * Writes OTP words from the panel's table to the device. For each of the first N table rows it
 * reads a hex string from column 1, left-pads it with the OTP fill byte to 8 hex digits, and
 * converts it to 4 bytes. The list is then sent with the little-endian start offset and the count.
 */
package com.ixreno.test.gui;

import com.Framework.DeviceUtils;
import com.Framework.MemoryType;
import com.ProgrammerHelper;
import com.ai.configtable.MemoryTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class SendOtpListAction implements ActionListener {
    final RfTestPanel owner;

    SendOtpListAction(RfTestPanel owner) { this.owner = owner; }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (!ProgrammerHelper.startProgramming(owner.type)) return;

        byte[] offsetList = new byte[2];
        // Unlike the read action, this count is not capped. Values from 128 to 255 become negative
        // bytes, so the loop below writes no rows.
        byte maxAddrCount = (byte) (((Integer) owner.ui.getWordCountSpinner().getValue()).byteValue() & 0xFF);
        ArrayList<Byte[]> otpList = new ArrayList<>();
        int intervalInt = (int) owner.ui.getWordOffsetSpinner().getValue();

        // little-endian offset
        offsetList[0] = (byte) (intervalInt & 0xFF);
        offsetList[1] = (byte) ((intervalInt >> 8) & 0xFF);

        MemoryTable table = owner.ui.getOtpTable();
        for (int i = 0; i < maxAddrCount; i++) {
            byte[] dest = new byte[4];
            // An empty cell becomes an all-fill word after padding. The cell must hold a String,
            // or the cast fails.
            String src = (((String)table.getValueAt(i, 1)).isEmpty()) ? "" : DeviceUtils.stripHexPrefix((String)table.getValueAt(i, 1));

            String filler = "";
            // Four copies of the two-digit fill byte give an 8-character pad, matching the 4-byte
            // word.
            for (int f=0; f<4; f++) {
                filler += String.format("%02X", DeviceUtils.getFillByte(MemoryType.OTP));
            }

            // pad the OTP value on the left with the fill byte
            int offset = src.length();
            // Strings already 8 or more characters long are not padded. With a fill byte of 0xFF,
            // "1234" becomes "FFFF1234".
            for (int j = 0; j < filler.length() - offset; j++) {
                src = filler.charAt(j) + src;
            }

            dest = ProgrammerHelper.fillBytes(dest, src, false);
            // The primitive bytes are boxed because the listener takes a list of Byte arrays.
            otpList.add(new Byte[]{dest[0], dest[1], dest[2], dest[3]});
        }

        ProgrammerHelper.getStateListener().otpWrite(offsetList, maxAddrCount, otpList);
    }
}
