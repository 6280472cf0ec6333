// Sends the GPU DMA priority and offers the display controller every priority but the GPU's, then recomputes.
package com.zenrerix;

import com.dialog.gfx_fps.IGfxFps;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class GpuPriorityListener implements ActionListener
{
	final GfxFpsScenarioDialog owner;

	GpuPriorityListener(GfxFpsScenarioDialog owner)
	{
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object gpu = owner.widgets.getGpuDmaPriority().getSelectedItem();
		Object lcdc = owner.widgets.getDisplayCtrlDmaPriority().getSelectedItem();
		// the display controller may not share the GPU's priority
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<Object>();
		for (int i = 1; i <= owner.gfxFps.getInputXmlInfo().getLcdc_dma_priority_max(); i++)
		{
			if (!Integer.valueOf(i).equals(gpu))
			{
				model.addElement(i);
			}
		}
		owner.widgets.getDisplayCtrlDmaPriority().setModel(model);
		owner.widgets.getDisplayCtrlDmaPriority().setSelectedItem(lcdc);
		if (owner.widgets.getDisplayCtrlDmaPriority().getSelectedItem() == null && model.getSize() > 0)
		{
			owner.widgets.getDisplayCtrlDmaPriority().setSelectedIndex(0);
		}
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.gpu_prio, gpu.toString());
		owner.gfxFps.setInputValue(IGfxFps.INPUT_ID.lcdc_prio,
								   owner.widgets.getDisplayCtrlDmaPriority().getSelectedItem().toString());
		owner.computeFps();
	}
}
