package com.gui.layout;

import com.Framework.docking.ToolType;

/**
 * Operations the active layout offers to the rest of the tool: enabling controls during
 * connections and operations, the booter register values, the OTP start address, UART markers on
 * the power trace and data loaded from outside.
 */
public interface LayoutCallbacks {

	/**
	 * Enable/disable the connect buttons of the main tool panels
	 * @param enabled
	 */
	public void setConnectionButtonsEnabled(boolean enabled);

	/**
	 * Enable the connect buttons of a group of panels: 0 all, 1 the programming panels, 2 the
	 * power profiler
	 * @param mode
	 */
	public void setProgress(final int mode);

	/**
	 * Enable/disable the controls of a group of panels, numbered as in setProgress
	 * @param enabled
	 * @param mode
	 */
	public void updateProgress(final boolean enabled, int mode);

	/**
	 * Enable the panels of the given tool's group, disabling the operations of the others
	 * @param toolType
	 */
	public void setToolType(ToolType toolType);

	/**
	 * Check whether the debug session is closed after a download
	 */
	public boolean shouldCloseConnection();

	/**
	 * Get the SYS_CTRL_REG value to use with the booter
	 */
	public String getSysCtrlRegBooter();

	/**
	 * Get the GP_CTRL_REG value to use with the booter
	 */
	public String getGpCtrlRegBooter();

	/**
	 * Drop data cached from the memory after it was written
	 */
	public void flush();

	/**
	 * Refresh all elements
	 */
	public void refresh();

	/**
	 * Add a sample to the power trace; a marker value places a marker at the given time
	 * @param value
	 * @param time
	 */
	public void addMarker(double value, double time);

	/**
	 * Get the OTP start address as typed in the OTP panel
	 */
	public String getStartAddressText();

	/**
	 * Load data into the OTP header and, where the family supports it, mark it loaded
	 * @param data
	 */
	public void setData(byte[] data);

}
