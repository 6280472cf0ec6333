/*
 * Abstract Swing panel for OTP memory. create picks a subclass by chip family. The constructor
 * builds one section per entry of the memory cache's family map, plus a complete-OTP section for
 * every family except DA1459x. Buttons call back into the panel: read and burn go to the abstract
 * getTableAddress and writeToDevice, and import goes to loadFile, which passes file bytes to the
 * abstract writeData at the start field's offset from the base address. setContent and refresh
 * save and restore the file paths and the NVDS start address through the project configuration.
 * onDetach copies the selected section's read table into the table data and then posts a
 * ButtonClickTask for that section.
 */
package com.telmerel;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.IntegerRadixValidator;
import com.Framework.MemoryType;
import com.Framework.Radix;
import com.Framework.ToolSettings;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.ai.grid.register.RegisterPopupTable;
import com.selratix.AbstractMemoryPanel;
import com.selratix.SearchController;
import com.selratix.TableContentProvider;
import com.selratix.TableView;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;
import com.pridarix.OtpTableIo;
import com.pridarix.memory.MemoryParam;
import com.pridarix.memory.OtpMemoryBase;
import com.pridarix.section.DualRangeSection;
import com.pridarix.section.NvdsSection;
import com.pridarix.section.OtpHeaderSection;
import com.d.sections.DualTablePanel;
import com.d.sections.MemoryRegion;
import com.d.sections.SectionEntry;

import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

public abstract class OtpPanel extends AbstractMemoryPanel implements TableContentProvider {

  /**
   * Holds every section and the address fields and buttons that initComponents binds.
   */
  protected final OtpSectionsPanel contentPanel = new OtpSectionsPanel(false);
  /**
   * Gets this panel as its content provider.
   */
  protected final SearchController viewController = new SearchController(this);

  protected boolean loaded = false;
  protected byte[] image;

  /**
   * Called from the base constructor, before any subclass field initializer has run, so a subclass
   * field it reads still holds its default value.
   */
  protected abstract void updateSections();

  /**
   * Runs when the Read button is pressed, through ReadOtpListener.
   */
  protected abstract void getTableAddress();

  protected abstract void writeToDevice();

  /**
   * loadFile calls this with the offset relative to the base address and isAsync false.
   */
  protected abstract void writeData(final byte[] buffer, final int targetAddress, final boolean isAsync);

  /**
   * Factory method
   */
  public static OtpPanel create(final ChipFamily family) {
    // Any family not listed falls to default and leaves out null, so callers get null for it.
    OtpPanel out = null;
    switch (family) {
      case DA1458x:
      case DA14585_586:
      case DA1453x:
        out = new Family5xxOtpPanel();
        break;
      case DA1459x:
      case DA1468x:
      case DA1469x:
      case DA1470x:
        out = new SectionIoHandler();
        break;
      default:
        break;
    }
    return out;
  }

  /**
   * Constructor
   */
  protected OtpPanel() {
    // Order matters: sections are built first, and rebinding runs after updateSections so it
    // covers every section present at that point.
    super(ToolType.OTP, MemoryType.OTP);
    // refresh runs last so the NVDS sections it looks for already exist.
    initialize();
    updateSections();
    rebindActionListeners();
    setScrollContent(contentPanel);
    refresh();
  }

  /**
   * Builds the sections, registers and binds the controls and selects the first section.
   */
  private void initialize() {
    populateFields();
    onAttach();
    initComponents();
    // Needs at least one section, or get(0) throws. The click fires the button's listeners as they
    // stand now, before rebindActionListeners replaces them with ItemActionListener.
    contentPanel.getSections().get(0).getButton().doClick();
  }

  /**
   * Adds the sections to the content panel and shows the range of the first one.
   */
  private void populateFields() {
    // show complete OTP
    final HexNumber startAddress = new HexNumber(getBaseAddress() + 0);
    // The end is one past the last byte: with base 0x1000 and size 0x800 the range is 0x1000 to
    // 0x1800.
    final HexNumber endAddress = new HexNumber(getBaseAddress() + getMemorySize());
    // For DA1459x no complete-OTP section is added, so only family-map sections are shown.
    if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
      final SectionEntry completeSection = SectionFactory.createSection(this, MemoryRegion.Otp_CompleteOtp, null);
      completeSection.setPrimaryOrder(startAddress);
      completeSection.setSecondaryOrder(endAddress);
      contentPanel.addSection(completeSection);
    }

