/*
 * Handles a frequency selection. It refreshes the DSI controls, sends both the display interface
 * frequency and the system clock frequency to gfxFps, and recomputes.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FreqSelectListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	FreqSelectListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Called before any value is read, so whatever it changes in the controls is what gets
		// sent.
		owner.updateDsiControls();
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.display_if_freq,
								   owner.widgets.getInterfaceFrequency().getSelectedItem().toString());
        owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.freq,
                                   owner.widgets.getSystemClockFrequency().getSelectedItem().toString());
		owner.computeFps();
	}
}
