/*
 * Reloads the defaults and rebuilds the content whenever a chip family is picked from the family
 * combo box.
 */
package com.dialog.powerui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**********************************************************************************************************
 * Listener for selecting chip family by exact name.																								*
 **********************************************************************************************************/
class FamilySelectionListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		// familyNamed returns null when the selected text matches no family, and that null goes to
		// loadDefaults unchanged.
		LifetimeEstimatorApp.loadDefaults(FamilyLookup.familyNamed((String)LifetimeEstimatorApp.familyCombo.getSelectedItem()));
		LifetimeEstimatorApp.buildContent();
	}
}
