package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Pushes the pressed interface, its frequency and, when shown, its lane count into gfxFps, then
 * recomputes.
 */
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
		String source = owner.widgets.interfaceList().getSelectedValue().toString();
		owner.widgets.interfaceList().setSelectedValue(source,true);
		owner.updateDsiControls();
		owner.updateVisibility();
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.display_if, owner.displayInterfaceIdByName(source));
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.display_if_freq,
								   owner.widgets.interfaceFreqCombo().getSelectedItem().toString());
		// Lanes are sent only while their combo is visible, so updateVisibility must run before
		// this check.
		if ( owner.widgets.interfaceLanesCombo().isVisible() )
		{
			owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.display_if_lanes,
									   owner.widgets.interfaceLanesCombo().getSelectedItem().toString());
		}
		owner.computeFps();
	}
}
