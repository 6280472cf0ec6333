/*
 * Drives an over-the-air firmware or patch download to a Bluetooth LE device through a native HCI
 * library bound with JNA. It loads the library with loadDll, opens a serial port, scans for
 * devices, connects, and records characteristic handles in uuidMap. A download is a chain of steps
 * held in the static currentStep. runNextStep performs one step, and the native callbacks
 * (onStepComplete, onBaseAddressWritten, onPatchWritten, onEndOfRalsanexWritten) advance the step
 * and call runNextStep again. Every asynchronous request registers a TimeoutDelegate in
 * pendingDelegates, and these are all finished together on abort, disconnect or reset. Settings
 * come from the OtaPanel in GUI mode, or from static fields filled by setInterfaceConfig
 * otherwise.
 */
package com.ixreno;

import bibliothek.gui.dock.dockable.AbstractDockable;

import com.Framework.BundledFile;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.HexValidator;
import com.Framework.IntegerRadixValidator;
import com.Framework.Radix;
import com.Framework.SerialConnection;
import com.Framework.RalsanexStep;
import com.Framework.ToolSettings;
import com.Framework.UpdateProtocol;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;
import com.ralsanex.widget.ImageResource;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.ptr.IntByReference;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

public class SpotaController extends DockPanel {
	/**
	 * Set by loadDll and cleared by unloadLibrary. Every native call in the class goes through it,
	 * and loadDll returns at once while it is non-null.
	 */
	public static HciLibrary hciLibrary;
	/**
	 * Turned true by loadDll only after the interface has been bound.
	 */
	static boolean initialized = false;

	public static boolean isInitialized() {
		return initialized;
	}

	// dll properties
	public static String libraryName = "hci_lib";
	/**
	 * Protocol used outside GUI mode. The constructor sets it only when running without a GUI and
	 * given a non-null value, and getConnectionType returns it in that case.
	 */
	private static UpdateProtocol mode;
	/**
	 * Passed to every uart_open_port call. Nothing in the class assigns it after its declaration.
	 */
	private boolean autoConnect = false;
	
	public ScanParamsByReference scanParams;
	public ScanCompleteHandler scanHandler;
	public ScanResultsHandler scanResults;
	public LinkEventHandler connectionHandler;
	public CharacteristicDiscoveryDelegate discoverHandler;
	public DiscoveryHandler serviceHandler;
	/**
	 * Kept in a field, together with the handlers above, so the callback objects stay referenced
	 * while the native library may still call them.
	 */
	public HciCallback hciCallback;

	static String imageBankLabel = "Image Bank:";
	static String baseAddressLabel = "Base Memory Address (HEX):";
	static String downloadPatchLabel = "Download Patch";
	static String downloadFirmwareLabel = "Download Firmware";
	
	/**
	 * Disposes the library loaded under libraryName and unregisters the interface. It then drops
	 * hciLibrary and hciCallback and requests a garbage collection. Afterwards loadDll binds
	 * again, because its early return depends on hciLibrary being non-null.
	 */
	public void unloadLibrary() {
		if(hciLibrary != null) {
			WeakReference<HciLibrary> weakref = new WeakReference<HciLibrary>(hciLibrary);
			   NativeLibrary lib = NativeLibrary.getInstance(libraryName);
			   lib.dispose();
			   Native.unregister(HciLibrary.class);
			   weakref = new WeakReference<HciLibrary>(hciLibrary);
			   hciCallback = null;
			   hciLibrary = null;
			   Runtime.getRuntime().gc();
			 }
	}
	
	/**
	 * Chooses the branch of toggleScan. Only the start branch changes it; setScanning is the other
	 * way to change it.
	 */
	private boolean scanning = false;
	/**
	 * Set by terminateLink, so the next onDisconnected logs a requested termination and restores
	 * the cursor. onDisconnected then clears it.
	 */
	private static boolean linkTerminated = false;
	/**
	 * Chooses between the 16-bit and the full UUID tables in sendWriteCommand and sendReadCommand.
	 * initUi sets it from the USE_16_BIT_UUIDS property, and nothing here clears it.
	 */
	private static boolean use16BitUuids = false;
	private short scanWindow = 10;
	private short scanInterval = 5;

	/**
	 * Port name stored by connectPort on Linux and compared in refreshPortList.
	 */
	private String uartPort;
	private byte scanFilter = 1;
	
	/**
	 * Numeric part of a Windows port name, so "COM7" is stored as 7. openPort and refreshPortList
	 * rebuild "COM7" from it.
	 */
	private int comPort;

	int selectedIndex = 0;
	/**
	 * Set by resetState and cleared by startDownload. onLinkLost logs the lost-connection error
	 * only while it is false, so the error appears once per loss.
	 */
	private boolean linkLost = false;

	/**
	 * Maps a characteristic UUID string to its handle as a hex string. connect clears it, and
	 * getUuidMap exposes it. sendWriteCommand and sendReadCommand send nothing when the UUID for a
	 * step has no entry.
	 */
	private static HashMap uuidMap = new HashMap();

	/**
	 * Start location for the file chooser. setContent saves it into the project, and refresh reads
	 * it back.
	 */
	private String lastFilePath;
	/**
	 * Static so the static getters can read the panel. In GUI mode those getters therefore need a
	 * controller to have been constructed.
	 */
	static OtaPanel ui;
	private static TimeoutDelegate terminateDelegate;
	/**
	 * Finished by onBaseAddressWritten, which depends on writeBaseAddress having created it first.
	 */
	private TimeoutDelegate writeBaseDelegate;
	/**
	 * Finished by onEndOfRalsanexWritten after writeEndOfRalsanex has created it.
	 */
	private TimeoutDelegate endOfRalsanexDelegate;
	/**
	 * Connection parameters read back by connectDevice through readMemoryInfo.
	 */
	public ConnParams memInfo;
	/**
	 * ui must exist before initUi runs, because initUi fills and wires its widgets. refresh then
	 * restores lastFilePath from the config cache.
	 */
	public SpotaController(ImageIcon image, UpdateProtocol _mode) {
		super(ToolType.SPOTA, new PortDefaults());
		// The static mode is only meaningful without a GUI. With a GUI, getConnectionType reads
		// the radio buttons instead.
		if(!(AbstractMain.isGuiMode()) && _mode != null)
		{
			mode = _mode;
		}
		ui = new OtaPanel();
		// Without an image the panel is not placed into the dock, but its widgets are still built
		// and wired.
		if (image != null) {
			setScrollContent(ui);
			if (getDockable() != null) {
				getDockable().setTitleText("OTA - Not Connected");
			}
		}
		this.initUi();
		refresh();
	}	

	/**
	 * Returns the step of the running download, which is shared static state.
	 */
	public static RalsanexStep getDownloadStep() {
		return currentStep;
	}

	public static HashMap getUuidMap() {
		return uuidMap;
	}

	protected static boolean isUse16BitUuids() {
		return use16BitUuids;
	}

	static TimeoutDelegate getTerminateDelegate() {
		return terminateDelegate;
	}

	public boolean isBlockRetry() {
		return blockRetry;
	}

	public boolean isRetryPending() {
		return retryPending;
	}

	/**
	 * Clears retryPending and, if AlertHandler reports true, runs currentStep again. The step was
	 * not advanced, so the same write is repeated.
	 */
	public void showRetryDialog() {
		retryPending = false;
		String[] options = { "Yes", "No" };
		String message = "Do you want to retry sending last block?";
		String title = "Retry";
		int type = JOptionPane.YES_NO_OPTION;
		int messageType = JOptionPane.QUESTION_MESSAGE;
		boolean result = AlertHandler.showDialog("showOptionDialog",
				message, title, type, messageType, null, options, options[0]);

		if (result) {
			runNextStep();
		}
	}

	/**
	 * Maps a device address to a Boolean telling whether it advertises the SPOTA service.
	 * toggleScan replaces the map at the start of each scan.
	 */
	HashMap discoveredDevices = new HashMap();
	/**
	 * Raised by writePatchData and lowered by onPatchWritten, so it counts data writes still
	 * waiting for confirmation.
	 */
	private int pendingCount = 0;
	/**
	 * Scans run since the controller was made; ScanCompleteHandler retries empty scans while it
	 * stays below maxScanAttempts.
	 */
	private int scanCount = 0;

	public int getScanCount() {
		return scanCount;
	}

	public void setScanCount(int scanCount) {
		this.scanCount = scanCount;
	}
	/**
	 * Shared list of every TimeoutDelegate created by the class. abortDownload, onDisconnected,
	 * resetState and the final steps finish all of them at once.
	 */
	private static ArrayList pendingDelegates = new ArrayList();
	public RebootResultHandler rebootHandler;

	/**
	 * A repeated address is ignored, so each device is logged once per scan. Each new device
	 * rebuilds the whole combo model from the map, so the list order follows HashMap iteration
	 * order rather than the order of discovery.
	 */
	public void onDeviceFound(String deviceAddress, boolean hasSpotaService) {
		
		if (discoveredDevices.containsKey(deviceAddress)) {
			return;
		}

		discoveredDevices.put(deviceAddress, hasSpotaService);

		LogBuffer.log(type, Severity.Info, "Found device with address "
				+ deviceAddress + "." + " Device "
				+ (hasSpotaService ? "supports" : "does not support")
				+ " the SPOTA service.");

		ArrayList displayList = new ArrayList();
		Object[] keys = discoveredDevices.keySet().toArray();

		for (int i = 0; i < keys.length; i++) {
			boolean spotaEnabled = ((Boolean) discoveredDevices
					.get(keys[i])).booleanValue();

			// When the checkbox is ticked, only devices marked as SPOTA-capable are listed, but
			// all devices stay in the map. Unticking it takes effect at the next discovery.
			if (ui.getSpotaServicesCheckBox().isSelected()) {
				if (spotaEnabled) {
					displayList.add((String) keys[i]);
				}
			} else {
				displayList.add((String) keys[i]);
			}
		}

		String[] displayArray = new String[displayList.size()];

		for (int i = 0; i < displayList.size(); i++) {
			displayArray[i] = (String) displayList.get(i);
		}

		ui.getDeviceList().setModel(
				new DefaultComboBoxModel(displayArray));

		// The refresh button comes back only after something is listed. A scan that shows nothing
		// leaves it disabled, as toggleScan left it.
		if (displayList.size() > 0) {
			ui.getDeviceRefreshButton().setEnabled(true);
		}
	}

	HashMap getDiscoveredDevices() {
		return discoveredDevices;
	}

	/**
	 * Index of the RALSANEX packet in firmwareBlocks currently being written. onPatchWritten moves
	 * it forward, and startDownload resets it.
	 */
	private int blockIndex = 0;
	private static boolean idle = true;
	/**
	 * Gate checked by runNextStep, onStepComplete and the writePatchData loops. startDownload
	 * clears it. abortDownload, resetState and the final steps set it, and so does onDisconnected
	 * outside GUI mode.
	 */
	private static boolean downloadAborted = false;

