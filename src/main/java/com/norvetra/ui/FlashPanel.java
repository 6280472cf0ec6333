/*
 * Abstract base for the flash memory panels, with createPanel choosing the implementation for each
 * chip family. The constructor builds a FlashSectionsPanel, adds the complete flash section,
 * registers the read, burn and erase buttons, and binds the address validators and listeners. It
 * then clicks the first section, hands over to the subclass through initView, and loads saved
 * settings in refresh. Subclasses supply initView, attachSectionListeners and writeData. This
 * class turns the start and end fields into sizes and absolute addresses, imports region files
 * into writeData, and saves or restores file paths and the NVPARAMS address through the project
 * configuration.
 */
package com.norvetra.ui;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.IntegerRadixValidator;
import com.Framework.MemoryType;
import com.Framework.Radix;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.norvetra.image.NvParamsSection;
import com.norvetra.memory.DeviceMemoryMap;
import com.selratix.AbstractMemoryPanel;
import com.selratix.TableContentProvider;
import com.selratix.TableView;
import com.d.sections.MemoryRegion;
import com.d.sections.SectionEntry;
import com.talvivex.HexFile;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
 * Base flash panel
 */
public abstract class FlashPanel extends AbstractMemoryPanel implements TableContentProvider {

	/**
	 * Holds the section buttons, address fields and action buttons. It is created once in the
	 * constructor and used by every listener given this panel.
	 */
	protected final FlashSectionsPanel controls;
	protected final DeviceMemoryMap deviceMemoryMap = new DeviceMemoryMap();
	/**
	 * Set by updateFlashType and passed to formatAddress when an import computes its target
	 * address.
	 */
	protected MemoryType flashType;
	/**
	 * The most recent FlashPanel2 made by createPanel; families served by FlashImagePanel leave it
	 * unchanged.
	 */
	public static FlashPanel2 activePanel;
	/**
	 * Reported by isLoaded; nothing in this class sets it to true.
	 */
	protected boolean loaded = false;
	FlashPanel self;

	/**
	 * Creates the flash panel for a specific chip family
	 *
	 * @param family The chip family
	 * @return The new flash panel, or null for an unsupported family
	 */
	public static FlashPanel createPanel(final ChipFamily family) {
		// DA1459x and the DA1468x, DA1469x and DA1470x group get a FlashPanel2, which is recorded
		// in activePanel. The DA1453x, DA14585_586 and DA1458x group gets a FlashImagePanel. Any
		// other family gets null, which callers have to handle.
		switch (family) {
		case DA1453x:
		case DA14585_586:
		case DA1458x:
			return new FlashImagePanel();
		case DA1459x:
			activePanel = new FlashPanel2();
			return activePanel;
		case DA1468x:
		case DA1469x:
		case DA1470x:
			activePanel = new FlashPanel2();
			return activePanel;
		default:
			return null;
		}
	}

	/**
	 * Creates a new flash panel
	 */
	protected FlashPanel() {
		super(ToolType.FCODE, MemoryType.SPI);
		// The sections panel is told whether the current family is DA1459x.
		controls = new FlashSectionsPanel(AbstractMain.getChipFamily().equals(ChipFamily.DA1459x));
		self = this;
		// initSections and initView both run inside this constructor. Subclass overrides called
		// from them therefore run before the subclass's own field initializers and constructor
		// body.
		initSections();
		initView();
		setScrollContent(controls);
		// refresh runs last so the saved NVPARAMS address reaches sections that already exist.
		refresh();
	}

	private void initSections() {

		// The complete flash section is added before onAttach and initComponents run.
		addCompleteFlashSection();

		onAttach();
		initComponents();

		// Clicking the first listed section fires its listeners so the UI starts with a selection;
		// an empty list would throw IndexOutOfBoundsException.
		ArrayList<SectionEntry> arrayList = controls.getSections();
		//select the first one to come on with ui
		arrayList.get(0).getButton().doClick();
	}

