/*
 * Writes one "REMOVE <entry>" line through appendText for each selected device; with nothing
 * selected it does nothing.
 */
package com.ralsanex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

class RemoveSelectedAction implements ActionListener {
	final RalsanexDockPanel outer;

	RemoveSelectedAction(RalsanexDockPanel outer) {
		this.outer = outer;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		List sel = outer.panel.getSelectedDevicesList().getSelectedValuesList();
		if ((sel != null) && !sel.isEmpty()) {
			for (Object obj : sel) {
				String devStr = (String)obj;
				outer.appendText("REMOVE " + devStr + "\n");
			}
		}
	}
}
