package com.gui.layout.panel;

import java.awt.Component;

/**
 * Interface for components that contain panels
 *
 */
public interface PanelHost {
    
	/**
	 * A host must be able to drop all of its panels before new ones are added.
	 */
	public void clearPanels();
	
	public void add(Component component);

	public void setTitleText(String titleText);

	public void setTitleToolTip(String tt);
	
	
}