	public static boolean isDownloadAborted() {
		return downloadAborted;
	}

	boolean reconnecting = false;

	public boolean isReconnecting() {
		return reconnecting;
	}

	public void setReconnecting(boolean reconnecting) {
		this.reconnecting = reconnecting;
	}

	private static boolean blockRetry = false;
	/**
	 * List of packets, each an ArrayList of byte[] chunks. It is built by splitFirmwareBlocks from
	 * fileData and blockSize.
	 */
	private static ArrayList firmwareBlocks;
	private boolean retryPending = false;
	/**
	 * startDownload overwrites this with getBlockSize. If the field does not parse, the previous
	 * value stays.
	 */
	private int blockSize = ToolSettings.DEFAULT_BLOCK_SIZE;
	private static boolean dllLoaded = false;

	/**
	 * These statics replace the panel fields outside GUI mode. They are filled by
	 * setInterfaceConfig and read through the getters below.
	 */
	private static String interfaceType;
	private static int ralsanexBaseAddr;
	private static int blockSizeCfg;
	private static int i2cAddress;
	private static String sclPin, sdaPin, misoPin, mosiPin, csPin, clkPin;
	private static int spotaBaseAddr;
	/**
	 * Cleared by connectDevice and set by onDisconnected when running without a GUI.
	 */
	private boolean ready = false;
	
