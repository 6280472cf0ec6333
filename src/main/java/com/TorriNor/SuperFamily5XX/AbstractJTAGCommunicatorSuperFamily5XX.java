package com.TorriNor.SuperFamily5XX;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.TorriNor.JTAG_Communicator;
import com.TorriNor.JTAG_Library;
import com.TorriNor.TorriNor;
import com.m.PinConfig;
import com.talvivex.HexFile;
import com.m.log.Severity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Abstract JTAG communication class for DA1458x, DA14585 &amp; DA1453x boards.
 * 
 */
public abstract class AbstractJTAGCommunicatorSuperFamily5XX extends JTAG_Communicator {

	/**
	 * The board family for this device. (See {@link ChipFamily} for possible
	 * values)
	 */
	protected final ChipFamily boardFamily;

	/**
	 * Factory method for creating the appropriate class depending on the
	 * board's family.
	 * 
	 * @param library
	 *            the {@link JTAG_Library} instance helpful in creating this
	 *            object.
	 * @param manager
	 *            the {@link TorriNor} instance helpful in creating this
	 *            object.
	 * @param boardFamily
	 *            the board's family (enum)
	 * @return the appropriate subclass of
	 *         {@link AbstractJTAGCommunicatorSuperFamily5XX} or
	 *         <code>null</code> in case this is not a family from the DA14XxX
	 *         super family.
	 */
	public static AbstractJTAGCommunicatorSuperFamily5XX factory(JTAG_Library library, TorriNor manager, ChipFamily boardFamily) {
		// Returns null for any other family, so callers must check before use.
		switch (boardFamily) {
		case DA1458x:
			return new JTAG_Communicator_DA14580(library, manager, boardFamily);

		case DA14585_586:
			return new JTAG_Communicator_DA14585(library, manager, boardFamily);
			
		case DA1453x:
			return new JTAG_Communicator_DA14531(library, manager, boardFamily);

		default:
			// not a DA14XxX family board
			return null;
		}
	}

	/**
	 * Creates a communicator for the given board family.
	 * 
	 * @param library
	 *            the {@link JTAG_Library} instance helpful in creating this
	 *            object.
	 * @param manager
	 *            the {@link TorriNor} instance helpful in creating this
	 *            object.
	 * @param boardFamily
	 *            the board's family (enum)
	 */
	protected AbstractJTAGCommunicatorSuperFamily5XX(JTAG_Library library, TorriNor manager,
			ChipFamily boardFamily) {
		super(library, manager);
		this.boardFamily = boardFamily;
	}

