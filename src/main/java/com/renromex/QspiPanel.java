/*
 * Dock panel for reading, erasing, burning and saving the device memory image, which is QSPI, or
 * OQSPI or eflash on some families. Construction creates a FirmwarePanel that holds the buttons,
 * fields and tables, disables every action button, then installs the address and size validators
 * and one listener class per button. The panel's byte image lives in dataBuffer: a file browse,
 * image preparation or setItems fills it, and the Burn button writes it out. The chip family from
 * AbstractMain chooses the address validator, the prepare dialog and the default field values.
 * setContent and refresh save and restore the import and export paths in the project config.
 */
package com.renromex;

import com.Framework.ByteUtils;
import com.Framework.CacheMode;
import com.Framework.ChipFamily;
import com.Framework.ErrorBalloonVerifier;
import com.Framework.HexValidator;
import com.Framework.IntegerRadixValidator;
import com.Framework.MemoryType;
import com.Framework.Radix;
import com.Framework.RangeListValidator;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.galvatro.keys.DeviceImageBuilder;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;
import com.w.flash.FlashImageDialog;
import com.selratix.AbstractMemoryPanel;
import com.selratix.FileActionListener;
import com.selratix.ItemListReceiver;
import com.selratix.TableView;
import com.selratix.module.ModuleHolder;
import com.ai.configtable.MemoryTable;

import java.awt.Cursor;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;


public class QspiPanel extends AbstractMemoryPanel implements FileActionListener, ModuleHolder, ItemListReceiver {

	/**
	 * Holds every control and table. initControlPanel creates it, and the other methods here
	 * dereference it, so it must exist before they run.
	 */
	FirmwarePanel panelHelper;

	public QspiPanel() {
		super(ToolType.QSPI, MemoryType.SPI);
		if (this.getDockable() != null) {
			this.getDockable()
					.setTitleToolTip(AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
							? ToolSettings.qspiTitleTooltip
							: (String) ToolSettings.deviceMap.get(ToolType.QSPI));
		}
		// initControlPanel creates panelHelper, which setContent needs. refresh runs last to load
		// the saved paths.
		this.initControlPanel();
		this.setScrollContent(this.panelHelper);
		this.refresh();
	}

	/**
	 * Initialize Components
	 */
	private void initControlPanel() {
		this.panelHelper = new FirmwarePanel();

		primaryItems.add(panelHelper.getConnectButton());

		secondaryItems.add(panelHelper.getReadButton());
		secondaryItems.add(panelHelper.getEraseButton());
		secondaryItems.add(panelHelper.getBurnButton());
		secondaryItems.add(panelHelper.getSaveButton());
		// Every listed primary and secondary button starts disabled.
		for (int x = 0; x < primaryItems.size(); x++) {
			primaryItems.get(x).setEnabled(false);
		}

		for (int x = 0; x < secondaryItems.size(); x++) {
			secondaryItems.get(x).setEnabled(false);
		}
		refreshView();

		this.initComponents();
	}

	@Override
	protected final void refreshView() {
		// Replaces both tables with fresh 50-row tables, discarding any rows shown before.
		this.panelHelper.setMemoryTable(MemoryTable.createTable(new Object[50][], this));
		this.panelHelper.setFileTable(MemoryTable.createTable(new Object[50][], this));
	}

	@Override
	protected final void initComponents() {
		ProgrammerMain.getFilterFields().add(this.panelHelper.getFilterTextField());

		Object[] components = new Object[] { this.panelHelper.getReadButton(),
				this.panelHelper.getBurnButton() };

		ErrorBalloonVerifier addressVerifier;
		// DA1470x and DA1459x validate the address against a list of memory regions; other
		// families use one range starting at the image builder's base address. Both branches
		// require memoryAccessor to be a DeviceImageBuilder, or the cast throws.
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)
				|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			List<Integer[]> ranges = new ArrayList<Integer[]>();
			TreeMap<Integer, ? extends Map.Entry<String, Integer>> settings = (AbstractMain.getChipFamily()
					.equals(ChipFamily.DA1470x)) ? AbstractMain.getFamilyResources().getOqspiRegions()
							: AbstractMain.getFamilyResources().getEflashRegions();
			// The image builder sizes its reads and writes by the memory these ranges belong to.
			((DeviceImageBuilder) memoryAccessor)
					.setMemoryType(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ? "OQSPI" : "EFLASH");

