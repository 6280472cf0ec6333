// Base of the JTAG communicators: connection to a probe, probe list, status checker and the operations each family implements.
package com.TorriNor;

import com.Framework.ChipFamily;
import com.Framework.ConnectionCheckerBase;
import com.Framework.ConnectionStatusThread;
import com.Framework.MemoryType;
import com.Framework.Libs.FlashInfo;
import com.Framework.Libs.LibProgrammer;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.i.devices.CheckList;
import com.i.devices.DevicePanel;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public abstract class JTAG_Communicator extends ConnectionCheckerBase {

	/**
	 * Most probes listed by one JLINKARM_EMU_GetList call.
	 */
	private static final int MAX_EMULATORS = 32;

	/**
	 * Chip identification registers CHIP_ID1_REG..CHIP_ID3_REG (ASCII digits, e.g. "580"),
	 * followed by CHIP_SWC_REG, CHIP_REVISION_REG and CHIP_CONFIG1_REG.
	 */
	private static final int CHIP_ID_REG = 0x50003200;

	/**
	 * Peripheral identification registers of the Cortex-M system ROM table (PIDR4, PIDR0..PIDR3).
	 */
	private static final int ROM_TABLE_PIDR4 = 0xE00FFFD0;
	private static final int ROM_TABLE_PIDR0 = 0xE00FFFE0;

	/**
	 * Static: one setting for every communicator. When off, the probe is opened without log
	 * handlers, so probe messages are not shown.
	 */
	private static boolean logJLinkArmMessages = true;

	protected JTAG_Library JTAG;
	protected LibProgrammer LIBPROGRAMMER;
	protected TorriNor manager;
	protected String source = "";
	protected boolean logErrorOccured = false;
	protected Byte sysCtrlRegVal = null;
	protected Byte gpCtrlRegVal = null;
	protected int firstAddress;
	protected int connectedSerialNumber = -1;
	/**
	 * Handle of the GDB server opened through libprogrammer; -1 while none is open.
	 */
	protected int PID = -1;
	protected boolean TerminalScriptingSendGoCommand = false;
	protected boolean closeConnection = true;
	protected ArrayList connectedSerialNumbers = new ArrayList();

	// Kept as fields so the native side never calls handlers that were garbage collected.
	private final JTAG_Library.LogDelegate infoLog;
	private final JTAG_Library.LogDelegate errorLog;

	public JTAG_Communicator(JTAG_Library library, TorriNor manager) {
		this.JTAG = library;
		this.manager = manager;
		this.infoLog = new JTAG_Library.LogDelegate("Info", this);
		this.errorLog = new JTAG_Library.LogDelegate("Error", this);
	}

	public abstract boolean setSpiI2cGpios(String source, boolean doIgnoreChipDetectFlag, byte action, String[] configParams);

	public abstract byte[] jtag_get_licenses();

	public abstract void resetDevice();

	public abstract byte[] jtag_read(int offset, int size, MemoryType memoryType, String source, boolean doIgnoreChipDetectFlag);

	public abstract boolean jtag_erase_flash(String source, boolean doIgnoreChipDetectFlag, int offset, int memSize, int eraseMode, MemoryType firmwareType);

	public abstract boolean jtag_burn(byte[] data_to_burn, int offset, MemoryType memoryType, String source, boolean doIgnoreChipDetectFlag, boolean isEraseNeeded);

	public abstract String readVersionsFromFirmware(String source, boolean readSecondaryVersion);

	public abstract byte[] jtag_read_partitionTable(boolean extendedPartition);

	public abstract boolean configureGpios();

	public abstract byte[] jtag_read_partition(int ptype, int offset, int size);

	public abstract boolean jtag_write_partition(byte[] data, short typeAndFlags, int size);

	public abstract boolean dowloadToRam(int address, byte[] bytes, ToolType toolType);

	public abstract boolean isUartBootRunning();

	public abstract boolean download_firmware(String source, boolean wasCheckerEnabled, String programmerPath, boolean forcedReset);

	public abstract FlashInfo read_flash_info(ToolType tool);

	/**
	 * Selects the probe with this USB serial number, opens it and connects to the target over SWD.
	 * A user speed from the SWCLK dialog wins over the common default.
	 */
	public boolean connect(int serialNumber) {
		if (JTAG == null)
			return false;

		connectedSerialNumber = serialNumber;

		if (JTAG.JLINKARM_EMU_SelectByUSBSN(serialNumber) < 0) {
			appendToMessagePanel(Severity.Error, "Probe with serial number " + serialNumber + " could not be found.", source);
			return false;
		}

		String error = logJLinkArmMessages ? JTAG.JLINKARM_OpenEx(infoLog, errorLog) : JTAG.JLINKARM_OpenEx(null, null);
		if (error != null) {
			appendToMessagePanel(Severity.Error, "Failed opening probe " + serialNumber + ": " + error, source);
			return false;
		}

		JTAG.JLINKARM_TIF_Select(JTAG_Library.interfaces.JLINKARM_TIF_SWD.ordinal());

		int speed = ProgrammerMain.getJtagTimeoutOverride() > 0 ? ProgrammerMain.getJtagTimeoutOverride()
				: JTAG_Library.jtagSpeeds.get("DEFAULT_COMMON_SPEED");
		JTAG.JLINKARM_SetSpeed(speed);

		ChipFamily family = AbstractMain.getChipFamily();
		JTAG_Library.deviceFamily core = JTAG_Library.deviceFamily.JLINKARM_DEV_FAMILY_AUTO;
		if (ChipFamily.DA1469x.equals(family) || ChipFamily.DA1459x.equals(family) || ChipFamily.DA1470x.equals(family))
			core = JTAG_Library.deviceFamily.JLINKARM_DEV_FAMILY_CM33;
		else if (family != null && !family.equals(ChipFamily.UNKNOWN))
			core = JTAG_Library.deviceFamily.JLINKARM_DEV_FAMILY_CM0;
		JTAG.JLINK_SelectDeviceFamily(core.ordinal());

		if (JTAG.JLINKARM_Connect() < 0) {
			appendToMessagePanel(Severity.Error, "Failed connecting to the target through probe " + serialNumber + ".", source);
			JTAG.JLINKARM_Close();
			return false;
		}

		if (manager != null)
			manager.setConnected(true);
		return true;
	}

	public void closeConnection() {
		if (JTAG != null)
			JTAG.JLINKARM_Close();
		if (manager != null)
			manager.setConnected(false);
	}

	/**
	 * Reads the serial numbers of the probes on USB. With updateList the device list shown to the
	 * user is rebuilt, one entry per probe.
	 */
	public void listConnectedEmulators(boolean updateList) {
		ArrayList serials = new ArrayList();
		if (JTAG != null) {
			JTAG_Library.connected_emulator_info[] infos =
					(JTAG_Library.connected_emulator_info[]) new JTAG_Library.connected_emulator_info().toArray(MAX_EMULATORS);
			int count = JTAG.JLINKARM_EMU_GetList(JTAG_Library.JLINKARM_HOSTIF_USB, infos, infos.length);
			for (int i = 0; i < Math.min(count, infos.length); i++) {
				infos[i].read();
				serials.add(infos[i].SerialNumber);
			}
		}
		connectedSerialNumbers = serials;

		if (updateList) {
			ArrayList names = new ArrayList();
			HashMap panels = new HashMap();
			for (Object serial : serials) {
				String name = String.format("%d", serial);
				names.add(name);
				panels.put(name, new DevicePanel(name));
			}
			list = new CheckList(null, panels, names, true, false);
		}
	}

	public ArrayList getConnectedSerialNumbers() {
		return connectedSerialNumbers;
	}

	public void setConnectedSeralNumbers(ArrayList connectedSerialNumbers) {
		this.connectedSerialNumbers = connectedSerialNumbers;
	}

	public int getConnectedSerialNumber() {
		return connectedSerialNumber;
	}

	public void setConnectedSerialNumber(int connectedSerialNumber) {
		this.connectedSerialNumber = connectedSerialNumber;
	}

	/**
	 * The probe list is read again; a probe unplugged since the last scan drops out of it.
	 */
	@Override
	public void checkIfUsedStatusOfPortChanged(boolean silentMode) {
		listConnectedEmulators(!silentMode);
	}

	/**
	 * Re-enables the status checker only when the caller asks for it.
	 */
	protected void checkEnableConnChecker(boolean enable) {
		if (enable)
			enableConnectionStatusChecker();
	}

	public void appendToMessagePanel(Severity severity, String message, String source) {
		LogBuffer.logMessage(source, severity, message);
	}

	public String getSource() {
		return source;
	}

	public void setLogErrorOccured(boolean logErrorOccured) {
		this.logErrorOccured = logErrorOccured;
	}

	public static void setLogJLinkArmMessages(boolean log) {
		logJLinkArmMessages = log;
	}

	public void setCloseConnection(boolean closeConnection) {
		this.closeConnection = closeConnection;
	}

	public boolean isCloseConnection() {
		return closeConnection;
	}

	public void setTerminalScriptingSendGoCommand(boolean send) {
		this.TerminalScriptingSendGoCommand = send;
	}

	public void setSysCtrlRegVal(Byte sysCtrlRegVal) {
		this.sysCtrlRegVal = sysCtrlRegVal;
	}

	public Byte getSysCtrlRegVal() {
		return sysCtrlRegVal;
	}

	public void setGpCtrlRegVal(Byte gpCtrlRegVal) {
		this.gpCtrlRegVal = gpCtrlRegVal;
	}

	public Byte getGpCtrlRegVal() {
		return gpCtrlRegVal;
	}

	public void halt() {
		JTAG.JLINKARM_Halt();
	}

	public void go() {
		JTAG.JLINKARM_Go();
	}

	public int readReg(int reg) {
		return JTAG.JLINKARM_ReadReg(reg);
	}

	/**
	 * Returns null when the probe reports a failed read.
	 */
	public byte[] readBytes(int address, int length) {
		byte[] data = new byte[length];
		if (JTAG.JLINKARM_ReadMem(address, length, data) != 0)
			return null;
		return data;
	}

	/**
	 * SWCLK speeds in kHz that the probe can derive from its base frequency (BaseFreq / n for n
	 * from MinDiv on), between the initial and the common default speed. Null when the probe
	 * gives no speed information.
	 */
	public Integer[] getSpeedInfo() {
		JTAG_Library.speedInfo.ByReference info = new JTAG_Library.speedInfo.ByReference();
		info.SizeOfStruct = info.size();
		info.write();
		JTAG.JLINKARM_GetSpeedInfo(info);
		info.read();
		if (info.BaseFreq <= 0 || info.MinDiv <= 0)
			return null;

		int lowest = JTAG_Library.jtagSpeeds.get("INITIAL_SPEED");
		int highest = JTAG_Library.jtagSpeeds.get("DEFAULT_COMMON_SPEED");
		ArrayList speeds = new ArrayList();
		for (int div = info.MinDiv; info.BaseFreq / div / 1000 >= lowest; div++) {
			Integer khz = info.BaseFreq / div / 1000;
			if (khz <= highest && !speeds.contains(khz))
				speeds.add(khz);
		}
		return (Integer[]) speeds.toArray(new Integer[speeds.size()]);
	}

	public void updateSpeed(int speed) {
		JTAG.JLINKARM_SetSpeed(speed);
	}

	/**
	 * Element 0 is the chip code: the part number of the system ROM table when its designer is
	 * not ARM, otherwise the ASCII chip identification registers (e.g. "580"). Element 1 is the
	 * revision text. Null when neither can be read.
	 */
	public ArrayList findChipFamilyWithJlinkARM() {
		ArrayList result = new ArrayList();
		int[] pidr = readRomTablePidr();
		if (pidr != null) {
			// JEP106 designer in the IDCODE form of deviceManufacturer: continuation code, then 7-bit id.
			int designer = ((pidr[0] & 0x0F) << 7) | ((pidr[3] & 0x07) << 4) | ((pidr[2] >> 4) & 0x0F);
			if (!"ARM".equals(JTAG_Library.deviceManufacturer.get(designer))) {
				result.add(String.format("%d", ((pidr[2] & 0x0F) << 8) | (pidr[1] & 0xFF)));
				result.add(String.format("%02d", (pidr[3] >> 4) & 0x0F));
				return result;
			}
		}
		byte[] id = readBytes(CHIP_ID_REG, 6);
		if (id == null)
			return null;
		result.add(new String(id, 0, 3).trim());
		result.add(new String(id, 4, 2).trim());
		return result;
	}

	public String detectDA1459xChip() {
		return detectChip(ChipFamily.DA1459x);
	}

	public String detectDA1469xChip() {
		return detectChip(ChipFamily.DA1469x);
	}

	public String detectDA1470xChip() {
		return detectChip(ChipFamily.DA1470x);
	}

	/**
	 * Names the chip as family and two-digit revision, e.g. "DA1469x-00", from the system ROM
	 * table. Null when the table cannot be read.
	 */
	private String detectChip(ChipFamily family) {
		int[] pidr = readRomTablePidr();
		if (pidr == null)
			return null;
		return family.name() + "-" + String.format("%02d", (pidr[3] >> 4) & 0x0F);
	}

	/**
	 * PIDR4, PIDR0, PIDR1 and PIDR2 of the system ROM table, each as an unsigned byte value.
	 */
	private int[] readRomTablePidr() {
		byte[] pidr4 = readBytes(ROM_TABLE_PIDR4, 4);
		byte[] pidr0to3 = readBytes(ROM_TABLE_PIDR0, 16);
		if (pidr4 == null || pidr0to3 == null)
			return null;
		return new int[] { pidr4[0] & 0xFF, pidr0to3[0] & 0xFF, pidr0to3[4] & 0xFF, pidr0to3[8] & 0xFF };
	}

	/**
	 * Scheduled by the status checker executor while JTAG is the active mode: reports a probe that
	 * left the USB list, and its return.
	 */
	public class JTAGConnectionChecker extends ConnectionStatusThread {

		public JTAGConnectionChecker() {
			super(JTAG_Communicator.this);
		}

		@Override
		public void run() {
			if (!isConnectionStatusCheckerEnabled || connectedSerialNumber <= 0)
				return;
			listConnectedEmulators(false);
			boolean present = connectedSerialNumbers.contains(connectedSerialNumber);
			final String probe = String.format("%d", connectedSerialNumber);
			if (connectionStatus.equals("active") && !present) {
				connectionStatus = "lost";
				if (!AbstractMain.isParallelProgrammer())
					manageConnectionButtons(false);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Connection to probe " + probe + " has been lost.", "Connection Lost!", JOptionPane.ERROR_MESSAGE);
						ProgrammerMain.callOnReset();
					}
				});
			} else if (connectionStatus.equals("lost") && present) {
				connectionStatus = "active";
				if (!AbstractMain.isParallelProgrammer())
					manageConnectionButtons(true);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Connection to probe " + probe + " has been established.", "Connection Established", JOptionPane.INFORMATION_MESSAGE);
					}
				});
			}
		}
	}
}
