/*
 * Asks for a UART STX timeout in hex and, on DA1470x devices, a UART baudrate, and turns them into
 * a configuration script value. The constructor builds the widgets, hides the baudrate row on
 * other chip families, fills the combo, attaches the validator and button listeners, then shows
 * the dialog modally. Because setVisible blocks for a modal dialog, the constructor returns only
 * after the dialog is disposed. Callers then read getResult, which UartOkListener sets on a
 * verified OK and which stays null after Cancel or closing the window.
 */
package com.qualarel;

import com.Framework.ChipFamily;
import com.Framework.OptionalHexValidator;
import com.m.config.ConfigEntry;
import com.ralsanex.widget.CustomComboBox;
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
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UartTimeoutDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Package-private so UartOkListener can read it.
	 */
	RoundedTextField timeoutField;
	private HoverIconButton okButton;
	private HoverIconButton cancelButton;
	private ScriptEditorDialog owner;
	ChipFamily deviceType;
	/**
	 * Null until UartOkListener formats a value.
	 */
	String result = null;
	private String pendingValue = null;
	/**
	 * Filled only on DA1470x, with the config property values other than the default.
	 */
	CustomComboBox baudrateCombo;
	/**
	 * The entry's value becomes the prefix of the result, and its properties map baudrate keys to
	 * labels.
	 */
	ConfigEntry config;
	private JPanel baudratePanel;

	public UartTimeoutDialog(ScriptEditorDialog owner,
			ChipFamily deviceType, ConfigEntry config)
	{
		super(owner);
		this.owner = owner;
		this.deviceType = deviceType;
		this.config = config;
		initComponents();
		// The row is hidden rather than left out, so baudrateCombo is always created.
		if (!deviceType.equals(ChipFamily.DA1470x))
		{
			baudratePanel.setVisible(false);
		}
		configureBehavior();
		showDialog();
	}

	private void configureBehavior()
	{
		if (deviceType.equals(ChipFamily.DA1470x))
		{
			// The array has one slot fewer than the properties to leave out the default entry, so
			// the properties must contain a default key; without one, the last copy runs past the
			// end. The default's label is then preselected.
			String[] baudrates = new String[config.getProperties().size() - 1];
			int i = 0;
			for (String key : config.getProperties().keySet())
			{
				if (!key.equals("default"))
					baudrates[i++] = config.getProperties().get(key);
			}
			baudrateCombo.setModel(new DefaultComboBoxModel<String>(baudrates));
			baudrateCombo.setSelectedItem(config.getProperties().get("default"));
		}
		// Five digits on DA1470x, where the listener keeps only 20 bits of the timeout, and seven
		// otherwise, matching the seven digits the listener formats.
		int maxDigits = deviceType.equals(ChipFamily.DA1470x) ? 5 : 7;
		timeoutField.setInputVerifier(new OptionalHexValidator(timeoutField,
				new Object[] {okButton}, maxDigits, false));
		okButton.addActionListener(new UartOkListener(this));
		cancelButton.addActionListener(new UartCancelListener(this));
	}

	private void initComponents()
	{
		getContentPane().setLayout(new BorderLayout(0, 0));
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel);
		GridBagLayout gbl = new GridBagLayout();
		gbl.columnWidths = new int[] {0, 0, 0};
		gbl.rowHeights = new int[] {0, 0, 0, 20, 0, 0};
		gbl.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		// Row 3 is a 20-pixel spacer with weight 1.0, so extra height goes between the baudrate
		// row and the buttons.
		gbl.rowWeights = new double[] {0.0, 0.0, 0.0, 1.0, 0.0,
				Double.MIN_VALUE};
		mainPanel.setLayout(gbl);
		DescriptionLabel uartTimeoutLabel = new DescriptionLabel(
				"Enter Uart STX timeout value in hex. Value entered is multiplied by 100us (dec):");
		GridBagConstraints gbc_uartTimeoutLabel = new GridBagConstraints();
		gbc_uartTimeoutLabel.anchor = GridBagConstraints.WEST;
		gbc_uartTimeoutLabel.insets = new Insets(0, 0, 5, 5);
		gbc_uartTimeoutLabel.gridx = 0;
		gbc_uartTimeoutLabel.gridy = 0;
		mainPanel.add(uartTimeoutLabel, gbc_uartTimeoutLabel);
		uartTimeoutLabel.setToolTipText("");
		timeoutField = new RoundedTextField();
		GridBagConstraints gbc_timeoutField = new GridBagConstraints();
		gbc_timeoutField.anchor = GridBagConstraints.NORTH;
		gbc_timeoutField.fill = GridBagConstraints.HORIZONTAL;
		gbc_timeoutField.insets = new Insets(0, 0, 5, 0);
		gbc_timeoutField.gridx = 1;
		gbc_timeoutField.gridy = 0;
		mainPanel.add(timeoutField, gbc_timeoutField);
		timeoutField.setColumns(10);
		DescriptionLabel examplelabel = new DescriptionLabel(
				"Example: value 0x40 is 64 *100 uS = 6.4 mS (dec)");
		GridBagConstraints gbc_examplelabel = new GridBagConstraints();
		gbc_examplelabel.anchor = GridBagConstraints.NORTH;
		gbc_examplelabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_examplelabel.gridwidth = 2;
		gbc_examplelabel.insets = new Insets(0, 0, 5, 0);
		gbc_examplelabel.gridx = 0;
		gbc_examplelabel.gridy = 1;
		mainPanel.add(examplelabel, gbc_examplelabel);
		baudratePanel = new JPanel();
		GridBagConstraints gbc_baudratePanel = new GridBagConstraints();
		gbc_baudratePanel.fill = GridBagConstraints.BOTH;
		gbc_baudratePanel.insets = new Insets(0, 0, 5, 0);
		gbc_baudratePanel.gridwidth = 2;
		gbc_baudratePanel.gridx = 0;
		gbc_baudratePanel.gridy = 2;
		mainPanel.add(baudratePanel, gbc_baudratePanel);
		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridwidth = 2;
		gbc_panel_3.gridx = 0;
		gbc_panel_3.gridy = 4;
		mainPanel.add(buttonPanel, gbc_panel_3);
		// Glue on both sides and a 20-pixel strut between them keep OK and Cancel centred
		// together.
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
		// The baudrate row has its own grid: a 110-pixel label column and a stretching combo
		// column.
		GridBagLayout gbl_panel_2 = new GridBagLayout();
		gbl_panel_2.columnWidths = new int[] {110, 138, 0};
		gbl_panel_2.rowHeights = new int[] {22, 0};
		gbl_panel_2.columnWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_2.rowWeights = new double[] {0.0, Double.MIN_VALUE};
		baudratePanel.setLayout(gbl_panel_2);
		DescriptionLabel baudratelabel = new DescriptionLabel(
				"Select UART baudrate:");
		GridBagConstraints gbc_baudratelabel = new GridBagConstraints();
		gbc_baudratelabel.anchor = GridBagConstraints.WEST;
		gbc_baudratelabel.insets = new Insets(0, 0, 0, 5);
		gbc_baudratelabel.gridx = 0;
		gbc_baudratelabel.gridy = 0;
		baudratePanel.add(baudratelabel, gbc_baudratelabel);
		baudrateCombo = new CustomComboBox();
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.anchor = GridBagConstraints.NORTH;
		gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 0;
		baudratePanel.add(baudrateCombo, gbc_comboBox);
	}

	private void showDialog()
	{
		// Closing the window behaves like Cancel and leaves result null.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Manage Configuration Script");
		pack();
		// Modality is set before setVisible, so that call blocks until dispose.
		setModal(true);
		// A null reference component centres the dialog on the screen.
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public String getResult()
	{
		return result;
	}
}
