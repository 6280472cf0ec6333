/*
 * Performs a firmware download on a worker thread started by TerminalDownloadAction, then
 * reconnects the owning panel on success. It shows a wait cursor and disconnects any open terminal
 * scripting panel. It then picks UART or JTAG from the framework's active mode. The result is
 * logged under the owner's type. Whatever the outcome, the download button that startDownload
 * disabled is re-enabled and the cursor restored.
 */
package com.zaldevex.download;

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

class FirmwareDownloadTask implements Runnable {
	 final TerminalDownloadAction owner;
	 private final String firmwareFile;
	 
	 FirmwareDownloadTask(TerminalDownloadAction owner, String firmwareFile) {
		 this.owner = owner;
		 this.firmwareFile = firmwareFile;
	 }
	 
     @Override
     public void run() {
		 boolean download_result = false;
		 
		 // The default cursor is restored at the end.
		 AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		 
		 if (ToolboxMain.getPanelContext() != null && ToolboxMain.getPanelContext().getTsPanel() != null) {
			 ToolboxMain.getPanelContext().getTsPanel().disconnect();
			 try {
				// Fixed 1.5 s pause between the disconnect and the download; an interrupt only
				// ends it early.
				Thread.sleep((long)1500);
			 } catch (InterruptedException interruptedException) {}
		 }
      
		if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
			 download_result = ProgrammerMain.getFramework().getUartController().connectAsync(ProgrammerMain.getFramework().getUartPort(), firmwareFile, PinConfig.getInstance().getBaudRate(), false, "TS", "OTP");
			 if (download_result) {
				owner.connect(false);
			 }
		} else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) {
            // A new manager is built and registered only when none is connected and a port number
            // above zero is set; otherwise the existing one, if any, is used.
            if ((ProgrammerMain.getFramework().getJtagManager() == null || !ProgrammerMain.getFramework().getJtagManager().isConnected()) && ProgrammerMain.getFramework().getJtagPortNumber() > 0) {
	            TorriNor jtagManager = new TorriNor(ProgrammerMain.getFramework().getJtagPortNumber(), AbstractMain.getChipFamily());
	            ProgrammerMain.getFramework().setJtagManager(jtagManager);
		    }
	
	        if (ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected()) {
		        // Keeps the connection open through the download and requests a go command;
		        // closeConnection below is called whether or not the download succeeded.
		        ProgrammerMain.getFramework().getJtagManager().getCommunicator().setCloseConnection(false);
		        ProgrammerMain.getFramework().getJtagManager().getCommunicator().setTerminalScriptingSendGoCommand(true);        
		        download_result = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("TS", true, firmwareFile, false);
		        
		        if (download_result) {
		        	FlashUtils.setDataType("TS");
		        	owner.connect(false);
		        	ProgrammerMain.getFramework().getJtagManager().getCommunicator().go();
		        }

		        ProgrammerMain.getFramework().getJtagManager().getCommunicator().closeConnection();
	        }
		 } else {
	     	 // With no interface, download_result stays false, so the failure message is logged as
	     	 // well.
	     	 LogBuffer.log(owner.type, Severity.Error, "No interface selected.");
		 }
		 
		 if (download_result) {
			 LogBuffer.log(owner.type, Severity.Info, "Successfully downloaded firmware file to the terminal scripting.");
		 } else {
			 LogBuffer.log(owner.type, Severity.Error, "Failed downloading firmware file to the terminal scripting.");
		 }
	      
		 owner.ui.getSysRamDownloadButton().setEnabled(true);
		 AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
     }
}
