/*
 * Rebuilds the coarse attenuation spinner range when the power index selection changes: index 1
 * allows 0 to 2, and any other index allows 0 to 255. The index is the first word of the selected
 * label.
 */
package com.ixreno.test.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SpinnerNumberModel;

class PowerLevelItemListener implements ItemListener
{
	final RfTestPanel panel;
	
	PowerLevelItemListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void itemStateChanged(ItemEvent e)
	{
		// An unparsable label or a null selection (the split throws) leaves idx at 0, which gets
		// the 0..255 range.
		byte idx = 0;
		try
		{
			// For the label "1   (V U)" the first whitespace-separated word is 1.
			idx = Byte.parseByte(((String) panel.ui.getPowerIndexBox().getSelectedItem()).split("\\s+")[0]);
		}
		catch (NumberFormatException exc) // Ignored
		{
			
		}
		catch (Exception exc)	// Ignored
		{
			
		}
		// Change spinner range according to selected item
		Integer oldValue = (Integer) panel.ui.getCoarseAttenuationSpinner().getValue();
		if (idx == 1) // Index 1 limits the range to 0..2
		{
			panel.ui.getCoarseAttenuationSpinner().setModel(new SpinnerNumberModel(0, 0, 2, 1));
			// An old value outside 0..2 is dropped and the new model's 0 stays, so 5 becomes 0.
			if (oldValue >= 0 && oldValue <= 2)
				panel.ui.getCoarseAttenuationSpinner().setValue(oldValue);
		}
		else
		{
			panel.ui.getCoarseAttenuationSpinner().setModel(new SpinnerNumberModel(0, 0, 255, 1));
			panel.ui.getCoarseAttenuationSpinner().setValue(oldValue);
		}
	}
}
