/*
 * Copies the chosen active frame buffer count into the gfxFps inputs as text, then calls
 * computeFps on the owning dialog.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActiveFbCountListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	ActiveFbCountListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.n_active_fb,
								   owner.widgets.getActiveFrameBuffers().getSelectedItem().toString());
		owner.computeFps();
	}
}
