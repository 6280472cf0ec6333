/*
 * Handles a mouse press in the display interface list. It sends the pressed interface id and its
 * frequency to gfxFps, adds the DSI lane count when the lanes box is shown, and recomputes.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class InterfaceListClickListener extends MouseAdapter
{
	final GfxFpsScenarioDialog owner;

	InterfaceListClickListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// Re-select the pressed entry explicitly before reading the dependent inputs.
		String source = owner.widgets.getInterfaceList().getSelectedValue().toString();
		owner.widgets.getInterfaceList().setSelectedValue(source,true);
		// The controls are refreshed before any value is read, so the frequency and lanes sent
		// below come from the updated widgets.
		owner.updateDsiControls();
		owner.updateVisibility();
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.display_if, owner.displayInterfaceIdByName(source));
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.display_if_freq,
								   owner.widgets.getInterfaceFrequency().getSelectedItem().toString());
		// Lanes are sent only while that box is visible; otherwise the lanes input keeps its
		// earlier value.
		if ( owner.widgets.getDsiLanes().isVisible() )
		{
			owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.display_if_lanes,
									   owner.widgets.getDsiLanes().getSelectedItem().toString());
		}
		owner.computeFps();
	}
}
