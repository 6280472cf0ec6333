/*
 * Drives the OTP memory panel for one device family, switching on whichever section is selected:
 * the complete OTP image, the header, the CS area or the optional NVDS block. Reads turn the
 * panel's address fields into ranges for a background read. Writes build a byte image from the
 * section's burn table, check it and pass it to downloadData. createTable, writeData and
 * tableToBytes convert between device bytes and each section's read and burn tables. The NVDS
 * section is added or removed at run time by updateSections and applySettings through syncOtpNvds,
 * and both then lay out the sections again.
 */
package com.telmerel;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.EnableOption;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;
import com.Framework.help.MessageLevel;
import com.pridarix.memory.MemoryParam;
import com.pridarix.memory.OtpMemoryBase;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.pridarix.burn.OtpHeaderEditor;
import com.lorrelia.OtpHeaderTab;
import com.lorrelia.OtpMemoryPanel;
import com.pridarix.section.NvdsSection;
import com.pridarix.section.OtpHeaderSection;
import com.velverex.SettingKey;
import com.pridarix.OtpTableIo;
import com.app.settings.ToolRegistry;
import com.ralsanex.widget.ImageResource;
import com.ai.configtable.MemoryTable;
import com.ai.grid.register.RegisterPopupTable;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JTable;

class Family5xxOtpPanel extends OtpPanel {

   protected Family5xxOtpPanel() {}

   @Override
   protected void updateSections() {
      // Only the DA1458x family decides NVDS visibility here; for other families the sections are
      // only laid out again.
      if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
         boolean nvdsEnabled = false;
         // NVDS is enabled only when the hidden-tools property and the OTP NVDS property are both
         // present and equal to "true", ignoring case; a missing or other value leaves it
         // disabled.
         if(AbstractMain.getProperties().getProperty(SettingKey.EnableHiddenTools) != null && ((String)AbstractMain.getProperties().getProperty(SettingKey.EnableHiddenTools)).equalsIgnoreCase("true") && AbstractMain.getProperties().getProperty((SettingKey)ToolRegistry.toolCatalog.get(EnableOption.EnableOTP_NVDS)) != null && ((String)AbstractMain.getProperties().getProperty(SettingKey.EnableOTP_NVDS)).equalsIgnoreCase("true")) {
            nvdsEnabled = true;
         }

         this.syncOtpNvds(nvdsEnabled);
      }

