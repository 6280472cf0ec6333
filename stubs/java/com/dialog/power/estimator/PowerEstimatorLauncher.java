// Stand-in for the vendor's battery lifetime estimator library: creates estimators from defaults files and runs the
// estimate from the command line (-family F -input inputFile [-params paramsFile]), starting from the family's defaults
// in the support pack's lifetime_estimator properties, which the input and params files override.
package com.dialog.power.estimator;

import com.dialog.power.estimator.IPowerEstimator.COMMAND_ID;
import com.dialog.power.estimator.IPowerEstimator.FAMILY;
import com.dialog.power.estimator.IPowerEstimator.RESULT_ID;
import com.dialog.power.estimator.Util.OPERATION_MODE;

import com.Framework.BundledFile;
import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;

import java.io.IOException;

public class PowerEstimatorLauncher {

	/**
	 * Returns null when the family is missing or the defaults file cannot be read.
	 */
	public IPowerEstimator init(FAMILY family, String filePath, OPERATION_MODE mode) {
		if (family == null || filePath == null) {
			return null;
		}
		PowerEstimatorImpl estimator = new PowerEstimatorImpl(family, mode);
		try {
			estimator.load(filePath);
		} catch (IOException e) {
			System.err.println("Cannot read estimator file " + filePath + ": " + e.getMessage());
			return null;
		}
		return estimator;
	}

	public static void main(String[] args) {
		String familyName = null;
		String input = null;
		String params = null;
		for (int i = 0; i + 1 < args.length; i++) {
			if ("-family".equals(args[i])) {
				familyName = args[++i];
			} else if ("-input".equals(args[i])) {
				input = args[++i];
			} else if ("-params".equals(args[i])) {
				params = args[++i];
			}
		}
		FAMILY family = null;
		for (FAMILY f : FAMILY.values()) {
			if (f.toString().equalsIgnoreCase(familyName)) {
				family = f;
			}
		}
		if (family == null) {
			System.out.println("Battery lifetime estimation is not available for family " + familyName + ".");
			return;
		}
		ChipFamily chipFamily = ChipFamily.valueOf(family.toString());
		String defaults = AbstractMain.getResourcePath(BundledFile.lifetime_estimator.getFileName(), chipFamily,
				chipFamily.equals(AbstractMain.getChipFamily()) ? AbstractMain.getChipName() : null);
		PowerEstimatorImpl estimator = (PowerEstimatorImpl) new PowerEstimatorLauncher().init(family, input, OPERATION_MODE.NONE);
		if (estimator == null) {
			System.out.println("Cannot read input file " + input + ".");
			return;
		}
		PowerEstimatorImpl withDefaults = defaults != null
				? (PowerEstimatorImpl) new PowerEstimatorLauncher().init(family, defaults, OPERATION_MODE.NONE) : null;
		if (withDefaults != null) {
			try {
				withDefaults.load(input);
				estimator = withDefaults;
			} catch (IOException e) {
				System.out.println("Cannot read input file " + input + ".");
				return;
			}
		}
		if (params != null) {
			try {
				estimator.load(params);
			} catch (IOException e) {
				System.out.println("Cannot read parameters file " + params + ".");
				return;
			}
		}
		if (estimator.processCommand(COMMAND_ID.PROCESS_POWER) != 0) {
			System.out.println("Estimation failed: " + estimator.getLastError());
			return;
		}
		for (RESULT_ID id : RESULT_ID.values()) {
			System.out.println(id + " = " + estimator.getResult(id));
		}
	}
}
