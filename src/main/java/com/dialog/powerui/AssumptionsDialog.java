// Dialog listing the assumptions the battery lifetime estimate rests on for the chosen family.
package com.dialog.powerui;

import com.Framework.Main.AbstractMain;
import com.dialog.power.estimator.IPowerEstimator.FAMILY;

import javax.swing.JOptionPane;

public class AssumptionsDialog {

	public AssumptionsDialog(FAMILY family) {
		this(family, "");
	}

	/**
	 * @param codeRange the largest application code size in KBytes, empty when the family gives none
	 */
	public AssumptionsDialog(FAMILY family, String codeRange) {
		StringBuilder text = new StringBuilder("<html>Estimate assumptions for " + family + ":<ul>");
		text.append("<li>Charges and currents are averaged over the advertising and connection intervals and weighted by the share of lifetime spent in each.</li>");
		text.append("<li>Code that is not retained is copied again from OTP or Flash at every wake-up.</li>");
		text.append("<li>RAM blocks are retained in order until the application data, the stack and, when retained, the code fit.</li>");
		if (family == FAMILY.DA1453x) {
			text.append("<li>The supply current is converted through the DC-DC converter with the given efficiency.</li>");
		}
		if (codeRange != null && !codeRange.isEmpty()) {
			text.append("<li>Application code size from 1 to " + codeRange + " KBytes.</li>");
		}
		text.append("</ul></html>");
		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), text.toString(), "Assumptions", JOptionPane.INFORMATION_MESSAGE);
	}
}
