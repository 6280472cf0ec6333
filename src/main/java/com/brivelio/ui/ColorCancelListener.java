/*
 * Cancel handler for the plot color dialog: clearing colorChosen makes chooseColor keep the
 * previous color.
 */
package com.brivelio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ColorCancelListener implements ActionListener {
	final AbstractChartPanel owner;

	ColorCancelListener(AbstractChartPanel o) {
		owner = o;
	}

	public void actionPerformed(ActionEvent event) {
		owner.colorChosen = false;
	}
}
