/*
 * Sends the selected display interface frequency to gfxFps as text, then calls computeFps on the
 * owning dialog.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FreqChangeListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	FreqChangeListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.display_if_freq,
								   owner.widgets.getInterfaceFrequency().getSelectedItem().toString());
		owner.computeFps();
	}
}
