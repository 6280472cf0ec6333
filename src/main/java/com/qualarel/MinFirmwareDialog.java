/*
 * Asks for a minimum firmware version as major.minor, checks it against limits that depend on the
 * chip family, and turns it into a hex string that the OK listener pairs with the register value.
 * The constructor builds the widgets, attaches the version verifier and both button listeners, and
 * then shows the dialog modally, so it returns only after the dialog has been disposed. The OK
 * listener reads minVersionField and register, calls encodeVersion and stores its list in result.
 * Cancel and closing the window leave result null, and getResult then returns that null.
 */
package com.qualarel;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.VersionValidator;
import com.m.config.ConfigEntry;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 
 * Dialog allowing the user to provide min firmware version.
 * The encoded version is stored together with the register value as list
 * <register values, min firmware value>.
 * @see MinFirmwareOkListener
 *
 */
public class MinFirmwareDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Package-visible so MinFirmwareOkListener can verify the typed version and read its text.
	 */
	RoundedTextField minVersionField;
	private HoverIconButton okButton;
	private HoverIconButton cancelButton;

	// gets set if the user clicks OK
	ArrayList result = null;
	/**
	 * Entry whose getValue the OK listener puts into result, either next to the encoded version or
	 * joined with it.
	 */
	ConfigEntry register;

	public MinFirmwareDialog(ScriptEditorDialog owner, ConfigEntry register)
	{
		super(owner);
		this.register = register;
		// The order matters: bindListeners needs the field and buttons that buildLayout creates,
		// and showDialog must come last because setVisible on a modal dialog blocks until the
		// dialog is disposed.
		buildLayout();
		bindListeners();
		showDialog();
	}

	/**
	 * Splits the text at dots, parses major and minor as decimal numbers, and formats both as
	 * zero-padded upper-case hex. For example, "2.5" gives "00020005", or "0020005" on DA1459x. A
	 * bare "7" gets minor 0, and any part that is not a number silently becomes 0 instead of
	 * failing.
	 */
	final String encodeVersion(String version)
	{
		String minor = null, major = null;

		// split into major and minor numbers
		if (version.contains("."))
		{
			String parts[] = version.split("\\.");

			// Only the first two parts are used, so "1.2.3" is encoded the same as "1.2".
			minor = parts[1];
			major = parts[0];
		}
		else
		{
			major = version;
		}

		int majorInt = 0, minorInt = 0;

		if (major != null)
		{
			try
			{
				majorInt = Integer.parseInt(major);
			}
			catch (NumberFormatException nfe)
			{
			}
		}

		if (minor != null)
		{
			try
			{
				minorInt = Integer.parseInt(minor);
			}
			catch (NumberFormatException nfe)
			{
			}
		}

		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x))
		{
			// DA1459x uses three hex digits for the major number
			return String.format("%03X%04X", majorInt, minorInt);
		}
		else
		{
			// Other families get four hex digits for each part; the largest minor, 65535, is FFFF,
			// so the two parts fill eight digits.
			return String.format("%04X%04X", majorInt, minorInt);
		}

	}

	/**
	 * Sets up input validation and the button listeners.
	 */
	private void bindListeners()
	{
		Object[] disableList = new Object[] { okButton };

		// DA1470x allows a major of up to 65535, which is four hex digits; other families stop at
		// 4095 (FFF), which fits the three-digit DA1459x format. buildLayout recomputes the same
		// limit for its instruction text, so both places must change together.
		Integer majorMax = AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ? 65535 : 4095;
		minVersionField.setInputVerifier(new VersionValidator(minVersionField, "Minimum FW version", true, 0, majorMax, 65535,disableList));

		okButton.addActionListener(new MinFirmwareOkListener(this));

		cancelButton.addActionListener(new MinFirmwareCancelListener(this));

	}

	private void buildLayout()
	{
		getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel);
		GridBagLayout gbl_mainPanel = new GridBagLayout();
		gbl_mainPanel.columnWidths = new int[] { 0, 0, 0, 0 };
		gbl_mainPanel.rowHeights = new int[] { 0, 0, 0, 20, 0, 0 };
		gbl_mainPanel.columnWeights = new double[] { 0.0, 1.0, 0.0, Double.MIN_VALUE };
		gbl_mainPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		mainPanel.setLayout(gbl_mainPanel);

		DescriptionLabel instruction1 = new DescriptionLabel(
			"Please enter min firmware version in the form M.m, where M=major, m=minor. ");
		GridBagConstraints gbc_instruction1 = new GridBagConstraints();
		gbc_instruction1.fill = GridBagConstraints.HORIZONTAL;
		gbc_instruction1.gridwidth = 3;
		gbc_instruction1.insets = new Insets(0, 0, 5, 0);
		gbc_instruction1.gridx = 0;
		gbc_instruction1.gridy = 0;
		mainPanel.add(instruction1, gbc_instruction1);

		// Must stay equal to the limit handed to the verifier in bindListeners, or the instruction
		// will show a range the validator does not use.
		Integer majorMax = AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ? 65535 : 4095;

		int minorMax = 65535;

		DescriptionLabel instruction2 = new DescriptionLabel("M should be in the range 0 - " + majorMax + " and m in the range 0 - " + minorMax +".");
		GridBagConstraints gbc_instruction2 = new GridBagConstraints();
		gbc_instruction2.fill = GridBagConstraints.HORIZONTAL;
		gbc_instruction2.gridwidth = 3;
		gbc_instruction2.insets = new Insets(0, 0, 5, 0);
		gbc_instruction2.gridx = 0;
		gbc_instruction2.gridy = 1;
		mainPanel.add(instruction2, gbc_instruction2);

		DescriptionLabel label = new DescriptionLabel("Min FW version:");

		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 2;
		mainPanel.add(label, gbc_label);
		label.setToolTipText("");

		minVersionField = new RoundedTextField();
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField.insets = new Insets(0, 0, 5, 5);
		gbc_textField.gridx = 1;
		gbc_textField.gridy = 2;
		mainPanel.add(minVersionField, gbc_textField);
		minVersionField.setColumns(10);

		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridwidth = 3;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 4;
		mainPanel.add(panel, gbc_panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		panel.add(Box.createHorizontalGlue());

		okButton = new HoverIconButton("OK");
		panel.add(okButton);

		panel.add(Box.createHorizontalStrut(20));

		cancelButton = new HoverIconButton("Cancel");
		panel.add(cancelButton);

		panel.add(Box.createHorizontalGlue());
	}

	private void showDialog()
	{
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		setTitle("Manage Configuration Script");

		// pack sizes the dialog from its components before it is centred on screen;
		// setVisible(true) then blocks the constructor until dispose, because the dialog is modal.
		pack();
		setModal(true);
		setLocationRelativeTo(null);

		setVisible(true);
	}

	/**
	 * Null unless OK passed verification; read it only after the constructor has returned.
	 */
	public ArrayList getResult()
	{
		return result;
	}
}
