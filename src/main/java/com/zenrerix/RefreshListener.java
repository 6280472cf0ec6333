package com.zenrerix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Only calls updateVisibility on the dialog; unlike the other listeners it sends no input and does
 * not recompute.
 */
class RefreshListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	RefreshListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		owner.updateVisibility();
	}
}
