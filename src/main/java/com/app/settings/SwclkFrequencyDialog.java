/*
 * A modal dialog for choosing the SWCLK frequency, in kHz, from the speeds reported by the
 * connected target. The constructor builds the layout before loadSpeeds because loading fills the
 * combo that buildLayout creates, and then it wires OK and Cancel. The constructor does not show
 * the dialog, so a caller can check getAccepted first. OK passes the selection to
 * ConfirmSpeedListener, and Cancel only closes.
 */
package com.app.settings;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SwclkFrequencyDialog extends JDialog {
	private static final long		serialVersionUID	= 1L;
	private JButton							okButton;
	private JButton							cancelButton;
	CustomComboBox speedCombo;
	private ToolType target;
	/**
	 * Turns false only when the target returns no speed list. It stays true when no target is
	 * connected and the combo remains empty.
	 */
	private boolean accepted = true;
	/**
	 * Create the dialog.
	 */
	public SwclkFrequencyDialog(JFrame parent, ToolType target) {
		// Modal, so showing the dialog blocks the caller until OK or Cancel disposes it.
		super(parent, "SWCLK Frequency Settings", true);
		this.target = target;
		ByteUtils.setDialogIcon(this, null);
		buildLayout();
		loadSpeeds();
		addListeners();
		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}
	
	private void loadSpeeds(){
		ChipFamily otpType = AbstractMain.getChipFamily();
		// Speeds are queried only for a known chip family with a connected JTAG manager; otherwise
		// the combo keeps its empty model.
		if (otpType != ChipFamily.UNKNOWN && ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected()) {
	 		
			Integer[] speedArray = ProgrammerMain.getFramework().getJtagManager().getCommunicator().getSpeedInfo();
			// A null list shows an error, marks the dialog not accepted and leaves the combo
			// empty.
			if (speedArray == null) {
					JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Could not get the supported speeds from the target.", "", JOptionPane.ERROR_MESSAGE);
					accepted = false;
					return;
				}
			speedCombo.setModel(new DefaultComboBoxModel(speedArray));
		
			// A positive override selects the matching entry. For example, an override of 4000
			// with speeds {1000, 4000} selects 4000. With no match, the first entry, which the new
			// model selects, stays selected.
			if(ProgrammerMain.getJtagTimeoutOverride() > 0) {
			for (Integer freq : speedArray) {
				if (ProgrammerMain.getJtagTimeoutOverride() == freq.intValue()) {
					speedCombo.setSelectedItem(freq);
				}
			}
		}
			else {
		        speedCombo.setSelectedIndex(0);
			}
	}
	}
	public boolean getAccepted() {
		return accepted;
	}
	private void buildLayout() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Column 0 stretches to hold the combo, column 1 holds the kHz label, and row 2 takes any
		// spare height.
		gbl_contentPanel.columnWidths = new int[] { 0, 0 };
		gbl_contentPanel.rowHeights = new int[] { 0, 0, 0, 0 };
		gbl_contentPanel.columnWeights = new double[] { 1.0, 0.0 };
		gbl_contentPanel.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0 };
		contentPanel.setLayout(gbl_contentPanel);
		DescriptionLabel descriptionLabel = new DescriptionLabel("Please select the SWCLK frequency:");
		GridBagConstraints gbc_descriptionLabel = new GridBagConstraints();
		gbc_descriptionLabel.gridwidth = 2;
		gbc_descriptionLabel.anchor = GridBagConstraints.WEST;
		gbc_descriptionLabel.insets = new Insets(0, 0, 5, 0);
		gbc_descriptionLabel.gridx = 0;
		gbc_descriptionLabel.gridy = 0;
		contentPanel.add(descriptionLabel, gbc_descriptionLabel);
		speedCombo = new CustomComboBox();
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.fill = GridBagConstraints.BOTH;
		gbc_comboBox.insets = new Insets(0, 0, 5, 5);
		gbc_comboBox.gridx = 0;
		gbc_comboBox.gridy = 1;
		contentPanel.add(speedCombo, gbc_comboBox);
		JLabel toLabel = new JLabel("kHz");
		GridBagConstraints gbc_toLabel = new GridBagConstraints();
		gbc_toLabel.insets = new Insets(0, 0, 5, 0);
		gbc_toLabel.gridx = 1;
		gbc_toLabel.gridy = 1;
		contentPanel.add(toLabel, gbc_toLabel);

		JPanel buttonPane = new JPanel();
		buttonPane.setBorder(new EmptyBorder(10, 0, 0, 0));
		GridBagConstraints gbc_buttonPane = new GridBagConstraints();
		gbc_buttonPane.gridwidth = 2;
		gbc_buttonPane.fill = GridBagConstraints.BOTH;
		gbc_buttonPane.gridx = 0;
		// Rows between the combo and row 5 hold no components, so the buttons sit directly below.
		gbc_buttonPane.gridy = 5;
		contentPanel.add(buttonPane, gbc_buttonPane);
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));

		cancelButton = new JButton("Cancel");
		buttonPane.add(cancelButton);
		// The glue pushes Cancel to the left edge and OK to the right.
		buttonPane.add(Box.createHorizontalGlue());
		okButton = new JButton("OK");
		buttonPane.add(okButton);
	}

	private void addListeners() {
		this.okButton.addActionListener(new ConfirmSpeedListener(this));
		this.cancelButton.addActionListener(new CancelSpeedListener(this));
	}

}
