package com.renromex;

import com.Framework.docking.DockPanel;
import com.Framework.docking.ToolType;

import javax.swing.JComponent;

/** Download panel */
@SuppressWarnings("serial")
public abstract class BaseDownloadPanel extends DockPanel
{
	public BaseDownloadPanel(ToolType toolType)
	{
		super(toolType, new ConnectionDefaults());
	}

	public abstract void onStart();
	public abstract void onStop();

	/** Downloads a firmware image to the bootloader in a background thread
	 * @param filePath Firmware file path */
	public void download(String filePath)
	{
		// Each call starts its own thread; it neither waits for nor cancels an earlier download.
		new Thread(new DownloadTask(this, filePath)).start();
	}

	/** Enables/disables all GUI components depending on the parameters supplied
	 * @param dockVisible		true if dock is visible
	 * @param connected			true if connected to device
	 * @param alwaysEnabled		true if components should always be enabled
	 * @see com.Framework.docking.DockPanel#updateState(boolean, boolean, boolean) */
	@Override
	protected void updateState(boolean dockVisible, boolean connected, boolean alwaysEnabled)
	{
		// && binds tighter than ||: enabled when the dock is visible and connected, or whenever
		// alwaysEnabled is true.
		boolean enable = dockVisible && connected || alwaysEnabled;
		for(JComponent c : getPrimaryItems())
			c.setEnabled(enable);
		// Secondary items are only ever disabled here, never enabled.
		if(!enable)
			for(JComponent c : getSecondaryItems())
				c.setEnabled(enable);
	}
}
