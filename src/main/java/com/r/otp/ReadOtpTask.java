/*
 * Runs on the background thread that OtpWindow.runAsync starts: it shows a wait cursor and has the
 * memory accessor download. When JTAG is the active and connected interface, it then reads the OTP
 * bytes and hands them to the page that matches the current chip family.
 */
package com.r.otp;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.DeviceUtils;
import com.gallabex.burn.OtpConfigPage;
import com.pridarix.download.FirmwareController;
import com.lorrelia.OtpHeaderTab;
import com.m.PinConfig;

import java.awt.Cursor;

/**
 * Reads the OTP memory and passes the data to the page of the current chip
 * family.
 */
class ReadOtpTask implements Runnable {
	/**
	 * Constructor.
	 * 
	 * @param dlg
	 *            The owning dialog.
	 */
	ReadOtpTask(OtpWindow dlg) {
		owner = dlg;
	}

	/**
	 * Execute the read of OTP.
	 */
	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A false result from download skips the read entirely; the cursor is still restored
		// below.
		if (owner.memoryAccessor.download(false)) {
			if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG && ProgrammerMain.getFramework().getJtagManager().isConnected()) {
				// read the OTP data memory
				byte data[] = FlashUtils.readOtpMemory(
						PinConfig.getInstance().getBaudRate(), false, true,
						"OH", 0, "OTP");
				// Only the Beta family with non-empty data continues; three chip family constants
				// choose the receiving page, and any other family leaves the data unused.
				if ((DeviceUtils.isFamilyBeta())
						&& data != null && data.length > 0) {
					if (AbstractMain.getChipFamily().equals(
							ChipFamily.DA14585_586)) {
						OtpConfigPage panel = (OtpConfigPage) com.Framework.Main.ToolboxMain
								.getPanelContext().getOiPanels().getDeviceHelper();
						panel.fillTableFromBytes(data, false);
					} else if (AbstractMain.getChipFamily().equals(
							ChipFamily.DA1453x)) {
						FirmwareController panel = (FirmwareController) com.Framework.Main.ToolboxMain
								.getPanelContext().getOiPanels().getDeviceHelper();
						panel.fillTableFromBytes(data, false);
					}
					else if (AbstractMain.getChipFamily().equals(
							ChipFamily.DA1458x)) {
						OtpHeaderTab.loadBytesIntoTable(data, true, false);
					}
				}
			}
		}
		// Reached on every normal exit, whether or not anything was read.
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}

	final OtpWindow owner;
}
