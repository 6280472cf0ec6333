package com.r.otp;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.MemoryType;
import com.Framework.HexValidator;
import com.Framework.DeviceUtils;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.pridarix.memory.MemoryParam;
import com.pridarix.memory.OtpMemoryBase;
import com.m.project.ProjectXml;
import com.selratix.AbstractMemoryPanel;
import com.selratix.TableView;
import com.ai.configtable.MemoryTable;

import java.util.HashMap;

/**
 * The OTP dialog panel. Contains the panel with all the buttons used to display
 * and control the content of the OTP memory.
 */
public class OtpWindow extends AbstractMemoryPanel {
	/**
	 * Constructor.
	 */
	protected OtpWindow() {
		// createPanel must run before setScrollContent, because the panel field is null until
		// createPanel assigns it.
		super(ToolType.OI, MemoryType.OTP);
		// allocate the components
		createPanel();

		// attach to the table
		setScrollContent(panel);
		// refresh runs last, once the panel exists, and loads the import and export paths from the
		// cached project.
		refresh();
	}

	/**
	 * Create the panel, its tables and its listeners.
	 */
	protected final void createPanel() {
		// The panel must exist before refreshView and initComponents, since both use it.
		panel = new OtpPanel();
		refreshView();
		initComponents();
	}

	/**
	 * Put new empty tables into the panel.
	 */
	@Override
	protected final void refreshView() {
		// Both tables start with 50 empty rows. The first goes to the memory view and the second
		// to the data file view.
		panel.setMemoryTable(MemoryTable
				.createTable(new Object[50][], this));
		panel.setFileTable(MemoryTable
				.createTable(new Object[50][], this));
	}

	/**
	 * Initialize the components.
	 */
	@Override
	protected final void initComponents() {
		// register the text fields with the main window
		ProgrammerMain.getFilterFields().add(panel.getFilterTextField());
		// The offset field is registered with the main window alongside the import field. Read and
		// Burn both parse its text.
		ProgrammerMain.getFilterFields().add(panel.getOffsetField());
		// attach a validator to the offset field
		panel.getOffsetField().bindValidator(
				new HexValidator(getOtpPanel().getOffsetField(), null, -1), null);

		// add the button listeners
		panel.getConnectButton().addActionListener(new StartReadListener(this));
		panel.getReadButton().addActionListener(new ReadMemoryListener(this));
		panel.getBurnButton().addActionListener(new BurnListener(this));
		panel.getBrowseButton().addActionListener(new LoadFileListener(this));
		panel.getSaveButton().addActionListener(new SaveListener(this));
	}

	/**
	 * Start the read in a new thread.
	 */
	@Override
	public void runAsync() {
		// Each Connect press starts a separate thread running ReadOtpTask.
		new Thread(new ReadOtpTask(this)).start();
	}

	/**
	 * Get the memory size.
	 * 
	 * @return int
	 */
	@Override
	public int getMemorySize() {
		// If memoryAccessor is not an OtpMemoryBase, this cast throws ClassCastException.
		return ((OtpMemoryBase) memoryAccessor)
				.getMemorySize();
	}

	/**
	 * Get the base value.
	 * 
	 * @return int
	 */
	@Override
	protected int getBaseAddress() {
		return ((OtpMemoryBase) memoryAccessor)
				.getParameter(MemoryParam.StartAddress);
	}

	/**
	 * Get the data to burn.
	 * 
	 * @return byte[]
	 */
	public final byte[] getData() {
		// Returns the buffer itself, not a copy. It is null after clearData.
		return dataBuffer;
	}

	/**
	 * Returns null unless the device belongs to one of the two checked families, so callers must
	 * handle null.
	 */
	public static OtpWindow createIfSupported() {
		if ((DeviceUtils.isFamilyBeta()
				|| DeviceUtils.isFamilyAlpha())) {
			return new OtpWindow();
		}
		return null;
	}

	/**
	 * Accessor.
	 * 
	 * @return OtpPanel
	 */
	public final OtpPanel getOtpPanel() {
		return panel;
	}

	/**
	 * Write values to the project.
	 * 
	 * @param project
	 *            ProjectXml
	 */
	@Override
	public void setContent(ProjectXml project) {
		// Only the import and export paths are stored for this tool.
		HashMap<SettingKey, String> map = new HashMap<SettingKey, String>();
		map.put(SettingKey.OI_PathToImportFile,
				getFilePath());
		map.put(SettingKey.OI_PathToExportFile,
				getExportPath());
		project.writeSection(type, map);
	}

	/**
	 * Update the values to the last values from the project.
	 */
	@Override
	protected void refresh() {
		ProjectXml project = AbstractMain.getConfigCache();
		setFilePath((String) project.getValues().get(SettingKey.OI_PathToImportFile));
		setExportPath((String) project.getValues().get(SettingKey.OI_PathToExportFile));
	}

	/**
	 * Clear the data memory for the dialog.
	 */
	public void clearData() {
		// Drops the loaded data and shows a fresh 50-row data table. The memory table is left as
		// it is.
		dataBuffer = null;
		this.panel.setFileTable(MemoryTable
				.createTable(new Object[50][], this));
	}

	public OtpPanel panel;

	/**
	 * Get the view.
	 */
	@Override
	public TableView getPanel() {
		return getOtpPanel();
	}
}
