/*
 * Performs one firmware download off the event thread; BaseDownloadPanel.download wraps a new
 * instance in a new Thread on each call. It shows a wait cursor and picks the JTAG communicator or
 * the UART bootloader, depending on the framework's active mode. It then updates the progress
 * indicator and, on success, hands the owning panel's tool type to the toolbox panel context. The
 * default cursor is restored at the end of both branches.
 */
package com.renromex;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ProgrammingInterface;
import com.Framework.programmer.BootloaderState;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

class DownloadTask implements Runnable
{
	/** Download panel*/
	final BaseDownloadPanel	panel;
	/** Firmware path */
	private final String	filePath;

	DownloadTask(BaseDownloadPanel panel, String filePath)
	{
		this.panel = panel;
		this.filePath = filePath;
	}

	@Override
	public void run()
	{
		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Any mode other than JTAG takes the bootloader path below.
		if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
		{
			String programmerPath = AbstractMain.getProgrammerPathFor(false, false, true, AbstractMain.getChipFamily(), AbstractMain.getChipName());
			if(ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware(filePath, false, programmerPath, true))
			{
				FlashUtils.setProgressWithFlag(true, 1);
				ToolboxMain.getPanelContext().setToolType(panel.getType());
			}
			else
				FlashUtils.setProgress(0);
		}
		else
		{
			String programmerPath = AbstractMain.getProgrammerPathFor(true, false, true, AbstractMain.getChipFamily(), AbstractMain.getChipName());
			byte[] fileBytes = FlashUtils.readFileBytes(programmerPath, true, filePath, false, null, 0);
			// A null or empty read skips the download without a log entry, leaving the progress as
			// set at the start.
			if(fileBytes != null && fileBytes.length > 0)
			{
				// The bootloader run starts at its first stage on the framework's UART port; a
				// negative return counts as failure, zero or more as success.
				if(ProgrammerMain.getFramework().getBootloaderProgrammer()
						.runDownloadWithTimeout(filePath, BootloaderState.BL_FIRST_STAGE, fileBytes, ProgrammerMain.getFramework().getUartPort(), programmerPath, true)
						< 0)
				{
					LogBuffer.logMessage(filePath, Severity.Error, "Failed downloading firmware file.");
					FlashUtils.setProgress(0);
				}
				else
				{
					LogBuffer.logMessage(filePath, Severity.Info, "Successfully downloaded firmware file.");
					FlashUtils.setProgressWithFlag(true, 1);
					ToolboxMain.getPanelContext().setToolType(panel.getType());
				}
			}
		}
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