	private void addCompleteFlashSection() {
		SectionEntry del = FlashEditors.createEditor(this, MemoryRegion.FlashXip_CompleteFlash);
		controls.addSection(del);
		controls.layoutSections();
		// Both fields start at the complete flash entry's order values, written as eight hex
		// digits.
		controls.getStartAddressField().setText(String.format("0x%08X", del.getPrimaryOrder().getValue()));
		controls.getEndAddressField().setText(String.format("0x%08X", del.getSecondaryOrder().getValue()));
	}

	@Override
	protected final void onAttach() {
		primaryItems.add(controls.createPanel());
		secondaryItems.add(controls.getReadButton());
		secondaryItems.add(controls.getBurnButton());
		secondaryItems.add(controls.getEraseButton());
		controls.getAddButton().setEnabled(false);
		// Every item in secondaryItems is disabled, not only the three buttons just added, and the
		// add button starts disabled too.
		for (int i = 0; i < secondaryItems.size(); i++) {
			((JComponent) secondaryItems.get(i)).setEnabled(false);
		}
	}

	@Override
	protected final void refreshView() {
	}

	/**
	 * Initialized view specific components
	 */
	protected abstract void initView();

	/**
	 * Called by reloadEntries after the new sections are laid out and before a default entry is
	 * clicked.
	 */
	protected abstract void attachSectionListeners();

	/**
	 * Writes data to the flash
	 *
	 * @param data       to write to flash
	 * @param size       the start address
	 * @param isCheckAll flag passed on by the caller
	 */
	protected abstract void writeData(byte[] data, int size, boolean isCheckAll);

	@Override
	protected void initComponents() {
		// The start field accepts 0 to memLength - 1 and the end field 0 to memLength. With a
		// length of 0x100000 the end may be 0x100000 while the start stops at 0xFFFFF, which
		// matches getSize taking end minus start.
		controls.getStartAddress().bindValidator(new IntegerRadixValidator(controls.getStartAddressField(), "Start Address",
				true, 0, true, AbstractMain.getMemLength() - 1, null, Radix._16),
				new EndAddressAction(this));

		controls.getEndAddressField().bindValidator(new IntegerRadixValidator(controls.getEndAddressField(), "End Address",
				true, 0, true, AbstractMain.getMemLength(), null, Radix._16),
				new StartAddressAction(this));

		// The export and import buttons, the flash size field and the component from createPanel
		// each get a listener that holds this panel.
		controls.getExportButton().addActionListener(new ProcessActionListener(this));

		controls.getImportButton().addActionListener(new ExecuteActionListener(this));

		controls.getFlashSizeField().addMouseListener(new FlashInfoMouseListener(this));

		controls.createPanel().addActionListener(new RefreshActionListener(this));
	}

	/**
	 * Reloads entries buttons according to selected flash memory type
	 */
	protected final void reloadEntries() {
		// Sections are rebuilt and laid out before attachSectionListeners and selectDefaultEntry, so both
		// see the new set.
		controls.initContent();
		controls.layoutSections();
		attachSectionListeners();
		selectDefaultEntry();
		controls.getParent().repaint();
	}

	/**
	 * Returns chipfamily specific valid memorytype
	 * @return chipFamily specific valid memorytype
	 */
	protected MemoryType getSelectedFlashType() {
		// Matches the combo's text to a MemoryType name, ignoring case. With no combo, or no
		// match, the result is SPI.
		if (controls.getFlashWidget() != null) {
			final String conboSelctedItem = (String) controls.getFlashWidget().getSelectedItem();
			for (final MemoryType item : MemoryType.values()) {
				if (conboSelctedItem.equalsIgnoreCase(item.toString())) {
					return item;
				}
			}
		}
		return MemoryType.SPI;
	}

	/**
	 * Reloads flashtype for chipfamily.
	 */
	protected void updateFlashType() {
		// DA1470x uses OQSPI, DA1459x uses the combo choice, and every other family uses SPI.
		flashType = (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ? MemoryType.OQSPI :
			(AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ? getSelectedFlashType() : MemoryType.SPI));
	}

