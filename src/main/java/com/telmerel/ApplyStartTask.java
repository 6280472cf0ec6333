/*
 * Reacts to edits of the start address field by storing the text as the selected section's primary
 * order. For an NVDS section it first recomputes the end address field as start plus the read
 * model's total bytes, then renumbers the address column of both the read and burn tables.
 */
package com.telmerel;

import com.Framework.DeviceUtils;
import com.Framework.HexNumber;
import com.pridarix.section.NvdsSection;
import com.d.sections.MemoryRegion;
import com.ralsanex.widget.ChangeHandler;

import javax.swing.JTable;

final class ApplyStartTask extends ChangeHandler {
    final OtpPanel controller;

    ApplyStartTask(OtpPanel controller) {
        this.controller = controller;
    }

    @Override
    public void onChange() {
        var trimmed = DeviceUtils.stripHexPrefix(controller.contentPanel.getStartAddressField().getText());
        if (trimmed.isBlank())
            trimmed = "0";

        if (controller.contentPanel.getSelectedSection().getRegion().equals(MemoryRegion.Otp_NVDS)) {
            NvdsSection c1 = (NvdsSection) controller.contentPanel.getSelectedSection();
            /* update Secondary Order field */
            controller.contentPanel.getEndAddressField()
                    .setText(String.format("0x%08X",
                            Long.parseLong(trimmed, 16) + c1.getReadModel().getTotalBytes()));
            /* update address column */
            fillAddressColumn(c1.getReadTable(), trimmed);
            fillAddressColumn(c1.getBurnTable(), trimmed);
        }
        // Runs for every region after any NVDS updates, so the primary order always follows the
        // field text.
        controller.contentPanel.getSelectedSection().setPrimaryOrder(new HexNumber(trimmed));
    }

    /* each row starts right after the previous row's address plus its length */
    private void fillAddressColumn(final JTable table, final String arg) {
        // The field text is parsed as hex, so a value that is not hex throws
        // NumberFormatException.
        var hexAddr = Long.parseLong(arg, 16);
        for (int i = 0; i < table.getRowCount(); i++) {
            if (i > 0) {
                // Each row's address is the previous row's address plus that row's column-1 value
                // plus one; for example, start 0x100 with a previous value of 3 gives 0x104.
                var elemLen = Integer.parseInt((String) table.getValueAt(i - 1, 1)) + 1;
                hexAddr += elemLen;
            }
            table.setValueAt(new HexNumber(String.format("0x%08X", hexAddr)), i, 0);
        }
    }
}
