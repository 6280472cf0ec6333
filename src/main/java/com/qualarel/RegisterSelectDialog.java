/*
 * Collects a register address and a hex value for a register write in the current configuration
 * script. The constructor builds the layout, attaches a hex verifier to the value field and
 * listeners to Select, OK and Cancel, and then shows the dialog modally, so it returns only after
 * the dialog has been disposed. Select fills selectedLabel with a name picked from registers. OK
 * takes the address from between the parentheses of that name, rejects it through checkAddress if
 * it matches a reserved entry of the script, and stores the address and the value as eight-digit
 * hex. getValue is null unless OK completes, but address may already be set when OK stops at an
 * invalid value.
 */
package com.qualarel;

import com.Framework.FlashUtils;
import com.Framework.OptionalHexValidator;
import com.m.config.ConfigEntry;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.ImageResource;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.LinkedHashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * 
 * Dialog allowing the user to provide register write details.
 * @see RegisterOkListener, RegisterCancelListener, RegisterSelectListener
 *
 */
public class RegisterSelectDialog extends JDialog
{
	private static final long serialVersionUID = 1L;
	/**
	 * Package-visible for RegisterOkListener, which verifies its text and parses it as hex.
	 */
	RoundedTextField valueField;
	private HoverIconButton okButton;
	private HoverIconButton cancelButton;
	/**
	 * Set by RegisterOkListener to the address as eight upper-case hex digits, only after
	 * checkAddress accepts it.
	 */
	String address = null;
	String value = null;
	/**
	 * Shows why OK refused the input; a successful checkAddress clears it.
	 */
	DescriptionLabel messageLabel;
	/**
	 * Passed unchanged to the register picker that Select opens.
	 */
	LinkedHashMap registers;
	/**
	 * Holds the picked register name; OK treats blank text as no selection and reads the address
	 * between the first '(' and the first ')'.
	 */
	DescriptionLabel selectedLabel;
	private HoverIconButton selectButton;
	/**
	 * Gives access to the current script, whose reserved entries checkAddress compares against.
	 */
	private ScriptEditorDialog owner;
	/**
	 * The same object as this, kept so that RegisterSelectListener can pass the dialog as the
	 * picker's owner.
	 */
	RegisterSelectDialog self;

	public RegisterSelectDialog(ScriptEditorDialog owner, LinkedHashMap registers)
	{
		super(owner);
		this.owner = owner;
		self = this;
		this.registers = registers;
		buildLayout();
		bindListeners();
		showDialog();
	}

	/**
	 * Sets up input validation and the button listeners.
	 */
	private void bindListeners()
	{
		Object[] disableList = new Object[] { okButton };

		valueField.setInputVerifier(new OptionalHexValidator(valueField,disableList, 8, false));

		okButton.addActionListener(new RegisterOkListener(this));
		
		cancelButton.addActionListener(new RegisterCancelListener(this));
		
		// All three listeners hold a reference to this dialog and work through its package-visible
		// fields rather than through parameters.
		selectButton.addActionListener(new RegisterSelectListener(this));


	}

	/**
	 * Returns true when the address matches none of the script's reserved entries. Otherwise it
	 * puts a warning naming the first matching entry into messageLabel and returns false. The
	 * entries are checked in a fixed order, so only one warning is shown even if several match.
	 * RegisterOkListener passes the text still carrying its two-character prefix and strips that
	 * prefix only after this method returns true.
	 */
	final boolean checkAddress(String address)
	{
		// Each entry's matchesValue is given this padded form, not the raw text.
		String tempAddr = FlashUtils.padLeft(address, 8, "0");

		// Any of these entries may be null, and a null entry's check is skipped.
		ConfigEntry cmac = owner.getCurrentScript().getCmac();
		ConfigEntry deviceFamilyId = owner.getCurrentScript().getDeviceFamilyId();
		ConfigEntry minFw = owner.getCurrentScript().getMinFw();
		ConfigEntry patchTable = owner.getCurrentScript().getPatchTable();
		ConfigEntry dataTable = owner.getCurrentScript().getDataTable();
		ConfigEntry ctrlFlags = owner.getCurrentScript().getCtrlFlags();
		ConfigEntry appNvm = owner.getCurrentScript().getAppNvm();

		// the address must not match any of the reserved entries
		if (cmac != null && cmac.matchesValue(tempAddr))
		{
			messageLabel.setText("<html>Addrress cannot match " + cmac.getTitle() + " (" + cmac.getValue() + ").</html>");
			messageLabel.setIcon(ImageResource.Warning.getScaledIcon(20, 20));
			return false;
		}

		if (deviceFamilyId != null && deviceFamilyId.matchesValue(tempAddr))
		{
			messageLabel.setText("<html>Addrress cannot match " + deviceFamilyId.getTitle() + " (" + deviceFamilyId.getValue() + ").</html>");
			messageLabel.setIcon(ImageResource.Warning.getScaledIcon(20, 20));
			return false;
		}

		
		if(minFw != null && minFw.matchesValue(tempAddr))
		{
			// For minFw, ctrlFlags and appNvm the warning shows the stored value followed by X
			// placeholders; the other entries show the value alone.
			messageLabel.setText("<html>Addrress cannot match " + minFw.getTitle() + " (" + minFw.getValue() + "XXXXXXX).</html>");
			messageLabel.setIcon(ImageResource.Warning.getScaledIcon(20, 20));
			return false;

		}
		if (patchTable != null && patchTable.matchesValue(tempAddr))
		{
			messageLabel.setText("<html>Addrress cannot match " + patchTable.getTitle() + " (" + patchTable.getValue() + ").</html>");
			messageLabel.setIcon(ImageResource.Warning.getScaledIcon(20, 20));
			return false;

		}

		if (dataTable != null && dataTable.matchesValue(tempAddr))
		{
			messageLabel.setText("<html>Addrress cannot match " + dataTable.getTitle() + " (" + dataTable.getValue() + ").</html>");
			messageLabel.setIcon(ImageResource.Warning.getScaledIcon(20, 20));
			return false;

		}
		
		if(ctrlFlags != null && ctrlFlags.matchesValue(tempAddr))
		{
			messageLabel.setText("<html>Addrress cannot match " + ctrlFlags.getTitle() + " (" + ctrlFlags.getValue() + "XXXX).</html>");
			messageLabel.setIcon(ImageResource.Warning.getScaledIcon(20, 20));
			return false;

		} 
		
		if(appNvm != null && appNvm.matchesValue(tempAddr))
		{
			messageLabel.setText("<html>Addrress cannot match " + appNvm.getTitle() + " (" + appNvm.getValue() + "XXXXXXX).</html>");
			messageLabel.setIcon(ImageResource.Warning.getScaledIcon(20, 20));
			return false;
		}

		
		// Clearing the label here removes a warning left by an earlier failed attempt.
		messageLabel.setIcon(null);
		messageLabel.setText("");
		return true;
	}

