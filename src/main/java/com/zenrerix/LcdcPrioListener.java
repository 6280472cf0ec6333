/*
 * Sends the selected display controller DMA priority to gfxFps as text, then calls computeFps on
 * the owning dialog.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LcdcPrioListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	LcdcPrioListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.lcdc_prio,
								   owner.widgets.getDisplayCtrlDmaPriority().getSelectedItem().toString());
		owner.computeFps();
	}
}
