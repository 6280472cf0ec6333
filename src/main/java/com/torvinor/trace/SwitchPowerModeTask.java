/*
 * Background worker that connects to the selected SPI port, decides whether the power measurement
 * module is version 2, and shows the matching settings panels. doInBackground runs
 * connectAndDetect off the event thread. done then runs on the event thread and compares the
 * version flag recorded before detection with its new value. It calls invokeLaterOnUi only when
 * that flag changed, and passes the result to the owning panel unless the task was cancelled or
 * get failed.
 */
package com.torvinor.trace;

import com.Framework.PortDetector;
import com.Framework.ToolSettings;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.lorravo.FTDIManager;

import javax.swing.SwingWorker;

class SwitchPowerModeTask extends SwingWorker {
	
	final PowerProfilerPanel owner;
	
	
	/**
	 * Volatile because the detection step reads this field on the worker thread.
	 */
	volatile FTDIManager device;
	
	private boolean initialPowerState;
	private boolean currentPowerState;
	
	public SwitchPowerModeTask(final PowerProfilerPanel owner, FTDIManager device) {
		this.owner = owner;
		this.device = device;
	}

	protected ConnectResult connectAndDetect() throws InterruptedException
	{
		// Recorded before any detection so that done can tell whether the version flag changed.
		this.initialPowerState = ProgrammerMain.isPmm2();
		
		Thread.sleep(50);
		
		ConnectResult status = ConnectResult.OK;
		// connect, check if device working, and check protocol version
		if (!isCancelled())
		{
			try {
			
				// The connection-status checker is stopped before connecting, and only when both a
				// detector and its executor exist.
				if(ProgrammerMain.getFramework().getPortDetector() != null && ProgrammerMain.getFramework().getPortDetector().getConnectionCheckerExecutor()!= null)
				{
					ProgrammerMain.getFramework().getPortDetector().disableConnectionStatusChecker();
					ProgrammerMain.getFramework().getPortDetector().getConnectionCheckerExecutor().shutdownNow();
				}
				
				int attempts = 0;
				boolean connected = false;
				
				String portName = ProgrammerMain.getFramework().getSpiPort();
				
				// Without a selected port, FAILED is returned before any version detection or
				// panel change.
				if(portName == null)
				{
					LogBuffer.log(ToolType.PP, Severity.Error, "No SPI port has been selected. Please select the SPI port to be used in Power Profiler from Virtual COM port/JTAG selection dialog.");
					return ConnectResult.FAILED;
				}
				
				while (!connected && attempts<ToolSettings.MAX_CONNECT_ATTEMPTS)
				{
	
					connected = PowerProfilerPanel.connectDevice(portName, false);
					
					// At most once, after the sixth attempt, a new PortDetector replaces the
					// current one; this happens only when MAX_CONNECT_ATTEMPTS is greater than 5.
					if(attempts == 5)
					{
						// after five attempts, install a fresh port detector
						PortDetector portDetector = new PortDetector(); 
						ProgrammerMain.getFramework().setPortDetector(portDetector);
					}
					
					attempts++;
				}

				if (connected)
				{
					LogBuffer.log(ToolType.PP, Severity.Info, "Connection to " +portName+ " port has successfully opened.");
				}
				else
				{
					LogBuffer.log(ToolType.PP, Severity.Error, "Failed connecting to port "+portName + ".");
					
					status = ConnectResult.FAILED;
				}
				
				//Change settings according to version detected
				if(ProgrammerMain.isPowerModuleV2())
				{
					ProgrammerMain.setPmm2(true);
					
					LogBuffer.log( ToolType.PP, Severity.Info, "Power Measurement Module version set to 2.0 by user");
				}
				else
				{
					if (device.detectPmm2())
					{
						ProgrammerMain.setPmm2(true);
						
						LogBuffer.log( ToolType.PP, Severity.Info, "Detected Power Measurement Module version 2.0");
					}
					else
					{
						ProgrammerMain.setPmm2(false);
						
						LogBuffer.log( ToolType.PP, Severity.Info, "Cannot detect Power Measurement Module version. Assuming v1.0");
					}
				}
				
				if(ProgrammerMain.isPmm2())
				{
					owner.chargePanel.setVisible(true);
					owner.settings.getPmm2Panel().setVisible(true);
					
					owner.settings.getPmm1Panel().setVisible(false);
					
					
				}
				else
				{
					owner.chargePanel.setVisible(false);
					
					owner.settings.getPmm2Panel().setVisible(false);
					
					owner.settings.getPmm1Panel().setVisible(true);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				status = ConnectResult.FAILED;
				
			}
		}
		else
			return status;
		
		return status;
	}
	
	@Override
	protected void done() {
		try {
			
			if(!isCancelled())
			{
				// get returns the result of connectAndDetect; if get throws, the empty catch below
				// means handleStatus is not called.
				ConnectResult status = (ConnectResult)get();
				
				this.currentPowerState = ProgrammerMain.isPmm2();
				
				if(initialPowerState != currentPowerState)
				{
					// The UI is notified before handleStatus runs, and only when detection changed
					// the version flag.
					ToolboxMain.invokeLaterOnUi(status);
				}
				owner.handleStatus(status);
				
			}
			
		} catch (Exception e) {
		}
	}
	
	@Override
	protected Object doInBackground() throws InterruptedException
	{
		return this.connectAndDetect();
	}
}
