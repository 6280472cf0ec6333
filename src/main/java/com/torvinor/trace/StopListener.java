/*
 * Button action listener that starts a CSV import on the owning Pmm2Panel.
 */
package com.torvinor.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener {

	final Pmm2Panel owner;

	StopListener(Pmm2Panel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.importCsv();
	}

}
