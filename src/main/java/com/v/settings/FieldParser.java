/*
 * After autoRefresh is set, each change copies the multiplication factor field into the dialog's
 * multiplier. Text that fails to parse keeps the previous value.
 */
package com.v.settings;

import com.brivelio.ui.InputChangeListener;

class FieldParser implements InputChangeListener {
	final SettingsDialog owner;

	FieldParser(SettingsDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged() {
		if (owner.autoRefresh) {
				try {
					owner.multiplier = Double.parseDouble(owner.multiplicationFactorField.getText());
				} catch (NumberFormatException e1) {

				}
		}
	}
}
