/*
 * Button listener that starts the panel task by calling startTask.
 */
package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopAction implements ActionListener {
	final RalsanexDockPanel outer;

	StopAction(RalsanexDockPanel outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		outer.startTask();
	}
}