	private void buildLayout()
	{

		getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(mainPanel);
		GridBagLayout gbl_mainPanel = new GridBagLayout();
		// Column 3 and row 4 take all spare space, so the message row grows to fill the fixed
		// dialog size set in showDialog.
		gbl_mainPanel.columnWidths = new int[] { 0, 0, 100, 100, 0 };
		gbl_mainPanel.rowHeights = new int[] { 0, 0, 0, 20, 91, 20, 0, 0 };
		gbl_mainPanel.columnWeights = new double[] { 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		gbl_mainPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE };
		mainPanel.setLayout(gbl_mainPanel);

		DescriptionLabel label = new DescriptionLabel("Register:");

		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.insets = new Insets(0, 0, 5, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		mainPanel.add(label, gbc_label);
		label.setToolTipText("");

		selectButton = new HoverIconButton("Select");
		GridBagConstraints gbc_selectButton = new GridBagConstraints();
		gbc_selectButton.fill = GridBagConstraints.HORIZONTAL;
		gbc_selectButton.anchor = GridBagConstraints.NORTH;
		gbc_selectButton.insets = new Insets(0, 0, 5, 5);
		gbc_selectButton.gridx = 2;
		gbc_selectButton.gridy = 0;
		mainPanel.add(selectButton, gbc_selectButton);

		DescriptionLabel selectedLabel2 = new DescriptionLabel("Selected:");
		GridBagConstraints gbc_selectedLabel2 = new GridBagConstraints();
		gbc_selectedLabel2.anchor = GridBagConstraints.NORTHWEST;
		gbc_selectedLabel2.insets = new Insets(0, 0, 5, 5);
		gbc_selectedLabel2.gridx = 0;
		gbc_selectedLabel2.gridy = 1;
		mainPanel.add(selectedLabel2, gbc_selectedLabel2);

		// Starts as a single space, which RegisterOkListener's blank check treats as no register
		// selected.
		selectedLabel = new DescriptionLabel(" ");
		GridBagConstraints gbc_selectedLabel = new GridBagConstraints();
		gbc_selectedLabel.anchor = GridBagConstraints.NORTH;
		gbc_selectedLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_selectedLabel.insets = new Insets(0, 0, 5, 0);
		gbc_selectedLabel.gridx = 1;
		gbc_selectedLabel.gridy = 1;
		gbc_selectedLabel.gridwidth = 3;
		mainPanel.add(selectedLabel, gbc_selectedLabel);

		DescriptionLabel valLabel = new DescriptionLabel("Register value: (HEX):");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.gridwidth = 2;
		gbc_label_1.anchor = GridBagConstraints.WEST;
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.gridx = 0;
		gbc_label_1.gridy = 2;
		mainPanel.add(valLabel, gbc_label_1);

		valueField = new RoundedTextField();
		// Fixes the preferred width at 100 while keeping the field's natural height.
		valueField.setPreferredSize(new Dimension(100, valueField.getPreferredSize().height));
		GridBagConstraints gbc_valueField = new GridBagConstraints();
		gbc_valueField.insets = new Insets(0, 0, 5, 5);
		gbc_valueField.fill = GridBagConstraints.BOTH;
		gbc_valueField.gridx = 2;
		gbc_valueField.gridy = 2;
		mainPanel.add(valueField, gbc_valueField);
		valueField.setColumns(10);

		messageLabel = new DescriptionLabel("");
		GridBagConstraints gbc_messageLabel = new GridBagConstraints();
		gbc_messageLabel.fill = GridBagConstraints.BOTH;
		gbc_messageLabel.gridwidth = 4;
		gbc_messageLabel.insets = new Insets(0, 0, 5, 0);
		gbc_messageLabel.gridx = 0;
		gbc_messageLabel.gridy = 4;
		mainPanel.add(messageLabel, gbc_messageLabel);

		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridwidth = 4;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 6;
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

		// Uses a fixed size of 450 by 308 instead of pack, so the dialog does not resize to its
		// contents; setVisible(true) then blocks until the dialog is disposed, because it is
		// modal.
		setSize(new Dimension(450, 308));
		setModal(true);
		setLocationRelativeTo(null);

		setVisible(true);
	}

	/**
	 * Null until OK accepts an address; read it only after the constructor has returned.
	 */
	public String getAddress()
	{
		return address;
	}

	/**
	 * Null until OK completes; typed text such as "ff" comes back as "000000FF".
	 */
	public String getValue()
	{
		return value;
	}

	public DescriptionLabel getSelectedLabel()
	{
		return selectedLabel;
	}
}
