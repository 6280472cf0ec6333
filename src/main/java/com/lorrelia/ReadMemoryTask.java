/*
 * Background read of OTP memory for display in the panel's table. It takes size and offset from
 * the panel's offset field and reads over UART or JTAG. It reads either only the loaded image's
 * padded length at the offset into sharedBuffer, or the whole OTP into memoryContents. For the
 * DA14585_586 family a whole read is done in two halves that are length-checked and joined.
 * Progress and the wait cursor bracket the read, and the result is shown with addresses matching
 * where it was read from.
 */
package com.lorrelia;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.ImageFormat;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;
import java.util.ArrayList;

/**
 * Worker that performs on-demand OTP memory read
 */
class ReadMemoryTask implements Runnable 
{
	final OtpMemoryPanel otpMemoryPanel;
	private final boolean maintainOffset;

	/**
	 * keepOffset true reads only the loaded data's padded length at the entered offset into
	 * sharedBuffer; false reads the whole OTP into memoryContents.
	 */
	ReadMemoryTask(OtpMemoryPanel otpMemoryPanel, boolean keepOffset) {
		this.otpMemoryPanel = otpMemoryPanel;
		this.maintainOffset = keepOffset;
	}
	
	@Override
	public void run() 
	{
		// get the entered size and offset of data to be read
		ArrayList<Integer> sizeAndOffset = OtpMemoryPanel.parseOffset(otpMemoryPanel.panel.getOffsetField().getText(), false);
		int size = sizeAndOffset.get(0);
		// A non-positive size returns before the cursor or progress flag is touched, so nothing
		// needs resetting.
		if (size <= 0) 
			return;
		
		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		LogBuffer.log(ToolType.OI, Severity.Info, "Started reading " + size + " bytes from memory.");
		
		// offset is the read address only for maintainOffset reads; whole reads start at 0.
		int offset = sizeAndOffset.get(1);
		
		byte[] paddedBytes = null;
		byte[] Bytes1 = null;
		byte[] Bytes2 = null; 
		
		// Only the padded length is used, as the read size: a 13-byte image reads 16 bytes.
		if (maintainOffset)
			paddedBytes = ByteUtils.padToMultiple(otpMemoryPanel.data, 0x08, ByteUtils.getFillByte(MemoryType.OTP));
		
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			if (maintainOffset) {
				OtpMemoryPanel.sharedBuffer = ProgrammerMain.getFramework().getUartController().readBlock(offset, paddedBytes.length, PinConfig.getInstance().getBaudRate(), "OI", false, "OTP");
			}
			else {
				// This family reads the whole OTP in two halves, each otpSize / 2 bytes long; the
				// second starts at OTP_HALF_SIZE.
				if(AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)) {
					Bytes1 = ProgrammerMain.getFramework().getUartController().readBlock(0, otpMemoryPanel.otpSize/2, PinConfig.getInstance().getBaudRate(), "OI", false, "OTP");
					Bytes2 = ProgrammerMain.getFramework().getUartController().readBlock(ToolSettings.OTP_HALF_SIZE, otpMemoryPanel.otpSize/2, PinConfig.getInstance().getBaudRate(), "OI", false, "OTP");
				}
				else {
					otpMemoryPanel.memoryContents = ProgrammerMain.getFramework().getUartController().readBlock(0, otpMemoryPanel.otpSize, PinConfig.getInstance().getBaudRate(), "OI", false, "OTP");
				}
			}
		}
		else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			if (maintainOffset) {
				OtpMemoryPanel.sharedBuffer = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(offset, paddedBytes.length, MemoryType.OTP, "OI", true);
			}
			else {
				if(AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)) {
					Bytes1 = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(0, otpMemoryPanel.otpSize/2, MemoryType.OTP, "OI", true);
					Bytes2 = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(ToolSettings.OTP_HALF_SIZE, otpMemoryPanel.otpSize/2, MemoryType.OTP, "OI", true);
				}
				else {
					otpMemoryPanel.memoryContents = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_read(0, otpMemoryPanel.otpSize, MemoryType.OTP, "OI", true);
				}
			}
		}
		
		// A half with an unexpected length is logged as an error and not joined below.
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)) {
			// With maintainOffset set neither half is read, so both checks and the join below are
			// skipped.
			if(Bytes1!=null) {
				if (Bytes1.length == (ToolSettings.OTP_HALF_SIZE)) {
					LogBuffer.log(ToolType.OI, Severity.Info, "Read " + Bytes1.length + " bytes with offset 0" );
				}
				else {
					LogBuffer.log(ToolType.OI, Severity.Error, Bytes1.length + " bytes read. Expected " + ToolSettings.OTP_HALF_SIZE);
					Bytes1 = null;
				}
			}
			
			if(Bytes2!=null) {
				if (Bytes2.length == (ToolSettings.OTP_HALF_SIZE)) {
					LogBuffer.log(ToolType.OI, Severity.Info, "Read " + Bytes2.length + " bytes with offset " + (ToolSettings.OTP_HALF_SIZE) );
				}
				else {
					LogBuffer.log(ToolType.OI, Severity.Error, Bytes2.length + " bytes read. Expected " + ToolSettings.OTP_HALF_SIZE);
					Bytes2 = null;
				}
			}
	
			// If either half was missing or dropped, memoryContents is not assigned here and keeps
			// whatever it held before.
			if(Bytes1!=null && Bytes2!=null) {
				otpMemoryPanel.memoryContents = new byte[Bytes1.length + Bytes2.length];
				System.arraycopy(Bytes1, 0, otpMemoryPanel.memoryContents, 0, Bytes1.length);
				System.arraycopy(Bytes2, 0, otpMemoryPanel.memoryContents, Bytes1.length, Bytes2.length);
			}
		}
		
		byte[] result = maintainOffset ? OtpMemoryPanel.sharedBuffer : otpMemoryPanel.memoryContents;
		// sharedBuffer starts at the offset, memoryContents at the OTP start.
		int base = maintainOffset ? offset : 0;
		if (result != null && result.length > 0) {
			LogBuffer.log(ToolType.OI, Severity.Info, "Reading has finished. Read " + result.length + " bytes.");
			// Example with offset 0x40: a sharedBuffer read passes 0 and startAddress + 0x40,
			// while a whole read passes 0x40 and startAddress.
			otpMemoryPanel.populateTable(result, offset - base, true, ImageFormat.TXT, otpMemoryPanel.startAddress + base, null, true);
		}
		else {
			LogBuffer.log(ToolType.OI, Severity.Error, "Failed reading memory.");
		}
			
		// Cursor and progress are reset after both success and failure.
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		FlashUtils.setProgressWithFlag(true, 1);
	}
}
