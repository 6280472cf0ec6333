/*
 * Button listener that begins a batch update by calling startBatchUpdate.
 */
package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadAction implements ActionListener {
	final RalsanexDockPanel outer;

	ReloadAction(RalsanexDockPanel outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		outer.startBatchUpdate();
	}
}
