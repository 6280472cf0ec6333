/*
 * When the region selector fires, points the accessor at the selected region name and reapplies
 * that region's verifiers and default addresses. memoryAccessor must be a MemoryDispatcher, or the
 * cast throws.
 */
package com.norvetra.memory;

import com.m.d.memory.MemoryDispatcher;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeSelectListener implements ActionListener
{
	final FlashPanel  o;
	
	NodeSelectListener(FlashPanel owner){o = owner;}

	@Override
	public void actionPerformed(ActionEvent evt)
	{
		((MemoryDispatcher) o.memoryAccessor).setMemoryName(o.controls.getFlashSelector().getSelectedItem().toString());
        o.applyRegionBounds();
	}
}
