/*
 * Main programming window that links to the chip over JTAG or UART, detects the attached chip, and
 * burns or erases its flash. Construction resets the framework's connections, starts a ChipScanner
 * and a ChipPoller, and preselects JTAG with a default chip. Burn and erase follow one sequence:
 * validateSettings, disable the controls, optionally clear the log, connectSelected, then
 * prepareFlash and download, and only then the family-specific transfer and writes. The static
 * deviceList is the shared state. validateSettings and connectSelected assign it from the scanner,
 * and detectChip, connectJtag, applySerialNumber, isDeviceListEmpty and logStatus read its first
 * key. validateSettings must run before a burn, because it refreshes firmwarePath, baseAddress and
 * startAfterBurn.
 */
package com.app.layout;

import com.Framework.ChipFamily;
import com.Framework.ConnectionCheckerBase;
import com.Framework.ConnectionType;
import com.Framework.DeviceUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.SerialConnection;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.TorriNor.JTAG_Communicator;
import com.TorriNor.TorriNor;
import com.i.d.filter.FilterRule;
import com.app.dialogs.FirmwareDownloadDialog;
import com.app.dialogs.MakeImageConfigDialog;
import com.pridarix.scanner.ChipPoller;
import com.pridarix.scanner.ChipScanner;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.MemoryTarget;
import com.m.d.memory.SectorMemory;
import com.galvatro.keys.DeviceImageBuilder;
import com.velraria.packs.ToolboxConfigLoader;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

