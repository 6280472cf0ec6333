/*
 * Background export of the last full OTP read to a text file. It does nothing unless
 * memoryContents holds data and the user picks a path. In that case it records the chosen
 * directory on the panel, writes memoryContents from startAddress via populateTable, and logs only
 * when that reports success.
 */
package com.lorrelia;

import com.Framework.ByteUtils;
import com.Framework.ImageFormat;
import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.File;

/**
 * Worker that performs OTP memory export
 */
class ExportMemoryTask implements Runnable
{
	private final String filePath;
	final OtpMemoryPanel otpMemoryPanel;

	ExportMemoryTask(OtpMemoryPanel otpMemoryPanel, String extFile) {
		this.otpMemoryPanel = otpMemoryPanel;
		this.filePath = extFile;
	}
	
	@Override
	public void run() 
	{
		if (otpMemoryPanel.memoryContents != null ) {
			// This local name shadows the field, which serves only as the suggested path for
			// chooseHexFile.
			String filePath = ByteUtils.chooseHexFile(this.filePath);
			
			if (filePath != null) {
				otpMemoryPanel.setFileName((new File(filePath)).getParent());
				
				boolean fileDone = otpMemoryPanel.populateTable(otpMemoryPanel.memoryContents, ByteUtils.getFillByte(MemoryType.OTP), true, ImageFormat.TXT, otpMemoryPanel.startAddress, filePath, false);
				if (fileDone) {
					LogBuffer.log(ToolType.OI, Severity.Info, "Exporting all OTP memory contents, ignoring offset, if any.");
					LogBuffer.log(ToolType.OI, Severity.Info, "Successfully saved " + otpMemoryPanel.memoryContents.length + " bytes to file " + filePath + ".");
				}
			}
		}

	}
}
