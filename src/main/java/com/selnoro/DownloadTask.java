/*
 * Runs one firmware download outside the event thread, started from ChipDownloadPanel. It shows a
 * wait cursor and closes an open JTAG debug session when a panel context exists. It then downloads
 * the selected file over UART or JTAG, depending on the framework's active mode. For JTAG it first
 * creates a manager if none is connected and a port number is set. Finally it logs success or
 * failure under the panel's tool type, re-enables the Download button and the close-debug
 * checkbox, and restores the cursor.
 */
package com.selnoro;

import com.Framework.FlashUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.TorriNor.TorriNor;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

class DownloadTask implements Runnable
{
	final ChipDownloadPanel owner;
	
	DownloadTask(ChipDownloadPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		// Stays false when the mode is neither UART nor JTAG, or when no JTAG connection can be
		// made, so those cases are logged as failures.
		boolean result = false;    			
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        if(ToolboxMain.getPanelContext() != null && ProgrammerMain.getFramework().getJtagManager() != null)
        {
        	ProgrammerMain.getFramework().getJtagManager().getCommunicator().closeConnection();
			// An interrupt only cuts the pause short; the download goes ahead anyway.
			try
			{
				Thread.sleep(1500);	//wait after closing the debug session
			}
			catch(InterruptedException e1)
			{}
        }
        	        
        if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART)	
        {
        	result = ProgrammerMain.getFramework().getUartController().connectAsync(ProgrammerMain.getFramework().getUartPort(), owner.panel.getFilePathField().getText(), PinConfig.getInstance().getBaudRate(), false, "UB", "OTP");    			
        }
        else if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
        {
        	if(ProgrammerMain.getFramework().getJtagManager() == null || !ProgrammerMain.getFramework().getJtagManager().isConnected())
        	{
        		// With a port number of 0 or less no manager is created, so the download below is
        		// skipped and reported as failed.
        		if(ProgrammerMain.getFramework().getJtagPortNumber()>0)
        		{
        			TorriNor newJtagManager = new TorriNor(ProgrammerMain.getFramework().getJtagPortNumber(), AbstractMain.getChipFamily());
        			ProgrammerMain.getFramework().setJtagManager(newJtagManager);
        		}
        	}
        		 
        	if(ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected())
        	{
        		result = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("UB", true, owner.panel.getFilePathField().getText(), false);
        		// Records "UB" as the data type only after a successful JTAG download.
        		if(result)
        			FlashUtils.setDataType("UB");
        	}
        		     
        }
                                		
        //log download result
        if(result)
        {
        	LogBuffer.log(owner.type, Severity.Info, "Successfully downloaded firmware file to the board.");
       	}
        else
        {
        	LogBuffer.log(owner.type, Severity.Error, "Failed downloading firmware file to the board.");
        }
        
        // Runs whatever the result, so a failed download can be retried.
        owner.panel.getDownloadButton().setEnabled(true);
        owner.panel.getCloseDebugCheckBox().setEnabled(true);
        AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
