/*
 * When the voltage field changes, sets the calibration offset to minus the voltage times 0.005747,
 * shown to five decimals; for example, 2.0 gives -0.01149. A null parse leaves the offset
 * unchanged.
 */
package com.v.settings;

import com.brivelio.ui.InputChangeListener;
import com.brivelio.ui.InputFieldBinder;

class ScaleUpdater implements InputChangeListener {

	final SettingsDialog owner;

	ScaleUpdater(SettingsDialog owner) {
		this.owner = owner;
	}

	public void onChanged() {
		Double voltage = InputFieldBinder.parseDoubleText(owner.voltageField);
		if (voltage != null) {
			double zFactor = (-voltage) * 0.005747;
			InputFieldBinder.setDoubleFormatted(owner.calibrationOffsetField, zFactor, "%.5f");
		}

	}

}
