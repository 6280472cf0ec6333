/*
 * Carries out OTP reads, burns and table conversions for the section selected in the content
 * panel, switching on its region each time. Reads take their start and end addresses from the
 * content panel's text fields. Burns turn the burn data into bytes and download them from the
 * start address. createTable, writeData and tableToBytes convert between raw bytes and the
 * selected section's tables through its read or write handler. Header and Otp_CS sections are cast
 * to OtpHeaderSection throughout, and complete OTP goes through the plain table paths.
 */
package com.telmerel;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.MemoryType;
import com.norvetra.memory.FlashPanel;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;
import com.pridarix.section.OtpHeaderSection;
import com.pridarix.burn.OtpHeaderEditor;
import com.ai.configtable.MemoryTable;
import com.ai.grid.register.RegisterPopupTable;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JTable;

class SectionIoHandler extends OtpPanel {

    protected SectionIoHandler() {
        rebindActionListeners();
    }

    /**
     * Left empty, so section updates requested through this method do nothing here.
     */
    @Override
    protected void updateSections() {
    }

    @Override
    protected final void getTableAddress() {
        // There is no default case, so regions other than these three, such as NVDS, start no
        // read.
        switch (contentPanel.getSelectedSection().getRegion()) {
            case Otp_CompleteOtp: {
                // On DA1459x the complete OTP range is read through the flash data panel instead
                // of this panel's accessor, with the address made absolute using the eFlash region
                // index.
                if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
                    // Stays 0 if no entry is named "eFlash"; if several match, the last key in
                    // ascending TreeMap order wins.
                    int eFlashIndex = 0;
                    TreeMap eflashRegions = AbstractMain.getFamilyResources().getEflashRegions();
                    Set<Integer> regionKeys = eflashRegions.keySet();
                    for (int i : regionKeys) {
                        // Each map value is a Map.Entry whose key is the region name, compared
                        // ignoring case.
                        if (((String) ((Map.Entry) eflashRegions.get(i)).getKey()).equalsIgnoreCase("eFlash")) {
                            eFlashIndex = i;
                        }
                    }
                    FlashPanel flash = ToolboxMain.getPanelContext().getFdataPanel();
                    ProgrammerMain.setFlagK(true);
                    flash.readInBackground(flash.getMemoryAccessor().parseRange(
                            toAbsoluteAddress(contentPanel.getStartAddressField().getText(), eFlashIndex),
                            computeLength(contentPanel.getStartAddressField().getText(), contentPanel.getEndAddressField().getText()),
                            false, getMemorySize()));
                    break;
                }
                // Other families read from the start address passed through toRelativeAddress,
                // with the length worked out from both fields.
                readInBackground(memoryAccessor.parseRange(
                        toRelativeAddress(contentPanel.getStartAddressField().getText()),
                        computeLength(contentPanel.getStartAddressField().getText(), contentPanel.getEndAddressField().getText()),
                        false, getMemorySize()));
                break;
            }
            case Otp_Header:
            case Otp_CS: {
                // Both fields are parsed as hex after prefix stripping, and the length is end
                // minus start with no +1: 0x0 to 0x40 passes 0x00000040. An end below the start
                // gives a two's-complement value, for example 0x10 to 0x0 formats as 0xFFFFFFF0.
                int iBegin = Integer.parseInt(DeviceUtils.stripHexPrefix(contentPanel.getStartAddressField().getText()), 16);
                int iEnd = Integer.parseInt(DeviceUtils.stripHexPrefix(contentPanel.getEndAddressField().getText()), 16);
                readInBackground(memoryAccessor.parseRange(
                        toRelativeAddress(contentPanel.getStartAddressField().getText()),
                        String.format("0x%08X", iEnd - iBegin),
                        false, getMemorySize()));
                // Only an Otp_CS read sets loaded; a header read leaves it unchanged.
                if (contentPanel.getSelectedSection().getRegion().equals(MemoryRegion.Otp_CS)) {
                    loaded = true;
                }
                break;
            }
        }
    }

    @Override
    protected void writeToDevice() {
        switch (contentPanel.getSelectedSection().getRegion()) {
            case Otp_CompleteOtp: {
                // The whole data buffer is burned from the start address, with its length
                // formatted as eight hex digits.
                downloadData(dataBuffer,
                        memoryAccessor.parseRange(
                                toRelativeAddress(contentPanel.getStartAddressField().getText()),
                                String.format("0x%08X", dataBuffer.length),
                                false, getMemorySize()),
                        false);
                break;
            }
            case Otp_Header:
            case Otp_CS: {
                OtpHeaderSection rs = (OtpHeaderSection) contentPanel.getSelectedSection();
                rs.getWriteRange().extractBytes(rs.getBurnTable());
                byte fillByte = DeviceUtils.getFillByte(MemoryType.OTP);
                // Only the first hex digit of the fill byte is kept and passed to buildBytes as a
                // one-character string; for example, 0xFF gives "F".
                String sFillByte = String.format("%02X", fillByte).substring(0, 1);
                byte[] res = buildBytes((RegisterPopupTable) rs.getBurnTable(), sFillByte);
                // The read table and its current bytes are passed to OtpHeaderEditor before the burn
                // bytes are written.
                OtpHeaderSection rs1 = (OtpHeaderSection) contentPanel.getSelectedSection();
                OtpHeaderEditor.setTable((RegisterPopupTable) rs1.getReadTable());
                OtpHeaderEditor.setHeaderData(rs1.getReadRange().extractBytes(rs1.getReadTable()));
                downloadData(res,
                        memoryAccessor.parseRange(
                                toRelativeAddress(contentPanel.getStartAddressField().getText()),
                                String.format("0x%08X", res.length),
                                false, getMemorySize()),
                        false);
                break;
            }
        }
    }

    @Override
    public final JTable createTable(byte[] res, int address, boolean isEditable, boolean isReadTable) {
        // Only header and Otp_CS regions build a table here; every other region returns null.
        JTable table = null;
        switch (contentPanel.getSelectedSection().getRegion()) {
            case Otp_Header:
            case Otp_CS: {
                if (isReadTable) {
                    table = ((OtpHeaderSection) contentPanel.getSelectedSection()).getReadRange().fillTable(res, isEditable, isReadTable, contentPanel.getSelectedSection().getTitle());
                } else {
                    table = ((OtpHeaderSection) contentPanel.getSelectedSection()).getWriteRange().fillTable(res, isEditable, isReadTable, contentPanel.getSelectedSection().getTitle());
                }
                // If the handler returns no table, the section's current read or burn table is
                // returned instead.
                if (table == null) {
                    if (isReadTable) {
                        table = ((OtpHeaderSection) contentPanel.getSelectedSection()).getReadTable();
                    } else {
                        table = ((OtpHeaderSection) contentPanel.getSelectedSection()).getBurnTable();
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
        return (table);
    }

    @Override
    protected final void writeData(byte[] data, int address, boolean burnMode) {
        switch (contentPanel.getSelectedSection().getRegion()) {
            case Otp_CompleteOtp: {
                // Complete OTP data goes straight to the table, with the editable flag passed as
                // false.
                setTableData(data, address, false, burnMode);
                break;
            }
            case Otp_Header:
            case Otp_CS: {
                OtpHeaderSection rs = (OtpHeaderSection) contentPanel.getSelectedSection();
                // Data whose length differs from the write handler's expected size is resized
                // through resizeWithFill first, so 10 bytes against an expected 16 become 16
                // before filling the table.
                int size = rs.getWriteRange().getExpectedSize();
                if (data.length != size) {
                    data = DeviceUtils.resizeWithFill(data, size, type.toString(), MemoryType.OTP);
                }
                setTableData(data, address, false, burnMode);
                break;
            }
        }
    }

    @Override
    public final byte[] tableToBytes(JTable table, int fillByte, boolean isHex) {
        // With no section selected there is nothing to convert, so null is returned.
        if ((contentPanel).getSelectedSection() == null) {
            return null;
        }
        switch (contentPanel.getSelectedSection().getRegion()) {
            case Otp_Header:
            case Otp_CS: {
                // The table is matched first against the section's read table and then against its
                // burn table using equals; a table that is neither gives null.
                if (((DualTablePanel) contentPanel.getSelectedSection()).getReadTable().equals(table)) {
                    return ((OtpHeaderSection) contentPanel.getSelectedSection()).getReadRange().extractBytes(((OtpHeaderSection) contentPanel.getSelectedSection()).getReadTable());
                }
                if (((DualTablePanel) contentPanel.getSelectedSection()).getBurnTable().equals(table)) {
                    return ((OtpHeaderSection) contentPanel.getSelectedSection()).getWriteRange().extractBytes(((OtpHeaderSection) contentPanel.getSelectedSection()).getBurnTable());
                }
                return null;
            }
            default: {
                // Other regions use the parent conversion, and only for a MemoryTable; anything
                // else gives null.
                if (table instanceof MemoryTable) {
                    return super.tableToBytes(table, fillByte, isHex);
                }
                return null;
            }
        }
    }
}
