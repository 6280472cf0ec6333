/*
 * Drives DA1468x, DA1469x, DA1459x and DA1470x devices through the native programming library,
 * which talks to a J-Link GDB server process, plus a few direct J-Link calls for resets and
 * mailbox-style memory reads. A session starts in download_jtag_programmer, which reads the server
 * executable path from a properties file, picks a GDB port, builds the server command line, has
 * the library open the server, then uploads a boot loader or firmware image. Read, erase, burn,
 * partition and RAM operations each run their native call on a one-thread executor with a timeout.
 * Most of them turn the connection status checker off before the call and restore it afterwards.
 * Library failures go through retrieveLastError, which stores the error text in a shared field and
 * starts one reconnect when that text reports a lost connection.
 */
package com.TorriNor.SuperFamily6XX;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.Libs.DllLoader;
import com.Framework.Libs.FlashInfo;
import com.Framework.Libs.LibProgrammer;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.TorriNor.JTAG_Communicator;
import com.TorriNor.JTAG_Library;
import com.TorriNor.TorriNor;
import com.TorriNor.SuperFamily5XX.DA14585_JTAG_Constants;
import com.velverex.PropertiesStore;
import com.m.memory.AbstractMemoryDevice;
import com.pridarix.memory.OtpMemoryBase;
import com.talvivex.HexFile;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.JOptionPane;

/** 
 * Class that encapsulates communication with DA1468x/DA1469x family devices via J-Link, JLinkGDBServer and LibProgrammer. 
 **/
public class JTAG_Communicator_68x_69x extends JTAG_Communicator {

	private boolean				loaded						= false;

	private Process				JLinkGdbServerCl			= null;
	private ProcessBuilder		pbGDBserver					= null;
	private static boolean		jlinkGdbServerCLStarted		= false;
	private String				bootloader_file;

	private BufferedReader			reader;

	private static Thread 		serverReaderThread;
	private static boolean 		serverReaderThreadIsAlive = true;
	
	/**
	 * Static flag polled by the reader thread from runLibProgrammerStdoutReader; jtag_burn_flash
	 * clears it once its write returns. Because it is static, every instance's reader loop watches
	 * the same flag.
	 */
	static boolean				stdoutReaderThreadIsAlive = true;

	/**
	 * Last error text set by retrieveLastError. Callers read it right after that call to build
	 * their message, so each new failure overwrites it.
	 */
	String msg_from_libprogrammer = null;

	/**
	 * Stops nested reconnects. reconnect calls connect_start_JlinkGdbServerCL, whose own failures
	 * call retrieveLastError again; while this flag is set, that inner call reports the error but
	 * does not reconnect a second time.
	 */
	private boolean reconnecting = false;
	
	/**
	 * Value of the JLINKPATH property, set by readJLinkGDbServerExec and quoted as the first token
	 * of the server command line.
	 */
	private String jlinkGdbServerExecutable					= null;
	/**
	 * Static port shared by all instances. A value of -1 means no port has been chosen yet, so
	 * connect_start_JlinkGdbServerCL asks findGdbPort for one; once set, the same port is reused
	 * for later connections and in the server log file name.
	 */
	static int	   gdb_port									= -1;

	/**
	 * Loads the native library right away, so LIBPROGRAMMER is set before any other method of the
	 * instance runs.
	 */
	public JTAG_Communicator_68x_69x(JTAG_Library library, TorriNor jtagManager) {

		super(library, jtagManager);

		loadLibProgrammerDLL();
	}

