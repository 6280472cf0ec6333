/*
 * Runs when a native scan ends. It stops the scan timeout, increments the panel's scan count, and
 * retries empty scans up to ToolSettings.maxScanAttempts before reporting the result and
 * re-enabling the device controls.
 */
package com.ixreno;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Cursor;

public class ScanCompleteHandler implements ScanCompleteCallback 
{
	private TimeoutDelegate owner;
	
	public TimeoutDelegate getOwner() { return owner; }
	
	public ScanCompleteHandler(TimeoutDelegate scanTask) {
		this.owner = scanTask;
	}
	
	@Override
	public void onScanComplete() {
		// Finishing the owner first keeps its watcher from timing out while the retry logic runs.
		owner.finish();             	
		ToolboxMain.getPanelContext().getSpotaPanel().setScanning(false);
		ToolboxMain.getPanelContext().getSpotaPanel().setScanCount(ToolboxMain.getPanelContext().getSpotaPanel().getScanCount() + 1);
		// The count is compared after the increment. With maxScanAttempts of 3, the first two
		// empty scans retry and the third stops with the no-device message.
		int num_devices_found = ToolboxMain.getPanelContext().getSpotaPanel().getDiscoveredDevices().size();
		
		// empty scan results
		if (ToolboxMain.getPanelContext().getSpotaPanel().getScanCount() < ToolSettings.maxScanAttempts &&
			num_devices_found == 0) 
		{
			// retry
			ToolboxMain.getPanelContext().getSpotaPanel().toggleScan();            		
		}
		else 
		{
			if (num_devices_found == 0)
			{
				LogBuffer.log(ToolType.SPOTA, Severity.Info, "Scanning completed. No bluetooth device was found.\n");
			}
			else 
			{
				LogBuffer.log(ToolType.SPOTA, Severity.Info, "Scanning completed.\n");
				if(AbstractMain.isChipDetectEnabled())
				{
					ToolboxMain.getPanelContext().getSpotaPanel().getUi().getEstablishLinkButton().setEnabled(true);
				}
			}
			
			// The refresh button and device list are re-enabled, and the cursor restored, only
			// when chip detection is enabled. The link button is enabled only when a device was
			// found.
			if(AbstractMain.isChipDetectEnabled())
			{
				ToolboxMain.getPanelContext().getSpotaPanel().getUi().getDeviceRefreshButton().setEnabled(true);
				ToolboxMain.getPanelContext().getSpotaPanel().getUi().getDeviceList().setEnabled(true);
				AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
			}
		}
	}
}
