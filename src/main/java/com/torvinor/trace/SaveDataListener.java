/*
 * Button action listener that clears only the secondary data of the owning Pmm2Panel's chart
 * panel.
 */
package com.torvinor.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveDataListener implements ActionListener {

	final Pmm2Panel owner;

	SaveDataListener(Pmm2Panel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getPanel().getChartPanel().clearSecondaryData();
	}

}