	@Override
	public byte[] jtag_get_licenses() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns true only when SeggerJLinkPath.txt exists in the application directory, has a
	 * JLINKPATH property, and that path names an existing file. On first use the file is created
	 * empty and a platform-specific dialog explains how to fill it, so the next call finds the
	 * file but reports the missing property until it is edited. Platform strings other than
	 * windows, linux and mac show no dialog but still return false.
	 */
	private boolean readJLinkGDbServerExec() {

		String fileName =
				AbstractMain.getAppDir() + ToolSettings.fileSeparator + "SeggerJLinkPath.txt";

		File file = new File(fileName);
		boolean fileFound = false;
		// An empty file is created so the user has a file to edit; a failure to create it is
		// ignored.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {}
		} else {
			fileFound = true;
		}
		// The properties are loaded in every case, but they are read only when the file already
		// existed before this call.
		PropertiesStore ps = new PropertiesStore(fileName);
		if (!fileFound) {
			if (AbstractMain.getPlatform().equals("windows")) {
				JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
					"<html>Please make sure that SEGGER JLink has been installed.<br>" +
					"You can download it from https://www.segger.com/jlink-software.html.<br>" +
					"Please set the full path of JLinkGDBServerCL.exe to JLINKPATH property of<br>" +
					"SeggerJLinkPath.txt file, located in " +
					AbstractMain.getProductName() + " installation folder.<br>" +
					"e.g.: JLINKPATH=C:/Program Files (x86)/SEGGER/JLink_V502l/JLinkGDBServerCL.exe</html>",
					"Path to JLinkGDBServerCL.exe missing",
					JOptionPane.OK_OPTION);
			} else if (AbstractMain.getPlatform().equals("linux")) {
				JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
					"<html>Please make sure that SEGGER JLink has been installed.<br>" +
					"You can download it from https://www.segger.com/jlink-software.html.<br>" +
					"Please set the full path of JLinkGDBServer to JLINKPATH property of<br>" +
					"SeggerJLinkPath.txt file, located in " +
					AbstractMain.getProductName() + " installation folder.<br>" +
					"e.g.: JLINKPATH=/opt/SEGGER/JLink/JLinkGDBServer</html>",
					"Path to JLinkGDBServer missing",
					JOptionPane.OK_OPTION);
			} else if (AbstractMain.getPlatform().equals("mac")) {
				JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
					"<html>Please make sure that SEGGER JLink has been installed.<br>" +
					"You can download it from https://www.segger.com/jlink-software.html.<br>" +
					"Please set the full path of JLinkGDBServer to JLINKPATH property of<br>" +
					"SeggerJLinkPath.txt file, located in " +
					AbstractMain.getProductName() + " installation folder.<br>" +
					"e.g.: JLINKPATH=/Applications/SEGGER/JLink_V722b/JLinkGDBServer</html>",
					"Path to JLinkGDBServer missing",
					JOptionPane.OK_OPTION);
			}
		} else {
			Object o = ps.getProperty("JLINKPATH");
			if (o != null) {
				// The field keeps this value even when the existence check below fails; the method
				// then returns false, so no connection is attempted with it.
				jlinkGdbServerExecutable = (String) o;
				if (new File(jlinkGdbServerExecutable).exists())
					return true;
				else {
					if (AbstractMain.getPlatform().equals("windows")) {
						JOptionPane.showMessageDialog
						(
							AbstractMain.getMainFrame(),
							"<html>Invalid value in JLINKPATH.<br>" +
							"Please set the full path of JLinkGDBServerCL.exe to JLINKPATH property of<br>" +
							"SeggerJLinkPath.txt file, located in " +
							AbstractMain.getProductName() + " installation folder.<br>" +
							"e.g.: JLINKPATH=C:/Program Files (x86)/SEGGER/JLink_V722b/JLinkGDBServerCL.exe</html>",
							"Path to JLinkGDBServerCL.exe missing",
							JOptionPane.OK_OPTION
						);
					} else if (AbstractMain.getPlatform().equals("linux")) {
						JOptionPane.showMessageDialog
						(
							AbstractMain.getMainFrame(),
							"<html>Invalid value in JLINKPATH.<br>" +
							"Please set the full path of JLinkGDBServer to JLINKPATH property of<br>" +
							"SeggerJLinkPath.txt file, located in " +
							AbstractMain.getProductName() + " installation folder.<br>" +
							"e.g.: JLINKPATH=/opt/SEGGER/JLink/JLinkGDBServer</html>",
							"Path to JLinkGDBServer missing",
							JOptionPane.OK_OPTION
						);
					} else if (AbstractMain.getPlatform().equals("mac")) {
						JOptionPane.showMessageDialog
						(
							AbstractMain.getMainFrame(),
							"<html>Invalid value in JLINKPATH.<br>" +
							"Please set the full path of JLinkGDBServer to JLINKPATH property of<br>" +
							"SeggerJLinkPath.txt file, located in " +
							AbstractMain.getProductName() + " installation folder.<br>" +
							"e.g.: JLINKPATH=/Applications/SEGGER/JLink_V722b/JLinkGDBServer</html>",
							"Path to JLinkGDBServer missing",
							JOptionPane.OK_OPTION
						);
					}
				}
			} else {
				if (AbstractMain.getPlatform().equals("windows")) {
					JOptionPane.showMessageDialog
					(
						AbstractMain.getMainFrame(),
						"<html>Property JLINKPATH could not be found.<br>" +
						"Please set the full path of JLinkGDBServerCL.exe to JLINKPATH property of<br>" +
						"SeggerJLinkPath.txt file, located in " +
						AbstractMain.getProductName() + " installation folder.<br>" +
						"e.g.: JLINKPATH=C:/Program Files (x86)/SEGGER/JLink_V722b/JLinkGDBServerCL.exe</html>",
						"Path to JLinkGDBServerCL.exe missing",
						JOptionPane.OK_OPTION
					);
				} else if (AbstractMain.getPlatform().equals("linux")) {
					JOptionPane.showMessageDialog
					(
						AbstractMain.getMainFrame(),
						"<html>Property JLINKPATH could not be found.<br>" +
						"Please set the full path of JLinkGDBServer to JLINKPATH property of<br>" +
						"SeggerJLinkPath.txt file, located in " +
						AbstractMain.getProductName() + " installation folder.<br>" +
						"e.g.: JLINKPATH=/opt/SEGGER/JLink/JLinkGDBServer</html>",
						"Path to JLinkGDBServer missing",
						JOptionPane.OK_OPTION
					);
				} else if (AbstractMain.getPlatform().equals("mac")) {
					JOptionPane.showMessageDialog
					(
						AbstractMain.getMainFrame(),
						"<html>Property JLINKPATH could not be found.<br>" +
						"Please set the full path of JLinkGDBServer to JLINKPATH property of<br>" +
						"SeggerJLinkPath.txt file, located in " +
						AbstractMain.getProductName() + " installation folder.<br>" +
						"e.g.: JLINKPATH=/Applications/SEGGER/JLink_V722b/JLinkGDBServer</html>",
						"Path to JLinkGDBServer missing",
						JOptionPane.OK_OPTION
					);
				}
			}
		}
		// Every dialog branch falls through to here, so any outcome other than a valid path yields
		// false.
		return false;
	}

	/**
	 * This method loads .dlls
	 */
	public void loadLibProgrammerDLL() {

		// The loader's result is cast to the library interface and stored in the inherited field
		// that every other method uses.
		LIBPROGRAMMER = (LibProgrammer) DllLoader.loadNativeLibrary(DllLoader.LibraryType.LIBPROGRAMMER);
	}

	/**
	 * Method that disposes the libprogrammer library.
	 */
	public void disposeLibProgrammerDLL() {

		// Once the field is null, later calls do nothing.
		if (LIBPROGRAMMER != null) {
			LIBPROGRAMMER = null;
			DllLoader.disposeNativeLibrary(LIBPROGRAMMER, DllLoader.LibraryType.LIBPROGRAMMER);
		}
	}
	
	/**
	 * Picks the parser by file name. Any name ending in hex, ihex included, is parsed as Intel HEX
	 * and its start address is stored in the inherited firstAddress. Any other name is read raw
	 * through FlashUtils, with connectedSerialNumber passed as a decimal string. Returns null when
	 * HEX parsing fails.
	 */
	private byte[] readBytesFromFirmwareFile(String firmwareFile) {

		byte[] fileContent = null;

		if ((firmwareFile.toLowerCase().endsWith("hex")) || (firmwareFile.toLowerCase().endsWith("ihex"))) { // Intel HEX

			HexFile hexFile = HexFile.create(firmwareFile, false, source);

			// Remember first address from the input Image file
			firstAddress = hexFile.getStartAddress();

			if (hexFile != null && hexFile.parse() != null) {
				fileContent = hexFile.getBytes();

			} else {
				fileContent = null;
			}
		} else {
			// Read the data from the input Image file
			fileContent =
				FlashUtils.readFileBytes
				(firmwareFile,
				 true,
				 source,
				 false,
				 String.format("%d", connectedSerialNumber),
				 0);
		}
		return fileContent;
	}

	/**
	 * Turns the one-byte result from the device mailbox into the read data. RESULT_DATA_READY
	 * copies dataBuff.length bytes from the general load address into dataBuff and returns it.
	 * RESULT_ERROR reads the 4-byte error info word and still returns null. Zero, and any other
	 * value, return null. In both reads a JLINKARM_ReadMem status of 0 counts as success.
	 */
	private byte[] parseReadResult(byte result, byte[] dataBuff, String source) {

		if (Byte.compare(result, ToolSettings.RESULT_ERROR) == 0) {
			int readResultAddr =
				DA1468x_69x_JTAG_Constants.memReadWriteAddresses.get("RW_ERROR_INFO");
			byte[] wordBuff = new byte[4];
			int status = JTAG.JLINKARM_ReadMem(readResultAddr, wordBuff.length, wordBuff);
			if (status != 0) {
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", readResultAddr),
						source);
				return null;

			} else {
				FlashUtils.reverseBytesInChunks(wordBuff, 4);
				return null;
			}
		} else if (Byte.compare(result, ToolSettings.RESULT_DATA_READY) == 0) {
			int readResultAddr =
				DA1468x_69x_JTAG_Constants.memReadWriteAddresses.get("GENERAL_LOAD_ADDRRESS");
			int status = JTAG.JLINKARM_ReadMem(readResultAddr, dataBuff.length, dataBuff);
			if (status != 0) {
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", readResultAddr),
						source);
				return null;

			} else {
				return dataBuff;
			}
		} else if (Byte.compare(result, (byte) 0) == 0) {

			return null;
		}
		return null;
	}

	/**
	 * Returns false without touching the device.
	 */
	@Override
	public boolean setSpiI2cGpios(String source, boolean startCheckConn, byte action, String[] configParams) {
		return false;
	}

	/**
	 * Resets the connected DA1469x device via J-Link.
	 */
	public void resetDA1469xDevice() {

		JTAG.JLINKARM_SetSpeed(JTAG_Library.jtagSpeeds.get("INITIAL_SPEED").intValue());

		JTAG.JLINK_SelectDeviceFamily(JTAG_Library.deviceFamily.JLINKARM_DEV_FAMILY_CM33.ordinal());

		JTAG.JLINKARM_Connect();

		JTAG.JLINK_SetResetType(1);

		JTAG.JLINKARM_Reset();
	}

	/**
	 * Resets the connected DA1459x or DA1470x device via J-Link.
	 */
	public void resetDA1459xDA1470xDevice() {

		JTAG.JLINKARM_SetSpeed(JTAG_Library.jtagSpeeds.get("INITIAL_SPEED").intValue());

		JTAG.JLINK_SelectDeviceFamily(JTAG_Library.deviceFamily.JLINKARM_DEV_FAMILY_CM33.ordinal());

		JTAG.JLINKARM_Connect();

		JTAG.JLINK_SetResetType(0);

		JTAG.JLINKARM_Reset();
	}

	/**
	 * Resets the connected DA1468x device via J-Link.
	 */
	public void resetDA1468xDevice() {

		JTAG.JLINKARM_GetSpeed();

		JTAG.JLINKARM_SetSpeed(750);

		JTAG.JLINKARM_GetSpeed();

		JTAG.JLINK_SetResetType(6);

		JTAG.JLINKARM_Reset();
	}

	/**
	 * Resets the connected device via J-Link, depending on the chip family.
	 */
	@Override
	public void resetDevice() {

		// Every family other than DA1469x, DA1459x and DA1470x, DA1468x included, takes the
		// DA1468x reset path.
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
			resetDA1469xDevice();
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ||
				   AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			resetDA1459xDA1470xDevice();
		} else {
			resetDA1468xDevice();
		}
	}

	/**
	 * If no valid executable path is found, returns false without touching the connection checker.
	 * Otherwise it connects and boots, then re-enables the checker according to startCheckConn
	 * whatever the boot result.
	 */
	public boolean download_jtag_programmer(String source, boolean startCheckConn, String programmerPath, boolean isFile) {

		if (readJLinkGDbServerExec()) {
			boolean success =
				connect_start_JlinkGdbServerCL(source, programmerPath, isFile);
			checkEnableConnChecker(startCheckConn);
			return success;
		} else {
			return false;
		}
	}

	/**
	 * Restarts the whole session with the file last stored in bootloader_file, passing isFile true
	 * so that file is uploaded as the boot loader. Messages go to the inherited source.
	 */
	public void reconnect() {

		appendToMessagePanel(Severity.Warning,
				"Connection with JLinkGDBServer has been lost. Reconnecting...",
				source);

		disconnect_stop_JlinkGdbServerCL();
		connect_start_JlinkGdbServerCL(
			source, bootloader_file, true);
	}

	/**
	 * A generic "unknown error" is replaced by the library's stderr text when there is any; if
	 * that text is null or empty, "unknown error" is restored. When the message contains the
	 * connection-lost marker and no reconnect is already running, reconnect runs once, and the
	 * finally block clears the flag even if reconnect throws. A null first message leaves the
	 * field null and skips the reconnect check.
	 */
	final void retrieveLastError(int status) {

		msg_from_libprogrammer = LIBPROGRAMMER.prog_get_err_message(status);
		if (msg_from_libprogrammer != null) {
			if (msg_from_libprogrammer.equals("unknown error")) {
				msg_from_libprogrammer = LIBPROGRAMMER.prog_get_err_message(DA1468x_69x_JTAG_Constants.MSG_FROM_STDERR);
				if (msg_from_libprogrammer == null || msg_from_libprogrammer.equals("")) {
					msg_from_libprogrammer = "unknown error";
				}
			}
			if (msg_from_libprogrammer.contains(DA1468x_69x_JTAG_Constants.connectionLost) && !reconnecting) {
				reconnecting = true;
				try {
					reconnect();
				} finally {
					reconnecting = false;
				}
			}
		}
	}

	/**
	 * Reads the desired amount of bytes from a specified address of the device OTP or Flash.<br>
	 * 
	 * @param offset 		address in the device memory where to start reading from.
	 * @param length		number of bytes to read.
	 * @return				the desired amount of bytes.
	 */
	@Override
	public byte[] jtag_read(int offset, int length, MemoryType memType, String src, boolean checkJTAGconn) {

		// The checker is turned off first so that its polling does not run against the connection
		// while the read is in progress.
		disableConnectionStatusChecker();

		byte[] readDataBuffer = null;
		// A fresh one-thread executor per call lets this method give up on the read after two
		// minutes.
		ExecutorService executor = Executors.newFixedThreadPool(1);
		Future<byte[]> future = executor.submit(new Callable<byte[]>() {

			@Override
			public byte[] call() {

				// SPI, OQSPI and eFLASH reads go to the flash path with a byte length. Every other
				// type goes to OTP, where length counts words (jtag_read_otp allocates length*4
				// bytes).
				if (memType.equals(MemoryType.SPI) || memType.equals(MemoryType.OQSPI) || memType.equals(MemoryType.eFLASH))
					return jtag_read_flash(offset, length, src, memType);
				else
					return jtag_read_otp(offset, length, src);
			}
		});
		try {
			// On a timeout, an interruption or an exception inside the task, readDataBuffer stays
			// null, so the caller sees the same result as for a failed read.
			readDataBuffer = future.get(2L, TimeUnit.MINUTES);

		} catch (TimeoutException e) {

		} catch (InterruptedException e) {

		} catch (ExecutionException e) {

		} finally {
			// cancel(true) interrupts the worker if it is still running, and shutdown lets the
			// executor's thread end once it is idle.
			future.cancel(true);
			executor.shutdown();
		}
		// The checker is turned back on only when checkJTAGconn is true.
		checkEnableConnChecker(checkJTAGconn);
		return readDataBuffer;
	}

	/**
	 * Reads the desired amount of bytes from a specified address of the device by writing the request parameters
	 * to the device memory via J-Link and polling for the result.<br>
	 * 
	 * @param readAddress 	address in the device memory where to start reading from.
	 * @param readSize		number of bytes to read.
	 * @return				the desired amount of bytes.
	 */
	public byte[] jtag_read_JLINKARM(int readAddress, int readSize, MemoryType memType, String source, boolean checkJTAGconn) {
		// Runs a mailbox request directly over J-Link. It clears RW_RESULT, writes the length and
		// the address, then the action code, and polls RW_RESULT every 100 ms until the value
		// leaves the pending states or the read timeout passes; parseReadResult then turns that
		// value into data. WriteMem is judged by comparing the byte count it returns with the
		// buffer length, while ReadMem counts status 0 as success. Every failure re-enables the
		// checker per checkJTAGconn and returns null.
		logErrorOccured = false;
		// Stored in the field so that later messages, including those from parseReadResult's
		// caller path, carry this caller's source.
		this.source = source;
		
		disableConnectionStatusChecker();

		byte[] readDataBuffer = new byte[readSize];

		// initialize RW_RESULT to 0
		int resultAddr = DA14585_JTAG_Constants.memReadWriteAddresses.get("RW_RESULT");
		// The result byte is cleared first so that a value left from an earlier request is not
		// taken as this request's answer.
		byte[] stopInit = new byte[1];
		stopInit[0] = 0;
		if (JTAG.JLINKARM_WriteMem (resultAddr, stopInit.length, stopInit) != stopInit.length) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed clearing memory address %02X.", resultAddr), this.source);
			checkEnableConnChecker(checkJTAGconn);
			return null;
		}
		// The address and size are turned into byte arrays and their byte order is reversed in
		// 4-byte chunks before they are written to the device.
		byte[] addrBuff = ByteUtils.intToBytes(readAddress);
		byte[] szBuff = ByteUtils.shortToBytes(readSize);
		byte[] addrBuffRev = FlashUtils.reverseBytesInChunks(addrBuff, 4);
		byte[] szBuffRev = FlashUtils.reverseBytesInChunks(szBuff, 4);

		// write the length
		int arrayLengthAddr = DA14585_JTAG_Constants.memReadWriteAddresses.get("RW_LENGTH");
		if (JTAG.JLINKARM_WriteMem(arrayLengthAddr, szBuffRev.length, szBuffRev) != szBuffRev.length) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed writing length at address %02X.", arrayLengthAddr), this.source);
			checkEnableConnChecker(checkJTAGconn);
			return null;
		}
		// write the address
		int arrayAddrAddr = DA14585_JTAG_Constants.memReadWriteAddresses.get("RW_ADDRESS");
		if (JTAG.JLINKARM_WriteMem(arrayAddrAddr, addrBuffRev.length, addrBuffRev) != addrBuffRev.length) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed writing address at address %02X.", arrayAddrAddr), this.source);
			checkEnableConnChecker(checkJTAGconn);
			return null;
		}
		// write the desired action
		byte[] actionBuff = new byte[1];
		// For any memory type not listed, the action byte stays 0.
		switch (memType) {
		case OTP:
			actionBuff[0] = ToolSettings.ACTION_READ_OTP;
			break;
		case SPI:
			actionBuff[0] = ToolSettings.ACTION_READ_SPI;
			break;
		case EEPROM:
			actionBuff[0] = ToolSettings.ACTION_READ_EEPROM;
			break;
		default:
			break;
		}

		// write the action
		int desiredActionAddr = DA14585_JTAG_Constants.memReadWriteAddresses.get("RW_ACTION");
		if (JTAG.JLINKARM_WriteMem (desiredActionAddr, actionBuff.length, actionBuff) != actionBuff.length) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed writing desired action at address %02X.", desiredActionAddr), this.source);
			checkEnableConnChecker(checkJTAGconn);
			return null;
		}

		// read the result
		int readFuncCallbackAddr = DA14585_JTAG_Constants.memReadWriteAddresses.get("RW_RESULT");
		byte[] resultBuff = new byte[1];
		resultBuff[0] = 66;
		int readStatus = JTAG.JLINKARM_ReadMem(readFuncCallbackAddr, resultBuff.length, resultBuff);
		// we have to get its unsigned value.
		resultBuff[0] = (byte) (resultBuff[0] & 0xFF);
		if (readStatus != 0) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed reading memory at address 0x%02X.", readFuncCallbackAddr), this.source);
			checkEnableConnChecker(checkJTAGconn);
			return null;
		}
		// Wait until the result is no longer pending or the timeout expires

		long startingTime = System.currentTimeMillis();
		long traversedTime = -1;
		// Polls while the result is 0 or 90. traversedTime starts at -1, so a pending result is
		// polled at least once even with a zero timeout. Example: with a 5000 ms timeout and 100
		// ms sleeps, about 50 polls run before the loop gives up. A result still at 0 or 90 then
		// reaches parseReadResult, which returns null for both.
		while (((Byte.compare(resultBuff[0], (byte) 0) == 0) || (Byte.compare(resultBuff[0], (byte) 90) == 0)) &&
				traversedTime < ProgrammerMain.getJtagReadTimeout()) {

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {}

			readFuncCallbackAddr = DA14585_JTAG_Constants.memReadWriteAddresses.get("RW_RESULT");
			resultBuff = new byte[1];
			resultBuff[0] = 66;
			readStatus = JTAG.JLINKARM_ReadMem(readFuncCallbackAddr, resultBuff.length, resultBuff);
			// we have to get its unsigned value.
			resultBuff[0] = (byte) (resultBuff[0] & 0xFF);
			if (readStatus != 0) {
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", readFuncCallbackAddr), this.source);
				checkEnableConnChecker(checkJTAGconn);
				return null;
			}
			traversedTime = (new Date()).getTime() - startingTime;
		}

		byte result = resultBuff[0];
		readDataBuffer = parseReadResult(result, readDataBuffer, this.source);
		checkEnableConnChecker(checkJTAGconn);
		logErrorOccured=false;
		return readDataBuffer;
	}

	/**
	 * Reads the desired amount of words from a specified address of the device OTP via LibProgrammer.<br>
	 * 
	 * @param readAddress 	address in the device OTP where to start reading from.
	 * @param readSize		number of words to read.
	 * @return				the desired amount of bytes.
	 */
	final byte[] jtag_read_otp(int readAddress, int readSize, String src) {

		// readSize is a word count; the buffer holds readSize*4 bytes, for example 64 bytes for 16
		// words.
		byte[] readDataBuffer = new byte[readSize*4];

		int status = 0;
		// The GUI mode flag is set before each library operation, here and in the other read,
		// write and erase paths.
		LIBPROGRAMMER.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);
		// On DA1459x, a read from address 0 that covers the whole OTP size is served from eFLASH
		// with a byte count. Any other DA1459x read from 0 reads the OTP words.
		if(readAddress == 0 && AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			// Example: with an OTP memory size of 4096 bytes and a word size of 4, a 1024-word
			// request matches and is served by prog_read_eflash with a byte count of 4096.
			if(((OtpMemoryBase)AbstractMemoryDevice.createFor(ToolType.OTP)).getMemorySize() == readSize*ByteUtils.getWordSize()) {
				status = LIBPROGRAMMER.prog_read_eflash(readAddress, readDataBuffer, readSize*ByteUtils.getWordSize());
			} else {
				status = LIBPROGRAMMER.prog_read_otp(readAddress, readDataBuffer, readSize);
			}
		} else {
			status = LIBPROGRAMMER.prog_read_otp(readAddress, readDataBuffer, readSize);
		}
		// On failure the buffer is dropped, the error text is fetched, which may trigger a
		// reconnect, and the text is shown.
		if (status != 0) {

			readDataBuffer = null;

			retrieveLastError(status);

			appendToMessagePanel(Severity.Error,
					"Error: " + msg_from_libprogrammer,
					source);
		}
		return readDataBuffer;
	}

	/**
	 * Starts a thread that polls the library's stdout text with no pause until one non-empty
	 * message arrives, then ends. The message itself is discarded.
	 */
	private void startStdoutMessagCheckerThread() {

		new Thread(new Runnable() {

			@Override
			public void run() {

				boolean messageReceived = false;
				while (!messageReceived) {

					final String msg = LIBPROGRAMMER.prog_get_err_message(DA1468x_69x_JTAG_Constants.MSG_FROM_STDOUT);

					if (msg != null && msg.length() > 0) {
						messageReceived = true;
					}
				}
			}

		}).start();
	}

	/**
	 * Reads the desired amount of bytes from a specified address of the device Flash via LibProgrammer.<br>
	 * 
	 * @param readAddress 	address in the device Flash where to start reading from.
	 * @param readSize		number of bytes to read.
	 * @return				the desired amount of bytes.
	 */
	final byte[] jtag_read_flash(int readAddress, int readSize, String src, MemoryType memType) {

		// readSize counts bytes here. OQSPI and eFLASH each have their own read; every other type,
		// SPI included, uses the QSPI read. The initial -1 status is always overwritten.
		byte[] readDataBuffer = new byte[readSize];
		
		int status = -1;
		LIBPROGRAMMER.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);
		if (memType.equals(MemoryType.OQSPI)) {
			status = LIBPROGRAMMER.prog_read_oqspi(readAddress, readDataBuffer, readSize);
		} else if (memType.equals(MemoryType.eFLASH)) {
			status = LIBPROGRAMMER.prog_read_eflash(readAddress, readDataBuffer, readSize);
		} else {
			status = LIBPROGRAMMER.prog_read_qspi(readAddress, readDataBuffer, readSize);
		}
		if (status != 0) {

			readDataBuffer = null;

			retrieveLastError(status);
	
			appendToMessagePanel(Severity.Error,
					"Error: " + msg_from_libprogrammer,
					source);
		}
		return readDataBuffer;
	}

	/**
	 * Reads partition table from the internal Flash.<br>
	 */
	@Override
	public byte[] jtag_read_partitionTable(boolean backgroundRead) {
	
		// Runs the library's partition table read with a one-minute limit. On success it copies
		// szPartTable bytes from the native buffer pointer into a Java array. When backgroundRead
		// is true, failures are neither reported nor passed to retrieveLastError, so no reconnect
		// is attempted either. The checker is always re-enabled at the end.
		disableConnectionStatusChecker();

		byte[] readDataBuffer = null;
		ExecutorService executor = Executors.newFixedThreadPool(1);
		Future<byte[]> future = executor.submit(new Callable<byte[]>() {

			@Override
			public byte[] call() {

				PartitionTable.ByReference pPartTable = new PartitionTable.ByReference();
				IntByReference szPartTable = new IntByReference(0);
		
				LIBPROGRAMMER.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);
				
				int status = LIBPROGRAMMER.prog_read_partition_table(pPartTable, szPartTable);
				Pointer bufferPtr = pPartTable.bufferPtr;
				byte[] partitionTableContent = null;
 
				if (status == 0) {
					// getByteArray copies from native memory, so the returned array does not
					// depend on the library's buffer afterwards.
					partitionTableContent = bufferPtr.getByteArray(0, szPartTable.getValue());
				} else if (!backgroundRead) {
					retrieveLastError(status);
					
					appendToMessagePanel(Severity.Error,
							"Error: " + msg_from_libprogrammer,
							source);
				}
				return partitionTableContent;
			}
		});

		try {
			readDataBuffer = future.get(1L, TimeUnit.MINUTES);
		} catch (TimeoutException e) {

		} catch (InterruptedException e) {

		} catch (ExecutionException e) {

		} finally {
			future.cancel(true);
			executor.shutdown();
		}
		enableConnectionStatusChecker();
		return readDataBuffer;
	}

	/**
	 * Reads partition data from the internal Flash.<br>
	 */
	@Override
	public byte[] jtag_read_partition(int partitionIdValue, int address, int length) {

		// Reads length bytes at address from the partition with the given id. Returns null when
		// the library fails or the one-minute limit passes.
		disableConnectionStatusChecker();

		byte[] readDataBuffer = null;
		ExecutorService executor = Executors.newFixedThreadPool(1);
		Future<byte[]> future = executor.submit(new Callable<byte[]>() {

			@Override
			public byte[] call() {
		
				LIBPROGRAMMER.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);
				
				byte[] partitionBuffer = new byte[length];
	
				int status =
					LIBPROGRAMMER.prog_read_partition(partitionIdValue, address, partitionBuffer, length);
	
				if (status != 0) {
	
					retrieveLastError(status);
	
					appendToMessagePanel(Severity.Error,
							"Error: " + msg_from_libprogrammer,
							source);
	
					partitionBuffer = null;
				}
				return partitionBuffer;
			}
		});

		try {
			readDataBuffer = future.get(1L, TimeUnit.MINUTES);
		} catch (TimeoutException e) {

		} catch (InterruptedException e) {

		} catch (ExecutionException e) {

		} finally {
			future.cancel(true);
			executor.shutdown();
		}
		enableConnectionStatusChecker();
		return readDataBuffer;
	}

	/**
	 * Write blocking mode partition to the internal Flash.<br>
	 */
	@Override
	public boolean jtag_write_partition(byte[] bytesToWrite, short partitionIdValue, int address) {

		// Writes the whole array to the given partition and address. status stays -1 when the task
		// times out or fails, so the method then returns false.
		disableConnectionStatusChecker();

		ExecutorService executor = Executors.newFixedThreadPool(1);
		Future<Integer> future = executor.submit(new Callable<Integer>() {

			@Override
			public Integer call() {

				LIBPROGRAMMER.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);
			
				int status = LIBPROGRAMMER.prog_write_partition(partitionIdValue, address, bytesToWrite, bytesToWrite.length);

				if (status != 0) {
	
					retrieveLastError(status);

					appendToMessagePanel(Severity.Error,
							"Error: " + msg_from_libprogrammer,
							source);
				}
				return status;
			}
		});
		int status = -1;
		try {
			status = future.get(1L, TimeUnit.MINUTES);
		} catch (TimeoutException e) {

		} catch (InterruptedException e) {

		} catch (ExecutionException e) {

		} finally {
			future.cancel(true);
			executor.shutdown();
		}
		enableConnectionStatusChecker();
		return (status == 0) ? true : false;
	}

	/**
	 * Erase a certain amount of bytes from a specified address of the device Flash via LibProgrammer.
	 * 
	 * @param source 			name of the caller component.
	 * @param connected			flag indicating whether the connection status checker should be re-enabled.
 	 * @param offset 			address in the device Flash where to start erasing from.
	 * @param length			number of bytes to erase.
	 * @param memoryMaxSize 	maximum available memory size; if equal to length, the whole chip is erased.
	 * @return					true if the memory has been erased successfully; false otherwise.
	 */
	@Override
	public boolean jtag_erase_flash(final String source, final boolean connected, final int offset, final int length, final int memoryMaxSize, final MemoryType memType) {
		
		// A whole-chip erase is used only when length equals memoryMaxSize and the family is not
		// DA1469x, so DA1469x always erases by range. eFLASH uses the range erase with offset and
		// length in both branches. The wait limit is 60 s, or 300 s on DA1470x; for example, a
		// full OQSPI erase on DA1470x gets five minutes.
		disableConnectionStatusChecker();

		ExecutorService executor = Executors.newFixedThreadPool(1);
		Future<Boolean> future = executor.submit(new Callable<Boolean>() {

			@Override
			public Boolean call() {

				LIBPROGRAMMER.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);
			
				int status = -1;
				if ((length == memoryMaxSize) && (!AbstractMain.getChipFamily().equals(ChipFamily.DA1469x))) {
					if(memType.equals(MemoryType.OQSPI)) {
						status = LIBPROGRAMMER.prog_chip_erase_oqspi();
					} else if (memType.equals(MemoryType.eFLASH)) {
						status = LIBPROGRAMMER.prog_erase_eflash(offset, length);
					} else {
						status = LIBPROGRAMMER.prog_chip_erase_qspi();
					}
				} else {
					if(memType.equals(MemoryType.OQSPI)) {
						status = LIBPROGRAMMER.prog_erase_oqspi(offset, length);
					} else if (memType.equals(MemoryType.eFLASH)) {
						status = LIBPROGRAMMER.prog_erase_eflash(offset, length);
					} else {
						status = LIBPROGRAMMER.prog_erase_qspi(offset, length);
					}
				}
				if (status != 0) {

					retrieveLastError(status);

					appendToMessagePanel(Severity.Error,
							"Error: " + msg_from_libprogrammer,
							JTAG_Communicator_68x_69x.this.source);
				}
				return (status == 0) ? true : false;
			}
		});
		boolean success = false;
		int timeout = 60;
		try {
			if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) timeout = 300;
			success = future.get(timeout, TimeUnit.SECONDS);
		} catch (TimeoutException e) {

		} catch (InterruptedException e) {

		} catch (ExecutionException e) {

		} finally {
			future.cancel(true);
			executor.shutdown();
		}
		checkEnableConnChecker(connected);
		return success;
	}

	/**
	 * Dispatches like jtag_read: flash types go to jtag_burn_flash with offset in bytes, and all
	 * others go to jtag_burn_otp, where offset is a word index. Returns false if the two-minute
	 * limit passes.
	 */
	@Override
	public boolean jtag_burn(byte[] downloadBytes, int offset, MemoryType memType, String src, boolean startCheckConn, boolean revertChanges) {

		boolean success = false;

		disableConnectionStatusChecker();

		ExecutorService executor = Executors.newFixedThreadPool(1);
		Future<Boolean> future = executor.submit(new Callable<Boolean>() {

			@Override
			public Boolean call() {

				if (memType.equals(MemoryType.SPI) || memType.equals(MemoryType.OQSPI) || memType.equals(MemoryType.eFLASH))
					return jtag_burn_flash(downloadBytes, offset, src, memType);
				else
					return jtag_burn_otp(downloadBytes, offset, src);
			}
		});
		try {
			success = future.get(2L, TimeUnit.MINUTES);

		} catch (TimeoutException e) {

		} catch (InterruptedException e) {

		} catch (ExecutionException e) {

		} finally {
			future.cancel(true);
			executor.shutdown();
		}
		checkEnableConnChecker(startCheckConn);
		return success;
	}

	/**
	 * Burn input data into the OTP chip.
	 * 
	 * @return			true if the data has been written successfully; false otherwise.
	 */
	final boolean jtag_burn_otp(byte[] chipEntriesBuffer, int firstAddress, String source) {

		// A false result from ByteUtils.debugWriteData stops the burn before any library call. The
		// word offset is converted to bytes for it; for example, word 8 with 4-byte words is byte
		// 32.
		if (!ByteUtils.debugWriteData(chipEntriesBuffer, firstAddress*ByteUtils.getWordSize(), null))
			return false;
		
		// OTP writes add the block-write OTP flag to the GUI mode. The chip revision is set per
		// family; on DA1468x no revision is set here, so whatever was set earlier stays in effect.
		LIBPROGRAMMER.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI | DA1468x_69x_JTAG_Constants.GDB_MODE_BLOCK_WRITE_OTP);
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
			LIBPROGRAMMER.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_690);
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			LIBPROGRAMMER.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_590XX);
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			LIBPROGRAMMER.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_700AB);
		}
		
		int status = -1;
		// A word count: 10 bytes give 2 words.
		int numWords = chipEntriesBuffer.length / 4;
		// Only whole words are passed, so bytes beyond the last multiple of 4 are not given to the
		// write.
		status = LIBPROGRAMMER.prog_write_otp(firstAddress, chipEntriesBuffer, numWords);
	
		if (status != 0) {

			retrieveLastError(status);

			appendToMessagePanel(Severity.Error,
					"Error: " + msg_from_libprogrammer,
					this.source);

			return false;
		} else {
			return true;
		}
	}

	/**
	 * Starts the stdout reader before the write, so library messages appear while a long write
	 * runs. After the write it clears the reader flag and polls once more, so the last message is
	 * not lost; that message goes to LogBuffer rather than the message panel.
	 */
	final boolean jtag_burn_flash(byte[] firmwareBuffer, int burnAddress, String source, MemoryType memType) {
	
		runLibProgrammerStdoutReader(source);
		
		LIBPROGRAMMER.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);
	
		int status = 0;
		if (memType.equals(MemoryType.OQSPI)) {
			status = LIBPROGRAMMER.prog_write_to_oqspi(burnAddress, firmwareBuffer, firmwareBuffer.length);
		} else if (memType.equals(MemoryType.eFLASH)) {
			status = LIBPROGRAMMER.prog_write_to_eflash(burnAddress, firmwareBuffer, firmwareBuffer.length);
		} else {
			status = LIBPROGRAMMER.prog_write_to_qspi(burnAddress, firmwareBuffer, firmwareBuffer.length);
		}
		
		// stop the stdout reader and show any remaining GDB message
		stdoutReaderThreadIsAlive = false;
		final String msg =
			LIBPROGRAMMER.prog_get_err_message(DA1468x_69x_JTAG_Constants.MSG_FROM_STDOUT);
		if (msg != null && msg.length() > 0) {
			LogBuffer.logMessage(source, Severity.Info, msg);
		}

		if (status != 0) {

			retrieveLastError(status);

			appendToMessagePanel(Severity.Error,
					"Error: " + msg_from_libprogrammer,
					this.source);
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Loads the UART Boot Loader from the given file and boots the device with it.
	 */
	public boolean boot(String bootloaderFile) {

		// The status of loading the boot loader file is not checked; only prog_boot's status
		// decides the result.
		LIBPROGRAMMER.prog_set_uart_boot_loader_from_file(bootloaderFile);
		
		int status = LIBPROGRAMMER.prog_boot();
		
		if (status != 0) {

			retrieveLastError(status);

			appendToMessagePanel(Severity.Error,
					"Error: " + msg_from_libprogrammer,
					source);
		}
		return (status == 0) ? true : false;
	}

	/**
	 * Finds an unused TCP port number to use for GDB Server.
	 * @param source 		name of the caller component.
	 * @return int 			TCP port that can be used by gdb.
	 */
	private int findGdbPort(String source) {

		// Tries the port chosen earlier, or the default constant, by binding a ServerSocket to it.
		// If that fails, it binds port 0 so the system picks a free port. The socket is closed
		// before returning, so the port is free only at the moment of the probe, and the GDB
		// server binds it later. Returns -1 when both binds fail.
		int port = (gdb_port >= 0) ? gdb_port : DA1468x_69x_JTAG_Constants.GDB_PORT;
		ServerSocket probeSocket = null;
		// try the preferred port first, then let the system choose a free one
		try {
			try {
				probeSocket = new ServerSocket(port);
			} catch (Exception e) {
				appendToMessagePanel(Severity.Warning,
						new StringBuilder("Port ").append(port).append(" is in use. Trying another...").toString(), source);

				try {
					probeSocket = new ServerSocket(0);
					probeSocket.setReuseAddress(true);
				} catch (Exception e2) {
					appendToMessagePanel(Severity.Error, "Cannot find available port to start JlinkGDBServer.",source);
					return -1;
				}
			}
		} finally {
			try {
				probeSocket.setReuseAddress(true);
				probeSocket.close();
			} catch (IOException e) {}
		}
		// getLocalPort still reports the bound port after the socket is closed.
		return probeSocket.getLocalPort();
	}

	/**
	 * Builds the JLinkGDBServer command line.
	 * @return - the executable path followed by its arguments, separated by spaces
	 */
	private String makeGDBServerArguments() {
		// Builds one space-joined command string. The executable is wrapped in quotes so that
		// paths with spaces stay one token. Example shape: "path" -device Cortex-M33 -select
		// USB=serial -if swd -speed 1000 -port P -vd -ir -log dir/jlink_server_portP.log
		// -localhostonly 1.
		ArrayList<String> args = new ArrayList<>();
		args.add("\"" + jlinkGdbServerExecutable + "\"");
		args.add("-device");

		// DA1469x, DA1459x and DA1470x chip names get Cortex-M33; any other name, or no chip name,
		// gets Cortex-M0.
		if (AbstractMain.getChipName() != null)
			if (ProgrammerMain.isDA1469x(AbstractMain.getChipName()) || ProgrammerMain.isDA1459x(AbstractMain.getChipName()) || ProgrammerMain.isDA1470x(AbstractMain.getChipName()))
				args.add("Cortex-M33");
			else
				args.add("Cortex-M0");
		else
			args.add("Cortex-M0");
		args.add("-select");
		args.add("USB="+connectedSerialNumber);
		args.add("-if");
		args.add("swd");
		
		args.add("-speed");
		// A positive override from getJtagTimeoutOverride is used as the speed. Otherwise DA1469x
		// and DA1459x get 1000, and every other case, DA1470x and an unknown chip included, gets
		// auto.
		if (ProgrammerMain.getJtagTimeoutOverride() > 0) {
			args.add(String.format("%d", ProgrammerMain.getJtagTimeoutOverride()));
		} else if (AbstractMain.getChipName() != null) {
			if (ProgrammerMain.isDA1469x(AbstractMain.getChipName()) || ProgrammerMain.isDA1459x(AbstractMain.getChipName()))
				args.add("1000");
			else
				args.add("auto");
		}
		else
			args.add("auto");
		args.add("-port");
		// gdb_port must already be set; connect_start_JlinkGdbServerCL assigns it before calling
		// this method.
		args.add(String.format("%d", gdb_port));
		args.add("-vd");
		args.add("-ir");

		String logFileName = null;
		// Logs go to the workspace directory when chip detection is on and a workspace is set.
		// Otherwise they go to Command_Line_Logs under the user directory, which mkdir creates if
		// it is missing.
		if (AbstractMain.isChipDetectEnabled() && AbstractMain.getWorkspaceDir() != null) {
			logFileName = AbstractMain.getWorkspaceDir();
		} else {
			logFileName = AbstractMain.getUserDir() + ToolSettings.fileSeparator + "Command_Line_Logs";
			File logDir = new File(logFileName);
			if (!logDir.exists()) {
				logDir.mkdir();
			}
		}

		// The port is part of the log file name, so servers on different ports write separate
		// logs.
		logFileName += ToolSettings.fileSeparator + "jlink_server_port" + gdb_port +".log";
		File logFile = new File (logFileName);
		if(!logFile.exists()) {
			try {
				logFile.createNewFile();
			} catch (IOException e1) {}
		}
		args.add("-log");
		args.add(logFileName);
		// Asks the server to accept connections from the local host only.
		args.add("-localhostonly");
		args.add("1");
		String result = "";
		for (int idx = 0; idx < args.size(); idx++) {
			String arg = args.get(idx);
			if (idx == 0) {
				result = arg;
			} else {
				result += " " + arg;
			}
		}
		
		return result;
	}

	/**
	 * Names ending in hex are parsed as Intel HEX with source tag UB, names ending in bin are read
	 * raw, and any other name gives null. A null result leads the callers to skip the upload.
	 */
	byte[] getFirmwareCode(String firmwareFile) {
		byte[] firmwareBuffer = null;
		if ((firmwareFile.toLowerCase().endsWith("hex")) || (firmwareFile.toLowerCase().endsWith("ihex"))) {
			HexFile hexFile = HexFile.create(firmwareFile, false, "UB");
			if (hexFile != null && hexFile.parse() != null) {
				firmwareBuffer = hexFile.getBytes();
			}
		} else if (firmwareFile.toLowerCase().endsWith("bin")) {
			firmwareBuffer = FlashUtils.readFileBytes(firmwareFile, false, null, false, null, 0);
		}
		return firmwareBuffer;
	}

	/**
	 * Connect to JLinkGDBServer & start it if necessary.
	 * @param source 			name of the caller component.
	 * @param bootloader_file 	UART Boot Loader or firmware file.
	 * @param isFile 			whether the given file is to be remembered as the boot loader file.
	 */
	private boolean connect_start_JlinkGdbServerCL(final String source, String bootloader_file, boolean isFile) {

		// Steps, in order: remember the caller and, if isFile, the file; close any open JTAG
		// communicator connection; set the chip revision and GDB mode; choose the port; open the
		// server through the library; then upload. For DA1469x, DA1459x and DA1470x, isFile
		// uploads the image as a boot loader, otherwise the image is booted directly. For other
		// families, isFile loads the boot loader from file and checks it by reading 10 SPI bytes,
		// otherwise the boot loader is set from a buffer and booted.
		this.source = source;
		if (isFile)
			this.bootloader_file = bootloader_file;	

		// Only on Linux is the checker turned off here; download_jtag_programmer turns it back on
		// afterwards.
		if (AbstractMain.getPlatform().equals("linux"))
			disableConnectionStatusChecker();
		
		//disconnect JTAG Communicator if connected so LibProgrammer can connect through GDB Server
		if ((ProgrammerMain.getFramework() != null) &&
			(ProgrammerMain.getFramework().getJtagManager() != null) &&
			(ProgrammerMain.getFramework().getJtagManager().getCommunicator() != null) &&
			(ProgrammerMain.getFramework().getJtagManager().isConnected())) {
			ProgrammerMain.getFramework().getJtagManager().getCommunicator().closeConnection();
		}
		// No revision is set for DA1468x, so the library keeps its current one.
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
			LIBPROGRAMMER.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_690);
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			LIBPROGRAMMER.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_590XX);
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			LIBPROGRAMMER.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_700AB);
		}

		// The stub-invalidate flag is added to the GUI flag only for opening the connection; later
		// operations set GUI mode alone.
		int gdbMode = DA1468x_69x_JTAG_Constants.GDB_MODE_GUI | DA1468x_69x_JTAG_Constants.GDB_MODE_INVALIDATE_STUB;
		LIBPROGRAMMER.prog_gdb_mode(gdbMode);

		// The port is chosen once. If findGdbPort returns -1, gdb_port stays -1, and -1 is then
		// used for this connection and the log name; the next call tries again.
		if (gdb_port < 0)
			gdb_port = findGdbPort(this.source);

		final String host_name = DA1468x_69x_JTAG_Constants.GDB_SERVER;
		/* GDB startup args */
		final String gdb_server_path = makeGDBServerArguments();

		// The library gets the NO_KILL_MODE_CONNECT ordinal, connect set to 1 and boot loader
		// check set to 0. The DA1468x configuration also passes reset set to 1.
		final int no_kill_gdb_server = LibProgrammer.no_kill_mode_t.NO_KILL_MODE_CONNECT.ordinal();
		final byte connect_gdb_server = 1;
		final byte check_bootloader = 0;
		final byte reset = 1;

		ExecutorService executor = Executors.newFixedThreadPool(1);
		Future<Integer> future = executor.submit(new Callable<Integer>() {

			@Override
			public Integer call() {
	
				int status = -1;
				if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)
					|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
					|| AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
					GdbServerConfig_69x.ByReference config = new GdbServerConfig_69x.ByReference(gdb_port, host_name, gdb_server_path, no_kill_gdb_server, connect_gdb_server, check_bootloader);
					status = LIBPROGRAMMER.prog_gdb_open(config);
				}
				else {
					GdbServerConfig_68x.ByReference config = new GdbServerConfig_68x.ByReference(gdb_port, host_name, gdb_server_path, no_kill_gdb_server, connect_gdb_server, reset, check_bootloader);
					status = LIBPROGRAMMER.prog_gdb_open(config);
				}
				// A negative status is reported, and the status is returned either way, so the
				// caller decides from its sign.
				if (status < 0) {
		
					retrieveLastError(status);
					
					appendToMessagePanel(Severity.Error,
							"Error: " + msg_from_libprogrammer,
							JTAG_Communicator_68x_69x.this.source);
				}
				return status;
			}
		});
		try {
			// On a timeout or a task failure, PID keeps the value it held before this call.
			PID = future.get(2, TimeUnit.MINUTES);

		} catch (TimeoutException e) {

		} catch (InterruptedException e) {

		} catch (ExecutionException e) {

		} finally {
			future.cancel(true);
			executor.shutdown();
		}

		// Only a positive result counts as connected; zero is treated as a failure.
		if (PID > 0) {

			appendToMessagePanel(Severity.Info,
					"Succesfully connected to JLinkGDBServer on " + DA1468x_69x_JTAG_Constants.GDB_SERVER + ": " + gdb_port,
					this.source);
			// status starts at -1, so a missing or unreadable image leaves bootSuccess false.
			int status = -1;
		
			boolean bootSuccess;
		
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)
				|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
				|| AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
		
				// The image is read before isFile is checked, because both branches need it.
				byte[] firmwareBuffer = getFirmwareCode(bootloader_file);
				if (isFile) {
					if (firmwareBuffer != null) {
						LIBPROGRAMMER.prog_set_uart_boot_loader(firmwareBuffer, firmwareBuffer.length);
						status = LIBPROGRAMMER.prog_upload_bootloader();
						if (status < 0) {
	
							retrieveLastError(status);
	
							appendToMessagePanel(Severity.Error,
									"Error: " + msg_from_libprogrammer,
									this.source);
						}
					}
				} else {
					if (firmwareBuffer != null) {
						status = LIBPROGRAMMER.prog_boot(firmwareBuffer, firmwareBuffer.length);
						if (status < 0) {
	
							retrieveLastError(status);
	
							appendToMessagePanel(Severity.Error,
									"Error: " + msg_from_libprogrammer,
									this.source);
						}
					}
				}
				bootSuccess = (status == 0) ? true : false;
			} else {
				byte[] bootLoaderBuffer = null;
				if (isFile) {
					LIBPROGRAMMER.prog_set_uart_boot_loader_from_file(this.bootloader_file);

					// The read goes through jtag_read with checkJTAGconn true, so it also turns
					// the checker back on. status becomes 0 only when exactly 10 bytes come back,
					// which shows the library can read flash through the server.
					byte[] check = jtag_read(0, 10, MemoryType.SPI, "GENERAL", true);
					if (check != null && check.length == 10) {
						status = 0;
					}

				} else {
					bootLoaderBuffer = getFirmwareCode(bootloader_file);
					if (bootLoaderBuffer != null) {
						LIBPROGRAMMER.prog_set_uart_boot_loader(bootLoaderBuffer, bootLoaderBuffer.length);
						status = LIBPROGRAMMER.prog_boot();
						if (status < 0) {
	
							retrieveLastError(status);
	
							appendToMessagePanel(Severity.Error,
									"Error: " + msg_from_libprogrammer,
									this.source);
						}
					}
				}
				bootSuccess = (status == 0) ? true : false;
			}
			if (bootSuccess) {
	
				appendToMessagePanel(Severity.Info,
	
						"Firmware file " + bootloader_file +
	
						" has been successfully uploaded to the device.",
	
						this.source);
				return true;
	
			} else {
				// retrieveLastError runs again with the final status, which may be -1, so the
				// shown text reflects that code.
				retrieveLastError(status);
				
				appendToMessagePanel(Severity.Error,
	
						"Failed uploading firmware file " + bootloader_file +
						". Error: "				 			 + msg_from_libprogrammer,
	
						this.source);
				return false;
			}
		} else {

			// The non-positive result, or the earlier PID after a timeout, is passed as the error
			// code.
			retrieveLastError(PID);

			appendToMessagePanel(Severity.Error,
					"Failed connecting to JLinkGDBServer on " + DA1468x_69x_JTAG_Constants.GDB_SERVER + ": " + gdb_port +
							". Error: " + msg_from_libprogrammer + ". Please try again.",
							this.source);
			return false;
		}
	}
	
	/**
	 * Gives the unsigned value of a byte, in the range 0 to 255; for example, (byte) 0xF0 gives
	 * 240.
	 */
	public static int unsignedToBytes(byte b) {
		return b & 0xFF;
	}

	/**
	 * This method reads from GDB stdout and prints the GDB messages.
	 */
	private void runLibProgrammerStdoutReader(final String src) {

		// Polls the library's stdout text every 50 ms while the static flag is true, showing each
		// non-empty message trimmed.
		Thread stdoutReader = new Thread
		(
			new Runnable() {

				@Override
				public void run() {

					while (stdoutReaderThreadIsAlive) {
						
						final String msg =
								LIBPROGRAMMER.prog_get_err_message(DA1468x_69x_JTAG_Constants.MSG_FROM_STDOUT);

						if (msg != null && msg.length() > 0) {
							appendToMessagePanel(
								Severity.Info,
									msg.trim(),
								src);
						}
						try {
							TimeUnit.MILLISECONDS.sleep(50);
						} catch (InterruptedException e) {}
					}
				}
			}
		);
		// The flag is set just before start, so a false value left from an earlier burn does not
		// end the new loop at once.
		stdoutReaderThreadIsAlive = true;
		stdoutReader.start();
	}

	@Override
	public String readVersionsFromFirmware(String firmwarePath, boolean isFile) {
		// Returns null without reading the firmware.
		return null;
	}

	/**
	 * Quit the JLinkGDBServer.
	 */
	public void disconnect_stop_JlinkGdbServerCL() {

		// Does nothing while the library is not loaded. After closing the server for a
		// non-negative PID, it sets PID to -1 so a repeated call only disconnects again.
		if (LIBPROGRAMMER != null) {
			LIBPROGRAMMER.prog_gdb_disconnect();
			if (PID >= 0) {
				LIBPROGRAMMER.prog_gdb_close(PID);
			}
			PID = -1;
		}
	}

	@Override
	public boolean configureGpios() {
		return false;
	}

	@Override
	public boolean download_firmware(String source, boolean startCheckConn, String programmerPath, boolean isFile) {
		return download_jtag_programmer(source, startCheckConn, programmerPath, isFile);
	}

	@Override
	public boolean isUartBootRunning() {
		// DA1468x always reports false. Other families ask the library and report true only for
		// CONN_ESTABLISHED.
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x))
			return false;
		if (LIBPROGRAMMER.prog_verify_connection() == LibProgrammer.connection_status.CONN_ESTABLISHED.ordinal())
			return true;
		return false;
	}

	@Override
	public boolean dowloadToRam(int address, byte[] data, ToolType tool) {
		// Writes data to RAM at address with a 60-second limit, and reports a negative status
		// under the tool's display name. A timeout leaves status at -1, so only a library result
		// of 0 gives true. The checker is always turned back on.
		disableConnectionStatusChecker();
		int status = -1;
		ExecutorService executor = Executors.newFixedThreadPool(1);
		Future<Integer> future = executor.submit(new Callable<Integer>() {
			
			@Override
			public Integer call() {
				int stat = LIBPROGRAMMER.prog_write_to_ram(address, data, data.length);
				if (stat < 0) {
					retrieveLastError(stat);
					
					appendToMessagePanel(Severity.Error, "Error: " + msg_from_libprogrammer, tool.getDisplayName());
				}
				return stat;
			}
		});
		try {
			status = future.get(60, TimeUnit.SECONDS);
		} catch (TimeoutException e) {
		} catch (InterruptedException e) {
		} catch (ExecutionException e) {
		} finally {
			future.cancel(true);
			executor.shutdown();
		}
		checkEnableConnChecker(true);
		return (status == 0) ? true : false;
	}

	@Override
	public FlashInfo read_flash_info(ToolType tt) {
		// Runs on the calling thread with no time limit. Returns the filled structure when the
		// status is 0, or null after reporting the error.
		FlashInfo.ByReference flashInfo = new FlashInfo.ByReference();
		int status = LIBPROGRAMMER.prog_read_flash_info(flashInfo);
		if (status != 0) {
			retrieveLastError(status);
			
			appendToMessagePanel(Severity.Error,
					"Failed reading Flash Info. Error: "+msg_from_libprogrammer,
					source);
		}
		return (status == 0) ? flashInfo : null;
	}
}
