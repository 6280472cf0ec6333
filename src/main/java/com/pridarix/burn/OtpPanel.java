/*
 * Drives OTP programming from a panel. It reads the chip's OTP geometry at construction, checks
 * the user's hex offset, and starts worker threads for firmware download, reading, burning and
 * saving. A burn first reads the target range into sharedBuffer and merges header table edits when
 * the range reaches the header. It then checks the data against the read-back and only then hands
 * it to OtpWriteTask. Full-memory reads fill otpData, which OtpSaveTask saves and OtpWriteTask
 * refreshes after a burn.
 */
package com.pridarix.burn;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.ImageFormat;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;
import com.Framework.help.MessageLevel;
import com.TorriNor.TorriNor;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.torradex.BurnHeaderPanel;
import com.torradex.OtpProgrammer;

import java.awt.Cursor;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class OtpPanel extends OtpProgrammer {

	/** OTP memory start address. */
	protected int startAddress;
	
	/** Fixed OTP header start address. */
	protected int headerStartAddress;
	
	/** OTP header size in bytes. */
	protected int headerSize;
	
	/** Total OTP memory size. */
	protected int otpSize;
	
	/**
	 * Holds the full OTP contents from the last successful whole-memory read, or bytes set through
	 * writeData; a failed bootloader read leaves the previous value in place.
	 */
	byte[] otpData;

	public OtpPanel() {
		super();
		initPanel();
	}

	@Override
	public void reset() {
		// Nothing
	}

	/**
	 * All four values come from family resources keyed by the current chip name and family, so
	 * they match the chip selected when the panel was built.
	 */
	private void initPanel() {
		// Read OTP start address from chip resources
		this.startAddress = AbstractMain.getFamilyResources().getIntResource("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily()); //$NON-NLS-1$
		// Read OTP header start address from chip resources (constant).
		this.headerStartAddress = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		// Read OTP header size (in bytes) from chip resources (constant).
		this.headerSize = AbstractMain.getFamilyResources().getIntResource("OTP_HEADER_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());
		// Read total OTP memory size (in bytes).
		this.otpSize = AbstractMain.getFamilyResources().getIntResource("OTP_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily());

	}

	@Override
	public com.torradex.OtpPanel getPanel() {
		return this.panel;
	}

	@Override
	protected void connect() {
		Runnable download = new OtpDownloadTask(this);
		new Thread(download).start();
	}

	@Override
	protected void burn() {
		if (data == null || data.length == 0) {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "No file has been selected or file contains all zero. Please select a file to download.", "", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		
		// Pad user data to 64-bit boundary.
		final byte[] tempData = new byte[data.length];
		System.arraycopy(data, 0, tempData, 0, data.length);
		// Pads a copy to a multiple of 8 with the OTP fill byte, e.g. 13 bytes become 16;
		// device_empty records whether the padded block is only fill bytes.
		byte[] paddedData = DeviceUtils.padToMultiple(tempData, 8, DeviceUtils.getFillByte(MemoryType.OTP));
		final boolean device_empty = DeviceUtils.isAllOtpFill(paddedData);
		// Parse the OTP offset
		int startAddress = parseOffset(panel.getOffsetField().getText());
		// parseOffset has already reported the problem, so a negative value just ends the burn;
		// this local startAddress is the offset and hides the field.
		if (startAddress < 0) {
			return;
		}

		// Ending address: OTP start address + offset + number of bytes to burn.
		int numOfWordsToBurn = paddedData.length;
		// numOfWordsToBurn is a byte count; with field start S, offset 0x10 and 16 padded bytes,
		// endAddress is S + 0x20, one past the last byte burned.
		final int endAddress = this.startAddress + startAddress + numOfWordsToBurn;
		final int burnStartAddress = this.startAddress + startAddress;

		// For these three families, offset plus length must fit in otpSize and the length must
		// stay 4 bytes under ToolSettings.MAX_FILE_SIZE; each failure shows a dialog and restores
		// cursor and progress.
		if ((AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))) {
			if (startAddress + numOfWordsToBurn > this.otpSize) {
				JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Bytes to be written can not exceed OTP max size of " + this.otpSize + " bytes.", "OTP size limit exceeded", JOptionPane.ERROR_MESSAGE);
				AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
				FlashUtils.setProgressWithFlag(true, 1);
				return;
			} else if (numOfWordsToBurn > ToolSettings.MAX_FILE_SIZE - 4) {
				JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Bytes to be written can not exceed " + (ToolSettings.MAX_FILE_SIZE - 4) + " bytes.", "64 KB file size limit exceeded", JOptionPane.ERROR_MESSAGE);
				AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
				FlashUtils.setProgressWithFlag(true, 1);
				return;
			}
		}
		
		// A last burned byte at or past the header start needs confirmation, and the dialog
		// defaults to No.
		if ((endAddress - 1) >= this.headerStartAddress) {
			final String strAddress = "0x" + String.format("%X", burnStartAddress); //$NON-NLS-1$ //$NON-NLS-2$
			final String message = "<html>Burn start address (" + strAddress + ") is part of OTP memory header. " + "Burning invalid values at OTP header may harm your chip.<br/>" + "Do you want to procceed?</html>"; //$NON-NLS-1$ //$NON-NLS-2$
			final String[] options = { "Yes", "No" }; //$NON-NLS-1$ //$NON-NLS-2$
			final int response = JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), message, "", //$NON-NLS-1$
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, options, "No"); //$NON-NLS-1$
			// Index 1 is the No option; closing the dialog also aborts.
			if (response == 1 || response == JOptionPane.CLOSED_OPTION) {
				LogBuffer.log(ToolType.OI, Severity.Info, "Burn aborted by user."); //$NON-NLS-1$
				return;
			}
		}

		// Reads the target range's current contents into sharedBuffer (padded bytes / 4 words) on
		// this thread, so the comparison below sees them.
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			readOtpJtag(paddedData.length / 4, startAddress, true);
		} else {
			readOtp(paddedData.length / 4, startAddress, true);
		}


		// verify data to write
		if (sharedBuffer == null || sharedBuffer.length == 0) {
			// A null or empty read-back ends the burn with nothing written.
			return;
		}
		
		// If burn address will overwrite the header, then we need to combine
		// the Header data with the user data to be written.
		if ((endAddress - 1) >= this.headerStartAddress) {

			// Header bytes come from the editor's static cache; when it is empty, the editor in
			// the panel context reads the header and the cache is checked again.
			byte[] headerData = OtpHeaderEditor.getHeaderData();
			if (headerData == null || headerData.length == 0) {
				((OtpHeaderEditor) ToolboxMain.getPanelContext().getOiPanels().getDeviceHelper()).readHeader();
				headerData = OtpHeaderEditor.getHeaderData();
				if (headerData == null || headerData.length == 0) {
					final String errorMsg = "Cannot read Header from memory. Please press the read button."; //$NON-NLS-1$
					LogBuffer.log(ToolType.OH, Severity.Error, errorMsg);
					JOptionPane.showMessageDialog(null, errorMsg);
					return;
				}
			}

			paddedData = OtpProgrammer.applyEdits(OtpHeaderEditor.getTable(), burnStartAddress, endAddress, this.headerStartAddress, this.headerSize, paddedData, headerData, false);
			// A null from applyEdits ends the burn with nothing written.
			if (paddedData == null) {
				return;
			}
		}

		// Checks the data against the read-back at the absolute burn address; a null result stops
		// the burn before any write thread starts.
		final byte[] verifiedData = BurnHeaderPanel.verifyWriteData(paddedData, sharedBuffer, this.startAddress + startAddress, pageSize, "OI"); //$NON-NLS-1$
		if (verifiedData == null) {
			return;
		}

		final byte[] dataToWrite = DeviceUtils.padToMultiple(verifiedData, 8, DeviceUtils.getFillByte(MemoryType.OTP));
		// Copy of the data that will actually be written into OTP memory.
		final byte[] copyData = new byte[dataToWrite.length];
		for (int index = 0; index < dataToWrite.length; index++) {
			copyData[index] = dataToWrite[index];
		}
		
		// The padded copy is what OtpWriteTask burns over JTAG, while the unpadded verifiedData is
		// what its bootloader path writes.
		final Runnable local = new OtpWriteTask(this, copyData, device_empty, startAddress, verifiedData);
		new Thread(local).start();
	}

	/**
	 * In shared mode, reads numOfWords from the offset in words into sharedBuffer, or null on a
	 * non-zero code; otherwise reads from word 0 and keeps the bytes in otpData only on code 0.
	 * The result list holds the Integer code at index 0 and the bytes at index 1.
	 */
	final void readOtp(final int numOfWords, final int startAddressOtpOffset, final boolean useSharedMemory) {
		final int baudrate = DeviceUtils.getDefaultBaudRate();
		int code;
		if (useSharedMemory) {
			// Address is translated into words
			final ArrayList<Object> result = (ArrayList<Object>) ProgrammerMain.getFramework().getBootloaderProgrammer().readOtp((startAddressOtpOffset / DeviceUtils.getWordSize()), numOfWords, "OI", baudrate); //$NON-NLS-1$
			code = ((Integer) result.get(0)).intValue();
			sharedBuffer = (code == 0) ? (byte[]) result.get(1) : null;
		} else {
			final ArrayList<Object> result = (ArrayList<Object>) ProgrammerMain.getFramework().getBootloaderProgrammer().readOtp(0, numOfWords, "OI", baudrate); //$NON-NLS-1$
			code = ((Integer) result.get(0)).intValue();
			if (code == 0) {
				otpData = (byte[]) result.get(1);
			}
		}

		// Only the full read is logged and shown in the table, and an empty buffer turns code 0
		// into -1 so the failure line is logged.
		if (code == 0 && !useSharedMemory) {
			if (otpData != null && otpData.length > 0) {
				LogBuffer.log(ToolType.OI, Severity.Info, "Successfully read " + otpData.length + " bytes from OTP memory."); //$NON-NLS-1$ //$NON-NLS-2$
				this.populateTable(otpData, startAddressOtpOffset, true, ImageFormat.TXT, startAddress, null, true);
			} else {
				code = -1;
			}
		}
		if (code != 0) {
			LogBuffer.log(ToolType.OI, Severity.Error, "Failed reading OTP memory."); //$NON-NLS-1$
		}
	}

	/**
	 * JTAG counterpart of readOtp with the same split; there is no status code, so a null or empty
	 * buffer is the only failure sign, and shared reads log nothing.
	 */
	final void readOtpJtag(int numOfWords, final int startAddressOtpOffset, final boolean useSharedMemory) {
		final TorriNor jtagManager = ProgrammerMain.getFramework().getJtagManager();

		if (useSharedMemory) {
			this.sharedBuffer = jtagManager.getCommunicator().jtag_read((startAddressOtpOffset / DeviceUtils.getWordSize()), numOfWords, MemoryType.OTP, "OI", true);
		} else {
			otpData = jtagManager.getCommunicator().jtag_read(0, numOfWords, MemoryType.OTP, "OI", true);
		}

		if (!useSharedMemory) {
			if (otpData != null && otpData.length > 0) {
				LogBuffer.log(ToolType.OI, Severity.Info, "Successfully read " + otpData.length + " bytes from OTP memory."); //$NON-NLS-1$ //$NON-NLS-2$
				this.populateTable(otpData, startAddressOtpOffset, true, ImageFormat.TXT, startAddress, null, true);
			} else {
				LogBuffer.log(ToolType.OI, Severity.Error, "Failed reading OTP memory."); //$NON-NLS-1$
			}
		}
	}

	@Override
	protected void importFile() {
		super.importFile();
	}

	@Override
	protected void read(final boolean isSynch, final boolean useSharedMemory) {
		int startAddress = parseOffset(panel.getOffsetField().getText());
		// Only DA1469x adjusts the offset: a remainder of 4, as in 0x14 (20), adds 4 to give 0x18,
		// and the field is rewritten in uppercase hex without prefix.
		if (startAddress > 0 && AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
			if ((startAddress % 8) != 0) {
				startAddress += startAddress % 8;
				panel.getOffsetField().setText(String.format("%X", startAddress)); //$NON-NLS-1$
			}
		}
		// useSharedMemory becomes OtpMemoryReadTask's useJtagLength. A negative offset makes the task
		// return at once.
		final Runnable read = new OtpMemoryReadTask(this, startAddress, useSharedMemory);
		final Thread thr = new Thread(read);
		thr.start(); // Start reading thread. OTP reading takes time...
		// With isSynch the caller waits for the read thread; an interrupt ends the wait quietly
		// while the read goes on.
		if (isSynch) {
			try {
				thr.join(); // Wait for reading to finish.
			} catch (final InterruptedException e) {
				// Nothing
			}
		}
	}

	@Override
	protected void saveFile(final String path) {
		// Without a prior full read, a blocking full read runs first; if it fails, otpData stays
		// null and OtpSaveTask saves nothing.
		if (this.otpData == null) {
			read(true, false);
		}

		// The save, with its file chooser, is posted to the Swing event thread.
		SwingUtilities.invokeLater(new OtpSaveTask(this, path));
	}

	/**
	 * Parses the offset text field contents and return the appropriate address
	 * offset that is considered valid for OTP programming.  
	 * 
	 * @param offsetStr The contents of offset text field.
	 * @return The appropriate address offset which is valid for OTP programming, less then zero otherwise.
	 */
	public static int parseOffset(String offsetStr) {
		int offset;

		// A blank or all-whitespace field means offset 0; other whitespace is not trimmed, so "
		// 10" fails parsing.
		if (offsetStr.matches("\\s*")) { //$NON-NLS-1$
			offsetStr = "0"; //$NON-NLS-1$
		}

		if (offsetStr.startsWith("0x") || offsetStr.startsWith("0X")) { //$NON-NLS-1$ //$NON-NLS-2$
			offsetStr = offsetStr.substring(2);
		}
		try {
			// Base-16 parsing accepts a leading minus, hence the negative check; a value above
			// 7FFFFFFF, such as 80000000, or a bare "0x" throws NumberFormatException.
			offset = Integer.parseInt(offsetStr, 16);
			if (offset < 0) {
				// With chip detection enabled, errors become dialogs posted to the event thread;
				// otherwise they go to AlertHandler as lines, and every failure returns -1.
				if (AbstractMain.isChipDetectEnabled()) {
					SwingUtilities.invokeLater(new OtpNegativeOffsetErrorTask());
				} else {
					final LogMessage error = new LogMessage(MessageLevel.ERROR, "Please insert a positive hex number in OTP offset option."); //$NON-NLS-1$
					AlertHandler.printLine(error);
				}
				return -1;
			}
		} catch (final NumberFormatException e) {
			e.printStackTrace();
			if (AbstractMain.isChipDetectEnabled()) {
				SwingUtilities.invokeLater(new OtpNotHexErrorTask());
			} else {
				final LogMessage error = new LogMessage(MessageLevel.ERROR, "Please insert a valid hex number in memory offset option."); //$NON-NLS-1$
				AlertHandler.printLine(error);
			}
			return -1;
		}

		final int otpMemorySize = AbstractMain.getFamilyResources().getIntResource("OTP_SIZE", AbstractMain.getChipName(), AbstractMain.getChipFamily()); //$NON-NLS-1$

		// OTP offset option can not be outside OTP memory size
		if (offset >= otpMemorySize) {
			if (AbstractMain.isChipDetectEnabled()) {
				SwingUtilities.invokeLater(new OtpOffsetRangeErrorTask(otpMemorySize));
			} else {
				final String hexAddr = String.format("0x%X", otpMemorySize); //$NON-NLS-1$
				final LogMessage error = new LogMessage(MessageLevel.INFO, "OTP offset can not be greater or equal to memory size " + hexAddr + " (" + otpMemorySize + ") bytes"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				AlertHandler.printLine(error);
			}
			return -1;
		}
		final int wordSize = DeviceUtils.getWordSize();
		// Alignment is checked last; with a word size of 4, offset 0x12 is rejected and 0x14
		// accepted.
		if (offset % wordSize != 0) {
			if (AbstractMain.isChipDetectEnabled()) {
				SwingUtilities.invokeLater(new OtpAlignmentErrorTask(wordSize));
			} else {
				String message = "OTP offset should be word aligned (a multiple of " + wordSize + ")."; //$NON-NLS-1$ //$NON-NLS-2$
				AlertHandler.printLine(new LogMessage(MessageLevel.INFO, message));
			}
			return -1;
		}
		return offset;
	}

	@Override
	public void setData(final byte[] data) {
		this.data = data;
		
	}

	@Override
	public byte[] getData() {
		return this.data;
	}

	@Override
	public void setPageSize(int pageSize) {
		this.dataLength =pageSize;
		
	}

	@Override
	public void writeData(final byte bytes[]) {
		// Replaces the buffer that saveFile and OtpSaveTask use.
		this.otpData = bytes;
	}
}