public class MainFrame extends JFrame implements ProgressListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Parent for every dialog shown here. It is declared before addressFields so that field's
	 * initializer, which runs in declaration order, already receives a non-null frame.
	 */
	final JFrame frame = this;

	/**
	 * Started in the constructor. Its last source and last JTAG manager are what validateSettings
	 * and connectSelected take as the device to program.
	 */
	final ChipScanner connectionManager;

	private final ChipPoller uartMonitor;

	/**
	 * Static so that logStatus can read it. Every consumer uses only the first key of
	 * getList().getKeys(), and the field stays null until validateSettings first runs.
	 */
	private static ConnectionCheckerBase deviceList;

	/**
	 * Assigned in the UART branch of connectSelected and used by applySerialNumber while the
	 * active mode is UART.
	 */
	private SerialConnection uartCommunicator;

	/**
	 * Set in connectSelected, then replaced in connectJtag by the communicator of the framework's
	 * connected JTAG manager.
	 */
	private JTAG_Communicator jtagCommunicator;

	/**
	 * Written by selectChip on every call, even when the variant is null. burnFirmware passes it
	 * to buildDeviceHeader for alpha-family chips.
	 */
	private String chipVariant;

	String docsUrl = "http://docs.example/manual/index.html";

	/**
	 * Null until prepareFlash succeeds. Burn and erase only dereference it behind prepareFlash()
	 * && download, which relies on short-circuit evaluation.
	 */
	private AbstractMemoryDevice flashAccess = null;

	/**
	 * Only jtagRadio is selected in the constructor, so connectSelected and connectDevice take the
	 * JTAG branch unless this button becomes selected.
	 */
	private JRadioButton uartRadio = new JRadioButton();

	private JRadioButton jtagRadio = new JRadioButton();

	ProgrammerPanel controls = new ProgrammerPanel();

	/**
	 * Supplies the address and offset strings that validateSettings(true) adds together to form
	 * baseAddress.
	 */
	MakeImageConfigDialog addressFields = new MakeImageConfigDialog(frame);

	/**
	 * Taken from the firmware field by validateSettings(true) once its empty-path and extension
	 * checks pass.
	 */
	private String firmwarePath;

	/**
	 * Copied from the auto-reboot menu item on each validation. When true, a successful burn
	 * resets the device asynchronously.
	 */
	private boolean startAfterBurn = true;

	/**
	 * Hex string. validateSettings(true) replaces the default with address plus offset formatted
	 * as 0x%08X; for example, digits 2000 plus 100 give 0x00002100. burnFirmware parses it back
	 * with radix 16.
	 */
	private String baseAddress = "0x2000";

	public MainFrame() {

		super(AbstractMain.getProductName() + " v" + AbstractMain.getProductVersion());

		setIconImages(DeviceUtils.createIconImages(AbstractMain.class.getResource(AbstractMain
				.getLogoPath())));

		ProgrammerMain.setFirstStart(true);
		ProgrammerMain.callCloseConnections();

		// Inverted rule: by FilterRule.matches it matches every entry, of any severity, whose
		// source display name differs from GENERAL's.
		controls.getMessageLog().applyFilter(
				new FilterRule(ToolType.GENERAL.getDisplayName(), null, true));

		// OnlineStatusUpdater runs on its own thread, concurrently with the rest of construction.
		new Thread(new OnlineStatusUpdater(this)).start();

		// JTAG scanner bound to the JTAG pane. It must exist before the poller below, which is
		// built on it.
		connectionManager = new ChipScanner(ConnectionType.JTAG, controls.getJtagPane(), 100);
		connectionManager.start();

		uartMonitor = new ChipPoller(connectionManager, 200);
		uartMonitor.start();

		// JTAG is preselected before the default chip is chosen. selectChip also stores the chip's
		// family and registers that family's config resources.
		jtagRadio.setSelected(true);
		selectChip("DA14531", null);

		// Adding listeners to control buttons and menu items
		addListeners();

		getContentPane().add(controls.getMainPane(), BorderLayout.CENTER);

		// Packs once to get the log's natural size, pins that as its preferred size, then packs
		// again. With a fixed preferred size, later log content no longer changes the computed
		// window size.
		pack();
		controls.getMessageLog().setPreferredSize(controls.getMessageLog().getPreferredSize());
		pack();

		setLocationRelativeTo(null);
		// Closing disposes the frame instead of exiting, and the window listener added in
		// addListeners then receives windowClosed.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	}

	/**
	 * Sets the chip variant the tool will program.
	 * 
	 * @param chip
	 *          is the new chip variant.
	 * @param variant
	 *          is the chip's sub-variant, or {@code null}.
	 */
	private void selectChip(String chip, String variant) {

		// A null chip leaves the framework's chip and family untouched, but chipVariant below is
		// still overwritten.
		if (chip != null) {
			ChipFamily selectedChipFamily = AbstractMain.getFamilyByName(chip);
			// Looks the chip up by name first and falls back to chip code. If both fail, the null
			// family is still stored and passed to findChipConfig.
			if (selectedChipFamily == null) {
				selectedChipFamily = ProgrammerMain.chipFromCode(chip);
			}

			AbstractMain.setChip(chip);
			AbstractMain.setChipFamily(selectedChipFamily);

			findChipConfig(selectedChipFamily);
		}
		chipVariant = variant;
	}

	/**
	 * Adds listeners to buttons, menu items and the window to respond to respective actions
	 * performed by the user.
	 * 
	 */
	private void addListeners() {

		controls.getBrowseButton().addActionListener(new BrowseFileListener(this));
		controls.getSearchOnlineButton().addActionListener(new SearchOnlineListener(this));
		controls.getClearLogButton().addActionListener(new ClearLogListener(this));
		controls.getProgramButton().addActionListener(new ProgramListener(this));
		controls.getEraseButton().addActionListener(new EraseListener(this));
		controls.getRefreshOnlineItem().addActionListener(new CheckOnlineListener(this));
		controls.getExitItem().addActionListener(new ProgrammerExitListener(this));
		controls.getOnlineHelpItem().addActionListener(new OnlineHelpListener(this));
		controls.getRefreshJtagItem().addActionListener(new RefreshDevicesListener(this));
		controls.getImageOptionsItem().addActionListener(new ShowWindowListener(this));
		controls.getAboutItem().addActionListener(new OpenAboutDialogListener(this));
		controls.getLicenseItem().addActionListener(new OpenLicenseListener(this));
		addWindowListener(new ExitWindowListener(this));
	}

	private void setControlsEnabled(boolean enabled) {

		// Re-enabling keeps the online search button off while
		// FirmwareDownloadDialog.onlineAvailable is false.
		controls.getSearchOnlineButton().setEnabled(enabled && FirmwareDownloadDialog.onlineAvailable);
		controls.getBrowseButton().setEnabled(enabled);
		controls.getProgramButton().setEnabled(enabled);
		controls.getEraseButton().setEnabled(enabled);
		controls.getAutoRebootItem().setEnabled(enabled);
		controls.getJtagPane().setEnabled(enabled);
		controls.getRefreshJtagItem().setEnabled(enabled);
		controls.getImageOptionsItem().setEnabled(enabled);
		connectionManager.setListsEnabled(enabled);
	}

	private static ToolboxConfigLoader findChipConfig(ChipFamily chip) {

		// The active info map is keyed by family. Whatever it returns, null included, is
		// registered as the family resources.
		ToolboxConfigLoader configLoader =
				(ToolboxConfigLoader) AbstractMain.getDeviceDb().getActiveInfo().get(chip);
		AbstractMain.setFamilyResources(configLoader);
		return configLoader;
	}

	/**
	 * Programs the firmware in the selected memory.
	 * 
	 */
	final void burnFirmware() {

		// validateSettings(true) refreshes firmwarePath, baseAddress and startAfterBurn. On
		// failure, control falls through to the final setControlsEnabled(true).
		if (validateSettings(true)) {
			setControlsEnabled(false);

			// The console log is cleared at the start of each run unless the append item is
			// selected.
			if (!controls.getAppendLogItem().isSelected()) {
				AbstractMain.getConsolePanel().clearLog();
			}

			// Must come before prepareFlash, because detectChip and connectJtag read the
			// deviceList assigned here.
			connectSelected();
			if (prepareFlash() && flashAccess.download(false)) {

				byte[] firmwareArray = flashAccess.importFile(firmwarePath, false);

				boolean success = true;

				// Zero writes the firmware from the start of memory. Only the alpha-family branch
				// below moves it to baseAddress.
				int settingsHeaderAddress = 0;
				// Beta family: the first six bytes are compared with BOOTABLE_HEADER, and
				// transformData runs only when they differ. Images of six bytes or fewer pass
				// through unchanged.
				if (DeviceUtils.isFamilyBeta()) {
					if (firmwareArray.length > 6) {
						byte[] fileHeader = new byte[6];
						byte[] bootableHeaderCopy =
								new byte[] { ToolSettings.BOOTABLE_HEADER[0], ToolSettings.BOOTABLE_HEADER[1],
										ToolSettings.BOOTABLE_HEADER[2], ToolSettings.BOOTABLE_HEADER[3],
										ToolSettings.BOOTABLE_HEADER[4], ToolSettings.BOOTABLE_HEADER[5] };

						System.arraycopy(firmwareArray, 0, fileHeader, 0, fileHeader.length);
						// A result of -1 is taken as no difference, meaning the image already
						// starts with the header.
						if (DeviceUtils.findFirstDifference(fileHeader, bootableHeaderCopy, false) != -1) {
							LogBuffer.log(flashAccess.memoryType, Severity.Info, "Adding bootable header.");
							firmwareArray = flashAccess.transformData(firmwareArray);
						}
					}
				} else {
					// Every non-beta family has its image built by generateImage, with every
					// optional argument null, false or 0.
					LogBuffer.log(flashAccess.memoryType, Severity.Info, "Preparing image.");
					DeviceImageBuilder imageBuilder = (DeviceImageBuilder) flashAccess;
					firmwareArray =
							imageBuilder.generateImage(firmwareArray, null, false, null, 0, null, 0, null,
									false, null, false, null, null);
					LogBuffer.log(flashAccess.memoryType, Severity.Info, "Adding bootable header.");
				}

				ArrayList<Integer> address = null;
				// Beta computes a sector range over the image length. Other families use 0 to
				// image length plus 0x2000; for example, a 10000-byte image gives 0 to 18192. The
				// transfer that follows is the same call eraseMemory uses.
				if (DeviceUtils.isFamilyBeta()) {
					address =
							((SectorMemory) flashAccess).computeSectorRange(0, firmwareArray.length,
									AbstractMain.getSpiMemLength());
				} else {
					address = new ArrayList<Integer>();
					address.add(0);
					address.add(firmwareArray.length + 0x2000);
				}

				((MemoryTarget) flashAccess).transferDefault(address.get(0).intValue(), address.get(1)
						.intValue(), false);

				// Alpha family: the device header is written twice, at 0 and at 0x1000, and the
				// firmware then goes to baseAddress; for example, 0x00002000 parses to 8192.
				if (DeviceUtils.isFamilyAlpha()) {
					DeviceImageBuilder imageBuilder = (DeviceImageBuilder) flashAccess;
					byte[] headerArray =
							imageBuilder.buildDeviceHeader(DeviceUtils.stripHexPrefix(baseAddress),
									chipVariant);
					byte[] deviceHeader = headerArray;
					// The && short-circuits, so a failed first header write skips both the second
					// header write and the firmware write.
					success = success && flashAccess.writeBytes(0, deviceHeader);
					success = success && flashAccess.writeBytes(0x1000, deviceHeader);
					settingsHeaderAddress =
							Integer.valueOf(DeviceUtils.stripHexPrefix(baseAddress), 16).intValue();
				}

				// One failure message covers header and firmware write failures alike.
				if (success && flashAccess.writeBytes(settingsHeaderAddress, firmwareArray)) {
					LogBuffer.log(flashAccess.memoryType, Severity.Info,
							"Memory burning completed successfully.");
					// The reset is requested asynchronously, and the user-action message follows
					// in case the application does not start on its own.
					if (startAfterBurn) {
						flashAccess.resetDeviceAsync();
						LogBuffer
								.log(
										flashAccess.memoryType,
										Severity.UserAction,
										"Starting application on chip. If application does not start automatically, press the RESET button.");
					}
				} else {
					LogBuffer.log(flashAccess.memoryType, Severity.Error, "Failed burning memory.");
				}
			}

		}

		// Reached on every path, including validation failure, so the controls always end up
		// enabled.
		setControlsEnabled(true);
	}

	/**
	 * Erases the selected memory type from its target on the IC via the currently open connection.
	 * 
	 */
	final void eraseMemory() {

		// validateSettings(false) skips the firmware checks, so firmwarePath and baseAddress keep
		// their previous values.
		if (validateSettings(false)) {
			setControlsEnabled(false);

			if (!controls.getAppendLogItem().isSelected()) {
				AbstractMain.getConsolePanel().clearLog();
			}

			connectSelected();
			if (prepareFlash() && flashAccess.download(false)) {

				ArrayList<Integer> address = null;
				// Beta erases the sectors covering the whole SPI length. Other families erase from
				// 0 to the QSPI length.
				if (DeviceUtils.isFamilyBeta()) {
					address =
							((SectorMemory) flashAccess).computeSectorRange(0, AbstractMain.getSpiMemLength(),
									AbstractMain.getSpiMemLength());
				} else {
					address = new ArrayList<Integer>();
					address.add(0);
					address.add(AbstractMain.getQspiMemLength());
				}
				boolean success =
						((MemoryTarget) flashAccess).transferDefault(address.get(0), address.get(1), false);
				// Only the beta family logs the erase outcome here.
				if (DeviceUtils.isFamilyBeta()) {
					if (success) {
						LogBuffer.log(flashAccess.memoryType, Severity.Info,
								"Memory erasing completed successfully.");
					} else {
						LogBuffer.log(flashAccess.memoryType, Severity.Error, "Failed erasing memory.");
					}
				}
			}

		}

		setControlsEnabled(true);
	}

	/**
	 * Validates the firmware and communication interface settings.
	 * 
	 * @param checkFirmware
	 *          indicates if the firmware file and base address shall be validated too.
	 * @return {@code true} if the settings are valid; {@code false} otherwise.
	 */
	private boolean validateSettings(boolean checkFirmware) {

		// Takes the scanner's latest source before isDeviceListEmpty dereferences deviceList
		// below.
		deviceList = connectionManager.getLastSource();

		if (checkFirmware) {
			if (controls.getFirmwarePathField().getText().isEmpty()) {
				DeviceUtils.showMessage(frame, "Missing firmware",
						"Please selected a firmware to program on chip.", JOptionPane.ERROR_MESSAGE, null);

				return false;
			} else {
				// The extension must be exactly bin, hex, ihex or img as returned by
				// getFileExtension, because equals is case-sensitive.
				String fileExt = DeviceUtils.getFileExtension(controls.getFirmwarePathField().getText());
				if (!fileExt.equals("bin") && !fileExt.equals("hex") && !fileExt.equals("ihex")
						&& !fileExt.equals("img")) {
					DeviceUtils.showMessage(frame, "Invalid firmware file",
							"Please select a .bin/.hex/.ihex/.img file to program on chip.",
							JOptionPane.ERROR_MESSAGE, null);
					return false;
				}
			}

			firmwarePath = controls.getFirmwarePathField().getText();
			// Address and offset are parsed as hex, summed and re-formatted as eight uppercase hex
			// digits. Non-hex text makes Integer.valueOf throw NumberFormatException out of this
			// method.
			baseAddress =
					String.format(
							"0x%08X",
							Integer.valueOf(Integer.valueOf(DeviceUtils.stripHexPrefix(addressFields
									.getAddress()), 16).intValue()
									+ Integer.valueOf(DeviceUtils.stripHexPrefix(addressFields.getOffset()), 16)
											.intValue()));
		}

		// Read on every validation, including erase, so the most recent validation sets the value.
		startAfterBurn = controls.getAutoRebootItem().isSelected();

		// The error text names JTAG or the COM port depending on which radio button is selected.
		if (isDeviceListEmpty()) {
			String text;
			if (jtagRadio.isSelected()) {
				text = "No JTAG selected.";
			} else {
				text = "No Virtual COM Port selected.";
			}

			DeviceUtils.showMessage(frame, "Please select a communication interface.", text,
					JOptionPane.ERROR_MESSAGE, null);

			return false;
		}

		return true;
	}

	/**
	 * Registers the communicator last found by the {@link ChipScanner} with the framework.
	 * 
	 * If a connection is already open, then it will be automatically closed beforehand.
	 * 
	 */
	private void connectSelected() {

		// An open JTAG connection is closed before the new communicator is registered.
		if (ProgrammerMain.getFramework().getJtagManager() != null) {
			if (ProgrammerMain.getFramework().getJtagManager().isConnected()) {
				ProgrammerMain.getFramework().getJtagManager().getCommunicator().closeConnection();
			}
		}

		boolean isConnectedViaJTag = jtagRadio.isSelected();

		// The chosen branch sets the framework's active mode, which applySerialNumber and
		// logStatus later switch on. UART casts the last source to SerialConnection, and JTAG
		// casts it to JTAG_Communicator.
		if (uartRadio.isSelected()) {
			uartCommunicator = (SerialConnection) connectionManager.getLastSource();
			ProgrammerMain.getFramework().setUartController(uartCommunicator);
			deviceList = uartCommunicator;
			ProgrammerMain.getFramework().setActiveMode(ProgrammingInterface.UART);
		} else if (isConnectedViaJTag) {
			TorriNor jtagManager = connectionManager.getLastJtagManager();
			jtagCommunicator = (JTAG_Communicator) connectionManager.getLastSource();
			deviceList = jtagCommunicator;
			ProgrammerMain.getFramework().setJtagManager(jtagManager);
			ProgrammerMain.getFramework().setActiveMode(ProgrammingInterface.JTAG);
		}

		// Showing the message is the only reaction. The method returns normally either way, and
		// callers go on to prepareFlash.
		if (deviceList == null) {
			DeviceUtils.showMessage(frame, "Error loading JTAG", "Could not load JLinkArm library",
					JOptionPane.ERROR_MESSAGE, null);

			return;
		}
	}

	private boolean prepareFlash() {

		// Order matters: detectChip selects the chip whose family connectDevice then configures.
		// flashAccess is created only after both succeed, as QSPI for alpha and SPI otherwise.
		if (!detectChip()) {
			DeviceUtils.showMessage(frame, "Invalid chip",
					"The selected chip is not " + ChipFamily.DA1453x.getLabel() + ", "
							+ ChipFamily.DA14585_586.getLabel() + ", " + ChipFamily.DA1469x.getLabel() + "!",
					JOptionPane.ERROR_MESSAGE, null);

			return false;
		}

		if (!connectDevice()) {
			return false;
		}

		if (DeviceUtils.isFamilyAlpha()) {
			flashAccess = AbstractMemoryDevice.createFor(ToolType.QSPI);
		} else {
			flashAccess = AbstractMemoryDevice.createFor(ToolType.SPI);
		}

		return true;
	}

	/**
	 * Checks whether the first detected chip is a supported target and, if so, selects it.
	 * 
	 * @return {@code true} if the chip is valid; {@code false} otherwise.
	 */
	private boolean detectChip() {

		boolean validChip = false;

		// Only the first listed device is examined, and an empty list yields false.
		ArrayList<String> detectedChips = deviceList.getList().getKeys();
		if (detectedChips.size() > 0) {
			String targetChip =
					deviceList.getList().getPanels().get(detectedChips.get(0)).getDeviceText();

			String chipVariant =
					deviceList.getList().getPanels().get(detectedChips.get(0)).getFlashText();

			ChipFamily chip = AbstractMain.getFamilyByName(targetChip);
			if (chip == null) {
				chip = ProgrammerMain.chipFromCode(targetChip);
			}

			// Only DA1453x, DA14585_586 and DA1469x are accepted. The flash text is kept as the
			// variant only for DA1469x; the others are selected with a null variant.
			if (chip != null
					&& (chip.equals(ChipFamily.DA1453x) || chip.equals(ChipFamily.DA14585_586) || chip
							.equals(ChipFamily.DA1469x))) {
				validChip = true;
				if (chip.equals(ChipFamily.DA1469x)) {
					selectChip(targetChip, chipVariant);
				} else {
					selectChip(targetChip, null);
				}
			}
		}

		return validChip;
	}

	private boolean connectDevice() {

		// Reloads resources for the family that detectChip just selected. A null family then
		// aborts before any connection is made.
		findChipConfig(AbstractMain.getChipFamily());

		ProgrammerMain.setPortsChecked(true);

		if (AbstractMain.getChipFamily() == null) {
			return false;
		}

		ProgrammerMain.callReloadForChipFamily();

		uartRadio.isSelected();
		boolean connectedJTag = jtagRadio.isSelected();

		// Only JTAG connects explicitly here. updateConnection then passes the first listed port
		// or serial number to the active communicator.
		if (connectedJTag) {
			connectJtag();
		}

		updateConnection();

		// After connecting, a JTAG manager that reports not connected fails the whole preparation.
		if (connectedJTag) {
			boolean isJlinkDisconnected = !ProgrammerMain.getFramework().getJtagManager().isConnected();
			if (isJlinkDisconnected) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Connects with the first listed JTAG via the framework.
	 * 
	 */
	private void connectJtag() {

		// The first key serves as the JTAG identifier. An empty list connects nothing and leaves
		// jtagCommunicator as connectSelected set it.
		ArrayList<String> keys = deviceList.getList().getKeys();
		if (keys.size() > 0) {
			String key = keys.get(0);
			ProgrammerMain.getFramework().connect(ProgrammingInterface.JTAG, key);
			jtagCommunicator = ProgrammerMain.getFramework().getJtagManager().getCommunicator();
		}
	}

	/**
	 * Passes the currently listed port or serial number to the active communicator.
	 * 
	 */
	private void updateConnection() {

		applySerialNumber();
	}

	/**
	 * Sets the first listed port name or JTAG serial number on the communicator of the active
	 * interface.
	 * 
	 */
	private void applySerialNumber() {

		String serialNumber = null;
		// Holds the first key, or null when the list is empty.
		if (deviceList.getList().getKeys().size() > 0) {
			serialNumber = deviceList.getList().getKeys().get(0);
		}
		// UART: the port name, possibly null, is set and its in-use status rechecked. JTAG: null
		// becomes -1, otherwise the key is parsed as a decimal int, and a non-numeric key throws
		// NumberFormatException.
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			uartCommunicator.setPortName(serialNumber);
			uartCommunicator.checkIfUsedStatusOfPortChanged(true);
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			if (serialNumber == null) {
				jtagCommunicator.setConnectedSerialNumber(-1);
			} else {
				int chosenSerialNumber = Integer.parseInt(serialNumber);
				jtagCommunicator.setConnectedSerialNumber(chosenSerialNumber);
			}
		}
	}

	/**
	 * Checks whether no device is listed to connect with.
	 * 
	 * @return {@code true} if the device list is empty.
	 */
	private boolean isDeviceListEmpty() {

		// Needs deviceList to be set; validateSettings assigns it right before calling this.
		if (deviceList.getList().getKeys().size() == 0) {
			return true;
		}

		return false;
	}

	public static void logStatus(boolean invalid, String message) {

		String deviceString = null;
		String messageString = null;

		String chipStr = AbstractMain.getChipName();
		String deviceSuffix = " [Device: " + chipStr + "] ";

		// Returns silently until an operation has assigned deviceList.
		if (deviceList == null) {
			return;
		}

		// When invalid is set or the list is empty, the device string is none. Otherwise the first
		// key is reported according to the active mode. For example, UART key COM3, chip DA14531
		// and message busy give "COM3  [Device: DA14531] busy", with two spaces because the suffix
		// also starts with one.
		if (invalid || deviceList.getList().getKeys().size() == 0) {
			deviceString = "none" + deviceSuffix;
		} else {
			String serialNumber = deviceList.getList().getKeys().get(0);
			if (serialNumber == null) {
				deviceString = "none" + deviceSuffix;
			} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
				if (message != null) {
					deviceString = serialNumber + " " + deviceSuffix + message;
				} else {
					deviceString = serialNumber + deviceSuffix;
				}
			} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
				// JTAG reports the serial only while the framework's manager is connected, and
				// none otherwise.
				if (ProgrammerMain.getFramework().getJtagManager().isConnected()) {
					deviceString = "JTAG " + serialNumber + deviceSuffix;
				} else {
					deviceString = "none" + deviceSuffix;
				}
			}
		}
	}

	/**
	 * @return the chip variant that is currently being programmed.
	 */
	public String getChipVariant() {

		return chipVariant;
	}

	/**
	 * Updates the part of the variant that is being programmed.
	 * 
	 * @param variant
	 *          is the new variant to focus for.
	 */
	public void setChipVariant(String variant) {

		// Overwrites the variant that burnFirmware passes to buildDeviceHeader. The next
		// selectChip call replaces it again.
		chipVariant = variant;
	}

	/**
	 * The ProgressListener callbacks have no effect in this frame.
	 */
	@Override
	public void setProgress(int progress) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void isValidName(String name) {
	}
}
