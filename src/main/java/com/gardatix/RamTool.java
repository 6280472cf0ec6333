/*
 * Base dock panel for loading code and data images into a device's RAM region. Construction picks
 * the downloader for the device type, keeps the first memory region named "RAM", wires the panel's
 * buttons to the action classes, and restores saved settings. Burns go through burnImage, which
 * checks size and overlaps and then hands off to a loader thread. The loaders record where images
 * landed, in the code region and the sections list, which later overlap checks read and clearMap
 * empties. Subclasses choose the primary controls and how a session closes.
 */
package com.gardatix;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.IntegerRadixValidator;
import com.Framework.Main.AbstractMain;
import com.Framework.ProgrammingInterface;
import com.Framework.Radix;
import com.Framework.SignalLevel;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.app.dialogs.RegisterOptionsDialog;
import com.core.download.ImageDownloader;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public abstract class RamTool extends DockPanel {
	private static final String RAM_TYPE = "RAM";

	protected final ImageDownloader downloader;
	protected final RamConfigPanel view;
	protected final RegisterOptionsDialog optionsDialog;
	protected final MemoryConfigLoader memoryModel;
	/**
	 * Data sections already downloaded, in order; their names feed the overlap warnings and the
	 * region list panel.
	 */
	final ArrayList<MemoryRangePanel> sections;
	
	String codePath;
	String dataPath;

	protected byte[] codeImage;
	protected byte[] dataImage;

	/**
	 * First region named "RAM" in the current memory configuration, or null when there is none;
	 * burnImage compares every image's end against its size.
	 */
	protected MemoryRegion memoryBlock;

	protected abstract void closeSession();

	/**
	 * Returns null for any family not listed, so callers must handle a device without a RAM tool.
	 */
	public static RamTool forDevice(ChipFamily type) {
		switch (type) {
			case DA1458x : case DA14585_586 : case DA1453x : return new StandardRamTool();
			case DA1459x : case DA1468x : case DA1469x : case DA1470x : return new DebugRamTool();
			default : return null;
		}
	}
	
	protected RamTool() {
		super(ToolType.RAM, new DefaultSettings());
		sections = new ArrayList<>();

		// Uses the inherited type field as it stands once the super constructor has returned.
		downloader = ImageDownloader.forDevice(type);

		view = new RamConfigPanel();
		optionsDialog = RegisterOptionsDialog.getInstance();
		memoryModel = new MemoryConfigLoader();

		// initRanges calls the overridable lockControls, so subclass overrides run here, before
		// their own constructor bodies.
		initRanges();
		setScrollContent(view);
		refresh();
	}
	
	protected final void initRanges() {
		ArrayList<MemoryRegion> regions = memoryModel.getCurrentRegions();

		// A null model result leaves no region. Otherwise only regions named exactly "RAM" are
		// kept, and the first of them becomes memoryBlock.
		if ( regions != null ) {
			ArrayList<MemoryRegion> ramRegions = new ArrayList<>( );
			for ( MemoryRegion r : regions )
				if ( r.getName( ).equals( RAM_TYPE ) )
					ramRegions.add( r );

			regions = ramRegions;
		}

		memoryBlock = ( regions == null || regions.isEmpty( ) ) ? null : regions.get( 0 );
		lockControls();
		addListeners();

		if (memoryBlock == null) {
			setRangeText(view.getRamSizeLabel(), 0, 0);
		} else {
			// This label ends at start + size, one past the block, while the image labels end at
			// their last byte.
			setRangeText(view.getRamSizeLabel(), memoryBlock.getStartAddress(), memoryBlock.getStartAddress() + memoryBlock.getSize());
		}
		setRangeText(view.getCodeImageRangeLabel(), 0, 0);
		setRangeText(view.getDataImageRangeLabel(), 0, 0);
		optionsDialog.refreshValues();
	}
	
	/**
	 * Adds the code download button to the primary controls and disables every secondary control;
	 * updateState later switches the primary controls together.
	 */
	protected void lockControls() {
		primaryItems.add(view.getDownloadCodeButton());

		for (JComponent control : secondaryItems) {
			control.setEnabled(false);
		}
	}

	protected final void addListeners() {
		// The verifier gets 0 and the block size − 1 as bounds, in radix 16; with no block the
		// upper value becomes −1.
		view.getDataBaseAddressField().setInputVerifier(new IntegerRadixValidator(view.getDataBaseAddressField(),
				"Start Address", true, 0, true, (memoryBlock == null ? 0 : memoryBlock.getSize()) - 1, null, Radix._16));
		view.getDataBaseAddressField().getDocument().addDocumentListener(new StartAddressListener(this));
		view.getBrowseCodeButton().addActionListener(new CodeFileAction(this));
		view.getBrowseDataButton().addActionListener(new DataFileAction(this));
		view.getOptionsButton().addActionListener(new ConnectAction(this));
		view.getDownloadCodeButton().addActionListener(new BurnCodeAction(this));
		view.getDownloadDataButton().addActionListener(new BurnDataAction(this));
		view.getResetRamButton().setToolTipText(
				"Clears the RAM memory utilization map on the right of the tool (Code image and/or data image(s))."
		);
		view.getResetRamButton().addActionListener(new ClearMapAction(this));
	}

	/**
	 * Checks that the image is non-empty and fits, asks about overlaps, then starts the loader
	 * thread. Code burns pass a null address, so they always start at 0.
	 */
	protected final void burnImage(byte[] image, String address, boolean close, boolean isCode) {
		if (image == null || image.length <= 0) {
			DeviceUtils.showMessage(view, "Empty Data/Code Image", "No images were found.", 0, type);
			return;
		}
		int start = 0;
		int offset = 0;

		if (address != null && !address.isBlank()) {
			// Text that does not parse as hex silently falls back to start 0 instead of stopping
			// the burn.
			try {
				start = Integer.parseInt(DeviceUtils.stripHexPrefix(address), 16);
			} catch (NumberFormatException ex) {}
		}

		// offset is the last byte's offset, e.g. 15 for a 16-byte image.
		offset = image.length - 1;

		// Addresses here are offsets from 0 checked against the block size, not its start address.
		// For example, with size 0x8000, start 0x7FF0 and 16 bytes, the last byte is 0x7FFF and
		// passes; one more byte fails.
		if (memoryBlock == null || memoryBlock.getSize() <= start + offset) {
			LogBuffer.log(type, Severity.Error, "File exceeds memory size.");
			return;
		}

		int choice = JOptionPane.YES_OPTION;
		ArrayList<String> overlaps = findOverlapping(start, start + offset);

		if (overlaps != null && !overlaps.isEmpty()) {
			Collections.sort(overlaps);

			String msg = "File is overlapping with ";

			// Sorted names are joined as "A, B and C"; a single name stands alone.
			for (int i = 0; i < overlaps.size(); i++) {
				if (i == 0) {
					msg += overlaps.get(i);
				} else if (i == overlaps.size() - 1) {
					msg += " and " + overlaps.get(i);
				} else {
					msg += ", " + overlaps.get(i);
				}
			}
			msg += ". Continue with burn?";
			// Any answer other than YES, including closing the dialog, cancels the burn.
			choice = DeviceUtils.showOptionDialog(view, "Overlapping files", msg, 2, 0, type);
		}

		if (choice == JOptionPane.YES_OPTION) {
			// Code passes only its last-byte offset, which CodeImageLoader stores as the code
			// region's end; data passes both its start and its last-byte offset.
			if (isCode) {
				burnAt(offset, close);
			} else {
				burnSection(start, offset, close);
			}
		}
	}
	
	private final void burnAt(int offset, boolean close) {
		new Thread( new CodeImageLoader( this, offset, close ) ).start();
	}
	
	private final void burnSection(int address, int offset, boolean close) {
		new Thread( new DataImageLoader( this, address, offset, close ) ).start();
	}
	
	/**
	 * Gathers the names of data sections that intersect start to end. The code region is also
	 * checked, but only when its start text differs from its end text, which is how an empty code
	 * region is skipped.
	 */
	private final ArrayList<String> findOverlapping(int start, int end) {
		ArrayList<String> res = new ArrayList<>();

		for (int i = 0; i < sections.size(); i++) {
			if (overlaps(start, end, sections.get(i))) {
				res.add(sections.get(i).getName());
			}
		}
		if (!view.getCodeImageRegion().getStartAddress().equals( view.getCodeImageRegion().getEndAddress())) {
			if (overlaps(start, end, view.getCodeImageRegion())) {
				res.add(view.getCodeImageRegion().getName());
			}
		}
		return res;
	}
	
	/**
	 * Ranges are inclusive at both ends and parsed from hex text; a range whose text does not
	 * parse counts as overlapping. For example, burning 0x10-0x1F against a section at 0x00-0x0F
	 * finds no overlap, but 0x0F-0x1F overlaps by its start.
	 */
	private final boolean overlaps(int start, int end, MemoryRangePanel range) {
		int from = 0;
		int to = 0;

		try {
			from = Integer.parseInt(DeviceUtils.stripHexPrefix(range.getStartAddress()), 16);
			to = Integer.parseInt(DeviceUtils.stripHexPrefix(range.getEndAddress()), 16);
		} catch (NumberFormatException ex) {
			return true;
		}
		
		//start falls within the range.
		if (from <= start && start <= to) {
			return true;
		}
		
		//end falls within the range.
		if (from <= end && end <= to) {
			return true;
		}
		
		//range falls within start - end.
		if (start <= from && to <= end) {
			return true;
		}
		return false;
	}

	/**
	 * Sets the code region's end to 0 and drops every data section, so later overlap checks find
	 * nothing left to warn about.
	 */
	public final void clearMap() {
		view.getCodeImageRegion().setEndAddress( 0 );
		view.setRegionListView( null );
		sections.clear();
	}
	
	/**
	 * Shows the data image's span, from start to start + length − 1; a bad address or a missing
	 * image counts as 0. For example, base 0x100 with 16 bytes shows 0x00000100 - 0x0000010F.
	 */
	protected void updateRangeLabel() {
		String base = view.getDataBaseAddressField().getText();
		int start = 0;
		int offset = 0;

		try {
			start = Integer.parseInt(DeviceUtils.stripHexPrefix(base), 16);
		} catch (NumberFormatException ex) {}
		if (dataImage != null && dataImage.length > 0) {
			offset = dataImage.length - 1;
		}
		setRangeText(view.getDataImageRangeLabel(), start, start + offset);
	}

	protected final void setRangeText(JLabel label, int start, int end) {
		// Eight uppercase hex digits per end, e.g. 255 gives 0x000000FF; a negative value prints
		// as its two's complement, so −1 gives 0xFFFFFFFF.
		label.setText(String.format("0x%08X", start) + " - " + String.format("0x%08X", end));
	}
	
	@Override
	protected void updateState(boolean isConnected, boolean isBusy, boolean forced) {
		// Primary controls are on only when connected and busy, or when forced.
		boolean flag = (isConnected && isBusy) || forced;
		Map.Entry<Boolean, String> jtag = (Map.Entry) AbstractMain.getView().getMap().get(ProgrammingInterface.JTAG);

		for (JComponent control : getPrimaryItems()) {
			control.setEnabled(flag);
		}
		// Close-debug and options also need a JTAG entry flagged TRUE with a non-null port.
		view.getCloseDebugCheckBox().setEnabled(flag && jtag != null && jtag.getKey().equals(Boolean.TRUE) && jtag.getValue() != null);
		view.getOptionsButton().setEnabled(flag && jtag != null && jtag.getKey().equals(Boolean.TRUE) && jtag.getValue() != null);

		// When controls go off, the secondary ones are disabled too; when they come on, the
		// secondary controls keep their current state.
		if (!flag) {
			for (JComponent control : getSecondaryItems()) {
				control.setEnabled(flag);
			}
			return;
		}
	}
	
	@Override
	public void setContent(ProjectXml config) {
		HashMap<SettingKey, String> values = new HashMap<>();

		values.put(SettingKey.RAM_PathToCodeImportFile, view.getCodeImagePathField().getText());
		values.put(SettingKey.RAM_PathToDataImportFile, view.getDataImagePathField().getText());
		values.put(SettingKey.RAM_Address, view.getDataBaseAddressField().getText());
		config.writeSection(type, values);
	}
	
	@Override
	protected void refresh() {
		ProjectXml config = AbstractMain.getConfigCache();
		String path = (String) config.getValues().get(SettingKey.RAM_PathToCodeImportFile);

		if (fileExists(path)) {
			codePath = path;
		}
		path = (String) config.getValues().get(SettingKey.RAM_PathToDataImportFile);

		if (fileExists(path)) {
			dataPath = path;
		}
		String address = (String) config.getValues().get(SettingKey.RAM_Address);
		try {
			// The parsed number is thrown away; parsing only checks the text. A missing key gives
			// null, and the catch absorbs that as well.
			Integer.parseInt(DeviceUtils.stripHexPrefix(address), 16);
			view.getDataBaseAddressField().setText(address);
		} catch (NumberFormatException | NullPointerException ex) {}
	}

	public RamConfigPanel getView() {
		return view;
	}
	
	public RegisterOptionsDialog getOptionsDialog() {
		return optionsDialog;
	}
	
}
