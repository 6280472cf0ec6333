package com.lorrelia;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

/**
 * address is the offset relative to the OTP start. data is the buffer to burn, which may already
 * include merged header bytes.
 */
class MemoryBurnTask implements Runnable {

	private final OtpMemoryPanel owner;
	private final byte[] data;
	private final int address;
	
	MemoryBurnTask(OtpMemoryPanel owner, int address, byte[] dataBuffer){
		this.owner = owner;
		this.address = address;
		this.data = dataBuffer;
	}
	
	@Override
	public void run() {
		boolean passed = false;
		// The progress flag is false while the task runs and is set back to true at the end, even
		// when confirmation is refused.
		FlashUtils.setProgressWithFlag(false, 1);

		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		boolean validation = false;
		/**
		 * Skip the overwrite confirmation when validations are disabled in the settings.
		 */
		Object disableValidations = AbstractMain.getProperties().getProperty("DISABLEVALIDATIONS");
		// Only the text "true", in any case, skips the check; a missing property means confirm.
		// The check covers data.length bytes, the same range the burn writes.
		if((disableValidations == null) || (!((String) disableValidations).equalsIgnoreCase("true"))){
			validation = owner.confirmOverwrite(address, data.length);
		}else{
			validation = true;
		}
		
		if(validation){
			String noticeStart = "Started burning memory with " + owner.dataLength + " bytes of data at address 0x"
									+ String.format("%05X", owner.startAddress+address) + ".";
			LogBuffer.log(ToolType.OI, Severity.Info, noticeStart);
			/**
			 * Uart burn.
			 */
			if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART){
				passed = ProgrammerMain.getFramework().getUartController().connectAndWriteMemory(data, address, data.length, PinConfig.getInstance().getBaudRate(), "OI", false, "OTP", false);
			/**
			 * JTAG burn.
			 */
			}else if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG){
				passed = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(data, address, MemoryType.OTP, "OI", false, false);
			}
			
			if(passed){
				LogBuffer.log(ToolType.OI, Severity.Info, "Memory burning completed successfully.");
			}else{
				LogBuffer.log(ToolType.OI, Severity.Error, "Memory burning failed.");
			}
			// The header update and table refresh run only after success. read(true) blocks this
			// thread until the read thread ends.
			if(passed){
				/**
				 * Store DA1458XVx bootloader custom values in OTP
				 */
				OtpMemoryPanel.updateBootloaderHeader(address, data.length, PinConfig.getInstance().getBaudRate());
				/**
				 * Update memory table.
				 */
				owner.read(true, false);
			}else{
				if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG){
					/**
					 * Re-enable JTAG connection status checker.
					 */
					ProgrammerMain.getFramework().getJtagManager().getCommunicator().enableConnectionStatusChecker();
				}
			}
		}
		FlashUtils.setProgressWithFlag(true, 1);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
