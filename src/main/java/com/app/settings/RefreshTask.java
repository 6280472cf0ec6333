/*
 * Runnable passed to SwingUtilities.invokeLater so DeviceSelector.refreshPanel runs on the event
 * thread.
 */
package com.app.settings;

class RefreshTask implements Runnable
{
	private final boolean forced;

	RefreshTask(boolean forced)
	{
		this.forced = forced;
	}

	@Override
	public void run()
	{
		DeviceSelector.refreshPanel(forced);
	}
}
