/*
 * Runs JTAG device detection on the thread that DeviceInfoDialog.refreshDevices starts, and
 * reports the result in a message box. It shows progress and a wait cursor, then asks
 * ProgrammerMain.detectChips for a map from dongle index to names per product level. It then shows
 * one of three messages: a failure when the map is empty, a notice for a single NO_CHIPS entry, or
 * an HTML list with one line per dongle. The cursor is restored and the framework released only
 * after the message call returns.
 */
package com.app.dialogs.device;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProductLevel;

import java.awt.Cursor;
import java.util.HashMap;

import javax.swing.JOptionPane;

class DeviceDetectTask implements Runnable {

	final DeviceInfoDialog owner;

	DeviceDetectTask(DeviceInfoDialog owner) {
		this.owner = owner;
	}

	@Override
	public void run() {

		ProgrammerMain.getLogger().updateProgress(false, 0);
		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		HashMap<Integer, HashMap<ProductLevel, String>> chips = ProgrammerMain.detectChips(false);

		Object[] keys = chips.keySet().toArray();
		if (keys.length == 0) {
			ByteUtils.showMessage(AbstractMain.getMainFrame(), "Failed detecting devices",
					"Failed detecting devices.", JOptionPane.ERROR_MESSAGE, null);
		} else if (keys.length == 1 && (chips.get(keys[0])).get(ProductLevel.Chip) != null
				&& (chips.get(keys[0])).get(ProductLevel.Chip).equals("NO_CHIPS")) {
			// This branch is taken only when exactly one dongle was reported and its Chip value is
			// the NO_CHIPS marker.
			ByteUtils.showMessage(AbstractMain.getMainFrame(), "No devices detected",
					"No devices have been detected. Note that devices are detected via JTAG. "
							+ "Please make sure that your device has either an integrated JTAG or a JTAG cable attached.",
					JOptionPane.INFORMATION_MESSAGE, null);
		} else {
			// Both uses below check snc_index >= 0, so a negative result marks no dongle as the
			// Sensor Node Controller.
			int snc_index = ByteUtils.findPairedKeyIndex(chips);

			String devices = "";
			for (int i = 0; i < keys.length; i++) {
				String chip = chips.get(keys[i]).get(ProductLevel.Chip);
				String family = chips.get(keys[i]).get(ProductLevel.Family);
				String mother = chips.get(keys[i]).get(ProductLevel.Motherboard);

				// The family is shown when it was detected and either is DA1458x or the chip
				// itself is missing or UNDETECTED. For example, family X with chip UNDETECTED
				// gives "X family".
				if (family != null && !family.equals("UNDETECTED")
						&& (family.equals(ChipFamily.DA1458x.getLabel()) || chip == null || chip.equals("UNDETECTED"))) {
					devices += family + " family";
				} else {
					if (chip != null && !chip.equals("UNDETECTED")) {
						devices += chip;
					} else {
						// With no usable family or chip, only the paired dongle gets the Sensor
						// Node Controller name; every other dongle is "Unknown chip".
						if (snc_index >= 0 && (int) keys[i] == snc_index) {
							devices += "Sensor Node Controller - M0";
						} else {
							devices += "Unknown chip";
						}
					}
				}

				devices += " on JTAG dongle [" + (keys[i]) + "]";

				if (snc_index >= 0 && ((int) keys[i] == snc_index)) {
					// no board information for the Sensor Node Controller
				} else {
					// Only the text before the first comma is shown, so "BoardA,rev2" gives "using
					// Board [BoardA]"; a value with no comma counts as unknown.
					if (mother != null && !mother.equals("UNDETECTED") && mother.contains(",")) {
						devices += " using Board [" + mother.substring(0, mother.indexOf(",")) + "]";
					} else {
						devices += " using Board [unknown]";
					}
				}
				devices += "<br>";
			}

			String deviceStr = "device";
			if (keys.length > 1) {
				deviceStr += "s";
			}
			String msg = "<html>Detected " + deviceStr + ":<br>" + devices + "</html>";
			ByteUtils.showMessage(AbstractMain.getMainFrame(), "Detected " + deviceStr, msg,
					JOptionPane.INFORMATION_MESSAGE, null);
		}
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
		// The release happens only on this path, after every branch has shown its message.
		ProgrammerMain.getFramework().release();
	}

}
