/*
 * Handles the native reboot result by stopping its timeout, then either logging the error or
 * treating the device as linked.
 */
package com.ixreno;

import bibliothek.gui.dock.dockable.AbstractDockable;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

public class RebootResultHandler implements RebootCallback 
{
	private TimeoutDelegate task;
	
	public RebootResultHandler(TimeoutDelegate spotaTask) 
	{
		task = spotaTask;		
	}

	@Override
	public void onRebootResult(byte errorCode) 
	{
		// Finishing first keeps the watcher from firing a disconnect after a result has arrived.
		task.finish();
		if (errorCode != 0)
		{
			LogBuffer.log(ToolType.SPOTA, Severity.Error, String.format("Reboot failed: error = 0x%02X}", errorCode));
		}
		else
		{
			// A zero code installs new version and link handlers, then reports a link with handle
			// 0xFFFF.
			SpotaUtils.spotaHelper = new VersionReadHandler();
			
			if(AbstractMain.isChipDetectEnabled())
			{
				((AbstractDockable) ToolboxMain.getPanelContext().getSpotaPanel().getDockable()).setTitleText("OTA  - Connected");
			}
			SpotaUtils.linkHandler = new LinkEventHandler();
			SpotaUtils.linkHandler.onLinkEstablished((short) 0xffff);
		}

	}  	
	
}
