/*
 * Provides one shared modal dialog for editing two register values as hex text, with the second
 * row shown only for chip families that support it. refreshValues loads the current values for the
 * chip family and toggles the second row, and showDialog sets the icon and shows the dialog.
 * OptionsOkListener verifies the fields before closing, and callers read the values through the
 * field getters afterwards.
 */
package com.app.dialogs;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.OptionalHexValidator;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.TorriNor.SuperFamily5XX.AbstractJTAGCommunicatorSuperFamily5XX;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class RegisterOptionsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Single instance, created lazily and shared by every caller of getInstance.
	 */
	private static RegisterOptionsDialog instance;
	/**
	 * Set by refreshValues and read by OptionsOkListener to decide whether the second field must
	 * pass verification.
	 */
	boolean gpSupported = false;

	// UI Elements
	RoundedTextField sysCtrlField;
	RoundedTextField gpCtrlField;
	private DescriptionLabel gpCtrlLabel;
	private HoverIconButton okButton;

	/**
	 * Creates the dialog on the first call and returns that same dialog afterwards, so field text
	 * persists between showings.
	 */
	public static RegisterOptionsDialog getInstance() {
		if (RegisterOptionsDialog.instance == null)
			RegisterOptionsDialog.instance = new RegisterOptionsDialog();
		return RegisterOptionsDialog.instance;
	}

	private RegisterOptionsDialog() {
		super(AbstractMain.getMainFrame(), "Options", true);
		buildLayout();
		attachListeners();
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		// Closing the window only hides it, so the instance stays reusable.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
	}

	private void buildLayout() {
		final JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		final GridBagLayout gblContentPanel = new GridBagLayout();
		gblContentPanel.columnWidths = new int[] { 0, 0, 0 };
		gblContentPanel.rowHeights = new int[] { 0, 0, 0, 0 };
		gblContentPanel.columnWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		gblContentPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		contentPanel.setLayout(gblContentPanel);

		// SYS_CTRL_REG --------------------------------------------------------
		final DescriptionLabel sysCtrlLabel = new DescriptionLabel("SYS_CTRL_REG " + " (0x50000012)");
		final GridBagConstraints gbcSysRegLbl = new GridBagConstraints();
		gbcSysRegLbl.fill = GridBagConstraints.HORIZONTAL;
		gbcSysRegLbl.insets = new Insets(0, 0, 5, 5);
		gbcSysRegLbl.gridx = 0;
		gbcSysRegLbl.gridy = 0;
		contentPanel.add(sysCtrlLabel, gbcSysRegLbl);

		sysCtrlField = new RoundedTextField();
		final GridBagConstraints gbcSysRegField = new GridBagConstraints();
		gbcSysRegField.fill = GridBagConstraints.HORIZONTAL;
		gbcSysRegField.anchor = GridBagConstraints.NORTH;
		gbcSysRegField.insets = new Insets(0, 0, 5, 0);
		gbcSysRegField.gridx = 1;
		gbcSysRegField.gridy = 0;
		contentPanel.add(sysCtrlField, gbcSysRegField);
		sysCtrlField.setColumns(10);

		// GP_CONTROL_REG ----------------------------------------------------
		gpCtrlLabel = new DescriptionLabel("GP_CONTROL_REG " + "(0x50003308)");
		final GridBagConstraints gbcgpCtrlRegLbl = new GridBagConstraints();
		gbcgpCtrlRegLbl.anchor = GridBagConstraints.WEST;
		gbcgpCtrlRegLbl.insets = new Insets(0, 0, 5, 5);
		gbcgpCtrlRegLbl.gridx = 0;
		gbcgpCtrlRegLbl.gridy = 1;
		contentPanel.add(gpCtrlLabel, gbcgpCtrlRegLbl);

		gpCtrlField = new RoundedTextField();
		final GridBagConstraints gbcgpCtrlRegField = new GridBagConstraints();
		gbcgpCtrlRegField.fill = GridBagConstraints.HORIZONTAL;
		gbcgpCtrlRegField.anchor = GridBagConstraints.NORTH;
		gbcgpCtrlRegField.insets = new Insets(0, 0, 5, 0);
		gbcgpCtrlRegField.gridx = 1;
		gbcgpCtrlRegField.gridy = 1;
		contentPanel.add(gpCtrlField, gbcgpCtrlRegField);
		gpCtrlField.setColumns(10);

		// ---------------------------------------------------------------------
		okButton = new HoverIconButton("OK");
		final GridBagConstraints gbcOk = new GridBagConstraints();
		gbcOk.gridwidth = 2;
		gbcOk.gridx = 0;
		gbcOk.gridy = 2;
		contentPanel.add(okButton, gbcOk);

		getContentPane().add(contentPanel, BorderLayout.CENTER);
	}

	/**
	 * Both fields get the same OptionalHexValidator settings, with okButton passed in the
	 * exclusion array; OptionsOkListener calls these verifiers directly when OK is pressed.
	 */
	private void attachListeners() {
		// Validates fields on button "OK" click
		final Object[] excludes = new Object[] { okButton };
		sysCtrlField.setInputVerifier(new OptionalHexValidator(sysCtrlField, excludes, 8, false));
		gpCtrlField.setInputVerifier(new OptionalHexValidator(gpCtrlField, excludes, 8, false));
		okButton.addActionListener(new OptionsOkListener(this));
	}

	/**
	 * Does nothing unless DeviceUtils.isFamilyBeta is true, in which case the fields keep their
	 * previous text. Values are formatted as uppercase hex with at least two digits; for example,
	 * 10 becomes 0x0A and 4660 becomes 0x1234.
	 */
	public void refreshValues() {
		if (DeviceUtils.isFamilyBeta()) {
			gpSupported = supportsGpRegister(AbstractMain.getChipFamily());

			sysCtrlField.setText(String.format("0x%02X",
					AbstractJTAGCommunicatorSuperFamily5XX.getRegValuePerChip("SYS_CTRL_REG_BOOTER",
							AbstractMain.getChipFamily())));

			// When the register is unsupported, the second field's text is left unchanged and its
			// row is hidden.
			if (gpSupported) {
				gpCtrlField.setText(String.format("0x%02X",
						AbstractJTAGCommunicatorSuperFamily5XX.getRegValuePerChip("GEN_PURP_SYS_CTRL_REG_BOOTER",
								AbstractMain.getChipFamily())));
			}

			gpCtrlLabel.setVisible(gpSupported);
			gpCtrlField.setVisible(gpSupported);
			// pack resizes the dialog after the row's visibility changes.
			pack();
		}
	}

	/**
	 * Returns true only for the single family listed in the switch; every other family falls to
	 * default and returns false.
	 */
	private boolean supportsGpRegister(ChipFamily chipFamily) {
		boolean bRet = false;

		switch (chipFamily) {
		case DA1458x:
			bRet = true;
			break;
		default:
			break;
		}

		return bRet;
	}

	/**
	 * Modal, so setVisible blocks until OK closes the dialog or it is hidden. refreshValues is not
	 * called here, so the fields show whatever was last loaded.
	 */
	public void showDialog(ToolType toolType) {
		DeviceUtils.setDialogIcon(this, toolType);
		setVisible(true);
	}

	/**
	 * Lets callers read the entered text after the dialog closes.
	 */
	public RoundedTextField getSysCtrlField() {
		return sysCtrlField;
	}

	public RoundedTextField getGpCtrlField() {
		return gpCtrlField;
	}
}
