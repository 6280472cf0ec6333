/*
 * A Runnable that writes a byte array into OTP memory at a given offset, through whichever
 * programming interface is active, UART or JTAG. It first asks the owning page to confirm the
 * overwrite, unless validations are disabled. It then writes the data in one or two calls and logs
 * each step. On success it has the page read the memory back. The progress flag and wait cursor
 * set at the start are reset at the end, whether or not anything was written.
 */
package com.gallabex.burn;

import com.Framework.FlashUtils;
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

/*
 * Burns the given data into the OTP memory of the connected device over UART or JTAG.
 * Data of at least CHUNK_SIZE bytes is burned in two chunks.
 */
class MemoryBurner implements Runnable{
	
	/**
	 * Shared with the caller; it supplies the overwrite confirmation, the dataLength and
	 * startAddress values, and the read-back after a successful burn.
	 */
	final OtpWritePage otpWritePage;
	private final byte[] data; 
	private final int address;
	
	MemoryBurner(OtpWritePage otpWritePage, int address, byte data[]){
		this.otpWritePage = otpWritePage;
		this.address=address;
		this.data = data;
	}
	
	@Override
	public void run() {
		// This is paired with the call after the burn block, so the progress state and cursor are
		// restored even when the user declines the overwrite.
		FlashUtils.setProgressWithFlag(false, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		boolean run = true;
		Object p = AbstractMain.getProperties().getProperty("DISABLEVALIDATIONS");
		// Confirmation is skipped only when the property is the string "true" in any case; an
		// absent property or any other value leaves the decision to the user.
		if(p==null || !((String)p).equalsIgnoreCase("true")) run = otpWritePage.confirmOverwrite(address, otpWritePage.dataLength);
		if(run){
			boolean success = false;
			LogBuffer.log(ToolType.OI,Severity.Info,"Started burning memory"
		 	+" with "+data.length+" bytes of data at address 0x"
		 	+String.format("%05X",otpWritePage.startAddress+address)+".");
			
			// If the active mode is neither UART nor JTAG, success stays false and the burn is
			// logged as failed.
			if(ProgrammerMain.getFramework().getActiveMode()== ProgrammingInterface.UART){
				if(data.length>=ToolSettings.CHUNK_SIZE){
					// The first chunk is always CHUNK_SIZE/2 bytes and the second takes the rest;
					// with a CHUNK_SIZE of 256 and 300 bytes of data, 128 bytes go to address and
					// 172 to address+128.
					byte[] buf1 = new byte[ToolSettings.CHUNK_SIZE/2];
					byte[] buf2 = new byte[data.length-ToolSettings.CHUNK_SIZE/2];
					System.arraycopy(data, 0, buf1, 0, buf1.length);
					System.arraycopy(data, ToolSettings.CHUNK_SIZE/2, buf2, 0, buf2.length);
					
					success = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(buf1, 
						address,
						buf1.length,
						PinConfig.getInstance().getBaudRate(),
						"OI", 
						false,
						"OTP",
						false);
					// The second chunk is written only after the first succeeds, so a false result
					// means either chunk failed.
					if(success) {
						LogBuffer.log(ToolType.OI,Severity.Info, "Successfully burned chunk 1 of 2");
						success = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(buf2, 
								address+buf1.length, 
								buf2.length,
								PinConfig.getInstance().getBaudRate(),
								"OI", 
								false,
								"OTP",
								false);
						if(success) LogBuffer.log(ToolType.OI,Severity.Info, "Successfully burned chunk 2 of 2");
					}
				}
				else{
					success = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(data, 
						address, 
						data.length,
						PinConfig.getInstance().getBaudRate(),
						"OI", 
						false,
						"OTP",
						false);
				}
			}
			else if(ProgrammerMain.getFramework().getActiveMode()== ProgrammingInterface.JTAG){
				if(data.length>=ToolSettings.CHUNK_SIZE){
					byte[] buf1 = new byte[ToolSettings.CHUNK_SIZE/2];
					byte[] buf2 = new byte[data.length-ToolSettings.CHUNK_SIZE/2];
					System.arraycopy(data, 0, buf1, 0, buf1.length); //copy first chunk
					System.arraycopy(data, ToolSettings.CHUNK_SIZE/2, buf2, 0, buf2.length); //copy the rest
					success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(buf1, address, MemoryType.OTP, "OI", false, false);
					if(success) {
						LogBuffer.log(ToolType.OI,Severity.Info, "Memory burning completed successfully. "
								+ "Chunk 1 of 2");
						success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(buf2, address+buf1.length, MemoryType.OTP, "OI", false, false);
						if(success) LogBuffer.log(ToolType.OI,Severity.Info, "Memory burning completed successfully. "
								+ "Chunk 2 of 2");
					}
				}
				else
					success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(data, address, MemoryType.OTP, "OI", false, false);
			}
			
			if(success) LogBuffer.log(ToolType.OI,Severity.Info, "Memory burning completed successfully.");
			else LogBuffer.log(ToolType.OI,Severity.Error, "Memory burning failed.");
			
			// The page is read again so it reflects the newly burned contents.
			if(success){
				otpWritePage.read(true, false);
			}
			else{
				// After a failed JTAG burn the status checker is turned back on here; the success
				// path does not do this.
				if(ProgrammerMain.getFramework().getActiveMode()== ProgrammingInterface.JTAG){
					ProgrammerMain.getFramework().getJtagManager().getCommunicator().enableConnectionStatusChecker(); //resume checking status here
				}
			}
		}
        FlashUtils.setProgressWithFlag(true, 1);
        AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
