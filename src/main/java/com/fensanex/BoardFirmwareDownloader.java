/*
 * Downloads a target's firmware file to the board over the active interface, UART or JTAG, then
 * stores the pin configuration for non-OTP memory. download needs asFirmwareTarget to give a
 * target with a memory type. UART goes through the UART controller at the PinConfig baud rate.
 * JTAG first builds a new JTAG manager when none is connected and a port number above zero is set.
 * The result is true only when the download and any store both succeed.
 */
package com.fensanex;

import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.TorriNor.TorriNor;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;

public interface BoardFirmwareDownloader extends FirmwareTarget{
	/**
	 * Passes the memory type's name to PinConfig, and returns false when there is no target or no
	 * memory type.
	 */
	default boolean storeOnBoard(boolean since_boot) {
		FirmwareTarget target = this.asFirmwareTarget();
		
		if (target != null && target.getMemoryType() != null)
			return PinConfig.getInstance().configure(target.getMemoryType().toString(), since_boot);
		else
			return false;
	}
	
	default int getSpeed() {
		return PinConfig.getInstance().getBaudRate();
	}
	
	@Override
	default boolean download(boolean isRuntimeMode) {
		FirmwareTarget target = this.asFirmwareTarget();
		if(target != null && target.getMemoryType() != null)
		{
			boolean status = false;
			boolean storeStatus = true;
			
			// OTP memory skips the store step, so storeStatus stays true for it.
			boolean OTPmemory = (target.getMemoryType() == MemoryType.OTP ? true: false);
			
			if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) //UART
			{
				String path = AbstractMain.getProgrammerPathFor(true, false, !OTPmemory, AbstractMain.getChipFamily(), AbstractMain.getChipName());
				status = ProgrammerMain.getFramework().getUartController().connectAsync(ProgrammerMain.getFramework().getUartPort(), path, getSpeed(), true, target.getFirmwareFile().name(), target.getMemoryType().toString());			
			}
			else if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) //JTAG
			{
				//Reconnect if needed.
				if((ProgrammerMain.getFramework().getJtagManager() == null || !ProgrammerMain.getFramework().getJtagManager().isConnected()) && ProgrammerMain.getFramework().getJtagPortNumber() > 0)
				{
					ProgrammerMain.getFramework().setJtagManager(new TorriNor(ProgrammerMain.getFramework().getJtagPortNumber(), AbstractMain.getChipFamily()));
				}
				
				if(ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected())
				{
					status = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware(target.getFirmwareFile().name(), true, null, true);
					if(status)
						FlashUtils.setDataType(target.getFirmwareFile().name());
				}
			}
			
			// Any other active mode leaves status false, so it ends here as a failure.
			if(!status)
				LogBuffer.log(target.getFirmwareFile(), Severity.Error, "Failed downloading firmware file to the board.");
			else
			{
				if(!OTPmemory)
					storeStatus = storeOnBoard(true);
				
				// Success is logged even when the store step that just ran returned false.
				LogBuffer.log(target.getFirmwareFile(), Severity.Info, "Successfully downloaded firmware file to the board.");
			}
			
			if(status && storeStatus)
				return true;
						
		}
		return false;
	}
}