	/**
	 * Re-selects the selected entry, or the complete flash entry if none is selected
	 */
	protected void selectDefaultEntry() {
		SectionEntry setnode = null;
		// Each selected button is clicked again so its listener reapplies that section's state,
		// and all other buttons are deselected. When none was selected, every complete flash entry
		// is clicked instead.
		for (final SectionEntry n : controls.getSections()) {
			if (n.getButton().isSelected()) {
				n.getButton().doClick();
				setnode = n;
			} else
				n.getButton().setSelected(false);
		}
		if (setnode == null) {
			for (final SectionEntry n : controls.getSections()) {
				if (n.getRegion().equals(MemoryRegion.FlashXip_CompleteFlash))
					n.getButton().doClick();
			}
		}
	}

	/**
	 * Imports the content of a region from file
	 */
	public void importRegionFile() {
		// A complete flash import is left entirely to the subclass, which is called with null data
		// and address 0.
		if (controls.getSelectedSection().getRegion().equals(MemoryRegion.FlashXip_CompleteFlash)) {
			writeData(null, 0, false);
		} else {
			final String filePath = ByteUtils.chooseFilePath(getFilePath(),
					(FileFilter) ToolSettings.fileFilters.get("Hex/ihex/bin/img files"), JFileChooser.OPEN_DIALOG);
			// Cancelling the chooser returns before the stored path is changed.
			if (filePath == null) {
				return;
			}
			setFilePath(filePath);
			byte[] siArray = null;
			// Any path ending in "hex", ignoring case (which includes .ihex), is parsed through
			// HexFile. Every other file is read as raw bytes.
			if (filePath.toLowerCase().endsWith("hex") || filePath.toLowerCase().endsWith("ihex")) {
				final HexFile hex = HexFile.create(filePath, true, memoryName);
				if (hex == null) {
					return;
				}
				// A file that HexFile.create rejects returns without a log entry here; one that
				// fails to parse is logged as an error.
				if (hex.parse() == null) {
					LogBuffer.logMessage(type.name(), Severity.Error,
							"Failed importing data from file " + filePath + ".");
					return;
				}
				siArray = hex.getBytes();
			} else {
				siArray = FlashUtils.readFileBytes(filePath, false, memoryName, false, null, 0);
			}

			// An empty or unread file ends the import without a message.
			if (siArray == null || siArray.length <= 0) {
				return;
			}
			final int len = siArray != null ? siArray.length : 0;
			LogBuffer.logMessage(type.name(), Severity.Info,
					"Read " + len + " bytes from file "
							+ filePath + ".");
			// dataBuffer takes the file bytes before the range check, so it holds them even when
			// no write follows.
			dataBuffer = siArray;
			// The range check uses the absolute address from formatAddress and the whole memory
			// size. The write goes ahead only when element 1 of parseRange's result is zero or
			// more.
			String addr = formatAddress(controls.getStartAddress().getText(), flashType);
			String size = String.format("0x%08X", getMemorySize());
			if ((Integer)memoryAccessor.parseRange(addr, size, false, getMemorySize()).get(1) >= 0) {
				int addre = 0;
				try {
					// The write gets the field value as typed, not the formatted address. Text
					// that does not parse as hex gives address 0.
					addre = Integer.parseInt(ByteUtils.stripHexPrefix(controls.getStartAddress().getText()), 16);
				} catch (final NumberFormatException n) {
				}
				writeData(siArray, addre, false);
			}

		}
	}

	/**
	 * Calculates size of flash from start and end address fields
	 *
	 * @return size of flash
	 */
	protected int getSize() {
		// Size is end minus start, so 0x1000 to 0x3000 gives 0x2000. If either field fails to
		// parse the result is 0, and an end below the start gives a negative size.
		int start = 0;
		int end = 0;
		try {
			start = Integer.parseInt(ByteUtils.stripHexPrefix(getControls().getStartAddressField().getText()), 16);
			end = Integer.parseInt(ByteUtils.stripHexPrefix(getControls().getEndAddressField().getText()), 16);
		} catch (final NumberFormatException n) {
			return 0;
		}
		final int len = end - start;
		return len;
	}

