/*
 * Calls applyDefaults, updateVisibility, pushInputValues and computeFps in that order, the same
 * sequence a successful import runs after loading.
 */
package com.zenrerix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	ResetListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.applyDefaults();
		owner.updateVisibility();
		owner.pushInputValues();
		owner.computeFps();
	}
}
