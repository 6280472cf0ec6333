// Status bar lamp for one connection (UART, power profiler or JTAG): lit while that connection is active.
package com.app.settings.status;

import javax.swing.JLabel;

public class StatusIndicator extends JLabel
{
	private static final long serialVersionUID = 1L;

	private boolean active = false;

	public StatusIndicator(String connectionName)
	{
		super(connectionName);
		setEnabled(false);
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * A lit lamp shows its connection's name enabled; an unlit one greys it out.
	 */
	public void setActive(boolean active)
	{
		this.active = active;
		setEnabled(active);
	}
}
