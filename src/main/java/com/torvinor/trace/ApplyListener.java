/*
 * Button action listener that, when fired, asks the owning Pmm2Panel to run its CSV export.
 */
package com.torvinor.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyListener implements ActionListener {

	final Pmm2Panel owner;

	ApplyListener(Pmm2Panel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.owner.exportCsv();
	}

}
