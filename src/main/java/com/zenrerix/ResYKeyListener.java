/*
 * Sends the vertical resolution text to gfxFps on each key release, but only when the field's
 * input verifier accepts it. It never calls computeFps.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ResYKeyListener implements KeyListener
{
	final GfxFpsScenarioDialog owner;

	ResYKeyListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void keyPressed(KeyEvent e)
	{
	}

	@Override
	public void keyReleased(KeyEvent e)
	{
		// The field must have an input verifier installed, because the result of getInputVerifier
		// is used directly.
		if ( owner.widgets.getYPixels().getInputVerifier().verify(owner.widgets.getYPixels()) )
		{
			owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.res_y, owner.widgets.getYPixels().getText());
		}
	}

	@Override
	public void keyTyped(KeyEvent e)
	{
	}
}
