/*
 * Keeps writing read-command buffers to the device on a daemon, maximum-priority thread until
 * stopped or until a write fails. Non-PMM2 devices get the start buffer once, then the loop buffer
 * only while fewer than 4096 bytes are queued; PMM2 devices get the loop buffer on every pass.
 */
package com.v.acquisition;

import com.Framework.Main.ProgrammerMain;
import com.lorravo.FTDIManager;

public class UsbReaderThread extends Thread {
	
	FTDIManager device;
	volatile boolean stopRequested = false;
	String errorMessage = "";
	static final byte startCommands[] = FTDIManager.createReadCmdsBuffer(20000, true);
	/**
	 * Static, so each new instance replaces, by device type, the buffer used by all instances.
	 */
	static byte loopCommands[];
	
	public UsbReaderThread(FTDIManager device){
		this.setDaemon(true);
		this.setPriority(Thread.MAX_PRIORITY);
		this.device = device;
		if(ProgrammerMain.isPmm2Device())
		{
			loopCommands = FTDIManager.createReadCmdsBufferPMM2(ProgrammerMain.getReadCmdsBuffer());
		}
		else{
			loopCommands = FTDIManager.createReadCmdsBuffer(20000, false);
		}
	}
	
	@Override
	public void run(){
		try{
			if (!ProgrammerMain.isPmm2Device()){
				device.writeBytes(startCommands);
			}
			while(!stopRequested){
				if (!ProgrammerMain.isPmm2Device()) {
					if (device.getNumOfBytesInQueue() < 4096){
						device.writeBytes(loopCommands);
					}
				}
				else{
					device.writeBytes(loopCommands);
				}					
			}
		}
		catch(Exception exc){
			stopRequested = true;
			errorMessage = exc.getMessage();
		}
	}
	
	public void requestStop(){
		stopRequested = true;
	}
	
	public String getError(){
		return errorMessage;
	}
	
}
