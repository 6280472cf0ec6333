/*
 * Button action listener that tells the owning Pmm2Panel's panel to save a snapshot.
 */
package com.torvinor.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {

	final Pmm2Panel owner;

	RefreshListener(Pmm2Panel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		owner.getPanel().saveSnapshot();
	}

}
