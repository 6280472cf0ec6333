/*
 * Wizard page for optional image encryption: a checkbox, 32-character hex key and IV fields, a
 * read-more link to the local user manual, and a read-only SDK header file path with Browse and
 * Clear buttons. Hex validators are attached to both fields before the listeners are added, and
 * the checkbox toggle enables or disables only the key and IV controls. Other wizard code reads
 * the results through getEncryptionOption, getKeyValue, getIvValue and getHeaderPath. validate
 * refuses to advance while encryption is on and either field fails its validator, and queues an
 * error dialog on the event thread.
 */
package com.d.b.a.bootloader;

import com.Framework.Main.AbstractMain;
import com.Framework.HexValidator;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.ComponentFactory;
import com.quavofen.SettingsMap;
import com.quavofen.WizardPage;
import com.d.image.dialog.ImageModel;

public class EncryptionPage extends WizardPage {

	private static final long serialVersionUID = 1L;
	final ImageModel config;
	/**
	 * Built from the programmer directory with the platform file separator; OpenManualListener
	 * checks that this file exists before asking the desktop to open it.
	 */
	final String manualPath = AbstractMain.getProgrammerDir() + System.getProperty("file.separator") + "User Manual"
							+ System.getProperty("file.separator") + "tools/mkImage.html";
	/**
	 * Package-visible so InvalidEncryptionInputError can run them again to build its message; they
	 * are created in addListeners and stay null until the constructor reaches that step.
	 */
	HexValidator keyVerifier, ivVerifier;
	RoundedTextField keyField;
	RoundedTextField ivField;
	private DescriptionLabel ivLabel;
	private DescriptionLabel keyLabel;
	JCheckBox encryptCheckBox;
	private DescriptionLabel readMoreLink;
	/**
	 * Package-visible because the browse and clear header listeners write it directly.
	 */
	RoundedTextField headerField;
	private HoverIconButton browseHeaderButton;
	private HoverIconButton clearHeaderButton;

	public EncryptionPage(ImageModel config) {
		super("Encryption", "EncryptionPage");
		this.config = config;
		buildUi();
		addListeners();
		// A new JCheckBox starts unselected, so the key and IV controls open disabled.
		setEncryptionControlsEnabled(encryptCheckBox.isSelected());
	}

	private void buildUi() {
		String labelText = "The user may provide the encryption key and initialization vector, as a string of 32 hex characters"
						 + " (without any prefix). Both values must be given or stay default. If a string of less than 32 characters"
						 + " is given, then \"0\" will get appended at the front of the string until it has the correct length. "
						 + "If no key and IV are given, the default values will be used.";

		// The single BorderLayout centre region lets the inner panel take the whole page.
		setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		add(panel);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0, 0, 0};
		// Row 6 is a 20-pixel spacer with weight 1.0, which pushes the header label and file row
		// to the bottom of the page.
		gridBagLayout.rowHeights = new int[]{0, 0, 20, 0, 0, 0, 20, 0, 0, 0};
		// Column 2 is the only column that stretches, so the key, IV and header fields widen while
		// the buttons keep their size.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gridBagLayout);
		
		DescriptionLabel lblTheUserMay = new DescriptionLabel(String.format("<html><body style='width: %1spx; "
										 						+ "text-align: justify; text-justify: inter-word;'>%1s", null, labelText));
		GridBagConstraints gbc_lblTheUserMay = new GridBagConstraints();
		gbc_lblTheUserMay.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblTheUserMay.anchor = GridBagConstraints.NORTH;
		gbc_lblTheUserMay.gridwidth = 5;
		gbc_lblTheUserMay.insets = new Insets(0, 0, 5, 0);
		gbc_lblTheUserMay.gridx = 0;
		gbc_lblTheUserMay.gridy = 0;
		panel.add(lblTheUserMay, gbc_lblTheUserMay);
		
		readMoreLink = ComponentFactory.createLink("Read more...");
		GridBagConstraints gbc_lblReadMore = new GridBagConstraints();
		gbc_lblReadMore.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblReadMore.gridwidth = 2;
		gbc_lblReadMore.insets = new Insets(0, 0, 5, 5);
		gbc_lblReadMore.gridx = 0;
		gbc_lblReadMore.gridy = 1;
		panel.add(readMoreLink, gbc_lblReadMore);
		
		encryptCheckBox = new JCheckBox("Create an encrypted image");
		GridBagConstraints gbc_chckbxCreateEncryptedImage = new GridBagConstraints();
		gbc_chckbxCreateEncryptedImage.anchor = GridBagConstraints.NORTHWEST;
		gbc_chckbxCreateEncryptedImage.gridwidth = 3;
		gbc_chckbxCreateEncryptedImage.insets = new Insets(0, 0, 5, 5);
		gbc_chckbxCreateEncryptedImage.gridx = 0;
		gbc_chckbxCreateEncryptedImage.gridy = 3;
		panel.add(encryptCheckBox, gbc_chckbxCreateEncryptedImage);
		
		keyLabel = new DescriptionLabel("Key");
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.anchor = GridBagConstraints.WEST;
		gbc_label_2.insets = new Insets(0, 0, 5, 5);
		gbc_label_2.gridx = 0;
		gbc_label_2.gridy = 4;
		panel.add(keyLabel, gbc_label_2);
		
		keyField = new RoundedTextField();
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.anchor = GridBagConstraints.NORTH;
		gbc_textField.fill = GridBagConstraints.HORIZONTAL;
		// Spans columns 1 to 4, so the field runs from beside its label to the right edge.
		gbc_textField.gridwidth = 4;
		gbc_textField.insets = new Insets(0, 0, 5, 0);
		gbc_textField.gridx = 1;
		gbc_textField.gridy = 4;
		panel.add(keyField, gbc_textField);
		keyField.setColumns(10);
		
