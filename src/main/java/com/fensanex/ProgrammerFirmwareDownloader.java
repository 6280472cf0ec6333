/*
 * Sends a loader image to the programmer over the active interface and reports progress through
 * FlashUtils. Over JTAG the communicator is given the loader path. Over UART the loader bytes are
 * read from that path first and handed to the bootloader's first stage. Success marks progress
 * complete and returns true, while failure resets progress to 0.
 */
package com.fensanex;

import com.Framework.FlashUtils;
import com.Framework.MemoryType;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.Framework.programmer.BootloaderState;
import com.m.log.LogBuffer;
import com.m.log.Severity;

public interface ProgrammerFirmwareDownloader extends FirmwareTarget{
	
	@Override
	default boolean download(boolean isRuntimeMode) {
		FirmwareTarget target = this.asFirmwareTarget();
		if(target != null && target.getMemoryType() != null)
		{
			boolean OTPmemory = (target.getMemoryType() == MemoryType.OTP ? true: false);
			
			// Marks the start of the transfer; it is matched by the completion call on success or
			// by setProgress(0) on failure.
			FlashUtils.setProgressWithFlag(false, 1);
			//Send Loader.
			boolean status = false;			
			if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
			{
				String path = AbstractMain.getProgrammerPathFor(false, isRuntimeMode, !OTPmemory, AbstractMain.getChipFamily(), AbstractMain.getChipName());
					
				status = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware(target.getFirmwareFile().name(), false, path, true);			
				// After a successful SPI load the logger, when present, is flushed.
				if(status && target.getMemoryType() == MemoryType.SPI && ProgrammerMain.getLogger() != null)
					ProgrammerMain.getLogger().flush();
			}
			
			else if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART)
			{
				String path = AbstractMain.getProgrammerPathFor(true, isRuntimeMode, !OTPmemory, AbstractMain.getChipFamily(), AbstractMain.getChipName());
				
				byte firmwareData[] = FlashUtils.readFileBytes(path, true, target.getFirmwareFile().name(), false, null, 0);
								
				// An unreadable or empty loader file leaves status false without starting the
				// bootloader; otherwise any non-negative return counts as success.
				if(firmwareData != null && firmwareData.length > 0)//if file is available.
					status  = ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout(target.getFirmwareFile().name(), BootloaderState.BL_FIRST_STAGE, 
							firmwareData, ProgrammerMain.getFramework().getUartPort(), path, true) >= 0;
			}
			else
				LogBuffer.log(target.getFirmwareFile(), Severity.Error, "No interface selected.");
			
			if(status)
			{
				LogBuffer.log(target.getFirmwareFile(), Severity.Info, "Successfully downloaded firmware file.");
				FlashUtils.setProgressWithFlag(true, 1);
				return true;
			}
			else
			{
				LogBuffer.log(target.getFirmwareFile(), Severity.Error, "Failed downloading firmware file.");
				FlashUtils.setProgress(0);
				return false;
			}
				
		}		
		return false;
	}
}
