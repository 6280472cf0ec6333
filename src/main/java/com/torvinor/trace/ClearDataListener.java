/*
 * Button action listener that clears all data held by the chart panel of the owning Pmm2Panel's
 * panel.
 */
package com.torvinor.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearDataListener implements ActionListener {

	final Pmm2Panel owner;

	ClearDataListener(Pmm2Panel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getPanel().getChartPanel().clearData();
	}

}
