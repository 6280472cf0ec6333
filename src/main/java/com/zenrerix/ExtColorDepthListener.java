/*
 * Sends the selected external colour depth to gfxFps as text, then calls computeFps on the owning
 * dialog.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExtColorDepthListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	ExtColorDepthListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.ext_cdepth,
								   owner.widgets.getExtColorBits().getSelectedItem().toString());
		owner.computeFps();
	}
}
