/*
 * Burns a user-selected file into OTP memory as an OtpMemoryPanel with a page size of 4. burn
 * copies the file, pads it to whole words, takes the offset from the panel and checks it against
 * otpSize, asks before writing into the header area and merges header edits into the data. It then
 * reads the current contents at the target range into sharedBuffer through readMemory, has
 * BurnHeaderPanel verify the write against them, and starts a BurnMemoryTask thread with the
 * verified bytes.
 */
package com.pridarix.download;

import com.Framework.Main.AbstractMain;
import com.Framework.ProgrammingInterface;
import com.Framework.MemoryType;
import com.Framework.FlashUtils;
import com.Framework.DeviceUtils;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.Framework.docking.ToolType;
import com.Framework.Main.ProgrammerMain;
import com.torradex.BurnHeaderPanel;
import com.torradex.OtpProgrammer;
import com.lorrelia.OtpMemoryPanel;
import com.pridarix.burn.OtpHeaderEditor;

import java.util.ArrayList;

import javax.swing.JOptionPane;

public class BurnFileAction extends OtpMemoryPanel {

	public BurnFileAction() {
		super();
		pageSize = 4;
	}

	@Override
	protected void burn() {
		if (data == null || data.length == 0) {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(),
					"No file has been selected or file is empty. Please select a file to download.", "", JOptionPane.ERROR_MESSAGE);
		} else {
			// Padding and header edits are applied to this copy, so data keeps the file as
			// selected.
			byte[] dataCopy = new byte[data.length];
			System.arraycopy(data, 0, dataCopy, 0, data.length);

			// Pad at the end of file in order to be word aligned,
			// Do not propagate changes to user data, this operation is being
			// performed on a copy of user data.
			dataCopy = DeviceUtils.padToMultiple(dataCopy, 4, 255);

			// Number of pad bytes added: a 10-byte file padded to 12 gives 2.
			long pl = dataCopy.length - data.length;
			if (pl > 0)
				LogBuffer.log(ToolType.OI, Severity.Warning, pl + " zero bytes (0xFF) added at the end of file to word align data");

			// Get offset from UI.
			ArrayList<Integer> iList = parseOffset(panel.getOffsetField().getText(), false);
			// Element 0 acts as a success flag, zero or below aborts without a message; element 1
			// is the offset from the OTP start.
			if (iList.get(0) <= 0) {
				return;
			}
			int startIndex = iList.get(1);

			// End
			int endAddr = startIndex + dataCopy.length;

			// Limit check.
			if (endAddr > otpSize) {
				// endAddr is relative to the OTP start, e.g. offset 0x100 plus 0x20 bytes gives
				// 0x120, which must not exceed otpSize; the message shows the absolute last
				// address startAddress + otpSize - 1.
				LogBuffer.log(ToolType.OI, Severity.Error, "Size of data plus offset exceed the maximum allowed address to be written in OTP memory ("
						+ String.format("0x%X", (startAddress + otpSize - 1)) + ").");
				return;
			}

			// Absolute range with an exclusive end: startAddress 0x1000, offset 0x10 and 8 bytes
			// give 0x1010 to 0x1018, so the last byte written is 0x1017.
			int burnStartAddr = startAddress + startIndex;
			int burnEndAddr = startAddress + startIndex + dataCopy.length;

			// Confirm write inside header space
			if (((burnEndAddr - 1) >= headerStartAddress)
					&& !OtpProgrammer.confirmBurn("<html>Write inside header data space (" + String.format("0x%X", headerStartAddress) + " - "
							+ String.format("0x%02X", (headerStartAddress + headerSize - 1)) + ").<br/>This may harm your chip. Continue?</html>")) {
				// Any range whose last byte reaches headerStartAddress needs the user's consent;
				// declining abandons the burn.
				return;
			}

			byte[] burnData = dataCopy;

			// Same test as the prompt, so reaching this block means the user accepted the header
			// write.
			if ((burnEndAddr - 1) >= headerStartAddress) {

				byte[] allData = null;
				// Existing header bytes come from OtpHeaderEditor when it holds a non-empty array;
				// otherwise the OH page is read from OTP, and a failed read aborts.
				if (OtpHeaderEditor.getHeaderData() == null || (OtpHeaderEditor.getHeaderData() != null && OtpHeaderEditor.getHeaderData().length == 0)) {
					allData = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, false, "OH", 0, "OTP");

					if (allData == null || allData.length == 0) {
						LogBuffer.log(ToolType.OI, Severity.Error, "Failed reading existing memory contents.");
						return;
					}
				} else {
					allData = OtpHeaderEditor.getHeaderData();
				}

				// applyEdits combines the burn data with the header table and existing bytes for
				// the absolute range; a null result stops the burn here without further logging.
				burnData = OtpProgrammer.applyEdits(OtpHeaderEditor.getTable(), burnStartAddr, burnEndAddr, headerStartAddress, headerSize, burnData, allData, false);

				if (burnData == null)
					return;
			}

			// Read buffer
			readMemory(burnData.length, startIndex);

			// readMemory has already logged the failure, so an empty read just stops.
			if (sharedBuffer == null || sharedBuffer.length == 0) {
				return;
			}

			// Verify
			byte[] verifiedData = BurnHeaderPanel.verifyWriteData(burnData, sharedBuffer, burnStartAddr, 4, "OI");
			// Verification compares burnData with the current contents at burnStartAddr using
			// 4-byte words; null means the burn must not go ahead.
			if (verifiedData == null) {
				return;
			}

			// Start thread:
			Thread workerThread = new Thread(new BurnMemoryTask(this, startIndex, verifiedData));
			// The write runs on a worker thread; burn returns as soon as it starts.
			workerThread.start();
		}
	}

	/**
	 * Reads size bytes at offset through the active interface into sharedBuffer and logs the byte
	 * count or a failure; in any other mode sharedBuffer keeps its previous value.
	 */
	private void readMemory(int size, int offset) {
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {

			sharedBuffer = ProgrammerMain.getFramework().getUartController().readBlock(offset, size, PinConfig.getInstance().getBaudRate(), "OI", false, "OTP");
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
			sharedBuffer = ProgrammerMain.getFramework().getJtagManager().getCommunicator()
					.jtag_read(offset, size, MemoryType.OTP, "OI", true);
		}
		if (sharedBuffer != null && sharedBuffer.length > 0) {
			LogBuffer.log(ToolType.OI, Severity.Info, "Reading has finished. Read " + sharedBuffer.length + " bytes.");
		} else {
			LogBuffer.log(ToolType.OI, Severity.Error, "Failed reading memory. Please press read button.");
		}
	}

}