			// Each region key is a start address and its entry value a length, so a key of 0x1000
			// with a length of 0x800 becomes the range {0x1000, 0x1800}.
			Integer[] keys = settings.keySet().toArray(new Integer[0]);
			for (int i : keys) {
				int value = settings.get(i).getValue();
				ranges.add(new Integer[] { i, i + value });
			}
			addressVerifier = new RangeListValidator(this.panelHelper.getAddressInput(), "Address", true, ranges,
					components, Radix._16);
		} else {
			// The bounds are computed here from the base and the current QSPI length; for example,
			// a base of 0x1000 with a length of 0x2000 gives 0x1000 to 0x3000.
			int offset = ((DeviceImageBuilder) memoryAccessor).getBaseAddress();
			int slotSize = AbstractMain.getQspiMemLength();
			addressVerifier = new IntegerRadixValidator(this.panelHelper.getAddressInput(), "Address", true, offset,
					true, offset + slotSize, components, Radix._16);
		}

		// The verifier is installed before DocumentVerifyListener is added, because that listener
		// calls getInputVerifier on every edit.
		this.panelHelper.getAddressInput().setInputVerifier(addressVerifier);
		this.panelHelper.getAddressInput().getDocument().addDocumentListener(new DocumentVerifyListener(this));

		HexValidator pageSizeVerifier = new HexValidator(this.panelHelper.getMemorySizeField(), components, 16);
		this.panelHelper.getMemorySizeField().setInputVerifier(pageSizeVerifier);
		// Edits to the memory size field reach PageSizeListener, which can update the global QSPI
		// length.
		this.panelHelper.getMemorySizeField().getDocument().addDocumentListener(new PageSizeListener(this));

		// Button wiring: connect starts runAsync, Read starts a background read, Burn downloads
		// dataBuffer, Erase starts a table read on a new thread, Browse imports a file, Prepare
		// opens the image dialog and Save opens the save dialog.
		this.panelHelper.getConnectButton().addActionListener(new ImportPathListener(this));
		this.panelHelper.getReadButton().addActionListener(new GenerateListener(this));
		this.panelHelper.getBurnButton().addActionListener(new ProgramListener(this));
		this.panelHelper.getEraseButton().addActionListener(new ThreadStarter(this));
		this.panelHelper.getBrowseButton().addActionListener(new ImageLoadListener(this));
		this.panelHelper.getPrepareButton().addActionListener(new ShowPrepareListener(this));
		this.panelHelper.getSaveButton().addActionListener(new ShowListener(this));
	}

	/**
	 * DA1468x uses PrepareImageDialog, passing AD for plain DA14680 chips so the UART and RAM rows
	 * show, and AC otherwise. Every other family constructs a FlashImageDialog with this panel.
	 */
	final void startShow() {
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x)) {
			PrepareImageDialog optionsDialog = new PrepareImageDialog(this,
					ProgrammerMain.isDA14680Plain(AbstractMain.getChipName()) ? "AD" : "AC");
			optionsDialog.setVisible(true);// show the dialog
		} else {
			new FlashImageDialog(this);
		}
	}

	/**
	 * Returns a new array made of ToolSettings.headerMagic, then the bytes that
	 * ByteUtils.shortToBytes gives for data.length, then data itself. With an h-byte header, an
	 * s-byte size field and 300 bytes of data, the result is h + s + 300 bytes long, and data is
	 * not modified.
	 */
	public static byte[] withHeader(byte[] data) {
		byte[] header = ToolSettings.headerMagic;
		byte[] shortToBytes = ByteUtils.shortToBytes(data.length);
		byte[] result = new byte[header.length + shortToBytes.length + data.length];
		// add header
		int count = 0;
		for (int x = 0; x < header.length; x++, count++) {
			result[count] = header[x];
		}
		// add file size
		for (int x = 0; x < shortToBytes.length; x++, count++) {
			result[count] = shortToBytes[x];
		}
		// add actual file
		for (int x = 0; x < data.length; x++, count++) {
			result[count] = data[x];
		}
		return result;
	}

	/**
	 * Opens the same dialog as the DA1468x branch of startShow, but without the family check.
	 */
	private void showPrepareDialog() {
		PrepareImageDialog optionsDialog = new PrepareImageDialog(this,
				ProgrammerMain.isDA14680Plain(AbstractMain.getChipName()) ? "AD" : "AC");
		optionsDialog.setVisible(true);// show the dialog
	}

	/**
	 * ApplyImageListener calls this with the dialog's choices. Only the cached path does work: it
	 * runs the image tool in CACHED mode under a wait cursor, loads the result into the table and
	 * into dataBuffer, and logs success or failure.
	 */
	@Override
	public void onFileAction(String firmwarePath, boolean cacheEnabled, boolean uartEnabled, String ramClock) {

		if (cacheEnabled) {
			AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			CacheMode arg = CacheMode.CACHED;
			// The result list is read as the image bytes at index 0 and a file path at index 1.
			ArrayList result = ((DeviceImageBuilder) memoryAccessor).runImageTool(firmwarePath, arg);
			// A null result leaves dataBuffer at its previous value; a non-null result replaces
			// it, even when element 0 is null.
			if (result != null) {
				dataBuffer = (byte[]) result.get(0);
			}

			if (result != null && dataBuffer != null && dataBuffer.length > 0) {
				LogBuffer.log(type, Severity.Info, "Successfully prepared and loaded bootable image file.");
				setTableData(dataBuffer, 0, false, false);
				// The file named at index 1 is deleted only after a successful load.
				new File((String) result.get(1)).delete();
			} else {
				LogBuffer.log(type, Severity.Error, "Failed preparing bootable image file.");
			}

			AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		} else {
			LogBuffer.log(type, Severity.Info, "Successfully prepared and loaded bootable image file.");
		}
	}

	@Override
	public void setItems(ArrayList items) {
		// Needs at least two items, the address text and the byte image; a shorter list is ignored
		// and nothing changes.
		if (items.size() < 2) {
			return;
		}
		String addressText = (String) items.get(0);
		this.getTableAddress().getFilterTextField().setText(addressText);
		byte[] settings = (byte[]) items.get(1);
		// The image is shown from offset 0 and also kept as dataBuffer, so Burn writes it.
		this.setTableData(settings, 0, false, false);
		dataBuffer = settings;
	}

	public FirmwarePanel getTableAddress() {
		return panelHelper;
	}

	public void setDefaultFields() {
		// Writes the memory length as uppercase hex with at least two digits, so 0xA gives 0A and
		// 0x80000 gives 80000. setText fires PageSizeListener.
		this.panelHelper.getMemorySizeField().setText(String.format("%02X", AbstractMain.getQspiMemLength()));

		// Region-validated families start with an empty address. Other families get the default
		// address as 0x plus eight hex digits, so 0x1000 becomes 0x00001000.
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			this.panelHelper.getAddressInput().setText("");
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			this.panelHelper.getAddressInput().setText("");
		} else {
			this.panelHelper.getAddressInput().setText(String.format("0x%08X", ToolSettings.defaultAddress));
		}

	}

	/**
	 * Each call adds another CachedSizeListener to the address field, so listeners accumulate
	 * across calls.
	 */
	private void bindSizeListener(int newLength) {
		this.panelHelper.getAddressInput().getDocument().addDocumentListener(new CachedSizeListener(this));
	}

	@Override
	protected final boolean validateData(byte[] receivedData) {
		byte[] lowerBound = new byte[] { (byte) 113, (byte) 81, 0, 0, 0, 0, 0, 0 };
		int imageSize = receivedData.length - 8;
		imageSize |= 0x80000000;
		byte[] imageInfo = ByteUtils.intToBytes(imageSize & ~0);
		for (int x = 0; x < imageInfo.length; x++) {
			lowerBound[4 + x] = imageInfo[x];
		}
		for (int x = 0; x < lowerBound.length; x++) {
			if (Byte.compare(lowerBound[x], receivedData[x]) != 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int getMemorySize() {
		// Calls ModuleHolder's default implementation explicitly, rather than any version
		// inherited from AbstractMemoryPanel.
		return ModuleHolder.super.getMemorySize();
	}

	@Override
	public void setContent(ProjectXml configCache) {
		HashMap<SettingKey, String> values = new HashMap<>();
		values.put(SettingKey.QSPI_PathToImportFile, getFilePath());
		values.put(SettingKey.QSPI_PathToExportFile, getExportPath());
		configCache.writeSection(type, values);
	}

	@Override
	protected void refresh() {
		// update ui with settings from config cache
		ProjectXml configCache = AbstractMain.getConfigCache();
		this.setFilePath((String) configCache.getValues().get(SettingKey.QSPI_PathToImportFile));
		this.setExportPath((String) configCache.getValues().get(SettingKey.QSPI_PathToExportFile));
	}

	@Override
	public TableView getPanel() {
		return getTableAddress();
	}
}
