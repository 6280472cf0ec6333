/*
 * Mixin giving an OTP memory device byte-addressed reads of arbitrary ranges and of the OTP
 * header. getOtpDevice resolves the implementing object only when it is an AbstractMemoryDevice
 * and a ChunkedFlashIo. Each read then checks the range against the device's own size and passes
 * byte offsets and lengths to the UART controller's readBlock or to the JTAG communicator,
 * depending on the active interface. No alignment check or word conversion is applied.
 */
package com.pridarix.memory;

import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.ChunkedFlashIo;

interface OtpReadable {

	default OtpMemoryBase getOtpDevice() {
		if (this instanceof AbstractMemoryDevice && this instanceof ChunkedFlashIo)
			return (OtpMemoryBase) this;
		return null;
	}

	/**
	 * Returns null for a missing device or memory type, a negative argument, or a start beyond
	 * MemoryParam.Size. An overlong range is clamped to the end: size 1024, start 1000 and length
	 * 100 read 24 bytes.
	 */
	default byte[] readOtpBytes(int start, int length, int hciTimeout) {
		
		// Read OTP content. Returns null on error
		
		final OtpMemoryBase otp = getOtpDevice();
		
		if (otp == null || otp.getMemoryType() == null)
			return null;
		
		if (start < 0 || length < 0) {
			LogBuffer.log(otp.memoryType, Severity.Error, "Wrong offset or length size.");
			return null;
		}

		final int otpSize = otp.getParameter(MemoryParam.Size);
		final int otpStart = otp.getParameter(MemoryParam.StartAddress);
		
		byte[] dataOut = null;

		if (start > otpSize) {
			LogBuffer.log(otp.memoryType, Severity.Error, "Offset is bigger than memory size (" + otpSize + " bytes)");
			return null;
		}
		if ((start + length) > otpSize) {
			length = otpSize - start;
			LogBuffer.log(otp.memoryType, Severity.Warning, "Offset plus length is bigger than memory size (" + otpSize
					+ " bytes). Setting length to " + length + " in order to read from offset up to OTP memory end.");
		}

		LogBuffer.log(otp.memoryType, Severity.Info, "Started reading " + length + " bytes from OTP memory address "
				+ String.format("0x%X", otpStart + start) + ".");

		// Offset and length go to both interfaces as bytes; when neither UART nor JTAG is active
		// the result stays null and is logged as a failure.
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			dataOut = ProgrammerMain.getFramework().getUartController().readBlock(start, length, hciTimeout,
					otp.name, false, otp.getMemoryType().toString());

		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			dataOut = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(start, length, otp.getMemoryType(), otp.name, true);
		}

		if (dataOut == null || dataOut.length == 0)
			LogBuffer.log(otp.memoryType, Severity.Error, "OTP memory reading has failed.");
		else
			LogBuffer.log(otp.memoryType, Severity.Info, "Read " + dataOut.length + " bytes from offset 0x"
					+ String.format("%02X", otpStart + start));

		return dataOut;
	}

	/**
	 * Returns false unless an implementing class overrides it.
	 */
	default boolean isSupported() {
		return false;
	}

	default byte[] readHeader(int hciTimeout, boolean displayWarningIfOH, boolean quickOperation) {
		
		// This method returns the content of OTP header memory region if the corresponding memory device
	 	// is available in the currently loaded device configuration. Returns null on error.
		
		final OtpMemoryBase otp = getOtpDevice();
		
		if (otp == null || otp.getMemoryType() == null)
			return null;

		final int otpStart = otp.getParameter(MemoryParam.StartAddress);
		final int headerStart = otp.getParameter(MemoryParam.HeaderStartAddress);
		final int headerSize = otp.getParameter(MemoryParam.HeaderSize);

		// The header offset is in bytes relative to the OTP base: base 0x1000 and header at 0x1100
		// give 0x100.
		final int startAddress = headerStart - otpStart;
		final int size = headerSize;
		final ToolType tool = ToolType.OH;

		// displayWarningIfOH controls the start and result log lines, while quickOperation is only
		// forwarded to the UART readBlock.
		if (displayWarningIfOH)
			LogBuffer.log(tool, Severity.Info, "Started reading " + size + " bytes from address " + String.format("%05X", headerStart) + ".");

		byte[] dataRead = null;
		
		// JTAG reads also require a live connection; without one, as in any other mode, null is
		// returned.
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART)
			dataRead = ProgrammerMain.getFramework().getUartController().readBlock(startAddress, size, hciTimeout,
					tool.getDisplayName(), quickOperation, otp.getMemoryType().toString());
		else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG && ProgrammerMain.getFramework().getJtagManager().isConnected())
			dataRead = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(startAddress, size, otp.getMemoryType(),
					tool.getDisplayName(), true);

		if (displayWarningIfOH) {
			if (dataRead != null && dataRead.length > 0)
				LogBuffer.log(tool, Severity.Info, "Reading is complete. Read " + dataRead.length + " bytes.");
			else
				LogBuffer.log(tool, Severity.Error, "Failed reading memory. Please try again.");
		}

		return dataRead;
	}
}
