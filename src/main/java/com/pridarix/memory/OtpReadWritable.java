/*
 * Mixin giving an OTP memory device word-based reads, burns and header reads through whichever
 * programming interface is active. Each method first resolves the implementing object via
 * getOtpDeviceEx and returns null or false if that yields nothing or the device has no memory
 * type. Requests then go to the bootloader programmer in UART mode or to the JTAG communicator in
 * JTAG mode; in any other mode nothing is sent and the result is a failure. Byte offsets and
 * lengths are converted to words or chip-specific units before each call.
 */
package com.pridarix.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ChipFamily;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.Framework.ByteUtils;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.FlashIo;

import java.util.ArrayList;

interface OtpReadWritable {

	/**
	 * Returns this, cast to OtpMemoryBase, only when it is both an AbstractMemoryDevice and a
	 * FlashIo; the other methods depend on this check.
	 */
	default OtpMemoryBase getOtpDeviceEx() {
		if (this instanceof AbstractMemoryDevice && this instanceof FlashIo)
			return (OtpMemoryBase) this;
		return null;
	}

	/**
	 * otpSize comes from the caller rather than from the device parameters. start must be
	 * non-negative and a multiple of the device's default alignment; a start equal to otpSize
	 * passes and clamps the length to 0.
	 */
	default byte[] readOtpAligned(int start, int length, int hciTimeout, int otpSize) {
		
		// Read OTP content. Returns null on error

		final OtpMemoryBase otp = getOtpDeviceEx();

		if (otp == null || otp.getMemoryType() == null)
			return null;

		if (start < 0 || length < 0) {
			LogBuffer.log(otp.memoryType, Severity.Error, "Wrong offset or length size.");
			return null;
		}

		final int otpStart = otp.getParameter(MemoryParam.StartAddress);			
		
		byte[] dataOut = null;

		if (start > otpSize) {
			LogBuffer.log(otp.memoryType, Severity.Error,
					"Offset is bigger than memory size (" + otpSize + " bytes)");
			return null;
		}
		if (start % otp.getDefaultAlignment() != 0) {
			LogBuffer.log(otp.memoryType, Severity.Error,
					"OTP offset should be word aligned (a multiple of " + otp.getDefaultAlignment() + ").");
			return null;
		}			
		// Example: otpSize 1024, start 1000 and length 100 give length 24.
		if ((start + length) > otpSize) {
			length = otpSize - start;
			LogBuffer.log(otp.memoryType, Severity.Warning,
					"Offset plus length is bigger than memory size (" + otpSize + " bytes). Setting length to " + length
							+ " in order to read from offset up to OTP memory end.");
		}

		// length for word reads
		int words = length / 4;

		// DA1468x cannot read the whole range, so the last word is left out
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x) && length == otpSize) {
			LogBuffer.log(otp.memoryType, Severity.Warning,
					"Maximum length to read from DA1468x OTP is " + (length - 4) + " bytes.");

			// The length is already cut to whole 4-byte words, dropping any remainder, and a
			// full-size DA1468x read drops one more word: otpSize 65536 gives 16383 words and a
			// logged length of 65532.
			words--;
			length = length - 4;
		}

		// Example: start 64 with a word size of 4 gives word offset 16.
		final int wordOffset = (start / ByteUtils.getWordSize());

		LogBuffer.log(otp.memoryType, Severity.Info, "Started reading " + length + " bytes from OTP memory address "
				+ String.format("0x%X", otpStart + start) + ".");
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			ArrayList<Object> result;

			result = ProgrammerMain.getFramework().getBootloaderProgrammer().readOtp(wordOffset, words, otp.name, hciTimeout);

			// Element 0 of the result is an error code and element 1 is the data; the data is used
			// only when the code is 0.
			int errorCode = (int) result.get(0);
			if (errorCode == 0)
				dataOut = (byte[]) result.get(1);

		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			dataOut = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(wordOffset, words, otp.getMemoryType(), otp.name, true);
		}

		// A null or empty result is logged as a failure but still returned as is, so callers must
		// check for both.
		if (dataOut == null || dataOut.length == 0)
			LogBuffer.log(otp.memoryType, Severity.Error, "OTP memory reading has failed.");
		else
			LogBuffer.log(otp.memoryType, Severity.Info,
					"Read " + dataOut.length + " bytes from address 0x" + String.format("%02X", otpStart + start));

		return dataOut;
	}

	/**
	 * Returns true only when the active interface reports a successful burn.
	 */
	default boolean writeOtp(byte[] dataIn, int start, int length) {		

		// Burns OTP content. Returns true for success

		final OtpMemoryBase otp = getOtpDeviceEx();

		if (otp == null || otp.getMemoryType() == null)
			return false;

		boolean success = false;

		// The offset passed on is start divided by 8, or by 4 for DA1469x, DA1459x and DA1470x:
		// start 64 gives 8 or 16.
		int addressByteOffset = start / 8;

		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)
				|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
				|| AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)
				)
			addressByteOffset = start / 4;

		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
			success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(dataIn, addressByteOffset, otp.getMemoryType(), otp.name,
					false, false);
		else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			// In UART mode, data longer than maxBufferSize minus 4 is refused with a log message
			// and false is returned without writing; a non-negative result from the writer counts
			// as success.
			if (dataIn.length > ToolSettings.maxBufferSize - 4) {
				LogBuffer.log(otp.memoryType, Severity.Info,
						"Data size can not exceed " + (ToolSettings.maxBufferSize - 4) + " bytes.");
			} else {
				int s = ProgrammerMain.getFramework().getBootloaderProgrammer().writeOtp(addressByteOffset, dataIn, otp.name,
						otp.getSpeed());
				success = (s >= 0);
			}
		}

		return success;
	}

	/**
	 * Returns false unless an implementing class overrides it.
	 */
	default boolean isSupported() {
		return false;
	}

	default byte[] readHeader(int hciTimeout, boolean quickOperation) {
		
		// This method returns the content of OTP header memory region if the corresponding memory device
	 	// is available in the currently loaded device configuration. Returns null on error

		final OtpMemoryBase otp = getOtpDeviceEx();

		if (otp == null || otp.getMemoryType() == null)
			return null;

		// The header start becomes alignment units relative to the OTP base, and the size becomes
		// 4-byte words. Example: base 0x1000, header at 0x1100, alignment 8 and size 64 give
		// startAddress 0x20 and 16 words.
		final int otpStart = otp.getParameter(MemoryParam.StartAddress);
		final int headerStart = otp.getParameter(MemoryParam.HeaderStartAddress);
		final int headerSize = otp.getParameter(MemoryParam.HeaderSize);

		final ToolType tool = ToolType.OH;

		// header length for word reads
		final int words = headerSize / 4;

		// header start address for word reads
		final int startAddress = (headerStart - otpStart) / otp.getDefaultAlignment();

		// Progress and result are logged under ToolType.OH, and only when quickOperation is true.
		if (quickOperation)
			LogBuffer.log(tool, Severity.Info, "Started reading " + headerSize + " bytes from address "
					+ String.format("0x%08X", startAddress * otp.getDefaultAlignment()) + ".");

		byte[] dataRead = null;
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {

			ArrayList<Object> result;

			result = ProgrammerMain.getFramework().getBootloaderProgrammer().readOtp(startAddress, words, tool.toString(), hciTimeout);

			int errorCode = (int) result.get(0);
			if (errorCode == 0)
				dataRead = (byte[]) result.get(1);

		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			dataRead = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(startAddress, words, otp.getMemoryType(), tool.toString(),
					true);
		}

		if (quickOperation) {
			if (dataRead != null && dataRead.length > 0)
				LogBuffer.log(tool, Severity.Info, "Reading is complete. Read " + dataRead.length + " bytes.");
			else
				LogBuffer.log(tool, Severity.Error, "Failed reading memory. Please try again.");
		}

		// The result is null when neither interface is active or the UART read returns a non-zero
		// code.
		return dataRead;
	}
}
