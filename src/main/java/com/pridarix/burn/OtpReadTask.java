/*
 * Reads the OTP header for one editor off the calling thread, with a wait cursor and a progress
 * state during the read; both are restored once it returns.
 */
package com.pridarix.burn;

import com.Framework.Main.AbstractMain;
import com.Framework.FlashUtils;

import java.awt.Cursor;

class OtpReadTask implements Runnable {

	final OtpHeaderEditor owner;
	
    OtpReadTask(OtpHeaderEditor owner){
    
    	this.owner = owner;
    
    }

	@Override
	public void run() {
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		FlashUtils.setProgressWithFlag(false, 1);
		owner.readHeader();
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		FlashUtils.setProgressWithFlag(true, 1);
		
	}
    
   
}