		ivLabel = new DescriptionLabel("IV");
		GridBagConstraints gbc_label_3 = new GridBagConstraints();
		gbc_label_3.anchor = GridBagConstraints.WEST;
		gbc_label_3.insets = new Insets(0, 0, 5, 5);
		gbc_label_3.gridx = 0;
		gbc_label_3.gridy = 5;
		panel.add(ivLabel, gbc_label_3);
		
		ivField = new RoundedTextField();
		GridBagConstraints gbc_textField_keyField = new GridBagConstraints();
		gbc_textField_keyField.anchor = GridBagConstraints.NORTH;
		gbc_textField_keyField.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_keyField.gridwidth = 4;
		gbc_textField_keyField.insets = new Insets(0, 0, 5, 0);
		gbc_textField_keyField.gridx = 1;
		gbc_textField_keyField.gridy = 5;
		panel.add(ivField, gbc_textField_keyField);
		ivField.setColumns(10);
		
		DescriptionLabel lblSelectASdk = new DescriptionLabel("Select a SDK header file:");
		GridBagConstraints gbc_lblSelectASdk = new GridBagConstraints();
		gbc_lblSelectASdk.anchor = GridBagConstraints.WEST;
		gbc_lblSelectASdk.gridwidth = 2;
		gbc_lblSelectASdk.insets = new Insets(0, 0, 5, 5);
		gbc_lblSelectASdk.gridx = 0;
		gbc_lblSelectASdk.gridy = 7;
		panel.add(lblSelectASdk, gbc_lblSelectASdk);
		
		headerField = new RoundedTextField();
		GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_1.insets = new Insets(0, 0, 0, 5);
		// Spans columns 0 to 2, leaving columns 3 and 4 for Browse and Clear.
		gbc_textField_1.gridwidth = 3;
		gbc_textField_1.gridx = 0;
		gbc_textField_1.gridy = 8;
		panel.add(headerField, gbc_textField_1);
		// Read-only: the path changes only through the Browse and Clear listeners.
		headerField.setEditable(false);
		headerField.setColumns(10);
		
		browseHeaderButton = new HoverIconButton("Browse");
		GridBagConstraints gbc_btnBrowse = new GridBagConstraints();
		gbc_btnBrowse.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnBrowse.insets = new Insets(0, 0, 0, 5);
		gbc_btnBrowse.gridx = 3;
		gbc_btnBrowse.gridy = 8;
		panel.add(browseHeaderButton, gbc_btnBrowse);
		
		// setEncryptionControlsEnabled does not touch either header button, so both stay usable
		// whether or not encryption is selected.
		clearHeaderButton = new HoverIconButton("Clear");
		GridBagConstraints gbc_btnClear = new GridBagConstraints();
		gbc_btnClear.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnClear.gridx = 4;
		gbc_btnClear.gridy = 8;
		panel.add(clearHeaderButton, gbc_btnClear);
	}

	private void addListeners() {
		// Both validators get the field, a null second argument and 32, the same length that
		// getKeyValue and getIvValue pad to.
		keyVerifier = new HexValidator(keyField, null, 32);
		// As the field's InputVerifier, Swing also consults it when focus leaves the field, in
		// addition to the explicit calls in validate.
		keyField.setInputVerifier(keyVerifier);
		
		ivVerifier = new HexValidator(ivField, null, 32);
		ivField.setInputVerifier(ivVerifier);
		
		encryptCheckBox.addActionListener(new EncryptionToggleListener(this));
		readMoreLink.addMouseListener(new OpenManualListener(this));
		browseHeaderButton.addActionListener(new BrowseHeaderListener(this));
		clearHeaderButton.addActionListener(new ClearHeaderListener(this));
	}
	
	/**
	 * Called at construction and by EncryptionToggleListener; only the key and IV label and field
	 * pairs change state.
	 */
	final void setEncryptionControlsEnabled(boolean flagEnable) {
		keyField.setEnabled(flagEnable);
		ivField.setEnabled(flagEnable);
		ivLabel.setEnabled(flagEnable);
		keyLabel.setEnabled(flagEnable);
	}
	
	public String getHeaderPath() {
		return headerField.getText();
	}
	
	public JCheckBox getEncryptCheckBox() {
		return encryptCheckBox;
	}
	
	public String getEncryptionOption() {
		return encryptCheckBox.isSelected() ? "Yes" : "No";
	}
	
	// Left-pads the given value with "0" up to 32 hex characters
	public String getKeyValue() {
		// "Default" is returned only when both fields are empty; if only the IV is filled, the
		// empty key becomes 32 zeros. Example: key ABC gives 29 zeros followed by ABC.
		return (keyField.getText().isEmpty() && ivField.getText().isEmpty()) ? "Default"
																			 : (String.join("", Collections.nCopies(32 - keyField.getText().length(), "0")) 
																					 + keyField.getText());
	}
	
	public String getIvValue() {
		// Uses the same both-empty test as getKeyValue, so the two values are either both
		// "Default" or both padded.
		return (keyField.getText().isEmpty() && ivField.getText().isEmpty()) ? "Default"
																			 : (String.join("", Collections.nCopies(32 - ivField.getText().length(), "0")) 
																					 + ivField.getText());
	}
	
	@Override
	public boolean validate(SettingsMap settings) {
		// With the checkbox off nothing is checked, so leftover text in the fields does not block
		// the wizard. The short-circuit || skips the IV check once the key fails; the error dialog
		// runs both checks again so it can report each one.
		if(encryptCheckBox.isSelected() && (!keyVerifier.verify(keyField) || !ivVerifier.verify(ivField))) {
			EventQueue.invokeLater(new InvalidEncryptionInputError(this));
			return false;
		}
		
		return true;
	}
}
