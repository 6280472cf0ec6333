/*
 * Brings the scale controls into line with the plot item chosen in the combo. It records the item
 * as the selected channel, sets the fit radios from its autoscale state, enables the min/max panel
 * only for a manual range, and refills both bounds to three decimals.
 */
package com.v.settings;

import com.torvinor.trace.PowerProfilerPanel;
import com.brivelio.ui.InputFieldBinder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ItemSelectListener implements ActionListener {

	final SettingsDialog owner;

	ItemSelectListener(SettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.selectedChannel = (PlotItem) owner.plotCombo.getSelectedItem();
		boolean auto = owner.isAutoScaling(owner.selectedChannel);
		owner.fitToMaxRadio.setSelected(auto);
		owner.fitToRangeRadio.setSelected(!auto);
		PowerProfilerPanel.setPanelEnabled(owner.minMaxPanel, !auto);
		// Update input fields.
		{
			final String format = "%.3f";
			InputFieldBinder.setDoubleFormatted(owner.maxField, owner.getAxisMax(owner.selectedChannel), format);
			InputFieldBinder.setDoubleFormatted(owner.minField, owner.getAxisMin(owner.selectedChannel), format);
		}
	}

}