      super.contentPanel.layoutSections();
   }

   // Adds or removes the OTP NVDS section so that it matches the requested state.
   private void syncOtpNvds(boolean enabled) {
      boolean missing = super.contentPanel.findSection(MemoryRegion.Otp_NVDS) == null;
      if(missing == enabled) {
         if(!enabled) {
            super.contentPanel.removeSection(super.contentPanel.findSection(MemoryRegion.Otp_NVDS));
         } else if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
            // The new section is ordered by the panel's base address and then needs its action
            // listeners bound, or its buttons would not react.
            DualTablePanel section = (DualTablePanel)SectionFactory.createSection(this, MemoryRegion.Otp_NVDS, null);
            section.setPrimaryOrder(new HexNumber(this.getBaseAddress()));
            super.contentPanel.addSection(section);
            this.rebindActionListeners();
         }

         if(super.contentPanel.getParent() != null) {
            super.contentPanel.getParent().repaint();
         }

         super.contentPanel.layoutSections();
         this.refreshView();
         // Clicking a section button reloads the view; the selection falls back to the complete
         // OTP section when nothing is selected, for example right after the selected NVDS section
         // was removed.
         if(super.contentPanel.getSelectedSection() != null) {
            super.contentPanel.getSelectedSection().getButton().doClick();
         } else {
            super.contentPanel.findSection(MemoryRegion.Otp_CompleteOtp).getButton().doClick();
         }

      }
   }

   @Override
   protected final void getTableAddress() {
      // Requires a selected section; regions other than the four OTP ones start no read.
      switch(super.contentPanel.getSelectedSection().getRegion()) {
      case Otp_CompleteOtp:
         // The complete image takes both address fields as given and lets parseRange limit them
         // against the memory size.
         ArrayList fullRange = super.memoryAccessor.parseRange(this.toRelativeAddress(contentPanel.getStartAddressField().getText()), this.toRelativeAddress(contentPanel.getEndAddressField().getText()), false, this.getMemorySize());
         this.readInBackground(fullRange);
         break;
      case Otp_Header:
      case Otp_NVDS:
      case Otp_CS:
         // Both fields are parsed as hex after the prefix is stripped, and the end field is turned
         // into a length: a start of 0x10 and an end of 0x30 give the length string "0x00000020".
         int start = Integer.parseInt(DeviceUtils.stripHexPrefix(contentPanel.getStartAddressField().getText()), 16);
         int end = Integer.parseInt(DeviceUtils.stripHexPrefix(contentPanel.getEndAddressField().getText()), 16);
         ArrayList ranges = super.memoryAccessor.parseRange(this.toRelativeAddress(contentPanel.getStartAddressField().getText()), String.format("0x%08X", new Object[]{Integer.valueOf(end - start)}), false, this.getMemorySize());
         this.readInBackground(ranges);
         // Only a CS read sets the inherited loaded flag.
         if(super.contentPanel.getSelectedSection().getRegion().equals(MemoryRegion.Otp_CS)) {
            super.loaded = true;
         }
         break;
      default:
         return;
      }
   }

   @Override
   protected void writeToDevice() {
      switch(super.contentPanel.getSelectedSection().getRegion()) {
      case Otp_CompleteOtp:
         super.memoryAccessor.setRegion(MemoryRegion.Otp_CompleteOtp);
         // The length is the loaded data buffer's size, or the whole memory size when no buffer is
         // loaded.
         ArrayList ranges = super.memoryAccessor.parseRange(this.toRelativeAddress(contentPanel.getStartAddressField().getText()), String.format("0x%08X", new Object[]{Integer.valueOf(super.dataBuffer != null ? super.dataBuffer.length : this.getMemorySize())}), false, this.getMemorySize());
         // Nothing is written unless the first element of the parsed range list is above zero; the
         // second element is taken as the write offset.
         if(((Integer)ranges.get(0)).intValue() > 0) {
            int offset = ((Integer)ranges.get(1)).intValue();
            // The minimum image offset comes from the family resources for the current chip; the
            // error message also shows the header start offset parameter.
            int minOffset = AbstractMain.getFamilyResources().getIntValue("OTP_IMAGE_OFFSET", AbstractMain.getChipName(), AbstractMain.getChipFamily());
            if(offset < minOffset) {
               FlashUtils.logNotification(Severity.Error, "Offset can not be smaller than " + String.format("0x%X", new Object[]{Integer.valueOf(minOffset)}) + " (" + ((OtpMemoryBase)super.memoryAccessor).getParameter(MemoryParam.HeaderStartOffset) + ")", "Invalid offset!");
               return;
            }

            // Only for chips matched by isDA1458x583: the data must end below the maximum image
            // offset unless the accessor is marked verified, and an existing, different bootloader
            // entry blocks the write.
            if(ProgrammerMain.isDA1458x583(AbstractMain.getChipName())) {
               int maxOffset = AbstractMain.getFamilyResources().getIntValue("MAX_OTP_IMAGE_OFFSET", AbstractMain.getChipName(), AbstractMain.getChipFamily());
               if(!((OtpMemoryBase)super.memoryAccessor).isVerified() && super.dataBuffer.length + offset >= maxOffset) {
                  FlashUtils.logNotification(Severity.Error, "Size of data of selected file plus offset should not exceed address " + String.format("0x%X", new Object[]{Integer.valueOf(((OtpMemoryBase)super.memoryAccessor).getParameter(MemoryParam.StartAddress) + maxOffset)}) + ".", "Error!");
                  return;
               }

               if(this.isBootloaderConfigured(offset, super.dataBuffer)) {
                  FlashUtils.logNotification(Severity.Error, "A Custom Bootloader has already been configured.", "Error!");
                  return;
               }
            }

            this.downloadData(super.dataBuffer, ranges, false);
         }
         break;
      case Otp_Header:
      case Otp_CS:
         // The bytes come first from the section's write range, then are rebuilt from the burn
         // table for DA1458x, DA1453x and DA14585_586; other families keep the write-range bytes.
         byte[] headerData = ((OtpHeaderSection)super.contentPanel.getSelectedSection()).getWriteRange().extractBytes(((OtpHeaderSection)super.contentPanel.getSelectedSection()).getBurnTable());
         if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
            headerData = this.buildOtpBytes((MemoryTable)((OtpHeaderSection)super.contentPanel.getSelectedSection()).getBurnTable(), MemoryRegion.Otp_Header);
         } else if(AbstractMain.getChipFamily().equals(ChipFamily.DA1453x) || AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)) {
            // The fill character is the first hex digit of the OTP fill byte; a fill byte of 0xA5
            // would give "A".
            headerData = this.buildBytes((RegisterPopupTable)((OtpHeaderSection)super.contentPanel.getSelectedSection()).getBurnTable(), String.format("%02X", new Object[]{Byte.valueOf(DeviceUtils.getFillByte(MemoryType.OTP))}).substring(0, 1));
         }

         ((OtpMemoryBase)super.memoryAccessor).setVerified(super.contentPanel.getSelectedSection().getRegion().equals(MemoryRegion.Otp_Header));
         // The read table and its bytes are published to the shared header holders first;
         // isBootloaderConfigured later reads the header table from OtpHeaderTab.
         if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
            OtpHeaderTab.setTable((MemoryTable)((OtpHeaderSection)super.contentPanel.getSelectedSection()).getReadTable());
            OtpHeaderTab.setOtpContents(((OtpHeaderSection)super.contentPanel.getSelectedSection()).getReadRange().extractBytes(((OtpHeaderSection)super.contentPanel.getSelectedSection()).getReadTable()));
         } else {
            OtpHeaderEditor.setTable((RegisterPopupTable)((OtpHeaderSection)super.contentPanel.getSelectedSection()).getReadTable());
            OtpHeaderEditor.setHeaderData(((OtpHeaderSection)super.contentPanel.getSelectedSection()).getReadRange().extractBytes(((OtpHeaderSection)super.contentPanel.getSelectedSection()).getReadTable()));
         }

         ArrayList headerRanges = super.memoryAccessor.parseRange(this.toRelativeAddress(contentPanel.getStartAddressField().getText()), String.format("0x%08X", new Object[]{Integer.valueOf(headerData.length)}), false, this.getMemorySize());
         this.downloadData(headerData, headerRanges, false);
         ((OtpMemoryBase)super.memoryAccessor).setVerified(false);
         break;
      case Otp_NVDS:
         super.memoryAccessor.setRegion(MemoryRegion.Otp_NVDS);
         // Parameter lengths are checked before any bytes are built; the write stops if the check
         // or the user declines.
         if(!this.validateParameterLengths((MemoryTable)((NvdsSection)super.contentPanel.getSelectedSection()).getBurnTable())) {
            return;
         } else {
            byte[] nvdsData = ((NvdsSection)super.contentPanel.getSelectedSection()).getWriteModel().tableToBytes(((NvdsSection)super.contentPanel.getSelectedSection()).getBurnTable());
            if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
               nvdsData = this.buildOtpBytes((MemoryTable)((NvdsSection)super.contentPanel.getSelectedSection()).getBurnTable(), MemoryRegion.Otp_NVDS);
            }

            ArrayList nvdsRanges = super.memoryAccessor.parseRange(this.toRelativeAddress(contentPanel.getStartAddressField().getText()), String.format("0x%08X", new Object[]{Integer.valueOf(nvdsData.length)}), false, this.getMemorySize());
            this.downloadData(nvdsData, nvdsRanges, false);
         }
         break;
      default:
         return;
      }
   }

   // Builds the OTP image from the table rows; column 1 holds each field's size in bytes.
   private byte[] buildOtpBytes(MemoryTable table, MemoryRegion region) {
      int size = 0;

      for(int row = 0; row < table.getRowCount(); ++row) {
         size += Integer.parseInt((String)table.getValueAt(row, 1), 10);
      }

      // pad to a multiple of four bytes
      while(size % 4 != 0) {
         ++size;
      }

      byte[] result = new byte[size];
      int position = 0;

      for(int row = 0; row < table.getRowCount(); ++row) {
         // Each byte is two hex digits, so a 4-byte field needs 8 digits; line breaks inside the
         // value cell are removed first.
         int hexLength = Integer.parseInt((String)table.getValueAt(row, 1)) * 2;
         String value = ((String)table.getValueAt(row, table.getColumnCount() - 1)).replaceAll("[\n\r]", "");
         HexNumber address = (HexNumber)table.getValueAt(row, 0);
         String hex;
         if(region == MemoryRegion.Otp_Header) {
            // A header value is first looked up as an option label for the row's address; only
            // when that finds nothing is the raw value padded to the field width.
            hex = table.lookupOptionLabel(address, value);
            if(hex == null) {
               hex = FlashUtils.padField(value, hexLength, row, "OH", "0");
            }
         } else {
            // Any region other than header or NVDS makes the whole build return null.
            if(region != MemoryRegion.Otp_NVDS) {
               return null;
            }

            hex = FlashUtils.padField(value, hexLength, row, "ON", "0");
         }

         // An empty or blank field is written as zeros of the full field width, so the following
         // fields keep their positions.
         if(hex.matches("\\s*")) {
            hex = new String();

            for(int digit = 0; digit < hexLength; ++digit) {
               hex = hex + "0";
            }
         }

         byte[] fieldBytes = FlashUtils.hexStringToBytes(hex);
         // Non-string fields have their bytes reversed in 4-byte chunks, while string fields keep
         // their text order.
         if(!OtpTableIo.isStringField(table, row)) {
            fieldBytes = FlashUtils.reverseBytesInChunks(fieldBytes, 4);
         }

         for(int index = 0; index < fieldBytes.length; ++index) {
            result[position++] = fieldBytes[index];
         }
      }

      return result;
   }

   @Override
   public JTable createTable(byte[] data, int offset, boolean editable, boolean firstTable) {
      JTable table = null;
      switch(super.contentPanel.getSelectedSection().getRegion()) {
      case Otp_Header:
      case Otp_CS:
         if(firstTable) {
            table = ((OtpHeaderSection)super.contentPanel.getSelectedSection()).getReadRange().fillTable(data, editable, firstTable, super.contentPanel.getSelectedSection().getTitle());
         } else {
            table = ((OtpHeaderSection)super.contentPanel.getSelectedSection()).getWriteRange().fillTable(data, editable, firstTable, super.contentPanel.getSelectedSection().getTitle());
         }

         // When the range does not return a new table, the section's existing read or burn table
         // is returned instead.
         if(table == null) {
            if(firstTable) {
               table = ((OtpHeaderSection)super.contentPanel.getSelectedSection()).getReadTable();
            } else {
               table = ((OtpHeaderSection)super.contentPanel.getSelectedSection()).getBurnTable();
            }
         }
         break;
      case Otp_NVDS:
         if(firstTable) {
            // NVDS tables are built from the absolute address, so the relative offset is shifted
            // by the panel's base address.
            table = ((NvdsSection)super.contentPanel.getSelectedSection()).getReadModel().tableFromBytes(data, offset + this.getBaseAddress(), firstTable);
         } else {
            table = ((NvdsSection)super.contentPanel.getSelectedSection()).getWriteModel().tableFromBytes(data, offset + this.getBaseAddress(), firstTable);
         }
         break;
      default:
         break;
      }

      return table;
   }

   @Override
   protected final void writeData(byte[] data, int offset, boolean editable) {
      switch(super.contentPanel.getSelectedSection().getRegion()) {
      case Otp_CompleteOtp:
         this.setTableData(data, offset, false, editable);
         this.image = data;
         break;
      case Otp_Header:
      case Otp_CS:
         int expectedSize = ((OtpHeaderSection)super.contentPanel.getSelectedSection()).getWriteRange().getExpectedSize();
         // Header or CS data of the wrong size is resized to the range's expected size with the
         // OTP fill before being shown.
         if(data.length != expectedSize) {
            data = DeviceUtils.resizeWithFill(data, expectedSize, type.toString(), MemoryType.OTP);
         }

         this.setTableData(data, offset, false, editable);
         break;
      case Otp_NVDS:
         // NVDS data is first fitted to the table layout by the write model.
         byte[] nvdsData = ((NvdsSection)super.contentPanel.getSelectedSection()).getWriteModel().fitToTable(data);
         this.setTableData(nvdsData, offset, false, editable);
         break;
      default:
         break;
      }
   }

   @Override
   public final byte[] tableToBytes(JTable table, int offset, boolean editable) {
      byte[] result = null;
      if(super.contentPanel.getSelectedSection() == null) {
         return result;
      } else {
         switch(super.contentPanel.getSelectedSection().getRegion()) {
         case Otp_Header:
         case Otp_CS:
            // The passed table is matched by equals against the read and burn tables to choose
            // which range converts it.
            if(((DualTablePanel)super.contentPanel.getSelectedSection()).getReadTable().equals(table)) {
               result = ((OtpHeaderSection)super.contentPanel.getSelectedSection()).getReadRange().extractBytes(((OtpHeaderSection)super.contentPanel.getSelectedSection()).getReadTable());
            } else if(((DualTablePanel)super.contentPanel.getSelectedSection()).getBurnTable().equals(table)) {
               result = ((OtpHeaderSection)super.contentPanel.getSelectedSection()).getWriteRange().extractBytes(((OtpHeaderSection)super.contentPanel.getSelectedSection()).getBurnTable());
            }
            break;
         case Otp_NVDS:
            if(((DualTablePanel)super.contentPanel.getSelectedSection()).getReadTable().equals(table)) {
               ((NvdsSection)super.contentPanel.getSelectedSection()).getReadModel().setApplyEncoding(false);
               result = ((NvdsSection)super.contentPanel.getSelectedSection()).getReadModel().tableToBytes(((NvdsSection)super.contentPanel.getSelectedSection()).getReadTable());
            } else if(((DualTablePanel)super.contentPanel.getSelectedSection()).getBurnTable().equals(table)) {
               ((NvdsSection)super.contentPanel.getSelectedSection()).getWriteModel().setApplyEncoding(false);
               result = ((NvdsSection)super.contentPanel.getSelectedSection()).getWriteModel().tableToBytes(((NvdsSection)super.contentPanel.getSelectedSection()).getBurnTable());
            }
            break;
         default:
            if(table instanceof MemoryTable) {
               result = super.tableToBytes(table, offset, editable);
            }
         }

         return result;
      }
   }

   @Override
   public void applySettings(HashMap settings) {
      Iterator keys = settings.keySet().iterator();

      while(keys.hasNext()) {
         EnableOption option = (EnableOption)keys.next();
         switch(option) {
         case EnableOTP_NVDS:
            this.syncOtpNvds(((Boolean)settings.get(option)).booleanValue());
         default:
         }
      }

   }

   // Checks each length parameter from the ROM map against the value length of its paired parameter.
   public boolean validateParameterLengths(MemoryTable table) {
      boolean invalid = false;
      String message = "<html>";
      // The tag map pairs each length parameter name with the name of the parameter whose value it
      // limits.
      Object[] lengthKeys = ToolSettings.nvdsTagMap.keySet().toArray();

      for(int keyIndex = 0; keyIndex < lengthKeys.length; ++keyIndex) {
         String lengthKey = (String)lengthKeys[keyIndex];

         for(int row = 0; row < table.getRowCount(); ++row) {
            if(((String)table.getValueAt(row, 2)).equals(lengthKey)) {
               int expectedLength;

               try {
                  // The length value is hex; an unreadable value counts as zero, so any non-empty
                  // paired value is then flagged.
                  expectedLength = Integer.parseInt((String)table.getValueAt(row, 4), 16);
               } catch (NumberFormatException e) {
                  expectedLength = 0;
               }

               String valueKey = (String)ToolSettings.nvdsTagMap.get(lengthKey);

               for(int valueRow = 0; valueRow < table.getRowCount(); ++valueRow) {
                  String parameterName = (String)table.getValueAt(valueRow, 2);
                  if(parameterName.equals(valueKey)) {
                     // Odd digit counts round up to whole bytes: "ABC" has 3 digits and counts as
                     // 2 bytes. With an expected length of 0x02, "ABCDEF" counts as 3 bytes and is
                     // flagged.
                     int hexLength = ((String)table.getValueAt(valueRow, 4)).length();
                     if(hexLength % 2 != 0) {
                        ++hexLength;
                     }

                     if(hexLength / 2 > expectedLength) {
                        invalid = true;
                        message = message + "Invalid length for parameter " + parameterName + ". " + expectedLength + " bytes were expected.<br>";
                     }
                     // Only the first row with each name is checked, on both the length side and
                     // the value side.
                     break;
                  }
               }
               break;
            }
         }
      }

      String fullMessage = message + "Do you want to proceed?</html>";
      if(invalid) {
         ImageIcon icon = ImageResource.Warning.getIcon();
         String[] options = new String[]{"Yes", "No"};
         boolean proceed = true;
         // With chip detection on, one dialog shows the full message and each line is sent to the
         // log buffer; with it off, each line is printed as an action message instead.
         if(AbstractMain.isChipDetectEnabled()) {
            // The choices are Yes and No with No as the default; the returned flag decides whether
            // the write goes on.
            proceed = AlertHandler.showDialog("showOptionDialog", fullMessage, "Invalid parameter length", 0, 2, icon, options, "No");
         }

         // The HTML wrapper and question are stripped so that each invalid-length message becomes
         // one plain line.
         String[] lines = fullMessage.replace("Do you want to proceed?</html>", "").replace("<html>", "").split("<br>");

         for(int lineIndex = 0; lineIndex < lines.length; ++lineIndex) {
            if(AbstractMain.isChipDetectEnabled()) {
               LogBuffer.log(ToolType.ON, Severity.Warning, lines[lineIndex]);
            } else {
               AlertHandler.printLine(new LogMessage(MessageLevel.ACTION, lines[lineIndex]));
            }
         }

         // With chip detection off and validations disabled, proceed stays true and the write goes
         // ahead after the messages are only reported.
         if(!AbstractMain.isChipDetectEnabled() && DeviceUtils.validationsEnabled()) {
            proceed = AlertHandler.showDialog("showOptionDialog", "Do you want to proceed?", "Invalid parameter length", 0, 2, icon, options, "No");
         }

         if(proceed) {
            return true;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   // Returns true when the header already holds a non-zero bootloader offset/length that differs from the new one.
   private boolean isBootloaderConfigured(int offset, byte[] data) {
      // The header table is the one published by the header write, so it reflects the last header
      // read shown there.
      MemoryTable headerTable = OtpHeaderTab.getTable();
      // The expected cell text is the hex form of the packed offset and data length that this
      // write would set.
      String expected = DeviceUtils.bytesToHex(OtpMemoryPanel.packHeaderFields(offset, data.length));
      HexNumber bootloaderAddress = new HexNumber((String)AbstractMain.getFamilyResources().getDefaults(AbstractMain.getChipName(), AbstractMain.getChipFamily()).get("BOOTLOADER_OFST_LENGTH_ADDR"));

      for(int row = 0; row < headerTable.getRowCount(); ++row) {
         // The row is found by comparing its address in column 0 with the bootloader offset/length
         // address from the family defaults; a header without that row counts as not configured.
         if(((HexNumber)headerTable.getValueAt(row, 0)).compareValue(bootloaderAddress) == 0) {
            Object cell = headerTable.getValueAt(row, 4);
            String cellText = cell.toString();
            boolean allZero = true;

            for(int index = 0; index < cellText.length(); ++index) {
               // 48 is the character '0', so allZero stays true only when every character of the
               // cell text is a zero digit.
               if(cellText.charAt(index) != 48) {
                  allZero = false;
               }
            }

            // An all-zero entry or one equal to the new offset and length is not treated as an
            // existing bootloader.
            if(!cell.toString().equals(expected) && allZero == false) {
               return true;
            }

            return false;
         }
      }

      return false;
   }
}
