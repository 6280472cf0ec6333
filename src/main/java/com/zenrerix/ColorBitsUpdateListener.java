/*
 * Handles a change of internal colour depth. It rebuilds the external colour depth list and drops
 * entries deeper than the internal one, then sends both depths to gfxFps and recomputes.
 */
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class ColorBitsUpdateListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	ColorBitsUpdateListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Read before the model is replaced, so the user's external choice can be put back once
		// the list is rebuilt.
		Object selected = owner.widgets.getExtColorBits().getSelectedItem();
		owner.widgets.getExtColorBits().setModel(new DefaultComboBoxModel<>
									(owner.gfxFps.getInputXmlInfo().getExternal_color_bits()
										.toArray(new Object[0]))
		);
		// Walks backwards so that removing an item does not shift the indices still to be visited.
		// For example, internal 16 with the list 8, 16, 24 removes only 24.
		for (int i = owner.widgets.getExtColorBits().getItemCount() - 1; i >= 0; i--)
		{
			try
			{
				if (Integer.parseInt(owner.widgets.getExtColorBits().getItemAt(i).toString())
					> Integer.parseInt(owner.widgets.getIntColorBits().getSelectedItem().toString()))
				// remove external depths larger than the internal one
				{
					owner.widgets.getExtColorBits().removeItem(owner.widgets.getExtColorBits().getItemAt(i));
				}
			}
			catch (NumberFormatException ex)
			{ // non-numeric value, leave the entry
			}
		}
		owner.widgets.getExtColorBits().setSelectedItem(selected);
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.int_cdepth,
								   owner.widgets.getIntColorBits().getSelectedItem().toString());
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.ext_cdepth,
								   owner.widgets.getExtColorBits().getSelectedItem().toString());
		owner.computeFps();
	}
}