	public boolean isReady() {
		return ready;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	private boolean connecting = false;
	
	public boolean isConnecting() {
		return connecting;
	}

	public void setConnecting(boolean connecting) {
		this.connecting = connecting;
	}

	static void setDllLoaded(boolean dllLoaded) {
		SpotaController.dllLoaded = dllLoaded;
	}

	protected ArrayList getPendingDelegates() {
		return pendingDelegates;
	}

	/**
	 * Fills the port, GPIO and memory-type combos, sets up the pin fields for the selected
	 * protocol, installs the input verifiers, and registers one listener per control. Each
	 * listener is given this controller.
	 */
	public void initUi() {
		Object useUuids = AbstractMain.getProperties().getProperty(
				"USE_16_BIT_UUIDS");

		// Only a property value of "true", in any case, turns 16-bit UUIDs on. A missing or
		// different value leaves the flag as it was.
		if (useUuids != null) {
			String useUuidsString = (String) useUuids;

			if (useUuidsString.equalsIgnoreCase("true")) {
				use16BitUuids = true;
			}
		}

		SerialConnection sc = new SerialConnection();
		Object[] portKeys = sc.getPorts().keySet().toArray();
		String[] portNames = new String[portKeys.length];

		for (int i = 0; i < portKeys.length; i++) {
			portNames[i] = (String) portKeys[i];
		}

		ui.getPortCombo().setModel(
				new DefaultComboBoxModel(portNames));

		Object[] connTypes = ToolSettings.GPIO_PINS.keySet().toArray();
		String[] gpios = new String[connTypes.length];

		for (int i = 0; i < connTypes.length; i++) {
			gpios[i] = (String) connTypes[i];
		}

		
		// The four pin combos share one sorted array, so they list the pins in the same order
		// whatever the key order of GPIO_PINS.
		Arrays.sort(gpios);
		ui.getGpio1Combo().setModel(
				new DefaultComboBoxModel(gpios));
		ui.getGpio1Combo().setSelectedIndex(0);

		ui.getGpio2Combo().setModel(
				new DefaultComboBoxModel(gpios));
		ui.getGpio2Combo().setSelectedIndex(0);

		ui.getGpio3Combo().setModel(
				new DefaultComboBoxModel(gpios));
		ui.getGpio3Combo().setSelectedIndex(0);

		ui.getGpio4Combo().setModel(
				new DefaultComboBoxModel(gpios));
		ui.getGpio4Combo().setSelectedIndex(0);

		ui.getMemoryTypeCombo().setModel(
				new DefaultComboBoxModel(this.getInterfaceNames()));
		ui.getMemoryTypeCombo().setSelectedIndex(0);
		
		// RALSANEX starts on the SPI interface with its pin layout. SPOTA hides all pin and
		// address inputs.
		if(this.getConnectionType() == UpdateProtocol.RALSANEX)
		{
			ui.getMemoryTypeCombo().setSelectedItem("SPI");
			loadSpiPinConfig();
		}	
		else if(this.getConnectionType() == UpdateProtocol.SPOTA)
		{
			hideAllPins();
		}

		// The download button is handed to the I2C-address and image-bank verifiers as their
		// dependent component.
		Object[] dependents = new Object[1];
		dependents[0] = ui.getActionButton();

		ui.getI2cAddressField().setInputVerifier(
				new HexValidator(ui.getI2cAddressField(),
						dependents, 4));
		ui.getBlockSizeField().setInputVerifier(
				new IntegerRadixValidator(ui.getBlockSizeField(),
						"Block size", false, 64, true, Integer.MAX_VALUE,
						null, Radix._10));

		
		ui.getAddressField().setInputVerifier(
				new IntegerRadixValidator(ui.getAddressField(),
						"Image bank", false, 0, true,
						2, dependents,
						Radix._10));

		ImageIcon image = ImageResource.OpenProject.getScaledIcon(20, 20);
		ui.getDeviceRefreshButton().setIcon(image);
		ui.getDeviceRefreshButton().setToolTipText(
				"Refreshes the list of available bluetooth devices.");

		ui.getPortRefreshButton().setIcon(image);
		ui.getPortRefreshButton().setToolTipText(
				"Refreshes the list of available uart ports.");

		// These listeners react to edits of the address, I2C address and block size fields.
		ui.getAddressField().getDocument()
				.addDocumentListener(new AddressFieldListener(this));
		ui.getI2cAddressField().getDocument()
				.addDocumentListener(new I2cAddressFieldListener(this));
		ui.getBlockSizeField().getDocument()
				.addDocumentListener(new BlockSizeFieldListener(this));
		ui.getMemoryTypeCombo().addActionListener(new InterfaceSelectListener(this));
		ui.getConnectButton().addActionListener(new ConnectButtonListener(this));
		ui.getEstablishLinkButton().addActionListener(
				new EstablishLinkListener(this));
		ui.getTerminateLinkButton().addActionListener(
				new TerminateLinkListener(this));
		ui.getDisconnectButton().addActionListener(
				new DisconnectButtonListener(this));
		ui.getBrowseButton().addActionListener(
				new BusyToggleListener(this));
		ui.getActionButton().addActionListener(
				new DownloadListener(this));

		ui.getDeviceRefreshButton().addActionListener(
				new ScanToggleListener(this));
		ui.getPortRefreshButton().addActionListener(
				new PortRefreshListener(this));

		ui.getSpotaRadio().addActionListener(
				new SpotaModeListener(this, dependents));
		ui.getRalsanexRadio().addActionListener(
				new RalsanexModeListener(this));
	}

	/**
	 * Used when running without a GUI. The values are stored in statics, and the pin and address
	 * getters return them when AbstractMain.isGuiMode is false.
	 */
	public void setInterfaceConfig(String interfaceType_,
			int ralsanexBaseAddr_, int blockSize_, int i2cAddress_,
			int spotaBaseAddr_, String sclPin_, String sdaPin_,
			String misoPin_, String mosiPin_, String csPin_, String clkPin_) {
		interfaceType = interfaceType_;
		ralsanexBaseAddr = ralsanexBaseAddr_;
		blockSizeCfg = blockSize_;
		i2cAddress = i2cAddress_;
		spotaBaseAddr = spotaBaseAddr_;
		sclPin = sclPin_;
		sdaPin = sdaPin_;
		misoPin = misoPin_;
		mosiPin = mosiPin_;
		csPin = csPin_;
		clkPin = clkPin_;
	}

	/**
	 * In GUI mode the answer follows the SPOTA radio button and is RALSANEX otherwise. Without a
	 * GUI it returns the static mode, which stays null if the constructor received none.
	 */
	public static UpdateProtocol getConnectionType() {
		if (AbstractMain.isGuiMode())
			if (ui.getSpotaRadio().isSelected()) {
				return UpdateProtocol.SPOTA;
			} else {
				return UpdateProtocol.RALSANEX;
			}	
		else  {
			return mode;
		}
			
	}

	private static String getInterfaceType() {
		if (AbstractMain.isGuiMode())
			return (String) ui.getMemoryTypeCombo().getSelectedItem();
		else
			return interfaceType;
	}

	/**
	 * A blank field counts as 0 and a 0x or 0X prefix is removed. The text is then read as hex, so
	 * "1000" gives 4096 and "0x1F" gives 31. Text that does not parse throws
	 * NumberFormatException, which validateInputs turns into a dialog. Without a GUI, the RALSANEX
	 * or SPOTA base address is chosen by protocol.
	 */
	private static int getBaseAddress() {
		if (AbstractMain.isGuiMode()) {
			String textValue = ui.getAddressField().getText();

			if (textValue.matches("\\s*")) {
				textValue = "0";
			}

			if (textValue.startsWith("0x") || textValue.startsWith("0X")) {
				textValue = textValue.substring(2);
			}

			try {
				return Integer.parseInt(textValue, 16);
			} catch (NumberFormatException e) {
				throw new NumberFormatException(e.getMessage());
			}
		} else {
			return (getConnectionType() == UpdateProtocol.RALSANEX) ? ralsanexBaseAddr
					: spotaBaseAddr;
		}
	}

	/**
	 * A blank field falls back to 0x50, and text is read as hex with an optional 0x prefix. Both
	 * "50" and "0x50" give 80.
	 */
	private static int getI2cAddress() {
		if (AbstractMain.isGuiMode()) {
			String textValue = ui.getI2cAddressField().getText();

			if (textValue.matches("\\s*")) {
				textValue = "0x50";
			}

			if (textValue.startsWith("0x") || textValue.startsWith("0X")) {
				textValue = textValue.substring(2);
			}

			try {
				return Integer.parseInt(textValue, 16);
			} catch (NumberFormatException e) {
				throw new NumberFormatException(e.getMessage());
			}
		} else {
			return i2cAddress;
		}
	}

	/**
	 * The field is read as decimal. Invalid text throws NumberFormatException, which startDownload
	 * ignores and validateInputs reports.
	 */
	private int getBlockSize() {
		if (AbstractMain.isGuiMode()) {
			if (ui.getBlockSizeField().getText() != null) {
				try {
					return Integer.parseInt(ui.getBlockSizeField()
							.getText());
				} catch (NumberFormatException e) {
					throw new NumberFormatException(e.getMessage());
				}
			} else {
				return ToolSettings.DEFAULT_BLOCK_SIZE;
			}
		} else {
			return blockSizeCfg;
		}
	}

	/**
	 * The GUI pin combos are shared between interfaces. Combo 1 is SCL or MISO, combo 2 is SDA or
	 * MOSI, combo 3 is CS and combo 4 is CLK, matching the labels set by loadPinConfig and
	 * loadSpiPinConfig.
	 */
	private static String getSclPin() {
		if (AbstractMain.isGuiMode())
			return (String) ui.getGpio1Combo().getSelectedItem();
		else
			return sclPin;
	}

	private static String getSdaPin() {
		if (AbstractMain.isGuiMode())
			return (String) ui.getGpio2Combo().getSelectedItem();
		else
			return sdaPin;
	}

	private static String getMisoPin() {
		if (AbstractMain.isGuiMode())
			return (String) ui.getGpio1Combo().getSelectedItem();
		else
			return misoPin;
	}

	private static String getMosiPin() {
		if (AbstractMain.isGuiMode())
			return (String) ui.getGpio2Combo().getSelectedItem();
		else
			return mosiPin;
	}

	private static String getCsPin() {
		if (AbstractMain.isGuiMode())
			return (String) ui.getGpio3Combo().getSelectedItem();
		else
			return csPin;
	}

	private static String getClkPin() {
		if (AbstractMain.isGuiMode())
			return (String) ui.getGpio4Combo().getSelectedItem();
		else
			return clkPin;
	}

	/**
	 * Checks for data, reads the block size, and resets the indices and flags. It then splits the
	 * data for the current protocol and validates the inputs. If validation passes, it disables
	 * the download button and performs the first step, and the device callbacks drive the
	 * remaining steps.
	 */
	public void startDownload() {
		FlashUtils.setProgress(0);

		if (fileData == null) {
			AlertHandler
					.showDialog("showMessageDialog",
							"<html>Please select a file.</html>",
							"No file selected",
							-1, 0, ImageResource.Error.getIcon(), null,
							null);
			return;
		}

		// A bad block size is ignored here, so blockSize keeps its last value. For RALSANEX,
		// validateInputs then rejects the field before anything is sent.
		try {
			blockSize = getBlockSize();
		} catch (NumberFormatException e) {
		}
		Object[] characteristicArray = uuidMap.keySet().toArray();
		String downloadType = (getConnectionType() == UpdateProtocol.SPOTA) ? "Patch"
				: "Firmware";

		// Every new download starts from ENABLE_NOTIFICATIONS with the block and chunk indices at
		// 0. linkLost and downloadAborted are cleared so the flags left by an earlier run do not
		// block it.
		if (fileData.length > 0) {
			currentStep = RalsanexStep.ENABLE_NOTIFICATIONS;
			linkLost = false;
			downloadAborted = false;
			patchIndex = 0;
			blockIndex = 0;

			// The split uses the blockSize read above. It happens before validation, so the
			// packets exist even when validation then stops the download.
			if (getConnectionType() == UpdateProtocol.SPOTA) {
				patchBlocks = splitPatchBlocks();
			} else {
				firmwareBlocks = splitFirmwareBlocks();
			}

			if (validateInputs()) {
				ui.getActionButton().setEnabled(false);
				LogBuffer.log(type, Severity.Info,
						downloadType + " download started...");
				runNextStep();
			}
		} else {
			ImageIcon imageErr = ImageResource.Error.getIcon();

			AlertHandler.showDialog(
					"showMessageDialog",
					"<html>"
							+ downloadType
							+ " bytes are 0. Please try<br/>"
							+ "to load again the file or<br/>"
							+ "select a different file.</html>", "", -1, 0,
					imageErr, null, null);
		}
	}

	/**
	 * Clearing uuidMap drops handles learned from a previous device. Discovery fills it again
	 * during connectDevice.
	 */
	public void connect(String portName) {
		uuidMap.clear();
		idle = true;
		this.connectDevice(portName, true, getConnectionType());
	}
	
	/**
	 * Opens the given port on a worker thread; outside GUI mode waits for it to finish.
	 * @param selectedPort (COM3....)
	 * @param timeOut passed on to the connect task
	 */
	public void connectPort(String selectedPort, int timeOut) {
		// On Windows the number after the first three characters becomes comPort, so "COM12" gives
		// 12. A name without a number there throws NumberFormatException. Linux stores the name
		// but only shows a dialog, and any other platform logs an error and returns.
		if (AbstractMain.getPlatform().equals("windows")) {
			comPort = Integer.parseInt(selectedPort.substring(3));
		} else if (AbstractMain.getPlatform().equals("linux")) {
			uartPort = selectedPort;
		}
		else {
			LogBuffer.log(type, Severity.Error,
					"Cannot find platform. Only windows and Linux are supported.");
			return;
		}
		
		if (AbstractMain.getPlatform().equals("linux")) {
			AlertHandler
			.showDialog("showMessageDialog",
					"<html>HCI Library not yet implemented for linux.</html>",
					"HCI Library Error",
					-1, 0, ImageResource.Error.getIcon(), null,
					null);
		}
		else {
			 // ConnectTask runs on its own thread. Without a GUI the caller waits for it to end so
			 // it can read the outcome, and an interrupt simply stops the wait.
			 final Thread myThread = new Thread(new ConnectTask(this, timeOut));
			 myThread.start();
			 if (!AbstractMain.isGuiMode()) {
				 try {
					myThread.join();
				} catch (InterruptedException e) {
				}
			 }
		}
	}
		

	/**
	 * Opens the port with a new callback, ignoring the result, and then resets the panel and
	 * finishes any pending delegates through resetState.
	 */
	public void startHciLink() {
		if (hciLibrary != null) {
			hciCallback = new HciCallback(this);
			hciLibrary.uart_open_port((byte) -1,
					autoConnect, hciCallback);
			this.resetState();
		}
	}

	/**
	 * Lays out the panel for I2C. Only the SCL and SDA entries present in the chip's pin map are
	 * selected and shown, CS and CLK are hidden, and the I2C address and base address fields are
	 * shown.
	 */
	final void loadPinConfig() {
		HashMap config = AbstractMain.getFamilyResources().getPinMap(
				AbstractMain.getChipName(),
				AbstractMain.getChipFamily());

		if (config != null) {
			ui.getGpiosLabel().setVisible(true);
			String gpio = (String) config.get("SCL");

			if (gpio != null) {
				ui.getGpio1Combo().setSelectedItem(gpio);
				ui.getGpio1Combo().setVisible(true);
				ui.getGpio1Label().setText(ToolSettings.I2C_PIN_LABELS[0]);
				ui.getGpio1Label().setVisible(true);
			}

			gpio = (String) config.get("SDA");

			if (gpio != null) {
				ui.getGpio2Combo().setSelectedItem(gpio);
				ui.getGpio2Combo().setVisible(true);
				ui.getGpio2Label().setText(ToolSettings.I2C_PIN_LABELS[1]);
				ui.getGpio2Label().setVisible(true);
			}
		}

		ui.getGpio3Combo().setVisible(false);
		ui.getGpio3Label().setText("");
		ui.getGpio3Label().setVisible(false);

		ui.getGpio4Combo().setVisible(false);
		ui.getGpio4Label().setText("");
		ui.getGpio4Label().setVisible(false);

		ui.getI2cAddressField().setVisible(true);
		ui.getI2cAddressLabel().setVisible(true);
		ui.getAddressLabel().setVisible(true);
		ui.getAddressField().setVisible(true);
	}

	/**
	 * Lays out the panel for SPI. The MISO, MOSI, CS and CLK combos are shown for the entries
	 * present in the pin map, the I2C address is hidden, and the base address and block size
	 * fields are reset to 0 and the default.
	 */
	final void loadSpiPinConfig() {
		HashMap config = AbstractMain.getFamilyResources().getPinMap(
				AbstractMain.getChipName(),
				AbstractMain.getChipFamily());

		if (config != null) {
			ui.getGpiosLabel().setVisible(true);
			String gpio = (String) config.get("MISO");

			if (gpio != null) {
				ui.getGpio1Combo().setSelectedItem(gpio);
				ui.getGpio1Combo().setVisible(true);
				ui.getGpio1Label().setText(ToolSettings.SPI_PIN_LABELS[0]);
				ui.getGpio1Label().setVisible(true);
			}

			gpio = (String) config.get("MOSI");

			if (gpio != null) {
				ui.getGpio2Combo().setSelectedItem(gpio);
				ui.getGpio2Combo().setVisible(true);
				ui.getGpio2Label().setText(ToolSettings.SPI_PIN_LABELS[1]);
				ui.getGpio2Label().setVisible(true);
			}

			gpio = (String) config.get("CS");

			if (gpio != null) {
				ui.getGpio3Combo().setSelectedItem(gpio);
				ui.getGpio3Combo().setVisible(true);
				ui.getGpio3Label().setText(ToolSettings.SPI_PIN_LABELS[2]);
				ui.getGpio3Label().setVisible(true);
			}

			gpio = (String) config.get("CLK");

			if (gpio != null) {
				ui.getGpio4Combo().setSelectedItem(gpio);
				ui.getGpio4Combo().setVisible(true);
				ui.getGpio4Label().setText(ToolSettings.SPI_PIN_LABELS[3]);
				ui.getGpio4Label().setVisible(true);
			}
		}

		ui.getI2cAddressField().setVisible(false);
		ui.getI2cAddressLabel().setVisible(false);
		ui.getAddressField().setVisible(true);
		ui.getAddressField().setText("0");
		ui.getAddressLabel().setVisible(true);
		ui.getBlockSizeField().setText(
				String.format("%d", ToolSettings.DEFAULT_BLOCK_SIZE));
	}

	/**
	 * Used for SPOTA, which takes no pin mapping, base address or I2C address from the panel.
	 */
	final void hideAllPins() {
		ui.getGpiosLabel().setVisible(false);
		ui.getGpio1Combo().setVisible(false);
		ui.getGpio1Label().setVisible(false);
		ui.getGpio2Combo().setVisible(false);
		ui.getGpio2Label().setVisible(false);
		ui.getGpio3Combo().setVisible(false);
		ui.getGpio3Label().setVisible(false);
		ui.getGpio4Combo().setVisible(false);
		ui.getGpio4Label().setVisible(false);
		ui.getI2cAddressField().setVisible(false);
		ui.getI2cAddressLabel().setVisible(false);
		ui.getAddressField().setVisible(false);
		ui.getAddressLabel().setVisible(false);
	}

	final String[] getMemoryTypes() {
		Object[] memoryKeys = ToolSettings.MEMORY_TYPE_CODES.keySet().toArray();
		String[] memoryTypes = new String[memoryKeys.length];

		for (int i = 0; i < memoryKeys.length; i++) {
			memoryTypes[i] = (String) memoryKeys[i];
		}

		return memoryTypes;
	}

	/**
	 * Key order follows MEMORY_INTERFACES. initUi selects index 0 of this list, so that entry is
	 * the starting interface.
	 */
	final String[] getInterfaceNames() {
		Object[] interfaceKeys = ToolSettings.MEMORY_INTERFACES.keySet()
				.toArray();
		String[] interfaceNames = new String[interfaceKeys.length];

		for (int i = 0; i < interfaceKeys.length; i++) {
			interfaceNames[i] = (String) interfaceKeys[i];
		}

		return interfaceNames;
	}

	static boolean isIdle() {
		return idle;
	}

	static void setIdle(boolean idleState) {
		idle = idleState;
	}

	public void setIndex(int index) {
		selectedIndex = index;
	}

	public void setScanning(boolean scanning) {
		this.scanning = scanning;
	}

	public OtaPanel getUi() {
		return ui;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Stops at the first missing entry. The firmware_upload entry is a folder, so its message says
	 * Folder instead of File.
	 */
	final boolean checkFilesExist() {
		String fileSeparator = System.getProperty("file.separator");
		String downloadPath = AbstractMain.getAppDir()
				+ fileSeparator;
		Object[] fileKeys = ToolSettings.REQUIRED_FILES.keySet()
				.toArray();

		for (int i = 0; i < fileKeys.length; i++) {
			String fileValue = (String) ToolSettings.REQUIRED_FILES
					.get(fileKeys[i]);
			String filePath = downloadPath + fileValue;
			File file = new File(filePath);

			if (file.exists() == false) {
				if (fileKeys[i].equals("firmware_upload")) {
					LogBuffer.log(type, Severity.Error,
							"Folder " + filePath + " could not be found.");
				} else {
					LogBuffer.log(type, Severity.Error,
							"File " + filePath + " could not be found.");
				}

				return false;
			}
		}

		return true;
	}

	boolean checkDllExists(String filePath) {
		File file = new File(filePath);

		if (file.exists() == false) {
			LogBuffer.log(type, Severity.Error, "DLL "
					+ filePath + " could not be found.");
			return false;
		} else {
			return true;
		}
	}

	/**
	 * SPOTA chunk list produced by splitPatchBlocks.
	 */
	private static ArrayList patchBlocks;
	/**
	 * Data to send. For RALSANEX this includes the checksum appended by setFirmwareData.
	 */
	private static byte[] fileData;

	/**
	 * Sets the abort flag first, so that writePatchData loops and later runNextStep calls stop. It
	 * then finishes every pending delegate and gives the download button back. Because the method
	 * is static, the log entry uses ToolType.SPOTA.
	 */
	public static void abortDownload() {
		downloadAborted = true;

		for (int i = 0; i < pendingDelegates.size(); i++) {
			TimeoutDelegate delegate = (TimeoutDelegate) pendingDelegates
					.get(i);
			delegate.finish();
		}

		ui.getActionButton().setEnabled(true);
		String downloadType = (getConnectionType() == UpdateProtocol.SPOTA) ? "Patch"
				: "Firmware";
		LogBuffer.log(ToolType.SPOTA, Severity.Error, downloadType
				+ " download failed.");
	}

	/**
	 * Returns the DLL path at index 0 and its folder at index 1, the two values loadDll takes.
	 */
	final ArrayList getLibraryPaths() {
		String dllPath = AbstractMain.getResourcePath(
				BundledFile.hci_lib.getFileName(),
				AbstractMain.getChipFamily(), AbstractMain.getChipName());
		File dllFile = new File(dllPath);
		String dllDir = dllFile.getParent();
		ArrayList retList = new ArrayList();
		retList.add(dllPath);
		retList.add(dllDir);
		return retList;
	}

	/**
	 * Does nothing once hciLibrary is set. The DLL is first loaded by absolute path, and its
	 * folder is added to the library path, before JNA binds the interface. On x86 systems JNA
	 * binds using HciLibrary.OPTIONS; on others it binds by libraryName. A successful load marks
	 * the controller initialized.
	 */
	static boolean loadDll(String dllPath, String libPath) {
		if (hciLibrary != null) {
			return true;
		}

		String arch = System.getProperty("os.arch");

		try {
			// Loading by absolute path comes first. On failure it returns false before the library
			// path is changed.
			System.load(dllPath);
		} catch (UnsatisfiedLinkError e) {
			LogBuffer.log(ToolType.SPOTA, Severity.Error,
					"Unsatisfied link exception while trying to load dll:"
							+ dllPath);
			return false;
		}

		ProgrammerMain.addLibraryPath(libPath);
		String path = System.getProperty("java.library.path");

		try {
			// Matches os.arch values such as x86 or i386, while amd64 takes the name-based branch.
			if (arch.endsWith("86")) {
				hciLibrary = Native
						.loadLibrary(HciLibrary.class,
								HciLibrary.OPTIONS);
			} else {
				hciLibrary = Native.loadLibrary(
						libraryName, HciLibrary.class);
			}

			initialized = true;
			return true;
		} catch (UnsatisfiedLinkError e) {
			LogBuffer.log(ToolType.SPOTA, Severity.Error,
					"Unsatisfied link exception while trying to load dll:"
							+ libraryName);
			return false;
		}
	}

	/**
	 * Rebuilds the port list and checks whether the stored port still exists. On Windows comPort 3
	 * is looked for as "COM3", and on Linux the stored uartPort name is used. A missing port while
	 * the title is not "OTA - Not Connected" is treated as an unexpected link loss.
	 */
	final void refreshPortList() {
		SerialConnection sc = new SerialConnection();
		Object[] portKeys = sc.getPorts().keySet().toArray();
		String[] portNames = new String[portKeys.length];
		boolean portPresent = false;
		String selectedPort = "";

		if (AbstractMain.getPlatform().equals("windows")) {
			selectedPort = "COM" + String.format("%d", comPort);
		} else if (AbstractMain.getPlatform().equals("linux")) {
			selectedPort = uartPort;
		}
		else {
			LogBuffer.log(type, Severity.Error,
					"Cannot find platform. Only windows and Linux are supported.");
			return;
		}

		for (int i = 0; i < portKeys.length; i++) {
			portNames[i] = (String) portKeys[i];

			if (portNames[i].equals(selectedPort)) {
				portPresent = true;
			}
		}

		if (portPresent == false
				&& !((AbstractDockable) this.getDockable())
						.getTitleText()
						.equals("OTA - Not Connected")) {
			this.onLinkLost(true, false);
		}

		DefaultComboBoxModel model = new DefaultComboBoxModel(portNames);
		ui.getPortCombo().setModel(model);

		// The first port is selected after every refresh, not the one in use.
		if (model.getSize() > 0) {
			ui.getPortCombo().setSelectedIndex(0);
		}

		ui.repaint();
	}

	/**
	 * RALSANEX also accepts .img files, and SPOTA accepts only .bin files. The chosen path is
	 * remembered even if its extension does not pass the check.
	 */
	final void chooseFile() {
		FileNameExtensionFilter filter;

		if (getConnectionType() == UpdateProtocol.RALSANEX) {
			filter = new FileNameExtensionFilter(
					"Binary files (.bin), Image files (.img)", "bin", "img");
		} else {
			filter = new FileNameExtensionFilter("Binary files (.bin)", "bin");
		}

		String filePath = DeviceUtils.chooseFilePath(this.lastFilePath,
				filter, 0);

		if (filePath != null) {
			lastFilePath = filePath;
			if (filePath.endsWith("bin")
					|| filePath.toLowerCase().endsWith("img")) {
				ui.getFilePathField().setText(filePath);
				fileData = FlashUtils.readFileBytes(filePath, false,
						"SPOTA", false, null, 0);

				// Only RALSANEX data gets the checksum. SPOTA sends the file bytes unchanged.
				if (getConnectionType() == UpdateProtocol.RALSANEX) {
					this.setFirmwareData(fileData);
				}
			}
		}
	}

	/**
	 * Copies the data and appends the XOR checksum. For 100 bytes, the result has 100 +
	 * CHECKSUM_SIZE bytes and index 100 holds the checksum; any further checksum bytes stay zero.
	 */
	public void setFirmwareData(byte[] data) {
		fileData = data;
		byte[] finalData = new byte[fileData.length + ToolSettings.CHECKSUM_SIZE];
		int i;

		for (i = 0; i < fileData.length; i++) {
			finalData[i] = fileData[i];
		}

		finalData[i] = FlashUtils.xorChecksum(fileData);
		fileData = finalData;
	}
	
	/**
	 * Stores the bytes unchanged, which is what SPOTA sends.
	 */
	public void setData(byte[] data) {
		fileData = data;
	}

	/**
	 * Opens the Windows port whose number is cast to a byte. Any non-zero result is an error and
	 * is logged in hex, so 5 appears as "0x05".
	 */
	private boolean openPort() {
		String portName = "COM" + comPort;
		LogBuffer.log(type, Severity.Info, "Connecting to " + portName);
		byte result;
		hciCallback = new HciCallback(this);
		result = hciLibrary.uart_open_port((byte) comPort, autoConnect, hciCallback);

		if (result != 0) {
			LogBuffer.log(type, Severity.Error, "Error opening port "
					+ portName + String.format(": error 0x%02X", result));
			return false;
		} else {
			LogBuffer.log(type, Severity.Info, portName
					+ " successfully opened.");
			return true;
		}
	}

	/**
	 * Shows the wait cursor and registers a TERMINATE_TIMEOUT delegate before asking the library
	 * to disconnect. Setting linkTerminated lets onDisconnected log the termination and restore
	 * the cursor.
	 */
	final void terminateLink(boolean showStatus) {
		if (showStatus) {
			LogBuffer.log(type, Severity.Info,
					"Terminating link with target device...");
		}
		AbstractMain.getMainFrame().setCursor(
				Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		terminateDelegate = new TimeoutDelegate(ToolSettings.TERMINATE_TIMEOUT,
				"terminateLink", this);
		pendingDelegates.add(terminateDelegate);
		hciLibrary.ble_c_disconnect();
		connectionHandler = new LinkEventHandler();
		connectionHandler
				.onLinkEstablished((short) 0xFFFF);
		linkTerminated = true;
	}
	
	/**
	 * Returns true once the port is open and the mode request has been issued. The reboot outcome
	 * arrives later through rebootHandler, watched by a RESPONSE_TIMEOUT delegate.
	 */
	public boolean rebootDevice() {
		boolean result = false;
		if (this.openPort()) {
			TimeoutDelegate rebootDelegate = new TimeoutDelegate(ToolSettings.RESPONSE_TIMEOUT, "RebootDelegate", this);		
			pendingDelegates.add(rebootDelegate);
			rebootHandler = new RebootResultHandler(rebootDelegate);
			hciLibrary.device_set_mode((byte) GapRole.Central.ordinal(), rebootHandler);
			result =  true;
		}
		return result;
	}
	

	/**
	 * Runs the bundled script with its folder as working directory. The stream is read to the end
	 * so the script cannot block on a full output pipe. The size argument is added only when
	 * positive. Every "hex" in the file name is replaced to form the second name. Success is
	 * logged only when the completion line was read; otherwise, or on an IOException, an error is
	 * logged.
	 */
	public synchronized void loadFirmwareHex(int sizeToLoad) {

		LogBuffer.log(type, Severity.Info,
				"Loading firmware, please wait...");

		String toolsDir = ToolSettings.TOOLS_DIR;
		String fileSeparator = System.getProperty("file.separator");
		String firmwarePath = AbstractMain.getResourcePath(
				BundledFile.full_emb.getFileName(),
				AbstractMain.getChipFamily(), AbstractMain.getChipName());
		File firmwareFile = new File(firmwarePath);
		String fileDir = firmwareFile.getParent();
		String firmwareName = firmwareFile.getName();
		String script = "loadhex.bat";
		String toolPath = AbstractMain.getAppDir()
				+ fileSeparator + toolsDir + fileSeparator + "firmware_upload" + fileSeparator;
		String binName = firmwareName.replace("hex", "bin");
		String absoluteScriptPath = toolPath + script;

		// Arguments go to the script in this order: tool folder, firmware folder, hex name, bin
		// name and an optional size.
		List processArgs = new ArrayList();
		processArgs.add(absoluteScriptPath);
		processArgs.add(toolPath);
		processArgs.add(fileDir);
		processArgs.add(firmwareName);
		processArgs.add(binName);

		if (sizeToLoad > 0) {
			processArgs.add(String.format("%d", sizeToLoad));
		}

		ProcessBuilder pb = new ProcessBuilder(processArgs);
		pb.directory(new File(toolPath));
		// Error output is merged into standard output, so the single reader drains both and can
		// see the completion line.
		pb.redirectErrorStream(true);
		Process process = null;
		boolean complete = false;

		try {
			process = pb.start();
			BufferedReader error = new BufferedReader(
					new InputStreamReader(process.getInputStream()));
			String line;

			while ((line = error.readLine()) != null) {
				if (line.equals("Script processing completed.")) {
					complete = true;
				}
			}
		} catch (IOException e) {
			// Returning here still runs the finally block, so an IOException ends with the failure
			// log.
			return;
		} finally {
			if (process != null) {
				try {
					// Waiting for exit before closing the streams ensures the process has finished
					// before the result is logged.
					process.waitFor();
					process.getInputStream().close();
					process.getOutputStream().close();
					process.getErrorStream().close();
				} catch (InterruptedException | IOException e) {
				}
			}

			if (complete) {
				LogBuffer.log(type, Severity.Info,
						"Firmware loaded successfully.");
			} else {
				LogBuffer.log(type, Severity.Error,
						"Firmware loading failed.");
			}
		}
	}

	/**
	 * Wraps the pointer returned by ble_c_get_conn_parameters in a ConnParams object and keeps it
	 * in memInfo.
	 */
	public ConnParams readMemoryInfo() {
		
		IntByReference valueRef = hciLibrary.ble_c_get_conn_parameters();
		memInfo = new ConnParams(valueRef.getPointer());	
		return memInfo;

	}

	public void setLinkParams(ConnParamsByReference params) {
		hciLibrary.ble_c_set_conn_parameters(params);
	}

	/**
	 * Finishes every pending delegate, then logs according to whether terminateLink started the
	 * disconnect. The panel is reset to a connected-port state with no link, and the library
	 * disconnect is issued as well. Outside GUI mode it also marks the controller ready and sets
	 * the abort flag, so no further step runs.
	 */
	public void onDisconnected(boolean unexpected) {
		for (int i = 0; i < pendingDelegates.size(); i++) {
			TimeoutDelegate delegate = (TimeoutDelegate) pendingDelegates
					.get(i);
			delegate.finish();
		}

		if (linkTerminated == false) {
			if (unexpected) {
				String message = "Target device has been disconnected.";

				if (AbstractMain.isGuiMode()) {
					message += " Please try to re-establish link.";
				}

				LogBuffer.log(type, Severity.Info, message);
			}
		} else {
			if (unexpected) {
				LogBuffer.log(type, Severity.Info,
						"Link with target device has been terminated.");
			}

			// The wait cursor was set by terminateLink, so it is only restored on that path.
			AbstractMain.getMainFrame().setCursor(
					Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}

		// The flag covers one disconnect only, so the next unrequested disconnect is reported as
		// unexpected.
		linkTerminated = false;

		if (AbstractMain.isGuiMode()) {
			ui.getFilePathField().setText("");
			ui.getAddressField().setText("0");
			ui.getI2cAddressField().setText("50");
			ui.getMemoryTypeCombo().setSelectedIndex(0);
			ui.getGpio1Combo().setSelectedIndex(0);
			ui.getGpio2Combo().setSelectedIndex(0);
			ui.getGpio3Combo().setSelectedIndex(0);
			ui.getGpio4Combo().setSelectedIndex(0);

			this.getUi().getActionButton().setEnabled(false);
			this.getUi().getBrowseButton().setEnabled(false);
			((AbstractDockable) this.getDockable())
					.setTitleText("OTA - Connected");
			this.getUi().getEstablishLinkButton().setEnabled(true);
			this.getUi().getTerminateLinkButton().setEnabled(false);
		}

		if (hciLibrary != null) {
			hciLibrary.ble_c_disconnect();
		}

		if (!AbstractMain.isGuiMode()) {
			this.setReady(true);
			downloadAborted = true;
		}
	}

	/**
	 * After an unexpected loss the error is logged and the state reset only once, because
	 * resetState sets linkLost. An expected loss resets without logging.
	 */
	public void onLinkLost(boolean unexpected, boolean linkTerminated) {
		if (unexpected) {
			if (!linkLost) {
				LogBuffer.log(type, Severity.Error,
						"Connection to JLink has been lost. Please try to reconnect.");
				resetState();
			}
		} else {
			resetState();
		}
	}

	/**
	 * Returns the panel to the not-connected state and finishes every pending delegate. It also
	 * sets linkLost and downloadAborted, so later callbacks and runNextStep calls do nothing until
	 * startDownload.
	 */
	private void resetState() {
		for (int i = 0; i < pendingDelegates.size(); i++) {
			TimeoutDelegate delegate = (TimeoutDelegate) pendingDelegates
					.get(i);
			delegate.finish();
		}

		if (AbstractMain.isGuiMode()) {
			((AbstractDockable) getDockable()).setTitleText("OTA - Not Connected");
		}

		ui.getBrowseButton().setEnabled(false);
		ui.getTerminateLinkButton().setEnabled(false);
		ui.getActionButton().setEnabled(false);
		ui.getEstablishLinkButton().setEnabled(false);
		ui.getDeviceList().removeAllItems();
		ui.getFilePathField().setText("");
		ui.getAddressField().setText("0");
		ui.getI2cAddressField().setText("50");
		ui.getMemoryTypeCombo().setSelectedIndex(0);
		ui.getGpio1Combo().setSelectedIndex(0);
		ui.getGpio2Combo().setSelectedIndex(0);
		ui.getGpio3Combo().setSelectedIndex(0);
		ui.getGpio4Combo().setSelectedIndex(0);
		linkLost = true;

		downloadAborted = true;
		ui.getEstablishLinkButton().setEnabled(false);
	}

	/**
	 * Starting a scan clears the previous results, builds the scan parameters and finishes the
	 * timeout of any earlier scan. It then registers a LINK_TIMEOUT delegate for the new one.
	 * Stopping finishes the current scan's delegate and cancels the scan.
	 */
	public void toggleScan() {
		if (!scanning) {
			discoveredDevices = new HashMap();
			ui.getEstablishLinkButton().setEnabled(false);
			ui.getDeviceRefreshButton().setEnabled(false);
			LogBuffer.log(type, Severity.Info,
					"Scanning for devices...");
			scanning = true;
			ui.getDeviceList().removeAllItems();
			scanParams = new ScanParamsByReference();
			// With auto-write, JNA copies the field values below into native memory before the
			// structure is passed to the library.
			scanParams.setAutoWrite(true);
			scanParams.active_scan = 1;
			scanParams.white_list = 0;
			scanParams.scan_interval = scanWindow;
			scanParams.scan_window = scanInterval;
			scanResults = new ScanResultsHandler();

			// scanHandler is still null on the first scan. Only an earlier scan's delegate is
			// finished here.
			if (scanHandler != null) {
				scanHandler.getOwner().finish();
			}

			TimeoutDelegate scanDelegate = new TimeoutDelegate(
					ToolSettings.LINK_TIMEOUT,
					"ScanCompleteDelegate", this);
			pendingDelegates.add(scanDelegate);
			scanHandler = new ScanCompleteHandler(scanDelegate);
			hciLibrary.ble_c_start_scan(scanParams, scanResults, scanHandler);
		} else {
			scanHandler.getOwner().finish();
			hciLibrary.ble_c_cancel_scan();
		}
	}

	/**
	 * Performs the action for currentStep unless the download was aborted. Steps not listed here
	 * do nothing, which leaves the chain stopped.
	 */
	private void runNextStep() {
		if (!downloadAborted) {
			switch (currentStep) {
			case ENABLE_NOTIFICATIONS:
				enableNotifications();
				break;
			case WRITE_BASE_ADDRESS:
				writeBaseAddress();
				break;
			case WRITE_GPIOS:
				writeGpioMapping();
				break;

			case READ_PATCH_INFO_BEFORE:
			case READ_PATCH_INFO_AFTER:
				// Both patch-info steps issue a read request. The one after the data first waits a
				// second, blocking whatever thread delivered the callback.
				if (currentStep.equals(RalsanexStep.READ_PATCH_INFO_AFTER)) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					reportMemInfoError();
				} else {
					reportMemInfoError();
				}

				break;
			case WRITE_PATCH_LENGTH:
				writePatchLength();
				break;
			case WRITE_PATCH_DATA:
				writePatchData();
				break;
			case WRITE_END_OF_RALSANEX:
				writeEndOfRalsanex();
				break;
			case WRITE_SPOTAR_REBOOT:
				writeSpotarReboot();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Checks run in order and the first failure shows a dialog and returns false. For example,
	 * "abc" in the block size field under RALSANEX throws NumberFormatException and shows the
	 * integer-number message. A value such as 10 shows the greater-or-equal-to-20 message.
	 */
	private boolean validateInputs() {
		boolean valid = true;

		if (AbstractMain.isGuiMode()
				&& ui.getFilePathField().getText().matches("\\s*")) {
			JOptionPane.showMessageDialog(
					AbstractMain.getMainFrame(),
					"No file has been selected!", "",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}

		if (getInterfaceType().equals("SPI")
				|| getInterfaceType().equals("I2C")) {
			try {
				this.getBaseAddress();
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(
						AbstractMain.getMainFrame(),
						"<html>Invalid base memory address.<br/>"
								+ "Please insert a hex integer in base memory address field.</html>",
						"", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		if (getInterfaceType().equals("I2C")) {
			try {
				this.getI2cAddress();
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(
						AbstractMain.getMainFrame(),
						"<html>Invalid I2C memory address.<br/>"
								+ "Please insert a hex integer in base memory address field.</html>",
						"", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		if (getConnectionType() == UpdateProtocol.RALSANEX) {
			try {
				if (this.getBlockSize() < 20) {
					AlertHandler
							.showDialog("showMessageDialog",
									"<html>Invalid block size.<br/>"
											+ "Please insert an integer number, greater or equal to 20, in block size.</html>",
									"", -1, 0, ImageResource.Error.getIcon(),
									null, null);
					return false;
				}
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(
						AbstractMain.getMainFrame(),
						"<html>Invalid block size.<br/>"
								+ "Please insert an integer number in block size field.</html>",
						"", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		return valid;
	}

	/**
	 * Writes the bytes parsed from ENABLE_NOTIFICATIONS_VALUE to the characteristic mapped for
	 * this step, in mode 0, so a response timeout is registered.
	 */
	private void enableNotifications() {
		byte[] data = parseHexBytes(ToolSettings.ENABLE_NOTIFICATIONS_VALUE);
		String downloadType = (getConnectionType() == UpdateProtocol.SPOTA) ? "Patch"
				: "Firmware";
		sendWriteCommand(
				data,
				"Failed enabling notifications. Please restart download proccess "
						+ "by pressing \"Download "
						+ downloadType
						+ "\"", (byte) 0x00);
	}

	/**
	 * Four bytes with the end command in byte 3 and zeros before it.
	 */
	private static byte[] getRalsanexEndBytes() {
		byte[] gpioData = new byte[4];
		gpioData[0] = 0;
		gpioData[1] = 0;
		gpioData[2] = 0;
		gpioData[3] = ToolSettings.END_OF_RALSANEX_COMMAND;
		return gpioData;
	}
	
	private static byte[] getSpotarRebootBytes() {
		byte[] gpioData = new byte[4];
		gpioData[0] = 0;
		gpioData[1] = 0;
		gpioData[2] = 0;
		gpioData[3] = ToolSettings.REBOOT_COMMAND;
		return gpioData;
	}

	/**
	 * Builds the four-byte base-address value. Byte 3 is always the memory type code, with
	 * RALSANEX_MEMORY_FLAG OR-ed in for SPI and I2C under RALSANEX. RAM types send a zero address. An
	 * interface name outside the switch yields four zero bytes. The address is parsed before the
	 * switch, so a bad address field throws for every interface type.
	 */
	private static byte[] getBaseAddressBytes() {
		String interfaceType = getInterfaceType();
		byte[] baseAddressData = new byte[4];
		baseAddressData[3] = 0;
		baseAddressData[2] = 0;
		baseAddressData[1] = 0;
		baseAddressData[0] = 0;
		int baseAddress = getBaseAddress();

		switch (interfaceType) {
		case "RETENTION_RAM":
			baseAddressData[3] = (Byte) ToolSettings.MEMORY_TYPE_CODES
					.get("RETENTION_RAM");

			break;
		case "SYSTEM_RAM":
			baseAddressData[3] = (Byte) ToolSettings.MEMORY_TYPE_CODES.get("SYSTEM_RAM");

			break;
		case "SPI":
			baseAddressData[3] = (Byte) ToolSettings.MEMORY_TYPE_CODES.get("SPI");

			if (getConnectionType() == UpdateProtocol.RALSANEX) {
				baseAddressData[3] = (byte) (baseAddressData[3] | ToolSettings.RALSANEX_MEMORY_FLAG);
			}

			// SPI sends a 24-bit address, low byte first: 0x012345 becomes 0x45, 0x23, 0x01
			// followed by the type byte. Bits above 24 are dropped.
			baseAddressData[2] = (byte) ((baseAddress >> 16) & 0xff);
			baseAddressData[1] = (byte) ((baseAddress >> 8) & 0xff);
			baseAddressData[0] = (byte) ((baseAddress & 0xff));
			break;
		case "I2C":
			baseAddressData[3] = (Byte) ToolSettings.MEMORY_TYPE_CODES.get("I2C");

			if (getConnectionType() == UpdateProtocol.RALSANEX) {
				baseAddressData[3] = (byte) (baseAddressData[3] | ToolSettings.RALSANEX_MEMORY_FLAG);
			}

			// I2C keeps only 16 bits: 0x1234 becomes 0x34, 0x12, 0 followed by the type byte.
			baseAddressData[1] = (byte) ((baseAddress >> 8) & 0xff);
			baseAddressData[0] = (byte) ((baseAddress & 0xff));
			break;
		}

		return baseAddressData;
	}

	/**
	 * Selects the first memory type in the combo before building the bytes, so the result follows
	 * the interface at index 0. It needs the GUI panel.
	 */
	private static byte[] getGpioBytesReset0() {
		ui.getMemoryTypeCombo().setSelectedIndex(0);
		return getGpioBytes();
	}

	/**
	 * Every address and pin getter is called before the switch, so in GUI mode a bad I2C address
	 * field throws even when another interface is selected. RAM types send four zero bytes.
	 */
	private static byte[] getGpioBytes() {
		String interfaceType = getInterfaceType();
		byte[] gpioData = new byte[4];
		gpioData[3] = 0;
		gpioData[2] = 0;
		gpioData[1] = 0;
		gpioData[0] = 0;
		int i2cAddr = getI2cAddress();
		String sclPin = getSclPin();
		String sdaPin = getSdaPin();
		String misoPin = getMisoPin();
		String mosiPin = getMosiPin();
		String csPin = getCsPin();
		String clkPin = getClkPin();

		switch (interfaceType) {
		case "RETENTION_RAM":
			break;
		case "SYSTEM_RAM":
			break;
		case "SPI":
			// SPI order is MISO in byte 3, MOSI in byte 2, CS in byte 1 and CLK in byte 0, each
			// mapped to its code through GPIO_PINS.
			gpioData[3] = (Byte) ToolSettings.GPIO_PINS.get(misoPin);
			gpioData[2] = (Byte) ToolSettings.GPIO_PINS.get(mosiPin);
			gpioData[1] = (Byte) ToolSettings.GPIO_PINS.get(csPin);
			gpioData[0] = (Byte) ToolSettings.GPIO_PINS.get(clkPin);
			break;
		case "I2C":
			// Here the I2C address is high byte first, unlike the base address: 0x50 gives byte 3
			// = 0x00 and byte 2 = 0x50. SCL and SDA follow in bytes 1 and 0.
			gpioData[3] = (byte) ((i2cAddr >> 8) & 0xff);
			gpioData[2] = (byte) ((i2cAddr & 0xff));
			gpioData[1] = (Byte) ToolSettings.GPIO_PINS.get(sclPin);
			gpioData[0] = (Byte) ToolSettings.GPIO_PINS.get(sdaPin);
			break;
		}

		return gpioData;
	}

	/**
	 * The WRITE_TIMEOUT delegate kept in writeBaseDelegate is finished by onBaseAddressWritten.
	 * sendWriteCommand adds its own response delegate as well.
	 */
	private void writeBaseAddress() {
		byte[] baseAddressData = getBaseAddressBytes();
		String downloadType = (getConnectionType() == UpdateProtocol.SPOTA) ? "Patch"
				: "Firmware";
		writeBaseDelegate = new TimeoutDelegate(ToolSettings.WRITE_TIMEOUT,
				currentStep.name(), this);
		pendingDelegates.add(writeBaseDelegate);
		sendWriteCommand(
				baseAddressData,
				"Failed writing memory base address. Please restart download proccess "
						+ "by pressing \"Download "
						+ downloadType
						+ "\"", (byte) 0x00);
	}

	private void writeEndOfRalsanex() {
		byte[] baseAddressData = getRalsanexEndBytes();
		String downloadType = (getConnectionType() == UpdateProtocol.SPOTA) ? "Patch"
				: "Firmware";
		endOfRalsanexDelegate = new TimeoutDelegate(ToolSettings.WRITE_TIMEOUT,
				currentStep.name(), this);
		pendingDelegates.add(endOfRalsanexDelegate);
		sendWriteCommand(
				baseAddressData,
				"Failed writing END_OF_RALSANEX. Please restart download proccess "
						+ "by pressing \"Download "
						+ downloadType
						+ "\"", (byte) 0x00);
	}
	
	/**
	 * rebootDone is set as soon as the write is issued, not when the device confirms it.
	 */
	private void writeSpotarReboot() {
		byte[] rebootData = getSpotarRebootBytes();
		sendWriteCommand(
				rebootData,
				"Failed writing SPOTAR_REBOOT. ", (byte) 0x00);
		rebootDone = true;
	}
	
	private boolean rebootDone = false;
	
	public boolean isRebootDone() {
		return rebootDone;
	}

	public void setRebootDone(boolean rebootDone) {
		this.rebootDone = rebootDone;
	}

	/**
	 * gpioWritten is set once the write has been issued, whatever the device replies.
	 */
	private void writeGpioMapping() {
		byte[] gpioData = getGpioBytes();
		String downloadType = (getConnectionType() == UpdateProtocol.SPOTA) ? "Patch"
				: "Firmware";
		sendWriteCommand(gpioData,
				"Failed writing gpio mapping. Please restart download proccess "
						+ "by pressing \"Download " + downloadType + "\"",
				(byte) 0x00);
		this.gpioWritten = true;
	}

	private boolean gpioWritten = false;

	boolean isGpioWritten() {
		return gpioWritten;
	}

	void setGpioWritten(boolean written) {
		gpioWritten = written;
	}

	/**
	 * SPOTA sends the whole file length. RALSANEX sends the byte total of the packet at blockIndex
	 * only, so it must be called with blockIndex pointing at the packet about to be written.
	 */
	private void writePatchLength() {
		int patchLength = 0;

		if (getConnectionType() == UpdateProtocol.SPOTA) {
			patchLength = fileData.length;
		} else {
			ArrayList blockData = (ArrayList) firmwareBlocks
					.get(blockIndex);

			for (int i = 0; i < blockData.size(); i++) {
				byte[] patchData = (byte[]) blockData.get(i);
				patchLength += patchData.length;
			}
		}

		// The length is formatted as two hex bytes, low byte first, and parsed back into bytes.
		// For a length of 200, "C8 00" becomes the two-byte field {0xC8, 0x00}.
		byte[] patchLengthData = parseHexBytes(String.format("%02X %02X",
				patchLength & 0xFF, (patchLength >> 8) & 0xFF));

		// Handles a one-byte parse result by adding a zero high byte, so the length field is
		// always two bytes.
		if (patchLengthData.length == 1) {
			byte lowByte = patchLengthData[0];
			patchLengthData = new byte[2];
			patchLengthData[0] = lowByte;
			patchLengthData[1] = 0x00;
		}

		String downloadType = (getConnectionType() == UpdateProtocol.SPOTA) ? "Patch"
				: "Firmware";
		sendWriteCommand(patchLengthData, "Failed writing "
				+ downloadType.toLowerCase() + " length. "
				+ "Please restart download proccess by pressing \"Download "
				+ downloadType + "\"", (byte) 0x00);
	}

	private static int patchIndex = 0;

	private TimeoutDelegate patchDataDelegate;

	/**
	 * One RESPONSE_TIMEOUT delegate covers the whole call. SPOTA sends every chunk of the file.
	 * RALSANEX sends only the chunks of the packet at blockIndex. Both loops stop as soon as
	 * downloadAborted is set.
	 */
	public void writePatchData() {
		patchDataDelegate = new TimeoutDelegate(ToolSettings.RESPONSE_TIMEOUT, currentStep.name(),
				this);
		pendingCount++;
		pendingDelegates.add(patchDataDelegate);

		// The chunks are queued back to back in this call. Confirmation comes later through
		// onPatchWritten, which finishes patchDataDelegate.
		if (getConnectionType() == UpdateProtocol.SPOTA) {
			patchIndex = 0;

			while (patchIndex < patchBlocks.size()) {
				if (downloadAborted) {
					return;
				}

				writePatchBlock();
				patchIndex++;
			}

			// After SPOTA data the S flag tells whether the interface was SPI. RALSANEX always
			// leaves it false.
			if (getInterfaceType().equals("SPI")) {
				ProgrammerMain.setFlagS(true);
			} else {
				ProgrammerMain.setFlagS(false);
			}
		} else {
			patchIndex = 0;

			while (patchIndex < ((ArrayList) firmwareBlocks
					.get(blockIndex)).size()) {
				if (downloadAborted) {
					return;
				}

				writePatchBlock();
				patchIndex++;
			}
			ProgrammerMain.setFlagS(false);
		}
	}

	public static void setDownloadAborted(boolean aborted) {
		downloadAborted = aborted;
	}

	/**
	 * Picks the chunk at patchIndex. RALSANEX chunks go out in mode 1 and SPOTA chunks in mode 0,
	 * which decides whether sendWriteCommand adds a per-write timeout.
	 */
	private void writePatchBlock() {
		byte[] blockData;

		if (getConnectionType() == UpdateProtocol.SPOTA) {
			blockData = (byte[]) patchBlocks.get(patchIndex);
		} else {
			ArrayList packetBlock = (ArrayList) firmwareBlocks
					.get(blockIndex);
			blockData = (byte[]) packetBlock.get(patchIndex);
		}

		String downloadType = (getConnectionType() == UpdateProtocol.SPOTA) ? "Patch"
				: "Firmware";
		String errorMessage = "Failed writing "
				+ downloadType.toLowerCase() + " data. "
				+ "Please restart download proccess by pressing \"Download "
				+ downloadType + "\"";

		if (getConnectionType() == UpdateProtocol.RALSANEX) {
			sendWriteCommand(blockData, errorMessage, (byte) 0x01);
		} else {
			sendWriteCommand(blockData, errorMessage, (byte) 0x00);
		}
	}

	/**
	 * Issues the read request for the current step's characteristic. The text is only used if the
	 * request fails or the UUID is unknown.
	 */
	private void reportMemInfoError() {
		String downloadType = (getConnectionType() == UpdateProtocol.SPOTA) ? "Patch"
				: "Firmware";
		sendReadCommand("Failed reading memory info. Please restart download proccess "
				+ "by pressing \"Download " + downloadType + "\"");
	}

	/**
	 * Same read request as above, with a message about service status.
	 */
	private void reportServiceError() {
		String downloadType = (getConnectionType() == UpdateProtocol.SPOTA) ? "Patch"
				: "Firmware";
		sendReadCommand("Failed reading service status. Please restart download proccess "
				+ "by pressing \"Download " + downloadType + "\"");
	}

	private ProductMap patchDelegate;
	private static CharacteristicMap memInfoDelegate;
	/**
	 * Static so the static parseReadResponse and getDownloadStep can see it. Its enum order
	 * decides what next() returns in each callback.
	 */
	private static RalsanexStep currentStep;

	/**
	 * Resolves the characteristic for currentStep by step name, using the 16-bit or full UUID
	 * table. It then looks up the handle recorded in uuidMap, and without that handle nothing is
	 * sent. An nthMode of 1 (used for RALSANEX data chunks) creates no response timeout. Any other
	 * mode registers a RESPONSE_TIMEOUT delegate for the write.
	 */
	private void sendWriteCommand(byte[] writeData, String errorMessage,
			byte nthMode) {
		patchDelegate = null;
		String currentStepStr = currentStep.name();
		String characteristicUuid = (use16BitUuids) ? (String) ToolSettings.CHARACTERISTIC_UUIDS_16BIT
				.get(currentStepStr)
				: (String) ToolSettings.CHARACTERISTIC_UUIDS.get(currentStepStr);
		String characteristicHandle = (String) uuidMap
				.get(characteristicUuid);

		if (characteristicHandle != null) {
			// The handle text is read as hex, so "001A" gives 26. shortValue keeps only the low 16
			// bits.
			short handleValue = Integer.valueOf(
					Integer.parseInt(characteristicHandle, 16)).shortValue();
			short writeLength = new Integer(writeData.length).shortValue();

			if (Byte.compare(nthMode, (byte) 1) == 0) {
				patchDelegate = new ProductMap(this);
			} else {
				TimeoutDelegate delegate = new TimeoutDelegate(
						ToolSettings.RESPONSE_TIMEOUT,
						currentStep.name(), this);
				pendingDelegates.add(delegate);
				patchDelegate = new ProductMap(
						delegate, this);
			}

			// A refused request is only logged. The step does not advance here, so the chain waits
			// on its delegate.
			if (hciLibrary.ble_c_char_write_req(handleValue, writeData, writeLength,
					patchDelegate, nthMode) == false) {
				LogBuffer.log(type, Severity.Error, errorMessage);
			}
		} else {
			// Only the first sentence of the message is kept: "Failed writing gpio mapping.
			// Please..." becomes "Failed writing gpio mapping. UUID ... could not be found."
			errorMessage = errorMessage.split("\\.")[0];
			errorMessage += ". UUID " + characteristicUuid
					+ " could not be found.";
			LogBuffer.log(type, Severity.Error, errorMessage);
		}
	}

	/**
	 * Every read registers a RESPONSE_TIMEOUT delegate and keeps its CharacteristicMap in the
	 * static memInfoDelegate. Unlike writes, a refused read request shows a dialog.
	 */
	private void sendReadCommand(String errorMessage) {
		String currentStepStr = currentStep.name();
		String characteristicUuid = (use16BitUuids) ? (String) ToolSettings.CHARACTERISTIC_UUIDS_16BIT
				.get(currentStepStr)
				: (String) ToolSettings.CHARACTERISTIC_UUIDS.get(currentStepStr);
		String characteristicHandle = (String) uuidMap
				.get(characteristicUuid);

		if (characteristicHandle != null) {
			short handleValue = Integer.valueOf(
					Integer.parseInt(characteristicHandle, 16)).shortValue();
			TimeoutDelegate delegate = new TimeoutDelegate(
					ToolSettings.RESPONSE_TIMEOUT,
					currentStep.name(), this);
			pendingDelegates.add(delegate);
			memInfoDelegate = new CharacteristicMap(delegate,
					this);

			if (hciLibrary.ble_c_char_read_req(handleValue, memInfoDelegate) == false) {
				AlertHandler
						.showDialog("showMessageDialog",
								errorMessage,
								"", -1, 0, ImageResource.Error.getIcon(),
								null, null);
			}
		} else {
			errorMessage = errorMessage.split("\\.")[0];
			errorMessage += ". UUID " + characteristicUuid
					+ " could not be found.";
			LogBuffer.log(type, Severity.Error, errorMessage);
		}
	}

	/**
	 * Acts only during the two patch-info steps. The response is read as space-separated hex
	 * tokens, and only a reply with exactly four tokens is logged.
	 */
	public static void parseReadResponse(String response) {
		if (currentStep == RalsanexStep.READ_PATCH_INFO_BEFORE
				|| currentStep == RalsanexStep.READ_PATCH_INFO_AFTER) {
			if (getConnectionType() == UpdateProtocol.SPOTA) {
				try {
					String[] values = response.split(" ");

					// For SPOTA, token 2 is the patch count and token 0 the size in words, logged
					// again as bytes at four per word. For "10 00 03 00" that is 3 patches of 16
					// words (64 bytes). A token that fails to parse leaves its value at 0.
					if (values.length == 4) {
						int patchNum = 0;
						int patchSize = 0;

						try {
							patchNum = Integer.parseInt(values[2], 16);
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							patchSize = Integer.parseInt(values[0], 16);
						} catch (Exception e) {
							e.printStackTrace();
						}

						String message = "Patch Memory Info:\n" + "\t\t"
								+ "Number of patches = " + patchNum + "\n"
								+ "\t\t" + "Size of patches = " + patchSize
								+ " words (" + (patchSize * 4) + " bytes)"
								+ "\n";
						LogBuffer.log(ToolType.SPOTA, Severity.Info, message);
					}

					// After the data, this ends the SPOTA download even when the reply had a
					// different number of tokens. It re-enables the button and finishes all
					// delegates.
					if (currentStep == RalsanexStep.READ_PATCH_INFO_AFTER) {
						LogBuffer.log(ToolType.SPOTA, Severity.Info,
								"Patch download completed successfully.");
						ui.getActionButton().setEnabled(true);

						for (int i = 0; i < pendingDelegates.size(); i++) {
							TimeoutDelegate delegate = (TimeoutDelegate) pendingDelegates
									.get(i);
							delegate.finish();
						}

						return;
					}
				} catch (NumberFormatException e) {
				}
			} else {
				try {
					String[] values = response.split(" ");

					if (values.length == 4) {
						byte[] sizeBytes = new byte[4];

						// A token that fails to parse leaves its byte at 0, and the other bytes
						// are still combined.
						try {
							sizeBytes[0] = (byte) Integer.parseInt(values[0],
									16);
						} catch (Exception e) {
						}
						try {
							sizeBytes[1] = (byte) Integer.parseInt(values[1],
									16);
						} catch (Exception e) {
						}
						try {
							sizeBytes[2] = (byte) Integer.parseInt(values[2],
									16);
						} catch (Exception e) {
						}
						try {
							sizeBytes[3] = (byte) Integer.parseInt(values[3],
									16);
						} catch (Exception e) {
						}
						// For RALSANEX, the four tokens are turned into one size with
						// DeviceUtils.bytesToInt.
						int memSize = DeviceUtils.bytesToInt(sizeBytes, true);
						String message = "Memory Info:\n" + "\t\t" + memSize
								+ " bytes" + "\n";
						LogBuffer.log(ToolType.SPOTA, Severity.Info, message);
					}
				} catch (NumberFormatException e) {
				}
			}
		}
	}

	/**
	 * SPI and I2C go on to the next step, which writes the pin mapping. Other memory types have no
	 * pins and advance twice. This relies on the GPIO step coming directly after this one in
	 * RalsanexStep.
	 */
	public void onBaseAddressWritten() {
		// Requires writeBaseAddress to have created writeBaseDelegate in this run.
		writeBaseDelegate.finish();
		String interfaceName = getInterfaceType();

		if (interfaceName.equals("I2C") || interfaceName.equals("SPI")) {
			currentStep = currentStep.next();
		} else {
			currentStep = currentStep.next();
			currentStep = currentStep.next();
		}

		runNextStep();
	}

	/**
	 * Finishes the end-of-transfer timeout, reports completion, gives the download button back,
	 * then runs the following step in the enum.
	 */
	public void onEndOfRalsanexWritten() {
		endOfRalsanexDelegate.finish();
		String downloadType = (getConnectionType() == UpdateProtocol.SPOTA) ? "Patch"
				: "Firmware";
		LogBuffer.log(type, Severity.Info, downloadType + " download completed.");
		ui.getActionButton().setEnabled(true);
		currentStep = currentStep.next();
		runNextStep();
	}

	/**
	 * Generic callback after a step's write or read completes. It moves to the next step and runs
	 * it, unless the download was aborted.
	 */
	public void onStepComplete() {
		if (!downloadAborted) {

			// For the two final steps (SPOTA patch info after the data, and the reboot) every
			// delegate is finished and the abort flag set. The advance and runNextStep below then
			// do nothing, which ends the chain.
			if (currentStep == RalsanexStep.READ_PATCH_INFO_AFTER
					&& getConnectionType() == UpdateProtocol.SPOTA) {
				for (int i = 0; i < pendingDelegates.size(); i++) {
					TimeoutDelegate delegate = (TimeoutDelegate) pendingDelegates
							.get(i);
					delegate.finish();
				}

				downloadAborted = true;
			}
			if (currentStep == RalsanexStep.WRITE_SPOTAR_REBOOT) {
				for (int i = 0; i < pendingDelegates.size(); i++) {
					TimeoutDelegate delegate = (TimeoutDelegate) pendingDelegates
							.get(i);
					delegate.finish();
				}
				downloadAborted = true;
			}
			currentStep = currentStep.next();
			
			runNextStep();
		}
	}

	/**
	 * For SPOTA, all data went out in one writePatchData call, so the step simply advances. For
	 * RALSANEX, this runs once per packet, and blockIndex moves on to the next packet before the next
	 * step is chosen.
	 */
	public void onPatchWritten() {
		patchDataDelegate.finish();
		pendingCount--;

		if (getConnectionType() == UpdateProtocol.SPOTA) {
			currentStep = currentStep.next();
			runNextStep();
		} else {
			blockIndex++;

			// With three packets: after packet 0 blockIndex is 1 and the step stays
			// WRITE_PATCH_DATA. At 2, the last packet, the length is rewritten first if its size
			// differs. At 3 the indices reset and the chain moves on. A single packet moves on
			// straight after its write.
			if (blockIndex == firmwareBlocks.size() - 1) {
				if (needsLengthRewrite()) {
					currentStep = RalsanexStep.WRITE_PATCH_LENGTH;
				} else {
					currentStep = RalsanexStep.WRITE_PATCH_DATA;
				}
			} else {
				if (blockIndex >= firmwareBlocks.size()) {
					patchIndex = 0;
					blockIndex = 0;
					currentStep = currentStep.next();
				}
			}

			runNextStep();
		}
	}

	/**
	 * Compares the byte total of the packet at blockIndex with that of the first packet, which was
	 * sent as the length. With 20-byte chunks, blockSize 50 and 90 bytes of data, the packets hold
	 * 40, 40 and 10 bytes, so the last one needs a new length of 10. Index 0 always gets a length.
	 */
	private boolean needsLengthRewrite() {
		if (blockIndex == 0) {
			return true;
		}

		int currentFirmwareSize = 0;
		ArrayList firstBlock = (ArrayList) firmwareBlocks
				.get(blockIndex);

		for (int i = 0; i < firstBlock.size(); i++) {
			byte[] patchData = (byte[]) firstBlock.get(i);
			currentFirmwareSize += patchData.length;
		}

		int firstFirmwareSize = 0;
		ArrayList currentBlock = (ArrayList) firmwareBlocks
				.get(0);

		for (int i = 0; i < currentBlock.size(); i++) {
			byte[] patchData = (byte[]) currentBlock.get(i);
			firstFirmwareSize += patchData.length;
		}

		if (firstFirmwareSize != currentFirmwareSize) {
			return true;
		}

		return false;
	}

	/**
	 * Cuts fileData into BLOCK_CHUNK_SIZE pieces with a shorter last piece. With a chunk size of
	 * 20, 45 bytes give 20, 20 and 5. Data no longer than one chunk goes in as the fileData array
	 * itself, not a copy.
	 */
	private ArrayList splitPatchBlocks() {
		ArrayList blockList = new ArrayList();

		if (fileData.length > ToolSettings.BLOCK_CHUNK_SIZE) {
			byte[] block = new byte[ToolSettings.BLOCK_CHUNK_SIZE];
			int arrayIndex = 0;

			for (int i = 0; i < fileData.length; i++) {
				if ((i % ToolSettings.BLOCK_CHUNK_SIZE == 0) && i != 0) {
					arrayIndex = 0;
					blockList.add(block);

					if ((fileData.length - i) > ToolSettings.BLOCK_CHUNK_SIZE) {
						block = new byte[ToolSettings.BLOCK_CHUNK_SIZE];
					} else {
						block = new byte[fileData.length - i];
					}
				}

				block[arrayIndex] = fileData[i];
				arrayIndex++;
			}

			blockList.add(block);
		} else {
			blockList.add(fileData);
		}

		return blockList;
	}

	/**
	 * Groups the chunks into packets for RALSANEX. Every chunk counts as a full BLOCK_CHUNK_SIZE,
	 * including a short last one. With a chunk size of 20 and a blockSize of 50, a packet holds
	 * two chunks (20 + 20 = 40, and a third would make 60). Packet byte totals are what get sent
	 * as the length.
	 */
	private ArrayList splitFirmwareBlocks() {
		ArrayList packetList = new ArrayList();
		ArrayList blockList = splitPatchBlocks();
		int currentPacketSize = 0;
		ArrayList packetBlock = new ArrayList();

		for (int i = 0; i < blockList.size(); i++) {
			currentPacketSize += ToolSettings.BLOCK_CHUNK_SIZE;

			if (currentPacketSize > blockSize) {
				packetList.add(packetBlock);
				packetBlock = new ArrayList();
				currentPacketSize = ToolSettings.BLOCK_CHUNK_SIZE;
			}

			packetBlock.add((byte[]) blockList.get(i));
		}

		// The packet being filled is added after the loop, so the last packet is never lost.
		packetList.add(packetBlock);
		return packetList;
	}

	/**
	 * Splits on single spaces and reads each token as hex, keeping the low 8 bits. "C8 00" gives
	 * 0xC8 and 0x00, and "1FF" gives 0xFF. A double space produces an empty token, which throws
	 * NumberFormatException.
	 */
	public static byte[] parseHexBytes(String inputString) {
		String[] byteArray = inputString.split(" ");
		byte[] returnArray = new byte[byteArray.length];

		for (int i = 0; i < byteArray.length; i++) {
			int temp = Integer.parseInt(byteArray[i], 16);
			returnArray[i] = (byte) (temp & 0xFF);
		}

		return returnArray;
	}

	/**
	 * Sets the connection parameters for the protocol, reads them back into memInfo, registers a
	 * LINK_TIMEOUT delegate for the connection, then parses the address. With a parsed address it
	 * also registers a discovery timeout and asks the library to connect. Link events,
	 * characteristic discovery and service results go to the three handlers passed to it.
	 */
	public void connectDevice(String portName, boolean toolLink, UpdateProtocol mode) {
		
		this.ready = false;

		if (mode == UpdateProtocol.SPOTA) {
			setLinkParams(new ConnParamsByReference(ToolSettings.SPOTA_MIN_INTERVAL,
					ToolSettings.SPOTA_MAX_INTERVAL, ToolSettings.SLAVE_LATENCY, ToolSettings.SUPERVISION_TIMEOUT));
			memInfo = readMemoryInfo();
		} else {
			setLinkParams(new ConnParamsByReference(ToolSettings.RALSANEX_MIN_INTERVAL,
					ToolSettings.RALSANEX_MAX_INTERVAL, ToolSettings.SLAVE_LATENCY, ToolSettings.SUPERVISION_TIMEOUT));
			memInfo = readMemoryInfo();
		}

		// Keeps the text before ", " and the first character after it, so "X, Yz" becomes "X, Y".
		// A name without ", " throws ArrayIndexOutOfBoundsException.
		String deviceAddress = portName.split(", ")[0]
				+ ", " + portName.split(", ")[1].substring(0, 1);
		int timeOut = ToolSettings.LINK_TIMEOUT;
		TimeoutDelegate connectionDelegate = new TimeoutDelegate(
				timeOut, "ConnCompleteDelegate", this);
		pendingDelegates.add(connectionDelegate);
		connectionHandler = new LinkEventHandler(
				connectionDelegate, this);
		BdAddress deviceBdAddress = BdAddress.parse(deviceAddress);

		// If the address does not parse, nothing is sent, but the connection delegate above is
		// already pending.
		if (deviceBdAddress != null) {
			if (toolLink) {
				LogBuffer.log(type, Severity.Info,
						"Establishing Link with target device "
								+ deviceBdAddress.toString() + " ...");
			}

			TimeoutDelegate discoverDelegate = new TimeoutDelegate(
					timeOut,
					"DiscoverCharacteristicsDelegate", this);
			pendingDelegates.add(discoverDelegate);
			discoverHandler = new CharacteristicDiscoveryDelegate(
					discoverDelegate, this);
			serviceHandler = new DiscoveryHandler(
					this);
			byte isPublic;

			// The library gets 0 for a public address and 1 otherwise.
			if (deviceBdAddress.isPublic) {
				isPublic = 0;
			} else {
				isPublic = 1;
			}

			hciLibrary.ble_c_connect(deviceBdAddress.bytes, isPublic,
					connectionHandler, discoverHandler, serviceHandler);
		}
	}

	@Override
	public void setContent(ProjectXml xml) {
		HashMap<SettingKey, String> values = new HashMap<SettingKey, String>();
		values.put(SettingKey.SPOTA_PathToExportFile, lastFilePath);
		xml.writeSection(type, values);
	}

	@Override
	protected void refresh() {
		this.lastFilePath = (String) AbstractMain.getConfigCache().getValues()
				.get(SettingKey.SPOTA_PathToExportFile);
	}

	@Override
	protected void updateState(boolean enable, boolean enableExport,
			boolean enableDebug) {

	}
	
	
}
