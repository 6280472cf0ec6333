// Stand-in for the vendor's battery lifetime estimator library: creates estimators from defaults files and runs the
// estimate from the command line (-family F -input inputFile [-params paramsFile]), starting from the family's defaults
// in the support pack's lifetime_estimator properties, which the input and params files override, in the supply mode
// (buckOrBoost) the input or else the defaults name, from the defaults of that mode.
package com.dialog.power.estimator;

import com.dialog.power.estimator.IPowerEstimator.COMMAND_ID;
import com.dialog.power.estimator.IPowerEstimator.FAMILY;
import com.dialog.power.estimator.IPowerEstimator.INPUT_ID;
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
		String chipName = chipFamily.equals(AbstractMain.getChipFamily()) ? AbstractMain.getChipName() : null;
		String defaults = AbstractMain.getResourcePath(BundledFile.lifetime_estimator.getFileName(), chipFamily, chipName);
		PowerEstimatorImpl estimator = (PowerEstimatorImpl) new PowerEstimatorLauncher().init(family, input, OPERATION_MODE.NONE);
		if (estimator == null) {
			System.out.println("Cannot read input file " + input + ".");
			return;
		}
		// The supply mode the input names, else the one of the defaults (DA1453x: BUCK); as the estimator screen does,
		// the estimator runs in it, from the defaults of that mode.
		String supply = estimator.getInputValue(INPUT_ID.buckOrBoost);
		if (supply == null && defaults != null) {
			IPowerEstimator plain = new PowerEstimatorLauncher().init(family, defaults, OPERATION_MODE.NONE);
			supply = plain != null ? plain.getInputValue(INPUT_ID.buckOrBoost) : null;
		}
		OPERATION_MODE mode = OPERATION_MODE.NONE;
		for (OPERATION_MODE m : OPERATION_MODE.values()) {
			if (m.toString().equalsIgnoreCase(supply)) {
				mode = m;
			}
		}
		if (mode == OPERATION_MODE.BOOST) {
			defaults = AbstractMain.getResourcePath(BundledFile.lifetime_estimator_boost.getFileName(), chipFamily, chipName);
		}
		estimator = (PowerEstimatorImpl) new PowerEstimatorLauncher().init(family, input, mode);
		PowerEstimatorImpl withDefaults = defaults != null
				? (PowerEstimatorImpl) new PowerEstimatorLauncher().init(family, defaults, mode) : null;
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
