package com.gui.layout;

import com.Framework.docking.ToolType;

/**
 * Operations a layout offers to the rest of the tool: readiness, progress, device state, the shown
 * tool, power readings and screenshot data. setState takes an on flag plus a status code.
 */
public interface LayoutCallbacks {

	/**
     * Enable/disable the main tool panels
     * @param visible
     */
    public void setReady(boolean visible);

    /**
     * Change the top of the main progress visualization
     * @param progress
     */
    public void setProgress(final int progress);
    
	/**
	 * Set the state of the device
	 * @param on turn the device on/off
	 */
	public void setState(final boolean on, int currentStatus);
	

	/**
	 * Show the given tool
	 * @param toolType
	 */
	public void showTool(ToolType toolType);
	
	
	/**
	 * Check to see if we are open for business
	 */
	public boolean isEnabled();
	
	/**
	 * Get the name of the layout
	 */
	public String getName();
		
	/**
	 * Get layout description
	 */
	public String getDescription();
	
	/**
	 * Reset all elements
	 */
	public void reset();
	
	/**
	 * Refresh all elements
	 */
	public void refresh();

	/**
	 * Set the power readings
	 * @param ch1
	 * @param ch2
	 */
	public void setCurrents(double ch1, double ch2);

	/**
	 * Get the state of the controller pane
	 */
	public String getState();

	/**
	 * Get screenshot data and write to source and run
	 * @param data
	 */
	public void setData(byte[] data);
    
}
