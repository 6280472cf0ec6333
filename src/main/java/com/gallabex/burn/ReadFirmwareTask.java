/*
 * Background read of the OTP header. The bytes go into the static headerData, and a non-empty
 * result refills the page's table. The progress flag is cleared before the read and set after it,
 * and the wait cursor is restored at the end whether or not the read succeeded.
 */
package com.gallabex.burn;

import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.m.PinConfig;

import java.awt.Cursor;

class ReadFirmwareTask implements Runnable
{
	final OtpConfigPage otpConfigPage;
	
	ReadFirmwareTask(OtpConfigPage otpConfigPage) {
		this.otpConfigPage = otpConfigPage;
	}
	
	@Override
	public void run() 
	{
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		FlashUtils.setProgressWithFlag(false, 1);
		
		// read header from chip
		OtpConfigPage.headerData = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), true, false, "OH", 0x00, "OTP");
		if (OtpConfigPage.headerData != null && OtpConfigPage.headerData.length > 0) {
			otpConfigPage.fillTableFromBytes(OtpConfigPage.headerData, false);
		}
		
		FlashUtils.setProgressWithFlag(true, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