	/**
	 * Formats the address according to the chip family's addressing scheme.
	 *
	 * @param startAddr - the old start address
	 * @param activeType - the active chipfamilies memory type
	 * @return new start address suitable for calculation with base address
	 */
	public static String formatAddress(final String startAddr, final MemoryType activeType) {
		String retVal;
		int internal = 0;
		// For DA1470x, an offset below the first OQSPI region start is shifted by that start. With
		// a base of 0x1000, "0x20" becomes "1020", while "0x2000" stays "2000". The result is
		// uppercase hex with no 0x prefix.
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			final TreeMap<Integer, ? extends Map.Entry<String, Integer>> sizes = AbstractMain.getFamilyResources().getOqspiRegions();
			// TreeMap keys come out in ascending order, so element 0 is the lowest region start.
			final int base = sizes.keySet().toArray(new Integer[sizes.keySet().size()])[0].intValue();

			try {
				// Text that does not parse leaves internal at 0, which yields the base itself.
				internal = Integer.parseInt(ByteUtils.stripHexPrefix(startAddr), 16);
			} catch (final NumberFormatException n) {
			}
			if (internal < base) {
				retVal = String.format("%02X", base + internal);
			} else {
				retVal = String.format("%02X", internal);
			}
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			int baseAddress = 0;
			final TreeMap<Integer, ? extends Map.Entry<String, Integer>> sizes = AbstractMain.getFamilyResources().getEflashRegions();
			final Integer[] bases = sizes.keySet().toArray(new Integer[sizes.keySet().size()]);
			try {
				internal = Integer.parseInt(ByteUtils.stripHexPrefix(startAddr), 16);
			} catch (final NumberFormatException n) {
			}
			// Region starts are tried in ascending order. The first EFLASH region (for eFLASH) or
			// QSPI region (for SPI) whose start is above the offset has its start added to the
			// offset.
			for (final Integer size : bases) {
				if (sizes.get(size).getKey().equalsIgnoreCase("EFLASH") && activeType.equals(MemoryType.eFLASH) && internal < size) {
					baseAddress = size;
					return String.format("%02X", baseAddress + internal);
				} else if (sizes.get(size).getKey().equalsIgnoreCase("QSPI") && activeType.equals(MemoryType.SPI) && internal < size) {
					baseAddress = size;
					return String.format("%02X", baseAddress + internal);
				}
			}
			// With no matching region, and for every other family, the input text is returned
			// unchanged, including any prefix.
			retVal = startAddr;
		} else {
			retVal = startAddr;
		}
		return retVal;
	}

	/**
	 * Updates range of start and end editable fields
	 */
	public void updateAddressRange() {
		// When the flash type combo exists and QSPI is chosen, both fields are limited by the
		// DA1459x QSPI length instead of the main memory length. The start still stops one below
		// the end's maximum.
		if (controls.getFlashWidget() != null) {
			final String conboSelctedItem = controls.getFlashWidget().getSelectedItem().toString();
			int MIN = 0;
			int MAX = AbstractMain.getMemLength();
			if (conboSelctedItem.equalsIgnoreCase("QSPI")) {
				MAX = AbstractMain.getQspiMemLengthDa1459x();
			}

			controls.getStartAddress().bindValidator(new IntegerRadixValidator(controls.getStartAddressField(),
							"Start Address", true, MIN, true, MAX - 1, null,
							Radix._16), new EndAddressAction(this));

			controls.getEndAddressField().bindValidator(new IntegerRadixValidator(controls.getEndAddressField(),
							"End Address", true, MIN, true, MAX, null,
							Radix._16), new StartAddressAction(this));

		} else {

			// Without the combo, the bounds are the same as those set in initComponents.
			controls.getStartAddress().bindValidator(new IntegerRadixValidator(controls.getStartAddressField(),
							"Start Address", true, 0, true,
							AbstractMain.getMemLength() - 1, null, Radix._16),
							new EndAddressAction(this));

			controls.getEndAddressField().bindValidator(new IntegerRadixValidator(controls.getEndAddressField(),
							"End Address", true, 0, true,
							AbstractMain.getMemLength(), null, Radix._16),
							new StartAddressAction(this));
		}
	}

	/**
	 * Returns the sections panel
	 * @return the sections panel of this flash panel
	 */
	public FlashSectionsPanel getControls() {
		return controls;
	}

	/**
	 * Returns the size of the accessed memory
	 *
	 * @return the size reported by the memory accessor
	 */
	@Override
	public int getMemorySize() {
		// Also serves as the range limit when importRegionFile checks an import.
		return memoryAccessor.getMaxSize();
	}

	@Override
	protected void onReadComplete() {
	}

	@Override
	public final Object[] getRowData() {
		return null;
	}

	@Override
	public void setContent(final ProjectXml xml) {
		final HashMap<SettingKey, String> programmerSettings = new HashMap<>();
		// Saves the import and export paths, plus the NVPARAMS section's start as bare hex (0x2000
		// is saved as "2000"). With several NVPARAMS sections, the last one wins.
		programmerSettings.put(SettingKey.FCODE_PathToImportFile, getFilePath());
		programmerSettings.put(SettingKey.FCODE_PathToExportFile, getExportPath());
		for (SectionEntry section : controls.getSections()) {
			if (section.getRegion().equals(MemoryRegion.FlashXip_NVPARAMS))
				programmerSettings.put(SettingKey.FCODE_NVPARAMAddress, Long.toHexString(section.getPrimaryOrder().getValue()));
		}
		xml.writeSection(type, programmerSettings);
	}

	@Override
	protected void refresh() {
		// Restores what setContent saved from the cached configuration. Each NVPARAMS section's
		// button is rebuilt with the saved address.
		final ProjectXml xml = AbstractMain.getConfigCache();
		setFilePath((String) xml.getValues().get(SettingKey.FCODE_PathToImportFile));
		setExportPath((String) xml.getValues().get(SettingKey.FCODE_PathToExportFile));
		ProgrammerMain.setProgrammerSetting((String) xml.getValues().get(SettingKey.FLASH_DEVICE));
		NvParamsSection.setSavedAddress((String) xml.getValues().get(SettingKey.FCODE_NVPARAMAddress));

		for (SectionEntry n : controls.getSections()) {
			if (n.getRegion().equals(MemoryRegion.FlashXip_NVPARAMS))
				((NvParamsSection)n).createButton((String) xml.getValues().get(SettingKey.FCODE_NVPARAMAddress));
		}
	}

	/**
	 * Asks the user to confirm reading the requested number of bytes
	 *
	 * @param requested
	 *            the number of bytes the user requests to read
	 * @return true if the user confirms the read
	 */
	protected boolean confirmRead(final int requested) {
		final String[] options = { "Yes", "No" };
		// Returns the dialog's answer, with Yes preselected.
		return AlertHandler.showDialog("showOptionDialog",
				"Do you want to read " + requested + " bytes? " + "This may take a while.", null,
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
	}

	@Override
	protected final void onDetach() {
		final SectionEntry section = controls.getSelectedSection();

		// For NVPARAMS, the read data is resized to the write table's byte count before
		// it is shown.
		if (section.getRegion().equals(MemoryRegion.FlashXip_NVPARAMS)) {
			final NvParamsSection params = (NvParamsSection) section;
			byte[] data = params.getReadTableModel().tableToBytes(params.getReadTable());
			final int length = params.getWriteTable().getTotalBytes();
			if (data.length != length) {
				// When the lengths differ, ByteUtils.resizeWithFill brings the data to the write
				// table's byte count.
				data = ByteUtils.resizeWithFill(data, length, type.toString(), MemoryType.SPI);
			}
			setTableData(data, 0, false, false);
		}
		// The click task is queued on the Swing event thread, so it runs after the current event
		// finishes.
		SwingUtilities.invokeLater(new ConnectClickTask(this, section));
	}

	public boolean isLoaded() {
		return loaded;
	}

	public DeviceMemoryMap getDeviceMemoryMap() {
		return deviceMemoryMap;
	}

	@Override
	public TableView getPanel() {
		// The sections panel also serves as this panel's TableView.
		return getControls();
	}
}
