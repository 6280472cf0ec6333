/*
 * Modal dialog for editing a flash size and a maximum image size, both shown as 0x-prefixed hex.
 * The constructor builds, fills and wires the widgets, then blocks in showWindow until the dialog
 * is disposed. OK disposes only after validateInput has stored both parsed values; Cancel and the
 * close box dispose without storing, so the getters keep the constructor arguments.
 */
package com.w.flash;

import com.Framework.Main.AbstractMain;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.ImageResource;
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

public class FlashParamsDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Values the getters return; replaced only when validateInput passes every check.
	 */
	private int flashSize;
	private int maxImageSize;
	private RoundedTextField flashSizeField;
	private RoundedTextField maxImageSizeField;
	private DescriptionLabel statusLabel;
	private HoverIconButton okButton;
	private HoverIconButton cancelButton;
	
	public FlashParamsDialog(int flashSize, int maxImageSize) {
		super(AbstractMain.getMainFrame());
		// initComponents must precede setValues, which fills the fields it creates; showWindow
		// goes last because it blocks until the dialog closes.
		initComponents();
		setValues(flashSize, maxImageSize);
		addListeners();
		showWindow();
	}
	
	private void setValues(int flashSize, int maxImageSize) {
		// Zero-padded to eight digits: 4096 shows as 0x00001000.
		flashSizeField.setText(String.format("0x%08x", flashSize));
		maxImageSizeField.setText(String.format("0x%08x", maxImageSize));
		this.flashSize = flashSize;
		this.maxImageSize = maxImageSize;
	}
	private void addListeners() {
		okButton.addActionListener(new OkButtonListener(this));
		cancelButton.addActionListener(new CancelButtonListener(this));
		
	}
	
	/**
	 * An empty message clears both icon and text; any other message gets a 10x10 warning icon. The
	 * message must be non-null.
	 */
	private void showError(String errorMessage) {
		if (errorMessage.length() > 0) {
			statusLabel.setIcon(ImageResource.Warning.getScaledIcon(10, 10));
			statusLabel.setText(errorMessage);
		} else {
			statusLabel.setIcon(null);
			statusLabel.setText("");
		}
	}
	
	/**
	 * Stops at the first failed check, shows its message and returns false without storing
	 * anything; true means both sizes were stored.
	 */
	final boolean validateInput() {
		int radix=10;
		String fieldValue = flashSizeField.getText();
		// Only a lowercase 0x prefix selects hex: 0x100 gives 256, plain 100 gives 100, and 0X100
		// fails to parse.
		if (flashSizeField.getText().startsWith("0x")) {
			fieldValue = flashSizeField.getText().substring(2);
			radix =16;
		}
		int flashSizeI;
		try {
			// parseInt rejects empty text, spaces and anything above 0x7fffffff; a leading minus
			// passes here and is rejected further down.
			flashSizeI = Integer.parseInt(fieldValue, radix);
		}catch(NumberFormatException nfe) {
			showError("<html>Please enter a valid positive integer number in <i>"+"Flash size for writing fw images"+"</i> field.</html>");
			return false;
		}

		
		fieldValue = maxImageSizeField.getText();
		// Reset, since the first field may have switched the radix to 16.
		radix = 10;
		if (maxImageSizeField.getText().startsWith("0x")) {
			fieldValue = maxImageSizeField.getText().substring(2);
			radix =16;
		}
		int maxSizeI;
		try {
			maxSizeI = Integer.parseInt(fieldValue, radix);
		}catch(NumberFormatException nfe) {
			showError("<html>Please enter a valid positive integer number in <i>"+"max image size"+"</i> field.</html>");
			return false;
		}
		
		// This runs before the positivity checks: flash 0x10 with max 0x20 reports this error,
		// while flash 0 with max 0 passes it and reaches the zero-flash message.
		if (maxSizeI > flashSizeI) {
			showError("<html>Max image size can not be greater than flash size.</html>");
			return false;
		}
		if (flashSizeI <= 0) {
			showError("<html><i>Flash size for writing fw images</i> can not be 0. Please enter a valid positive integer number in <i>"+"Flash size for writing fw images"+"</i> field.</html>");
			return false;
		}
		
		if (maxSizeI <= 0) {
			showError("<html><i>Max image size</i> can not be 0. Please enter a valid positive integer number in <i>"+"max image size"+"</i> field.</html>");
			return false;
		}
		
		flashSize = flashSizeI;
		maxImageSize = maxSizeI;
		
		return true; 
	}
	
	/**
	 * Two-column grid: labels and fields in rows 0 and 1, the status label spanning row 2, a
	 * spacer in row 3, and the OK/Cancel strip spanning row 4.
	 */
	private void initComponents() {
		
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[3];
		int[] arr = new int[6];
		// Minimum heights are 112 pixels for the status row and 20 for the spacer; the other rows
		// fit their content.
		arr[2] = 112;
		arr[3] = 20;
		gbl_panel.rowHeights = arr;
		// Only column 1 and row 2 grow when the dialog is resized.
		gbl_panel.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		DescriptionLabel lblNewLabel = new DescriptionLabel("Flash size for writing fw images (Hex in bytes):");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		panel.add(lblNewLabel, gbc_lblNewLabel);
		
		flashSizeField = new RoundedTextField();
		GridBagConstraints gbc_txtMinFiwmwareVersionField = new GridBagConstraints();
		gbc_txtMinFiwmwareVersionField.fill = GridBagConstraints.HORIZONTAL;
		gbc_txtMinFiwmwareVersionField.anchor = GridBagConstraints.NORTH;
		gbc_txtMinFiwmwareVersionField.insets = new Insets(0, 0, 5, 0);
		gbc_txtMinFiwmwareVersionField.gridx = 1;
		gbc_txtMinFiwmwareVersionField.gridy = 0;
		panel.add(flashSizeField, gbc_txtMinFiwmwareVersionField);
		flashSizeField.setColumns(10);
		
		DescriptionLabel lblNewLabel_1 = new DescriptionLabel("Max image size (Hex in bytes):");
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 1;
		panel.add(lblNewLabel_1, gbc_lblNewLabel_1);
		
		maxImageSizeField = new RoundedTextField();
		GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_1.anchor = GridBagConstraints.NORTH;
		gbc_textField_1.insets = new Insets(0, 0, 5, 0);
		gbc_textField_1.gridx = 1;
		gbc_textField_1.gridy = 1;
		panel.add(maxImageSizeField, gbc_textField_1);
		maxImageSizeField.setColumns(10);
		
		statusLabel = new DescriptionLabel("");
		GridBagConstraints gbc_lblValue = new GridBagConstraints();
		gbc_lblValue.fill = GridBagConstraints.BOTH;
		gbc_lblValue.gridwidth = 2;
		gbc_lblValue.insets = new Insets(0, 0, 5, 0);
		gbc_lblValue.gridx = 0;
		gbc_lblValue.gridy = 2;
		panel.add(statusLabel, gbc_lblValue);
		
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridwidth = 2;
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 4;
		panel.add(panel_1, gbc_panel_1);
		panel_1.setLayout(new BoxLayout(panel_1, BoxLayout.X_AXIS));
		// Glue on both ends keeps the two buttons centered.
		panel_1.add(Box.createHorizontalGlue());
		
		okButton = new HoverIconButton("OK");
		panel_1.add(okButton);
		panel_1.add(Box.createHorizontalStrut(20));
		
		cancelButton = new HoverIconButton("Cancel");
		panel_1.add(cancelButton);
		panel_1.add(Box.createHorizontalGlue());
	}
	
	
	/**
	 * Read after the constructor returns; holds the constructor argument unless OK was accepted.
	 */
	public int getFlashSize() {
		return flashSize;
	}
	public int getMaxImageSize() {
		return maxImageSize;
	}
	/*
	 * Utility Functions
	 */
	final private void showWindow() {
		//Create and set up the window.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Change default flash params");
		pack();
		// Set before setVisible so that setVisible blocks the constructor until dispose.
		setModal(true);
		setLocationRelativeTo(null);
		setVisible(true);
	}
}
