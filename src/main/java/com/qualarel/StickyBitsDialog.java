/*
 * Shows a modal dialog where a hex sticky bits value is typed in. On OK, the result becomes the
 * config entry's value followed by that number as four hex digits. The constructor builds the
 * layout, attaches OkListener and CancelListener, then shows the dialog. Because the dialog is
 * modal, the constructor returns only after a listener disposes it or the window is closed. After
 * that, getResult is null unless OK succeeded.
 */
package com.qualarel;

import com.Framework.ByteUtils;
import com.Framework.HexValidator;
import com.m.config.ConfigEntry;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

@SuppressWarnings("serial")
public class StickyBitsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Package-private so OkListener can verify and read it.
	 */
	RoundedTextField hexField;
	private HoverIconButton okButton;
	private HoverIconButton cancelButton;
	/**
	 * Set only by OkListener, so it stays null when the dialog is cancelled or closed.
	 */
	String result = null;
	/**
	 * Its value is the prefix placed before the formatted sticky bits.
	 */
	private ConfigEntry context;
	public StickyBitsDialog(ScriptEditorDialog parent, ConfigEntry context) {
		super(parent);
		this.context = context;
		// Layout must come first because addListeners uses the fields it creates. Listeners must
		// be attached before showDialog, which blocks.
		buildLayout();
		addListeners();
		showDialog();
	}

	final String formatStickyBits(String hexStickyBits) {
		// After ByteUtils.stripHexPrefix, parses base 16, so input 1a gives 26, formatted as 001A
		// and appended to the context value. Values above 0xFFFF produce more than four digits.
		int val = Integer.parseInt(ByteUtils.stripHexPrefix(hexStickyBits), 16);
		return this.context.getValue()+String.format("%04X", val);
	}
	
	private void addListeners() {
		// OkListener calls this verifier again before accepting the text.
		hexField.setInputVerifier(new HexValidator(hexField, new Object[] {okButton}, 4));
		okButton.addActionListener(new OkListener(this));
		cancelButton.addActionListener(new CancelListener(this));
	}

	private void buildLayout() {
		getContentPane().setLayout(new BorderLayout(0, 0));
		{
			JPanel panel = new JPanel();
			panel.setBorder(new EmptyBorder(10, 10, 10, 10));
			getContentPane().add(panel);
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[] { 0, 0, 0, 0 };
			// Row 3 is a 20-pixel spacer and the only weighted row, so extra height goes between
			// the input row and the buttons. Column 1 likewise takes extra width, which stretches
			// the hex field.
			gbl_panel.rowHeights = new int[] { 0, 0, 0, 20, 0, 0 };
			gbl_panel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
			gbl_panel.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
			panel.setLayout(gbl_panel);
			{
				DescriptionLabel instructions_1 = new DescriptionLabel(
						"Please enter the sticky bits configuration value in hex format.");
				GridBagConstraints gbc_instructions = new GridBagConstraints();
				gbc_instructions.fill = GridBagConstraints.HORIZONTAL;
				gbc_instructions.gridwidth = 3;
				gbc_instructions.insets = new Insets(0, 0, 5, 0);
				gbc_instructions.gridx = 0;
				gbc_instructions.gridy = 0;
				panel.add(instructions_1, gbc_instructions);
			}
			{
				DescriptionLabel instructions_1 = new DescriptionLabel("Maximum value can be 0xFFFF.");
				GridBagConstraints gbc_instructions = new GridBagConstraints();
				gbc_instructions.fill = GridBagConstraints.HORIZONTAL;
				gbc_instructions.gridwidth = 3;
				gbc_instructions.insets = new Insets(0, 0, 5, 0);
				gbc_instructions.gridx = 0;
				gbc_instructions.gridy = 1;
				panel.add(instructions_1, gbc_instructions);
			}
			{
				DescriptionLabel lblConfigurationScriptName = new DescriptionLabel("Sticky bits configuration:");
				GridBagConstraints gbc_lblConfigurationScriptName = new GridBagConstraints();
				gbc_lblConfigurationScriptName.anchor = GridBagConstraints.WEST;
				gbc_lblConfigurationScriptName.insets = new Insets(0, 0, 5, 5);
				gbc_lblConfigurationScriptName.gridx = 0;
				gbc_lblConfigurationScriptName.gridy = 2;
				panel.add(lblConfigurationScriptName, gbc_lblConfigurationScriptName);
				lblConfigurationScriptName.setToolTipText("");
			}
			{
				hexField = new RoundedTextField();
				GridBagConstraints gbc_configNameField = new GridBagConstraints();
				gbc_configNameField.fill = GridBagConstraints.HORIZONTAL;
				gbc_configNameField.insets = new Insets(0, 0, 5, 5);
				gbc_configNameField.gridx = 1;
				gbc_configNameField.gridy = 2;
				panel.add(hexField, gbc_configNameField);
				hexField.setColumns(10);
			}
			{
				JPanel buttonPanel = new JPanel();
				GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
				gbc_buttonPanel.fill = GridBagConstraints.BOTH;
				gbc_buttonPanel.gridwidth = 3;
				gbc_buttonPanel.gridx = 0;
				gbc_buttonPanel.gridy = 4;
				panel.add(buttonPanel, gbc_buttonPanel);
				buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

				// Glue on both sides centres the two buttons, with a 20-pixel strut between them.
				buttonPanel.add(Box.createHorizontalGlue());

				okButton = new HoverIconButton("OK");

				buttonPanel.add(okButton);
				buttonPanel.add(Box.createHorizontalStrut(20));

				cancelButton = new HoverIconButton("Cancel");

				buttonPanel.add(cancelButton);

				buttonPanel.add(Box.createHorizontalGlue());
			}
		}

	}

	private void showDialog() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Manage Configuration Script");
		pack();
		// Modal is set before setVisible so that the call blocks until the dialog is disposed.
		setModal(true);
		setLocationRelativeTo(null);
		setVisible(true);
	}
	

	public String getResult() {
		return result;
	}
}
