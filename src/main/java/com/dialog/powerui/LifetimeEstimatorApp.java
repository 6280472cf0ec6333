// Content of the Battery Lifetime Estimator: the family choice and the estimator form of the chosen family.
package com.dialog.powerui;

import com.Framework.BundledFile;
import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.dialog.power.estimator.IPowerEstimator.FAMILY;
import com.dialog.power.estimator.Util.OPERATION_MODE;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JPanel;

public class LifetimeEstimatorApp {

	static CustomComboBox familyCombo;

	private static JPanel content;

	private static EstimatorPanel estimatorPanel;

	/**
	 * Builds the family choice, preset to the family of the selected chip, and loads its defaults.
	 */
	static JPanel createContent() {
		content = new JPanel(new BorderLayout());
		familyCombo = new CustomComboBox();
		for (FAMILY family : FAMILY.values()) {
			familyCombo.addItem(family.toString());
		}
		FAMILY family = FamilyLookup.familyOf(AbstractMain.getChipFamily());
		familyCombo.setSelectedItem(family.toString());
		familyCombo.addActionListener(new FamilySelectionListener());
		loadDefaults(family);
		buildContent();
		return content;
	}

	/**
	 * DA1453x devices run from a DC-DC converter (buck or boost); the other families from the battery.
	 */
	static void loadDefaults(FAMILY family) {
		if (family == null) {
			return;
		}
		if (family == FAMILY.DA1453x) {
			estimatorPanel = new BuckBoostEstimatorPanel(family, defaultsFileName(family, OPERATION_MODE.BUCK));
		} else {
			estimatorPanel = new AdvertisingEstimatorPanel(family, defaultsFileName(family, OPERATION_MODE.NONE));
		}
	}

	/**
	 * Shows the family choice above the form of the loaded estimator; without defaults file there is no form.
	 */
	static void buildContent() {
		content.removeAll();
		JPanel familyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		familyPanel.add(new DescriptionLabel("Family:"));
		familyPanel.add(familyCombo);
		content.add(familyPanel, BorderLayout.NORTH);
		if (estimatorPanel != null && estimatorPanel.getWidgets() != null) {
			content.add(estimatorPanel.getWidgets(), BorderLayout.CENTER);
		} else {
			content.add(new DescriptionLabel("No estimator defaults found for " + familyCombo.getSelectedItem() + "."), BorderLayout.CENTER);
		}
		content.revalidate();
		content.repaint();
	}

	/**
	 * The support pack file holding the estimator defaults of the family in the given supply mode, or null.
	 */
	static String defaultsFileName(FAMILY family, OPERATION_MODE mode) {
		BundledFile file = mode == OPERATION_MODE.BOOST ? BundledFile.lifetime_estimator_boost : BundledFile.lifetime_estimator;
		ChipFamily chipFamily = ChipFamily.valueOf(family.toString());
		String chipName = chipFamily.equals(AbstractMain.getChipFamily()) ? AbstractMain.getChipName() : null;
		return AbstractMain.getResourcePath(file.getFileName(), chipFamily, chipName);
	}
}
