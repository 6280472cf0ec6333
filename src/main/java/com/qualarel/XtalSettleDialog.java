/*
 * Asks whether the XTAL32M settling time should be used or ignored, and for the settling time in
 * hex, and produces one configuration script value. The constructor builds the widgets and labels
 * the two radio buttons from the config entry's property values. It then picks the digit width for
 * the current chip family, attaches the validator and listeners, and shows the dialog modally,
 * returning only once it is disposed. getResult then holds the string XtalOkListener formatted, or
 * null after Cancel or closing the window.
 */
package com.qualarel;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.HexValidator;
import com.m.config.ConfigEntry;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class XtalSettleDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Package-private, like the other unmarked fields, so XtalOkListener can read the widgets and
	 * config and write result.
	 */
	RoundedTextField settlingField;
	private HoverIconButton okButton;
	private HoverIconButton cancelButton;
	String result = null;
	ConfigEntry config;
	/**
	 * The radio texts double as lookup values: the listener finds the property key whose value
	 * equals the selected text.
	 */
	JRadioButton useRadio;
	JRadioButton ignoreRadio;

	public XtalSettleDialog(ScriptEditorDialog owner, ConfigEntry config)
	{
		super(owner);
		this.config = config;
		initComponents();
		configureBehavior();
		showDialog();
	}

	private void configureBehavior()
	{
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(useRadio);
		buttonGroup.add(ignoreRadio);
		// Use starts selected, and the button group keeps exactly one button selected from then
		// on.
		useRadio.setSelected(true);
		// Each value containing "ignore" or "use", ignoring case, becomes that button's label.
		// With several matches the last one in map order wins, and a button with no match keeps
		// its empty text.
		for (String value : config.getProperties().values())
		{
			if (value.toLowerCase().contains("ignore"))
				ignoreRadio.setText(value);
			if (value.toLowerCase().contains("use"))
				useRadio.setText(value);
		}
		// The same width goes to the validator and to the listener, so the accepted input length
		// matches the zero-padded output width.
		int maxPrefixDigits = AbstractMain.getChipFamily()
				.equals(ChipFamily.DA1470x) ? 5 : 6;
		settlingField.setInputVerifier(new HexValidator(settlingField,
				new Object[] {okButton}, maxPrefixDigits));
		okButton.addActionListener(new XtalOkListener(this, maxPrefixDigits));
		cancelButton.addActionListener(new XtalCancelListener(this));
	}

	private void initComponents()
	{
		getContentPane().setLayout(new BorderLayout(0, 0));
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel);
		GridBagLayout gbl = new GridBagLayout();
		gbl.columnWidths = new int[] {342, 112, 0};
		// Rows 2 and 5 are 20-pixel spacers; row 5 also takes all extra height, keeping the
		// buttons at the bottom.
		gbl.rowHeights = new int[] {0, 0, 20, 0, 0, 20, 0, 0};
		gbl.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		gbl.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE};
		mainPanel.setLayout(gbl);
		// Created with empty text; configureBehavior sets the labels from the config entry.
		useRadio = new JRadioButton("");
		GridBagConstraints gbc_useRadio = new GridBagConstraints();
		gbc_useRadio.anchor = GridBagConstraints.WEST;
		gbc_useRadio.insets = new Insets(0, 0, 5, 5);
		gbc_useRadio.gridx = 0;
		gbc_useRadio.gridy = 0;
		mainPanel.add(useRadio, gbc_useRadio);
		ignoreRadio = new JRadioButton("");
		GridBagConstraints gbc_ignoreRadio = new GridBagConstraints();
		gbc_ignoreRadio.anchor = GridBagConstraints.WEST;
		gbc_ignoreRadio.insets = new Insets(0, 0, 5, 5);
		gbc_ignoreRadio.gridx = 0;
		gbc_ignoreRadio.gridy = 1;
		mainPanel.add(ignoreRadio, gbc_ignoreRadio);
		DescriptionLabel settlinglabel = new DescriptionLabel(
				"XTAL32M settling time value in hex. Value is multiplied by 100us (dec):");
		GridBagConstraints gbc_settlinglabel = new GridBagConstraints();
		gbc_settlinglabel.anchor = GridBagConstraints.WEST;
		gbc_settlinglabel.insets = new Insets(0, 0, 5, 5);
		gbc_settlinglabel.gridx = 0;
		gbc_settlinglabel.gridy = 3;
		mainPanel.add(settlinglabel, gbc_settlinglabel);
		settlinglabel.setToolTipText("");
		settlingField = new RoundedTextField();
		GridBagConstraints gbc_settlingField = new GridBagConstraints();
		gbc_settlingField.anchor = GridBagConstraints.NORTH;
		gbc_settlingField.fill = GridBagConstraints.HORIZONTAL;
		gbc_settlingField.insets = new Insets(0, 0, 5, 0);
		gbc_settlingField.gridx = 1;
		gbc_settlingField.gridy = 3;
		mainPanel.add(settlingField, gbc_settlingField);
		settlingField.setColumns(10);
		DescriptionLabel examplelabel = new DescriptionLabel(
				"Example: value 0x28 is 40 *100 uS = 4 mS (dec)");
		GridBagConstraints gbc_examplelabel = new GridBagConstraints();
		gbc_examplelabel.anchor = GridBagConstraints.NORTH;
		gbc_examplelabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_examplelabel.gridwidth = 2;
		gbc_examplelabel.insets = new Insets(0, 0, 5, 0);
		gbc_examplelabel.gridx = 0;
		gbc_examplelabel.gridy = 4;
		mainPanel.add(examplelabel, gbc_examplelabel);
		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridwidth = 2;
		gbc_panel_3.insets = new Insets(0, 0, 0, 5);
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 6;
		mainPanel.add(buttonPanel, gbc_panel_3);
		// Glue on both sides and a 20-pixel strut between them centre the two buttons.
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		Component horizontalGlue_3 = Box.createHorizontalGlue();
		buttonPanel.add(horizontalGlue_3);
		okButton = new HoverIconButton("OK");
		buttonPanel.add(okButton);
		Component horizontalStrut = Box.createHorizontalStrut(20);
		buttonPanel.add(horizontalStrut);
		cancelButton = new HoverIconButton("Cancel");
		buttonPanel.add(cancelButton);
		Component horizontalGlue_4 = Box.createHorizontalGlue();
		buttonPanel.add(horizontalGlue_4);
	}

	private void showDialog()
	{
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Manage Configuration Script");
		pack();
		// Modality is set before setVisible, so the constructor blocks at that call until the
		// dialog is disposed.
		setModal(true);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public String getResult()
	{
		return result;
	}
}