    // loop over otp sections
    final HashMap<String, Object[]> otpSections = ((OtpMemoryBase) memoryAccessor).getCache().getFamilyMap();
    // Each entry holds a HexNumber start at index 0 and an Integer length at index 1. HashMap
    // iteration order is unspecified, so sections are added in no fixed order.
    if (otpSections != null) {
      for (final String sectionName : otpSections.keySet()) {
        final String header = sectionName;
        final int startValue = (int) ((HexNumber) otpSections.get(header)[0]).getValue();
        final int length = (int) otpSections.get(header)[1];
        // A name containing "configuration script", in any case, makes an Otp_CS section, and any
        // other name makes an Otp_Header section.
        final DualTablePanel section = (DualTablePanel) SectionFactory.createSection(this, header.toLowerCase().contains("Configuration Script".toLowerCase()) ? MemoryRegion.Otp_CS : MemoryRegion.Otp_Header, header);
        section.setPrimaryOrder(new HexNumber(startValue));
        // Start 0x40 with length 0x20 gives the range 0x40 to 0x60.
        section.setSecondaryOrder(new HexNumber(startValue + length));
        contentPanel.addSection(section);
      }
    }
    contentPanel.initContent();
    contentPanel.layoutSections();
    // Both fields show the range of whichever section is first after layout, as eight hex digits.
    contentPanel.getStartAddressField().setText(String.format("0x%08X", contentPanel.getSections().get(0).getPrimaryOrder().getValue()));
    contentPanel.getEndAddressField().setText(String.format("0x%08X", contentPanel.getSections().get(0).getSecondaryOrder().getValue()));
  }

  /**
   * Registers the connect button as a primary item and disables the read and burn buttons as secondary items.
   */
  @Override
  protected final void onAttach() {
    primaryItems.add(contentPanel.getConnectButton());
    secondaryItems.add(contentPanel.getReadButton());
    secondaryItems.add(contentPanel.getBurnButton());
    // Read and burn stay disabled here while connect stays enabled.
    for (final JComponent component : secondaryItems) {
      component.setEnabled(false);
    }
  }

  @Override
  protected final void refreshView() {
  }

  /**
   * Binds the validators of the address fields and the listeners of the buttons.
   */
  @Override
  protected final void initComponents() {
    // Start is limited to base through base+size-1 and end to base through base+size, both hex.
    // With base 0x1000 and size 0x800, start may reach 0x17FF and end 0x1800.
    contentPanel.getStartAddress().bindValidator(new IntegerRadixValidator(contentPanel.getStartAddressField(), "Start Address", true, getBaseAddress(), true, getBaseAddress() + getMemorySize() - 1, null, Radix._16), new ApplyStartTask(this));
    contentPanel.getEndAddressField().bindValidator(new IntegerRadixValidator(contentPanel.getEndAddressField(), "End Address", true, getBaseAddress(), true, getBaseAddress() + getMemorySize(), null, Radix._16), new ApplyEndTask(this));
    contentPanel.getConnectButton().addActionListener(new ResetOtpListener(this));
    contentPanel.getReadButton().addActionListener(new ReadOtpListener(this));
    contentPanel.getBurnButton().addActionListener(new WriteOtpListener(this));
    // The export button opens the export dialog, and the import button runs loadFile.
    contentPanel.getExportButton().addActionListener(new VerifyOtpListener(this));
    contentPanel.getImportButton().addActionListener(new LoadFileOtpListener(this));
  }

  /**
   * Replaces the action listeners of each section button.
   */
  protected final void rebindActionListeners() {
    // All existing listeners are removed first, so a repeat call still leaves one
    // ItemActionListener per button. Only sections present at the time of the call are covered.
    for (final SectionEntry section : contentPanel.getSections()) {
      for (final ActionListener action : section.getButton().getActionListeners()) {
        section.getButton().removeActionListener(action);
      }
      section.getButton().addActionListener(new ItemActionListener(this, section));
    }
  }


  /**
   * Loads data from a file and writes it at the start address.
   */
  final void loadFile() {
    String filePath = DeviceUtils.chooseFilePath(getFilePath(), (FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin files"), 0);
    // A null path, as when the chooser is cancelled, does nothing.
    if (filePath != null) {
      setFilePath(filePath);
      byte[] loadBuffer = memoryAccessor.importFile(filePath, true);
      // A null or empty import is ignored without a log entry.
      if (loadBuffer != null && loadBuffer.length > 0) {
        LogBuffer.log(type, Severity.Info, "Read " + loadBuffer.length + " bytes from file " + filePath + ".");
        dataBuffer = loadBuffer;
        int startAddr = 0;
        try {
          // An absolute start of 0x00001040 with base 0x1000 becomes "0x00000040", so 0x40. If the
          // field doesn't parse, toRelativeAddress returns an empty string, parseInt throws and
          // startAddr stays 0.
          startAddr = Integer.parseInt(DeviceUtils.stripHexPrefix(toRelativeAddress(contentPanel.getStartAddress().getText())), 16);
        } catch (final NumberFormatException e) {
        }
        writeData(loadBuffer, startAddr, false);
      }
    }
  }

  @Override
  public final Object[] getRowData() {
    // Returns null.
    return null;
  }

  /**
   * Returns the sections panel.
   *
   * @return contentPanel
   */
  public final OtpSectionsPanel getContentPanel() {
    return contentPanel;
  }

  @Override
  public final int getMemorySize() {
    // The accessor's maximum size is the memory size, and it bounds the address ranges above.
    return memoryAccessor.getMaxSize();
  }

  @Override
  protected final int getBaseAddress() {
    // Requires the accessor to be an OtpMemoryBase. The base comes from its StartAddress
    // parameter.
    return ((OtpMemoryBase) memoryAccessor).getParameter(MemoryParam.StartAddress);
  }

  /**
   * Returns the value minus the base as eight hex digits, or an empty string when the value is not
   * hex. An input above 0x7FFFFFFF is out of int range and also gives the empty string.
   */
  protected final String toRelativeAddress(final String value) {
    String out = "";
    try {
      out = String.format("0x%08X", Integer.parseInt(DeviceUtils.stripHexPrefix(value), 16) - getBaseAddress());
    } catch (final NumberFormatException e) {
    }
    return out;
  }

  /**
   * Adds base to the hex value: "0x40" with base 0x1000 gives "0x00001040". Returns an empty
   * string when the value does not parse.
   */
  protected final String toAbsoluteAddress(final String value, final int base) {
    String out = "";
    try {
      out = String.format("0x%08X", base + Integer.parseInt(DeviceUtils.stripHexPrefix(value), 16));
    } catch (final NumberFormatException e) {
    }
    return out;
  }

  /**
   * Returns end minus start. If end is below start the int is negative and prints as two's
   * complement, for example 0x10 to 0x00 gives "0xFFFFFFF0".
   */
  protected final String computeLength(final String start, final String end) {
    String out = "";
    try {
      int startAddr = Integer.parseInt(DeviceUtils.stripHexPrefix(start), 16);
      int endAddr = Integer.parseInt(DeviceUtils.stripHexPrefix(end), 16);
      out = String.format("0x%08X", endAddr - startAddr);
    } catch (final NumberFormatException e) {
    }
    return out;
  }

  /**
   * Saves the view content to the configuration cache.
   */
  @Override
  public final void setContent(final ProjectXml config) {
    // The NVDS address is stored as bare hex digits without a prefix. If several NVDS sections
    // exist, the last one's address wins.
    HashMap<SettingKey, Object> data = new HashMap<>();
    data.put(SettingKey.OTP_PathToImportFile, getFilePath());
    data.put(SettingKey.OTP_PathToExportFile, getExportPath());
    for (SectionEntry section : contentPanel.getSections()) {
      if (section.getRegion().equals(MemoryRegion.Otp_NVDS)) {
        data.put(SettingKey.OTP_NVDSAddress, Long.toHexString(section.getPrimaryOrder().getValue()));
      }
    }
    config.writeSection(type, data);
  }

  /**
   * Loads the configuration from the configuration cache.
   */
  @Override
  protected final void refresh() {
    ProjectXml config = AbstractMain.getConfigCache();
    setFilePath((String) config.getValues().get(SettingKey.OTP_PathToImportFile));
    setExportPath((String) config.getValues().get(SettingKey.OTP_PathToExportFile));
    // The stored NVDS address is handed to NvdsSection before the sections are checked.
    NvdsSection.setPendingScript((String) config.getValues().get(SettingKey.OTP_NVDSAddress));
    for (SectionEntry section : contentPanel.getSections()) {
      if (section.getRegion().equals(MemoryRegion.Otp_NVDS)) {
        try {
          int offset = (int) Long.parseLong(DeviceUtils.stripHexPrefix((String) config.getValues().get(SettingKey.OTP_NVDSAddress)), 16);
          // A button is made only when the stored value is above the base: "1040" with base 0x1000
          // qualifies. A missing or malformed value throws, and the exception is caught so no
          // button is made.
          if (offset > getBaseAddress()) ((NvdsSection) section).createButton((String) config.getValues().get(SettingKey.OTP_NVDSAddress));
        } catch (Exception e) {
        }
      }
    }
  }

  @Override
  protected final void onDetach() {
    // The selected section's region picks which kind of table is read back into the table data.
    final SectionEntry section = contentPanel.getSelectedSection();
    if (section.getRegion().equals(MemoryRegion.Otp_CS)) {
      DualRangeSection sect = (DualRangeSection) section;
      byte[] output = sect.getReadLoader().extractBytes(sect.getReadTable());
      int newLen = sect.getWriteRange().getExpectedSize();
      // The bytes are resized to the write range's expected size, so 12 read bytes against 16
      // expected are padded to 16.
      if (output.length != newLen) output = DeviceUtils.resizeWithFill(output, newLen, type.toString(), MemoryType.OTP);
      setTableData(output, 0, false, false);
      // The write loader's title becomes the same bytes as unbroken hex.
      sect.getWriteLoader().setTitle(DeviceUtils.bytesToSpacedHex(output).replaceAll(" ", ""));
      viewController.setTable((RegisterPopupTable) sect.getReadTable());
      viewController.refreshCombo(sect);
    } else if (section.getRegion().equals(MemoryRegion.Otp_Header)) {
      OtpHeaderSection sect = (OtpHeaderSection) section;
      byte[] output = sect.getReadRange().extractBytes(sect.getReadTable());
      int newLen = sect.getWriteRange().getExpectedSize();
      if (output.length != newLen) output = DeviceUtils.resizeWithFill(output, newLen, type.toString(), MemoryType.OTP);
      setTableData(output, 0, false, false);
    } else if (section.getRegion().equals(MemoryRegion.Otp_NVDS)) {
      NvdsSection sect = (NvdsSection) section;
      // Encoding is switched off before the table is converted to bytes.
      sect.getReadModel().setApplyEncoding(false);
      byte[] output = sect.getReadModel().tableToBytes(sect.getReadTable());
      setTableData(sect.getWriteModel().fitToTable(output), 0, false, false);
    }
    // The click task runs on the event thread after the current event has finished.
    SwingUtilities.invokeLater(new ButtonClickTask(this, section));
  }

  /**
   * Builds the byte stream for the rows of the given table, filling empty values with {@code fill}.
   *
   * @param aTable the table
   * @param fill the fill character
   * @return output Final byte stream
   */
  protected byte[] buildBytes(final RegisterPopupTable aTable, final String fill) {
    // The fill digit for buildTable is the first hex digit of the OTP fill byte, so 0xFF gives
    // "F". Column 0 holds a HexNumber address, column 1 the row's size as a string and the last
    // column the hex value.
    Object[][] modifiedData = OtpTableIo.decryptProtectedFields(aTable, OtpTableIo.buildTable(aTable, String.format("%02X", DeviceUtils.getFillByte(MemoryType.OTP)).substring(0, 1)), fill);
    int totalSize = 0;
    // The first pass sums the row sizes to size the output. The second pass copies each row's
    // bytes in order.
    for (int i = 0; i < modifiedData.length; i++) {
      totalSize += Integer.parseInt((String) modifiedData[i][1]);
    }
    byte[] output = new byte[totalSize];

    int indexOutput = 0;
    for (int i = 0; i < modifiedData.length; i++) {
      int numWords = 0;
      try {
        numWords = Integer.parseInt((String) modifiedData[i][1]);
      } catch (final NumberFormatException e) {
        e.printStackTrace();
      }
      int cellsPerWord = 1;

      // With cellsPerWord at 1, a row of size 4 expects 8 hex characters.
      int charsPerWord = cellsPerWord * numWords * 2;
      int index = 0;
      String valueInHex = ((String) modifiedData[i][ToolSettings.memoryColumnNames.length - 1]).replaceAll("[\n\r]", "");
      // A blank value becomes the fill repeated: size 4 with fill "F" gives "FFFFFFFF".
      if (valueInHex.matches("\\s*")) {
        valueInHex = new String();
        for (int j = 0; j < charsPerWord; j++) {
          valueInHex += fill;
        }
      }
      // convert value in hex to byte array
      byte[] result = null;
      // Only DA1469x and DA1470x parse the hex with the fill-aware helper.
      if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
        result = FlashUtils.hexStringToBytesWithFill(valueInHex);
      } else {
        result = FlashUtils.hexStringToBytes(valueInHex);
      }
      FieldType type = aTable.fieldTypeAt((HexNumber) modifiedData[i][0]);
      // These field types are byte-reversed per word: with a 4-byte word, 01 02 03 04 becomes 04
      // 03 02 01.
      if (type.equals(FieldType.INTEGER) || type.equals(FieldType.STRING_REV) || type.equals(FieldType.FLAG_REV)) {
        result = FlashUtils.reverseBytesInChunks(result, DeviceUtils.getWordSize());
      }
      // A row whose bytes exceed its declared size runs past the output array and throws.
      for (int j = 0; j < result.length; j++) {
        output[indexOutput++] = result[j];
      }
    }
    return output;
  }

  public byte[] getImage() {
    return image;
  }

  public boolean isLoaded() {
    return loaded;
  }

  @Override
  public TableView getPanel() {
    // The content panel serves as this provider's table view.
    return getContentPanel();
  }

}
