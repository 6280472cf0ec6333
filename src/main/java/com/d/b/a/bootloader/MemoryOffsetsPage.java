/*
 * Builds a wizard page of four hex text fields (two image offsets, a product header offset and a
 * total memory size) and hands their values to callers through getters that fall back to fixed
 * defaults when a field is empty. The constructor reads the model's description first, because
 * buildPanel uses it to seed the memory size field. Validators are attached only after buildPanel
 * has created the fields. validate runs the same validators, and on any failure defers an
 * OffsetErrorReporter that reads this page's package-private fields to list every bad entry.
 */
package com.d.b.a.bootloader;

import com.Framework.DeviceUtils;
import com.Framework.HexValidator;
import com.d.image.dialog.ImageModel;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.RoundedTextField;
import com.quavofen.SettingsMap;
import com.quavofen.WizardPage;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class MemoryOffsetsPage extends WizardPage {
	private static final long serialVersionUID = 1L;
	private final String description;

	/**
	 * These hex strings do two jobs: they are the initial text of each field and the value each
	 * getter returns when its field is left empty.
	 */
	private final String defaultImage1Offset = "0x04000";
	private final String defaultImage2Offset = "0x1F000";
	private final String defaultProductHeaderOffset = "0x38000";
	private final String defaultMemorySize = "0x40000";
	
	/**
	 * There is one validator per field, created in installVerifiers. Both validate and
	 * OffsetErrorReporter call them, so they are null until the constructor finishes.
	 */
	HexValidator image1Verifier;
	HexValidator image2Verifier;
	HexValidator productHeaderVerifier;
	HexValidator memorySizeVerifier;
	
	/**
	 * These are package-private so that OffsetErrorReporter can pass each field to its validator.
	 */
	RoundedTextField image1Offset;
	RoundedTextField image2Offset;
	RoundedTextField productHeaderOffset;
	RoundedTextField memorySizeField;

	public MemoryOffsetsPage(ImageModel model){
		super("Memory Offsets", "OffsetsPage");
		this.description = model.description;
		buildPanel();
		installVerifiers();
	}
	
	
	private void buildPanel(){
		setLayout(new BorderLayout(0, 0));
		
		JPanel panel_4 = new JPanel();
		panel_4.setBorder(new EmptyBorder(10, 10, 10, 10));
		add(panel_4);
		GridBagLayout gbl_panel_4 = new GridBagLayout();
		// The layout has two real columns, and only column 1 takes extra width. Row 5 is empty
		// with weight 1, so it soaks up spare height and keeps rows 0 to 4 at the top.
		gbl_panel_4.columnWidths = new int[]{0, 0, 0};
		gbl_panel_4.rowHeights = new int[]{0, 0, 0, 0, 0, 0, 0};
		gbl_panel_4.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_4.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel_4.setLayout(gbl_panel_4);
		
		DescriptionLabel descriptionLabel1 = new DescriptionLabel("Configuring memory offsets. If no offset is given, then the default will be used.");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.anchor = GridBagConstraints.NORTHWEST;
		// The intro text spans both the field column and the label column.
		gbc_lblNewLabel.gridwidth = 2;
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		panel_4.add(descriptionLabel1, gbc_lblNewLabel);
		
		image1Offset = new RoundedTextField();
		GridBagConstraints gbc_image1Offset = new GridBagConstraints();
		// Rows 1 to 4 follow the same pattern: the text field sits in column 0, anchored
		// NORTHWEST, and its label sits in column 1.
		gbc_image1Offset.anchor = GridBagConstraints.NORTHWEST;
		gbc_image1Offset.insets = new Insets(0, 0, 5, 5);
		gbc_image1Offset.gridx = 0;
		gbc_image1Offset.gridy = 1;
		panel_4.add(image1Offset, gbc_image1Offset);
		image1Offset.setText(defaultImage1Offset);
		image1Offset.setColumns(10);
		
		DescriptionLabel label = new DescriptionLabel("Location of 1st image (hex in bytes)");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.WEST;
		gbc_label.insets = new Insets(0, 0, 5, 0);
		gbc_label.gridx = 1;
		gbc_label.gridy = 1;
		panel_4.add(label, gbc_label);
		
		image2Offset = new RoundedTextField();
		GridBagConstraints gbc_image2Offset = new GridBagConstraints();
		gbc_image2Offset.anchor = GridBagConstraints.NORTHWEST;
		gbc_image2Offset.insets = new Insets(0, 0, 5, 5);
		gbc_image2Offset.gridx = 0;
		gbc_image2Offset.gridy = 2;
		panel_4.add(image2Offset, gbc_image2Offset);
		image2Offset.setText(defaultImage2Offset);
		image2Offset.setColumns(10);
		
		DescriptionLabel label_1 = new DescriptionLabel("Location of 2nd image (hex in bytes)");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.anchor = GridBagConstraints.WEST;
		gbc_label_1.insets = new Insets(0, 0, 5, 0);
		gbc_label_1.gridx = 1;
		gbc_label_1.gridy = 2;
		panel_4.add(label_1, gbc_label_1);
		
		productHeaderOffset = new RoundedTextField();
		GridBagConstraints gbc_productHeaderOffset = new GridBagConstraints();
		gbc_productHeaderOffset.anchor = GridBagConstraints.NORTHWEST;
		gbc_productHeaderOffset.insets = new Insets(0, 0, 5, 5);
		gbc_productHeaderOffset.gridx = 0;
		gbc_productHeaderOffset.gridy = 3;
		panel_4.add(productHeaderOffset, gbc_productHeaderOffset);
		productHeaderOffset.setText(defaultProductHeaderOffset);
		productHeaderOffset.setColumns(10);
		
		DescriptionLabel label_2 = new DescriptionLabel("Location of product header (hex in bytes)");
		GridBagConstraints gbc_label_2 = new GridBagConstraints();
		gbc_label_2.anchor = GridBagConstraints.WEST;
		gbc_label_2.insets = new Insets(0, 0, 5, 0);
		gbc_label_2.gridx = 1;
		gbc_label_2.gridy = 3;
		panel_4.add(label_2, gbc_label_2);		
		
		memorySizeField = new RoundedTextField();
		GridBagConstraints gbc_memorySizeField = new GridBagConstraints();
		gbc_memorySizeField.anchor = GridBagConstraints.NORTHWEST;
		gbc_memorySizeField.insets = new Insets(0, 0, 5, 5);
		gbc_memorySizeField.gridx = 0;
		gbc_memorySizeField.gridy = 4;
		panel_4.add(memorySizeField, gbc_memorySizeField);
		// Use the model's memory size when one is set, otherwise the default
		memorySizeField.setText(description.equals("") ? (defaultMemorySize) : ("0x" + DeviceUtils.stripHexPrefix(description)));
		memorySizeField.setColumns(10);
		
		DescriptionLabel lblTotalMemorySize = new DescriptionLabel("Total memory size (hex in bytes)");
		GridBagConstraints gbc_lblTotalMemorySize = new GridBagConstraints();
		gbc_lblTotalMemorySize.insets = new Insets(0, 0, 5, 0);
		gbc_lblTotalMemorySize.anchor = GridBagConstraints.WEST;
		gbc_lblTotalMemorySize.gridx = 1;
		gbc_lblTotalMemorySize.gridy = 4;
		panel_4.add(lblTotalMemorySize, gbc_lblTotalMemorySize);
	}
	
	private void installVerifiers() {
		// Each validator is bound to its own field and installed as the field's Swing
		// InputVerifier, so it is also checked when focus tries to leave that field.
		image1Verifier = new HexValidator(image1Offset, null, -1);
		image1Offset.setInputVerifier(image1Verifier);
		image2Verifier = new HexValidator(image2Offset, null, -1);
		image2Offset.setInputVerifier(image2Verifier);
		productHeaderVerifier = new HexValidator(productHeaderOffset, null, -1);
		productHeaderOffset.setInputVerifier(productHeaderVerifier);
		memorySizeVerifier = new HexValidator(memorySizeField, null, -1);
		memorySizeField.setInputVerifier(memorySizeVerifier);
	}
	
	/**
	 * Only a truly empty field falls back to the default. Text made of spaces, or unvalidated
	 * text, is returned exactly as typed.
	 */
	public String getImage1Offset() {
		return image1Offset.getText().isEmpty() ? (defaultImage1Offset) : image1Offset.getText();
	}
	
	public String getImage2Offset() {
		return image2Offset.getText().isEmpty() ? (defaultImage2Offset) : image2Offset.getText();
	}
	
	public String getProductHeaderOffset() {
		return productHeaderOffset.getText().isEmpty() ? (defaultProductHeaderOffset) : productHeaderOffset.getText();
	}
	
	public String getMemorySize() {
		return memorySizeField.getText().isEmpty() ? (defaultMemorySize) : memorySizeField.getText();
	}
	
	@Override
	public boolean validate(SettingsMap inputs) {
		// The || chain stops at the first failing field. The reporter is queued with invokeLater
		// so the dialog appears after validate returns false, and it re-checks all four fields so
		// that every failure is listed.
		if (!image1Verifier.verify(image1Offset) || !image2Verifier.verify(image2Offset) || 
				!productHeaderVerifier.verify(productHeaderOffset) || !memorySizeVerifier.verify(memorySizeField)) {
			EventQueue.invokeLater(new OffsetErrorReporter(this));
			return false;
		}
		return true;
	}
	

}
