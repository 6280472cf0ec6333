/*
 * Apply filters button handler: opens the filter dialog, which may hand a new filter to the
 * console.
 */
package com.log.console;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		LogDockable.openFilterDialog();
	}
}