	/**
	 * Sends up to four GPIO entries to SPI_I2C_GPIO_CONFIG and runs the given action. Returns true
	 * only when the firmware reports RESULT_OK.
	 */
	@Override
	public boolean setSpiI2cGpios(String source, boolean reenableConnChecker, byte action,
			String[] configParams) {
		this.source = source;
		// erase previous result value in memory
		int addressPerChip = getAddressPerChip("RW_RESULT");
		// RW_RESULT is cleared to 0 first because the wait loop below ends on any value other than
		// 0 or 0x5A. A result left by the previous command would otherwise be taken as this
		// command's answer.
		byte[] writeBuffer = new byte[] { 0 };
		if (JTAG.JLINKARM_WriteMem(addressPerChip, writeBuffer.length, writeBuffer) != writeBuffer.length) {
			String message = String.format("Failed clearing memory address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, message, this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}

		// write GPIO configuration
		int addressStructure = getAddressPerChip("SPI_I2C_GPIO_CONFIG");
		// Eight bytes hold up to four GPIO entries of two bytes each. A fifth entry throws
		// ArrayIndexOutOfBoundsException, and unused slots stay 0.
		byte[] writeBuffer2 = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
		// fill in the values
		int index = 0;
		// Each entry is a leading character, a number, '_' and a second number; for example "A3_1"
		// yields the bytes 3 and 1. A non-numeric part throws NumberFormatException, and a missing
		// '_' throws ArrayIndexOutOfBoundsException.
		for (String elem : configParams) {
			// drop the leading character and split at "_"
			String str = elem.substring(1);
			int gpioInt = Integer.parseInt(str.split("_")[0]);
			int activeValue = Integer.parseInt(str.split("_")[1]);
			writeBuffer2[index++] = (byte) gpioInt;
			writeBuffer2[index++] = (byte) activeValue;
		}

		if (JTAG.JLINKARM_WriteMem(addressStructure, writeBuffer2.length, writeBuffer2) != writeBuffer2.length) {
			String str = String.format("Failed writing " + source + " GPIOs configuration at address %02X.", addressStructure);
			appendToMessagePanel(Severity.Error, str, this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}

		// write action type
		addressPerChip = getAddressPerChip("RW_ACTION");
		// The action byte goes out only after RW_RESULT is cleared and the configuration is in
		// place. Every command in this class keeps that order, with RW_ACTION written last before
		// polling.
		byte[] buf2 = { action };
		if (JTAG.JLINKARM_WriteMem(addressPerChip, buf2.length, buf2) != buf2.length) {
			appendToMessagePanel(Severity.Error, String.format("Failed writing desired action at address %02X.",
					addressPerChip), this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}

		// check result
		addressPerChip = getAddressPerChip("RW_RESULT");
		byte[] buf1 = new byte[1];
		// The preset is neither 0 nor 0x5A, the two values the wait loop keeps polling on.
		buf1[0] = 66;
		int readMemResult = JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
		// JLINKARM_ReadMem counts as successful only when it returns 0, while JLINKARM_WriteMem's
		// return is compared with the number of bytes sent.
		if (readMemResult != 0) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed reading memory at address 0x%02X.", addressPerChip), this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}
		// wait until write is finished or timeout elapses
		long startTime = System.currentTimeMillis();

		// Starting at -1 makes the time test pass on the first check, so a status that is still 0
		// or 0x5A is always re-read at least once, even with a zero timeout. For example, a 1000
		// ms timeout allows about ten 100 ms polls, fewer when the reads themselves take time.
		long timeElapsed = -1;
		// Polling continues while the status byte is 0, the value cleared in beforehand, or 0x5A;
		// any other value ends the wait and is judged below. If the timeout elapses first, the
		// loop exits with the byte still 0 or 0x5A, and the checks below decide the return value.
		while ((Byte.compare(buf1[0], (byte) 0) == 0 || Byte.compare(buf1[0], (byte) 0x5A) == 0)
				&& (timeElapsed < ProgrammerMain.getJtagWriteTimeout())) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// do nothing
			}
			addressPerChip = getAddressPerChip("RW_RESULT");
			buf1 = new byte[1];
			readMemResult = JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
			if (readMemResult != 0) {
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", addressPerChip), this.source);
				checkEnableConnChecker(reenableConnChecker);
				return false;
			}
			// calculate time elapsed
			Date now = new Date();
			timeElapsed = now.getTime() - startTime;
		}
		// at this point, buf1[0] has the result

		boolean result = true;
		if (Byte.compare(buf1[0], ToolSettings.RESULT_ERROR) == 0) { // error occured

			addressPerChip = getAddressPerChip("RW_ERROR_INFO");
			byte[] error_info_buffer = new byte[4];
			readMemResult = JTAG.JLINKARM_ReadMem(addressPerChip, error_info_buffer.length, error_info_buffer);
			if (readMemResult != 0) { // reading previous memory location was not
										// successfull
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", addressPerChip), this.source);
				checkEnableConnChecker(reenableConnChecker);
				return false;
			}
			// reverse bytes
			FlashUtils.reverseBytesInChunks(error_info_buffer, 4);
			return false;
		} else if (Byte.compare(buf1[0], ToolSettings.RESULT_OK) == 0) {
			// all good
			result = true;
		} else { // invalid response
			result = false;
		}
		checkEnableConnChecker(reenableConnChecker);
		return result;
	}

	@Override
	public byte[] jtag_get_licenses() {
		// The result is trimmed to the character count the call reports, and a zero or negative
		// count yields null.
		byte[] buffer = new byte[80];
		int chars = JTAG.JLINK_EMU_GetLicenses(buffer, buffer.length);
		if (chars > 0) {
			return Arrays.copyOf(buffer, chars);
		}
		return null;
	}

	/**
	 * Utility method for getting what value to be written in a register during
	 * the download of the firmware, depending on the given {@link ChipFamily}.
	 * 
	 * @param regName
	 *            the register's name
	 * @param boardFamily
	 *            the chip family for which to get the value
	 * @return the value associated with the register depending on the chip
	 *         family. For other chip families, 0 will be returned.
	 */
	public static byte getRegValuePerChip(String regName, ChipFamily boardFamily) {
		// Static, so a family's download value can be looked up without an instance. Families
		// other than the three listed get 0.
		switch (boardFamily) {
		case DA1458x:
			return DA14580_JTAG_Constants.registerToValueOnDownload.get(regName);

		case DA14585_586:
			return DA14585_JTAG_Constants.registerToValueOnDownload.get(regName);
			
		case DA1453x:
			return DA14531_JTAG_Constants.registerToValueOnDownload.get(regName);

		default:
			return 0;
		}
	}

	/**
	 * Utility method for getting the mapped JTAG address for the given
	 * registers' name, depending on the given {@link ChipFamily}.
	 * 
	 * @param regName
	 *            the register's name
	 * @return the value associated with the register depending on the chip
	 *         family. For other chip families, 0 will be returned.
	 */
	protected int getAddressPerChip(String regName) {
		// Uses this instance's boardFamily, and other families get address 0.
		switch (boardFamily) {
		case DA1458x:
			return DA14580_JTAG_Constants.memReadWriteAddresses.get(regName);

		case DA14585_586:
			return DA14585_JTAG_Constants.memReadWriteAddresses.get(regName);
			
		case DA1453x:
			return DA14531_JTAG_Constants.memReadWriteAddresses.get(regName);

		default:
			return 0;
		}
	}

	/**
	 * Sets the register values used for booting, from the overriding values
	 * if they are given, else from the chip defaults.
	 */
	protected final void parseRegsValues() {
		// With chip detection on, SYS_CTRL_REG_BOOTER is reset to the family default on every
		// call. It is then replaced by the logger's hex text if that text parses.
		if (AbstractMain.isChipDetectEnabled()) {
			String overridingSysCtrlRegAsHexString = ProgrammerMain.getLogger().getSysCtrlRegBooter();

			// remove 0x at the beginning if it exists
			if (overridingSysCtrlRegAsHexString != null && overridingSysCtrlRegAsHexString.length() > 0
					&& (overridingSysCtrlRegAsHexString.startsWith("0x")
							|| overridingSysCtrlRegAsHexString.startsWith("0X"))) {
				// Only a "0x" or "0X" prefix is stripped, so the rest must be plain hex digits.
				overridingSysCtrlRegAsHexString = overridingSysCtrlRegAsHexString.substring(2,
						overridingSysCtrlRegAsHexString.length());
			}

			// get default value based on current board family
			sysCtrlRegVal = getRegValuePerChip("SYS_CTRL_REG_BOOTER", this.boardFamily);
			Byte sysCtrlRegValNew = null;
			// try parsing value from String
			try {
				// Integer.parseInt throws NumberFormatException for null, empty or non-hex text,
				// which keeps the default. The cast keeps the low 8 bits: "1A3" parses to 0x1A3
				// and stores 0xA3.
				sysCtrlRegValNew = (byte) Integer.parseInt(overridingSysCtrlRegAsHexString, 16);
			} catch (NumberFormatException e) {
				// invalid number format, do not overwrite default value
			}

			// set new value only if the parse result was a valid value
			if (sysCtrlRegValNew != null) {
				sysCtrlRegVal = sysCtrlRegValNew;
			}

			// run the same for the general purpose register, except on DA14585/586 and DA1453x
			if (!boardFamily.equals(ChipFamily.DA14585_586)&& !boardFamily.equals(ChipFamily.DA1453x)) {
				// get overriding reg value
				String genPurpSysCtrlRegAsHexString = ProgrammerMain.getLogger().getGpCtrlRegBooter();
				
				if (genPurpSysCtrlRegAsHexString != null && genPurpSysCtrlRegAsHexString.length() > 0
						&& (genPurpSysCtrlRegAsHexString.startsWith("0x")
								|| genPurpSysCtrlRegAsHexString.startsWith("0X"))) {
					genPurpSysCtrlRegAsHexString = genPurpSysCtrlRegAsHexString.substring(2,
							genPurpSysCtrlRegAsHexString.length());
				}
				// get default value based on current board family
				gpCtrlRegVal = getRegValuePerChip("GEN_PURP_SYS_CTRL_REG_BOOTER", this.boardFamily);

				Byte gpCtrlRegValNew = null;
				// try parsing value from String
				try {
					gpCtrlRegValNew = (byte) Integer.parseInt(genPurpSysCtrlRegAsHexString, 16);
				} catch (NumberFormatException e) {
					// invalid number format, do not overwrite default value
				}

				// set new value only if the parse result was a valid value
				if (gpCtrlRegValNew != null) {
					gpCtrlRegVal = gpCtrlRegValNew;
				}

			}
		} else { // no chip detection
			// use the chip defaults if no values were set
			if (sysCtrlRegVal == null) {
				// Without chip detection a value already set is kept, and the family default only
				// fills a null field.
				sysCtrlRegVal = getRegValuePerChip("SYS_CTRL_REG_BOOTER", this.boardFamily);
			}
			// On DA14585_586 and DA1453x, gpCtrlRegVal is never filled here, so it stays as it
			// was.
			if (!boardFamily.equals(ChipFamily.DA14585_586)&& !boardFamily.equals(ChipFamily.DA1453x)) {
				if (gpCtrlRegVal == null) {
					gpCtrlRegVal = getRegValuePerChip("GEN_PURP_SYS_CTRL_REG_BOOTER", this.boardFamily);
				}
			}
		}

	}

	@Override
	public void resetDevice() {
		// The reset is chosen by the application-wide chip family from AbstractMain, not by this
		// instance's boardFamily.
		switch (AbstractMain.getChipFamily()) {
		case DA1458x:
			resetDA1458xDevice();
			break;
		case DA14585_586:
			resetDA1453x585Device();
			break;
			
		case DA1453x:
			resetDA1453x585Device();
			break;

		default:
			break;
		}
	}

	/**
	 * Normal reset for an DA14580 device
	 */
	private void resetDA1458xDevice() {
		// After the J-Link reset, the method waits 100 ms before returning.
		JTAG.JLINKARM_Reset();
		try {
			// short delay after the reset
			Thread.sleep(100);
		} catch (InterruptedException e) {
			// do nothing
		}
	}

	/**
	 * Writes the reset action at the RW_ACTION address.
	 */
	private void resetDA1453x585Device() {
		// disable at first the connection checker
		disableConnectionStatusChecker();

		// On these families reset is a command to the firmware. ACTION_RESET is written to
		// RW_ACTION without clearing RW_RESULT or waiting for a result.
		int addressPerChip = getAddressPerChip("RW_ACTION");
		byte[] structBytes = new byte[1];

		structBytes[0] = ToolSettings.ACTION_RESET;

		if (JTAG.JLINKARM_WriteMem(addressPerChip, structBytes.length, structBytes) != structBytes.length) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed writing desired action at address %02X.", addressPerChip), this.source);
		}

		// The connection checker is re-enabled whether or not the write succeeded.
		enableConnectionStatusChecker();
	}

	public byte[] readBytesFromFirmwareFile(String path) {
		byte[] fwByteArray = null;
		// The suffix test ignores case, and any other name is read as raw bytes.
		if (path.toLowerCase().endsWith("hex") || path.toLowerCase().endsWith("ihex")) {
			// create object for hex files
			HexFile hex = HexFile.create(path, false, source);
			if (hex != null) {
				super.firstAddress = hex.getStartAddress();
			}
			if (hex != null && hex.parse() != null) {
				// fwByteArray stays null when parsing fails, and the caller gets null.
				fwByteArray = hex.getBytes();
			}
		} else {
			// read the file's bytes
			fwByteArray = FlashUtils.readFileBytes(path, true, source, false,
					String.format("%d", connectedSerialNumber), 0);
		}
		return fwByteArray;
	}

	/**
	 * Runs a read command: clear RW_RESULT, write length, offset and action, poll the status, then
	 * fetch size bytes. Returns null on any failed write or non-data status.
	 */
	@Override
	public byte[] jtag_read(int offset, int size, MemoryType memoryType, String source,
			boolean reenableConnChecker) {
		byte[] readBuffer = null;
		// The flag is reset both at the start and on the success path at the end.
		this.logErrorOccured = false;
		this.source = source;
		// disable at first the connection checker
		disableConnectionStatusChecker();
		// The buffer is sized to the request up front, and parseReadResult fills it from
		// GENERAL_LOAD_ADDRRESS only on RESULT_DATA_READY.
		readBuffer = new byte[size];

		// erase previous result value in memory
		int addressPerChip = getAddressPerChip("RW_RESULT");
		byte[] writeBuffer = new byte[] { 0 };
		if (JTAG.JLINKARM_WriteMem(addressPerChip, writeBuffer.length, writeBuffer) != writeBuffer.length) {
			String str = String.format("Failed clearing memory address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, str, this.source);
			checkEnableConnChecker(reenableConnChecker);
			return null;
		}

		// transform data into JTAG specific format
		byte[] offsetIntConverted32Bit = ByteUtils.intToBytes(offset);
		// The length goes through shortToBytes and the offset through intToBytes; both are then
		// reversed in 4-byte chunks before being written. Erase, burn and configureGpios use the
		// same encoding.
		byte[] sizeIntConverted32Bit = ByteUtils.shortToBytes(size);

		// reverse 4-bytes words
		byte[] offsetIntConverted = FlashUtils.reverseBytesInChunks(offsetIntConverted32Bit, 4);
		byte[] sizeIntConverted = FlashUtils.reverseBytesInChunks(sizeIntConverted32Bit, 4);

		// write size of data
		addressPerChip = getAddressPerChip("RW_LENGTH");
		if (JTAG.JLINKARM_WriteMem(addressPerChip, sizeIntConverted.length, sizeIntConverted) != sizeIntConverted.length) {
			String str = String.format("Failed writing length at address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, str, this.source);
			checkEnableConnChecker(reenableConnChecker);
			return null;
		}

		// write address offset
		addressPerChip = getAddressPerChip("RW_ADDRESS");
		if (JTAG.JLINKARM_WriteMem(addressPerChip, offsetIntConverted.length, offsetIntConverted) != offsetIntConverted.length) {
			String str = String.format("Failed writing address at address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, str, this.source);
			checkEnableConnChecker(reenableConnChecker);
			return null;
		}

		// write action type
		byte[] buf2 = new byte[1];
		switch (memoryType) {
		case OTP:
			buf2[0] = ToolSettings.ACTION_READ_OTP;
			break;

		case SPI:
			buf2[0] = ToolSettings.ACTION_READ_SPI;
			break;

		case EEPROM:
			buf2[0] = ToolSettings.ACTION_READ_EEPROM;
			break;

		// For any other memory type the action byte stays 0.
		default:
			break;
		}
		addressPerChip = getAddressPerChip("RW_ACTION");
		if (JTAG.JLINKARM_WriteMem(addressPerChip, buf2.length, buf2) != buf2.length) {
			String str = String.format("Failed writing desired action at address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, str, this.source);
			checkEnableConnChecker(reenableConnChecker);
			return null;
		}

		// check result
		addressPerChip = getAddressPerChip("RW_RESULT");
		byte[] buf1 = new byte[1];
		buf1[0] = 66;
		JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
		buf1[0] &= 0xFF;
		// wait until read is finished or timeout elapses
		long startTime = System.currentTimeMillis();
		long timeElapsed = -1;
		// Reads wait on the read timeout, while burn, erase, GPIO setup and version reads use the
		// write timeout.
		while ((Byte.compare(buf1[0], (byte) 0) == 0 || Byte.compare(buf1[0], (byte) 0x5A) == 0)
				&& (timeElapsed < ProgrammerMain.getJtagReadTimeout())) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// do nothing
			}
			addressPerChip = getAddressPerChip("RW_RESULT");
			buf1 = new byte[1];
			buf1[0] = 66;
			JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
			buf1[0] &= 0xFF;
			// calculate time elapsed
			Date now = new Date();
			timeElapsed = now.getTime() - startTime;
		}
		// at this point, buf1[0] has the result
		readBuffer = parseReadResult(buf1[0], readBuffer, this.source);
		checkEnableConnChecker(reenableConnChecker);
		this.logErrorOccured = false;
		return readBuffer;
	}

	/**
	 * Parses the result from firmware for a READ command.
	 * 
	 * @param resultFromFw
	 *            the result from the firmware (byte read from memory) used for
	 *            exiting the loop.
	 * @param readBuffer
	 *            the read buffer
	 * @param source
	 *            the source string
	 * @return the data read from flash
	 */
	private byte[] parseReadResult(byte resultFromFw, byte[] readBuffer, String source) {
		// Only RESULT_DATA_READY returns data. Every other status, including a 0 left after the
		// wait, returns null.
		if (Byte.compare(resultFromFw, ToolSettings.RESULT_ERROR) == 0) { // error occured
			int addressPerChip = getAddressPerChip("RW_ERROR_INFO");
			byte[] error_info_buffer = new byte[4];
			int readMemResult = JTAG.JLINKARM_ReadMem(addressPerChip, error_info_buffer.length, error_info_buffer);
			if (readMemResult != 0) { // reading previous memory location was not
										// successfull
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", addressPerChip), source);
				return null;
			}
			// reverse bytes
			FlashUtils.reverseBytesInChunks(error_info_buffer, 4);
			return null;
		} else if (Byte.compare(resultFromFw, ToolSettings.RESULT_DATA_READY) == 0) { // flash
																			// read
																			// was
																			// ok
			int addressPerChip = getAddressPerChip("GENERAL_LOAD_ADDRRESS");
			// Reads exactly readBuffer.length bytes, so the caller's buffer size sets how much is
			// fetched.
			if (JTAG.JLINKARM_ReadMem(addressPerChip, readBuffer.length, readBuffer) != 0) {
				// reading previous memory location was not successful
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", addressPerChip), source);
				return null;
			}

			return readBuffer;
		} else if (Byte.compare(resultFromFw, ToolSettings.ACTION_INVALID_COMMAND) == 0) {
			appendToMessagePanel(Severity.Error,
					String.format("Firmware returned ACTION_INVALID_COMMAND (%02X).", ToolSettings.ACTION_INVALID_COMMAND), source);
			return null;
		} else if (Byte.compare(resultFromFw, ToolSettings.ACTION_INVALID_CRC) == 0) {
			appendToMessagePanel(Severity.Error,
					String.format("Firmware returned ACTION_INVALID_CRC (%02X).", ToolSettings.ACTION_INVALID_CRC), source);
			return null;
		} else if (Byte.compare(resultFromFw, (byte) 0) == 0) { // invalid response
			return null;
		} else { // invalid response
			return null;
		}
	}

	/**
	 * Returns true only when the firmware reports RESULT_OK, and false on any failed write or
	 * read.
	 */
	@Override
	public boolean jtag_erase_flash(String source, boolean reenableConnChecker, int offset, int memSize, int eraseMode,
			MemoryType firmwareType) {
		this.source = source;
		// disable at first the connection checker
		disableConnectionStatusChecker();

		// erase previous result value in memory
		int addressPerChip = getAddressPerChip("RW_RESULT");
		byte[] writeBuffer = new byte[] { 0 };
		if (JTAG.JLINKARM_WriteMem(addressPerChip, writeBuffer.length, writeBuffer) != writeBuffer.length) {
			String str = String.format("Failed clearing memory address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, str, this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}

		// A negative offset selects ACTION_ERASE_ALL, and no length or address is written. Zero or
		// more erases the range given by offset and memSize.
		if (offset >= 0) {
			// transform data into JTAG specific format
			byte[] offsetIntConverted32Bit = ByteUtils.intToBytes(offset);
			byte[] sizeIntConverted32Bit = ByteUtils.shortToBytes(memSize);

			// reverse 4-bytes words
			byte[] offsetIntConverted = FlashUtils.reverseBytesInChunks(offsetIntConverted32Bit, 4);
			byte[] sizeIntConverted = FlashUtils.reverseBytesInChunks(sizeIntConverted32Bit, 4);

			// write size of data
			addressPerChip = getAddressPerChip("RW_LENGTH");
			if (JTAG.JLINKARM_WriteMem(addressPerChip, sizeIntConverted.length, sizeIntConverted) != sizeIntConverted.length) {
				String str = String.format("Failed writing length at address %02X.", addressPerChip);
				appendToMessagePanel(Severity.Error, str, this.source);
				checkEnableConnChecker(reenableConnChecker);
				return false;
			}

			// write address offset
			addressPerChip = getAddressPerChip("RW_ADDRESS");
			if (JTAG.JLINKARM_WriteMem(addressPerChip, offsetIntConverted.length, offsetIntConverted) != offsetIntConverted.length) {
				String str = String.format("Failed writing adddress offset at address %02X.", addressPerChip);
				appendToMessagePanel(Severity.Error, str, this.source);
				checkEnableConnChecker(reenableConnChecker);
				return false;
			}
		}

		// write GPIO pin
		if (!boardFamily.equals(ChipFamily.DA14585_586)&& !boardFamily.equals(ChipFamily.DA1453x)) { // not
																			// done
																			// on
																			// DA14585/586
																			// and
																			// DA1453x
			addressPerChip = getAddressPerChip("GPIO_PIN");
			// The OTP GPIO pin is sent only on families other than DA14585_586 and DA1453x, and
			// only when not running as a parallel programmer. Otherwise GPIO_PIN is left
			// untouched.
			byte[] buf2 = new byte[2];
			if (!AbstractMain.isParallelProgrammer()) {
				// The pin text is parsed like the SPI/I2C entries: the leading character is
				// dropped, then the two numbers split at '_' are each cast to a byte.
				String pin = PinConfig.getInstance().getOtpGpio();
				// drop the leading character
				pin = pin.substring(1);
				// get gpio int value
				int portValue = Integer.parseInt(pin.split("_")[0]);
				int pinValue = Integer.parseInt(pin.split("_")[1]);
				buf2[0] = (byte) portValue;
				buf2[1] = (byte) pinValue;
				// check if memory writting is ok
				if (JTAG.JLINKARM_WriteMem(addressPerChip, buf2.length, buf2) != buf2.length) {
					appendToMessagePanel(Severity.Error,
							String.format("Failed writing gpio pin at address %02X.", addressPerChip), this.source);
					checkEnableConnChecker(reenableConnChecker);
					return false;
				}
			}

		}

		// write action type
		addressPerChip = getAddressPerChip("RW_ACTION");
		byte[] buf2 = new byte[1];
		if (offset < 0) { // erase all
			buf2[0] = ToolSettings.ACTION_ERASE_ALL;
		} else { // erase range
			buf2[0] = ToolSettings.ACTION_ERASE_RANGE;
		}
		if (JTAG.JLINKARM_WriteMem(addressPerChip, buf2.length, buf2) != buf2.length) {
			appendToMessagePanel(Severity.Error, String.format("Failed writing desired action at address %02X.",
					addressPerChip), this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}

		// check result
		addressPerChip = getAddressPerChip("RW_RESULT");
		byte[] buf1 = new byte[1];
		buf1[0] = 66;
		int resultErase = JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
		if (resultErase != 0) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed reading memory at address 0x%02X.", addressPerChip), this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}
		// wait until erase is finished or timeout elapses
		long startTime = System.currentTimeMillis();
		long timeElapsed = -1;
		while ((Byte.compare(buf1[0], (byte) 0) == 0 || Byte.compare(buf1[0], (byte) 0x5A) == 0)
				&& (timeElapsed < ProgrammerMain.getJtagWriteTimeout())) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// do nothing
			}
			addressPerChip = getAddressPerChip("RW_RESULT");
			buf1 = new byte[1];
			resultErase = JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
			if (resultErase != 0) {
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", addressPerChip), this.source);
				checkEnableConnChecker(reenableConnChecker);
				return false;
			}
			// calculate time elapsed
			Date now = new Date();
			timeElapsed = now.getTime() - startTime;
		}
		// at this point, buf1[0] has the result
		boolean result = true;
		if (Byte.compare(buf1[0], ToolSettings.RESULT_ERROR) == 0) { // error occured
			// get additional error info
			addressPerChip = getAddressPerChip("RW_ERROR_INFO");
			byte[] error_info_buffer = new byte[4];
			resultErase = JTAG.JLINKARM_ReadMem(addressPerChip, error_info_buffer.length, error_info_buffer);
			if (resultErase != 0) { // reading previous memory location was not
									// successfull
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", addressPerChip), this.source);
				checkEnableConnChecker(reenableConnChecker);
				return false;
			}
			// reverse bytes
			FlashUtils.reverseBytesInChunks(error_info_buffer, 4);
			result = false;
		} else if (Byte.compare(buf1[0], ToolSettings.RESULT_OK) == 0) {
			// all good
			result = true;
		} else { // invalid response
			result = false;
		}
		checkEnableConnChecker(reenableConnChecker);
		return result;
	}

	/**
	 * Returns true only when the firmware reports RESULT_OK, and false on any failed write or
	 * read.
	 */
	@Override
	public boolean jtag_burn(byte[] data_to_burn, int offset, MemoryType memoryType, String source,
			boolean reenableConnChecker, boolean isEraseNeeded) {
		// The data check runs before anything is written to the target or the connection checker
		// is disabled, and a failure returns false at once.
		if (!ByteUtils.debugWriteData(data_to_burn, offset, null)) { // data check failed
			return false;
		}

		this.source = source;

		// disable at first the connection checker
		disableConnectionStatusChecker();

		// erase previous result value in memory
		int addressPerChip = getAddressPerChip("RW_RESULT");
		byte[] writeBuffer = new byte[] { 0 };
		if (JTAG.JLINKARM_WriteMem(addressPerChip, writeBuffer.length, writeBuffer) != writeBuffer.length) {
			String str = String.format("Failed clearing memory address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, str, this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}

		// write bytes at the general load address
		addressPerChip = getAddressPerChip("GENERAL_LOAD_ADDRRESS");
		// The payload is placed at GENERAL_LOAD_ADDRRESS before length, offset and action, so it
		// is complete by the time the action is written.
		int writeMemResult = JTAG.JLINKARM_WriteMem(addressPerChip, data_to_burn.length, data_to_burn);
		if (writeMemResult != data_to_burn.length) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed writing bytes at address %02X.", addressPerChip), this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}

		// transform data into JTAG specific format
		byte[] offsetIntConverted32Bit = ByteUtils.intToBytes(offset);
		// The length written is data_to_burn.length, so it always matches the bytes placed at the
		// load address.
		byte[] sizeIntConverted32Bit = ByteUtils.shortToBytes(data_to_burn.length);

		// reverse 4-bytes words
		byte[] offsetIntConverted = FlashUtils.reverseBytesInChunks(offsetIntConverted32Bit, 4);
		byte[] sizeIntConverted = FlashUtils.reverseBytesInChunks(sizeIntConverted32Bit, 4);

		// write size of data
		addressPerChip = getAddressPerChip("RW_LENGTH");
		if (JTAG.JLINKARM_WriteMem(addressPerChip, sizeIntConverted.length, sizeIntConverted) != sizeIntConverted.length) {
			String str = String.format("Failed writing length at address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, str, this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}

		// write address offset
		addressPerChip = getAddressPerChip("RW_ADDRESS");
		if (JTAG.JLINKARM_WriteMem(addressPerChip, offsetIntConverted.length, offsetIntConverted) != offsetIntConverted.length) {
			String str = String.format("Failed writing adddress offset at address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, str, this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}

		// write GPIO pin
		if (!boardFamily.equals(ChipFamily.DA14585_586)&& !boardFamily.equals(ChipFamily.DA1453x)) { // not
																			// done
																			// on
																			// DA14585/586
																			// and
																			// DA1453x
			addressPerChip = getAddressPerChip("GPIO_PIN");
			byte[] buf2 = new byte[2];
			if (!AbstractMain.isParallelProgrammer()) {
				String pin = PinConfig.getInstance().getOtpGpio();
				// drop the leading character
				pin = pin.substring(1);
				// get gpio int value
				int portValue = Integer.parseInt(pin.split("_")[0]);
				int pinValue = Integer.parseInt(pin.split("_")[1]);
				buf2[0] = (byte) portValue;
				buf2[1] = (byte) pinValue;
				// check if memory writting is ok
				if (JTAG.JLINKARM_WriteMem(addressPerChip, buf2.length, buf2) != buf2.length) {
					appendToMessagePanel(Severity.Error,
							String.format("Failed writing gpio pin at address %02X.", addressPerChip), this.source);
					checkEnableConnChecker(reenableConnChecker);
					return false;
				}
			}
		}

		// write action type
		byte[] buf2 = new byte[1];
		switch (memoryType) {
		case OTP:
			buf2[0] = ToolSettings.ACTION_BURN_OTP;
			break;

		case SPI:
			buf2[0] = ToolSettings.ACTION_BURN_SPI;
			break;

		case EEPROM:
			buf2[0] = ToolSettings.ACTION_BURN_EEPROM;
			break;

		default:
			break;
		}
		addressPerChip = getAddressPerChip("RW_ACTION");
		if (JTAG.JLINKARM_WriteMem(addressPerChip, buf2.length, buf2) != buf2.length) {
			appendToMessagePanel(Severity.Error, String.format("Failed writing desired action at address %02X.",
					addressPerChip), this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}

		// check result
		addressPerChip = getAddressPerChip("RW_RESULT");
		byte[] buf1 = new byte[1];
		int resultBurn = JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
		if (resultBurn != 0) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed reading memory at address 0x%02X.", addressPerChip), this.source);
			checkEnableConnChecker(reenableConnChecker);
			return false;
		}
		// wait until write is finished or timeout elapses
		long startTime = System.currentTimeMillis();
		long timeElapsed = -1;
		while ((Byte.compare(buf1[0], (byte) 0) == 0 || Byte.compare(buf1[0], (byte) 0x5A) == 0)
				&& (timeElapsed < ProgrammerMain.getJtagWriteTimeout())) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// do nothing
			}
			addressPerChip = getAddressPerChip("RW_RESULT");
			buf1 = new byte[1];
			resultBurn = JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
			if (resultBurn != 0) {
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", addressPerChip), this.source);
				checkEnableConnChecker(reenableConnChecker);
				return false;
			}
			// calculate time elapsed
			Date now = new Date();
			timeElapsed = now.getTime() - startTime;
		}
		// at this point, buf1[0] has the result
		boolean result = true;
		if (Byte.compare(buf1[0], ToolSettings.RESULT_ERROR) == 0) { // error occured
			// get additional error info
			addressPerChip = getAddressPerChip("RW_ERROR_INFO");
			byte[] error_info_buffer = new byte[4];
			resultBurn = JTAG.JLINKARM_ReadMem(addressPerChip, error_info_buffer.length, error_info_buffer);
			if (resultBurn != 0) { // reading previous memory location was not
									// successfull
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", addressPerChip), this.source);
				checkEnableConnChecker(reenableConnChecker);
				return false;
			}
			// reverse bytes
			byte[] bytesLittleEndian = FlashUtils.reverseBytesInChunks(error_info_buffer, 4);
			// The four error bytes are logged after the 4-byte reversal, labelled MSB first.
			appendToMessagePanel(Severity.Error,
					String.format("Adddittional error info at JTAG address 0x%02X. (MSB first): %02X %02X %02X %02X.",
							addressPerChip, bytesLittleEndian[0], bytesLittleEndian[1], bytesLittleEndian[2],
							bytesLittleEndian[3]), this.source);

			result = false;
		} else if (Byte.compare(buf1[0], ToolSettings.RESULT_OK) == 0) {
			// all good
			result = true;
		} else { // invalid response
			result = false;
		}
		checkEnableConnChecker(reenableConnChecker);
		logErrorOccured = false;
		return result;
	}

	@Override
	public String readVersionsFromFirmware(String source, boolean readSecondaryVersion) {
		this.source = source;
		// Every exit here calls enableConnectionStatusChecker directly rather than
		// checkEnableConnChecker.
		int addressPerChip = getAddressPerChip("RW_RESULT");
		byte[] writeBuffer = new byte[] { 0 };
		if (JTAG.JLINKARM_WriteMem(addressPerChip, writeBuffer.length, writeBuffer) != writeBuffer.length) {
			String str = String.format("Failed clearing memory address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, str, this.source);
			enableConnectionStatusChecker();
			return null;
		}

		// write action type
		addressPerChip = getAddressPerChip("RW_ACTION");
		byte[] buf2 = new byte[1];
		if (readSecondaryVersion) {
			buf2[0] = ToolSettings.ACTION_READ_VERSIONS_EXT;
		} else {
			buf2[0] = ToolSettings.ACTION_READ_VERSION;
		}
		if (JTAG.JLINKARM_WriteMem(addressPerChip, buf2.length, buf2) != buf2.length) {
			appendToMessagePanel(Severity.Error, String.format("Failed writing desired action at address %02X.",
					addressPerChip), this.source);
			enableConnectionStatusChecker();
			return null;
		}

		// check result
		addressPerChip = getAddressPerChip("RW_RESULT");
		byte[] buf1 = null;
		// For the secondary version, status and version share one 8-byte read at RW_RESULT: byte 0
		// is the status and bytes 4 to 7 the version.
		if (readSecondaryVersion) {
			buf1 = new byte[8];
		} else {
			buf1 = new byte[1];
		}
		buf1[0] = 66;
		int readMemResult = JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
		if (readMemResult != 0) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed reading memory at address 0x%02X.", addressPerChip), this.source);
			enableConnectionStatusChecker();
			return null;
		}
		// wait until read is finished or timeout elapses
		long startTime = System.currentTimeMillis();
		long timeElapsed = -1;
		while ((Byte.compare(buf1[0], (byte) 0) == 0 || Byte.compare(buf1[0], (byte) 0x5A) == 0)
				&& (timeElapsed < ProgrammerMain.getJtagWriteTimeout())) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// do nothing
			}
			addressPerChip = getAddressPerChip("RW_RESULT");
			if (readSecondaryVersion) {
				buf1 = new byte[8];
			} else {
				buf1 = new byte[1];
			}
			readMemResult = JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
			if (readMemResult != 0) {
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", addressPerChip), this.source);
				enableConnectionStatusChecker();
				return null;
			}
			// calculate time elapsed
			Date now = new Date();
			timeElapsed = now.getTime() - startTime;
		}
		// at this point, buf1[0] has the result
		String version = null;
		if (readSecondaryVersion) {
			// Without RESULT_DATA_READY the secondary version stays null.
			if (Byte.compare(buf1[0], ToolSettings.RESULT_DATA_READY) == 0) {
				// parse secondary version
				byte[] secVersionBytes = new byte[4];
				System.arraycopy(buf1, 4, secVersionBytes, 0, 4);
				int secVersionInt = ByteUtils.bytesToInt(secVersionBytes, true);
				// The int is printed as eight hex digits; for example 43981 becomes "0x0000ABCD".
				version = String.format("0x%08X", secVersionInt);
			}
		} else {
			// parse primary version
			// get firmware version read
			byte[] fw_version = new byte[12];
			// The primary version is 12 bytes from GENERAL_LOAD_ADDRRESS, fetched only when the
			// status is RESULT_DATA_READY.
			fw_version = parseReadResult(buf1[0], fw_version, this.source);
			version = ByteUtils.bytesToAsciiString(fw_version);
		}
		enableConnectionStatusChecker();
		return version;

	}
	
	@Override
	public byte[] jtag_read_partitionTable(boolean extendedPartition) {
		//no partition table in this series
		return null;
	}

	

	@Override
	public boolean configureGpios() {

		// disable at first the connection checker
		this.disableConnectionStatusChecker();

		// The payload holds the message text at index 0 and the configuration bytes at index 1,
		// and null means nothing is sent.
		ArrayList<Object> configureData = ByteUtils.buildConfigPayload();
		if (configureData == null) {
			return false;
		}
		String message = (String) configureData.get(0);
		byte[] configuration = (byte[]) configureData.get(1);

		appendToMessagePanel(Severity.Info, message, source);

		// erase previous result value in memory
		int addressPerChip = getAddressPerChip("RW_RESULT");
		byte[] writeBuffer = new byte[] { 0 };
		if (JTAG.JLINKARM_WriteMem(addressPerChip, writeBuffer.length, writeBuffer) != writeBuffer.length) {
			String str = String.format("Failed clearing memory address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, str, source);
			// This method always passes true as the flag to checkEnableConnChecker.
			checkEnableConnChecker(true);
			return false;
		}

		// transform data into JTAG specific format
		byte[] sizeIntConverted32Bit = ByteUtils.shortToBytes(configuration.length);
		byte[] sizeIntConverted = FlashUtils.reverseBytesInChunks(sizeIntConverted32Bit, 4);

		// write size of data to be written
		addressPerChip = getAddressPerChip("RW_LENGTH");

		if (JTAG.JLINKARM_WriteMem(addressPerChip, sizeIntConverted.length, sizeIntConverted) != sizeIntConverted.length) {
			String str = String.format("Failed writing length at address %02X.", addressPerChip);
			appendToMessagePanel(Severity.Error, str, source);
			checkEnableConnChecker(true);
			return false;
		}

		// write GPIO configuration
		int addressStructure = getAddressPerChip("SPI_I2C_GPIO_CONFIG");
		if (JTAG.JLINKARM_WriteMem(addressStructure, configuration.length, configuration) != configuration.length) {
			String str = String.format("Failed writing GPIOs configuration at address %02X.", addressStructure);
			appendToMessagePanel(Severity.Error, str, source);
			checkEnableConnChecker(true);
			return false;
		}

		// write desired action
		addressPerChip = getAddressPerChip("RW_ACTION");
		byte[] buf2 = new byte[1];
		buf2[0] = ToolSettings.ACTION_CONFIGURE_GPIO;
		if (JTAG.JLINKARM_WriteMem(addressPerChip, buf2.length, buf2) != buf2.length) {
			appendToMessagePanel(Severity.Error, String.format("Failed writing desired action at address %02X.",
					addressPerChip), source);
			checkEnableConnChecker(true);
			return false;
		}

		// check result
		addressPerChip = getAddressPerChip("RW_RESULT");
		byte[] buf1 = new byte[1];
		buf1[0] = 66;
		int readMemResult = JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
		if (readMemResult != 0) {
			appendToMessagePanel(Severity.Error,
					String.format("Failed reading memory at address 0x%02X.", addressPerChip), source);
			checkEnableConnChecker(true);
			return false;
		}
		// wait until write is finished or timeout elapses
		long startTime = System.currentTimeMillis();
		long timeElapsed = -1;
		while ((Byte.compare(buf1[0], (byte) 0) == 0 || Byte.compare(buf1[0], (byte) 0x5A) == 0)
				&& (timeElapsed < ProgrammerMain.getJtagWriteTimeout())) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				// do nothing
			}
			addressPerChip = getAddressPerChip("RW_RESULT");
			buf1 = new byte[1];
			readMemResult = JTAG.JLINKARM_ReadMem(addressPerChip, buf1.length, buf1);
			if (readMemResult != 0) {
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", addressPerChip), source);
				this.checkEnableConnChecker(true);
				return false;
			}
			// calculate time elapsed
			Date now = new Date();
			timeElapsed = now.getTime() - startTime;
		}
		// at this point, buf1[0] has the result
		if (Byte.compare(buf1[0], ToolSettings.RESULT_ERROR) == 0) { // error occured
			// get additional error info
			addressPerChip = getAddressPerChip("RW_ERROR_INFO");
			byte[] error_info_buffer = new byte[4];
			readMemResult = JTAG.JLINKARM_ReadMem(addressPerChip, error_info_buffer.length, error_info_buffer);
			if (readMemResult != 0) { // reading previous memory location was not
				// successfull
				appendToMessagePanel(Severity.Error,
						String.format("Failed reading memory at address 0x%02X.", addressPerChip), source);
				this.checkEnableConnChecker(true);
				return false;
			}
			// reverse bytes
			FlashUtils.reverseBytesInChunks(error_info_buffer, 4);

			this.checkEnableConnChecker(true);
			return false;

		} else if (Byte.compare(buf1[0], ToolSettings.RESULT_OK) != 0) {
			// invalid response
			this.checkEnableConnChecker(true);
			return false;
		}

		checkEnableConnChecker(true);
		return true;
		
	}
	
	
	/////////////////////////////////////////////////////////////////////
	////////////////////Not implemented ///////////////////////////////// 
	////////////////////////////////////////////////////////////////////
	@Override
	public byte[] jtag_read_partition(int ptype, int offset, int size){ 
		//no partition table in this series
		return null;
	}
	
	@Override
	public boolean jtag_write_partition(byte[] data, short typeAndFlags, int size) 
	{
		//no partition table in this series
		return false;
	}
	
	@Override
	public boolean dowloadToRam(int address, byte[] bytes, ToolType toolType) 
	{
		// not implemented on this series
		return false;
	}
	
	@Override
	public boolean isUartBootRunning() 
	{
		///not applicable on this series
		return false;
	}
}
