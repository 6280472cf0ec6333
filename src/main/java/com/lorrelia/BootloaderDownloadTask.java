/*
 * Downloads firmware to the board on a background thread, over whichever programming interface is
 * active, UART or JTAG. A wait cursor is shown for the whole run and restored at the end, and a
 * success or failure message is logged. On JTAG, a connection manager is created first when none
 * is connected and a JTAG port number is set. After a successful JTAG download, OTP memory is read
 * back and the bytes are loaded into the table that matches the chip family.
 */
package com.lorrelia;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.TorriNor.TorriNor;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.gallabex.burn.OtpConfigPage;
import com.pridarix.download.FirmwareController;

import java.awt.Cursor;

class BootloaderDownloadTask implements Runnable{

	final OtpMemoryPanel owner;

	BootloaderDownloadTask(OtpMemoryPanel owner){
		this.owner = owner;
	}
	
	/**
	 * Download firmware to the selected chip.
	 */
	@Override
	public void run(){
		// flag stays false when the mode is neither UART nor JTAG, or when no JTAG connection can
		// be made, so the failure message is logged.
		boolean flag = false;
		String firmwarePath = "";
		
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART){
			firmwarePath = AbstractMain.getProgrammerPathFor(true, false, false, AbstractMain.getChipFamily(), AbstractMain.getChipName());
			flag = ProgrammerMain.getFramework().getUartController().connectAsync(ProgrammerMain.getFramework().getUartPort(), firmwarePath, PinConfig.getInstance().getBaudRate(), true, "OI", "OTP");
		}else if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG){
			// A new TorriNor is installed only when there is no manager or it is disconnected, and
			// only for a port number above zero.
			if(ProgrammerMain.getFramework().getJtagManager() == null || ProgrammerMain.getFramework().getJtagManager().isConnected() == false){
				if(ProgrammerMain.getFramework().getJtagPortNumber() > 0){
					TorriNor jtagManager = new TorriNor(ProgrammerMain.getFramework().getJtagPortNumber(), AbstractMain.getChipFamily());
					ProgrammerMain.getFramework().setJtagManager(jtagManager);
				}
			}
			// Checked again because a newly created manager may still not be connected; in that
			// case nothing is downloaded.
			if(ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected()){
				flag = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("OI", true, null, true);
				if(flag){
					FlashUtils.setDataType("OI");
					// The readback runs only after a successful download, and an empty or null
					// buffer leaves the tables untouched.
					byte[] buffer = FlashUtils.readOtpMemory(PinConfig.getInstance().getBaudRate(), false, true, "OH", 0, "OTP");
					if((buffer != null) && (buffer.length > 0)){
						// DA14585_586 and DA1453x fill their own device helper, and every other
						// family fills OtpHeaderTab.
						if(AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)){
							((OtpConfigPage)ToolboxMain.getPanelContext().getOiPanels().getDeviceHelper()).fillTableFromBytes(buffer, false);
						}else if(AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)){
							((FirmwareController)ToolboxMain.getPanelContext().getOiPanels().getDeviceHelper()).fillTableFromBytes(buffer, false);
						}else{
							OtpHeaderTab.loadBytesIntoTable(buffer, true, false);
						}
					}
				}
			}
		}
		
		if(flag){
			LogBuffer.log(ToolType.OI, Severity.Info, "Successfully downloaded firmware file to the board.");
		}else{
			LogBuffer.log(ToolType.OI, Severity.Error, "Failed downloading firmware file to the board.");
		}
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
	}
}
