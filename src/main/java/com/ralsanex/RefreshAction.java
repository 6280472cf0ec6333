/*
 * Button listener that resets the panel state by calling resetState.
 */
package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {
	final RalsanexDockPanel outer;

	RefreshAction(RalsanexDockPanel outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		outer.resetState();
	}
}
