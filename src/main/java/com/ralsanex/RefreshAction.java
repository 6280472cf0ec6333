package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {
	final RalsanexPanel2 outer;

	RefreshAction(RalsanexPanel2 outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Runs the panel's resetState; this action keeps no state of its own.
		outer.resetState();
	}
}
