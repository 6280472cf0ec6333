/*
 * Wizard page that lets the user choose whether a secondary bootloader is added to the image and,
 * optionally, a custom bootloader file. The constructor builds the grid layout, attaches four
 * listener classes that share this page through its package-visible fields, then clicks the
 * checkbox so it starts selected. Other wizard code reads the choice through the getters, and
 * getEffectiveBootloaderPath turns an empty custom path into the bundled default path. validate
 * blocks advancing when the custom bootloader path equals one of the input image paths, and queues
 * the matching error dialog on the event thread.
 */
package com.d.b.a.bootloader;

import com.Framework.Main.AbstractMain;
import com.Framework.BundledFile;

import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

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
import com.d.image.dialog.ImageType;

public class BootloaderPage extends WizardPage {

	private static final long serialVersionUID = 1L;
	/**
	 * Resolved once per page from the bundled default secondary bootloader file name plus the chip
	 * family and chip name AbstractMain reports at construction time; returned by
	 * getEffectiveBootloaderPath when the checkbox is on and no custom file was picked.
	 */
	private final String defaultBootloaderPath = AbstractMain.getResourcePath(BundledFile.default_secondary_bootloader.getFileName(),
																			  AbstractMain.getChipFamily(), AbstractMain.getChipName());
	/**
	 * Taken from the model's memoryType and used only to name the target memory in the description
	 * text.
	 */
	private final String imageName;
	/**
	 * Shared with BrowseBootloaderListener, which writes the chosen path back into filePath, and
	 * read by validate to get the input paths.
	 */
	final ImageModel config;
	RoundedTextField customBootloaderField;
	private DescriptionLabel customBootloaderLabel;
	private HoverIconButton browseButton;
	JCheckBox secondaryCheckBox;
	private DescriptionLabel readMoreLink;
	private HoverIconButton clearButton;

	public BootloaderPage(ImageModel config) {
		super("Bootloader", "BootloaderPage");
		this.config = config;
		this.imageName = config.memoryType;
		buildUi();
		addListeners();
		// Must come after addListeners: doClick switches the initially unselected box to selected
		// and fires the toggle listener, so the page opens with the bootloader option on.
		secondaryCheckBox.doClick();
		// Sets the dependent controls from the checkbox state directly, so they match it whatever
		// the listener did.
		setSecondaryControlsEnabled(secondaryCheckBox.isSelected());
	}

	private void buildUi() {
		String labelText = "Not selecting the below option will proceed directly to programming the image "
						 + "to " + imageName + ". The default header will be appended "
						 + "and the default ROM booter will be used. Else if selected and no custom "
						 + "secondary bootloader is specified, then the default secondary bootloader "
						 + "will be used.";

		// The outer grid has one cell with weight 1.0 in both directions, so the inner panel fills
		// the whole page.
		GridBagLayout gridBagLayout_1 = new GridBagLayout();
		gridBagLayout_1.columnWidths = new int[] {134, 0};
		gridBagLayout_1.rowHeights = new int[] {56, 0};
		gridBagLayout_1.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gridBagLayout_1.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		setLayout(gridBagLayout_1);
		
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		add(panel, gbc_panel);
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0, 0, 0};
		// Rows 2 and 4 are 20-pixel spacers, and row 4 also has weight 1.0, so extra height goes
		// between the checkbox and the custom bootloader rows and keeps the file controls at the
		// bottom.
		gridBagLayout.rowHeights = new int[]{0, 0, 20, 0, 20, 0, 0, 0};
		// Only column 0 stretches, so the path field widens while the Browse and Clear buttons
		// keep their preferred size.
		gridBagLayout.columnWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gridBagLayout);
		
		DescriptionLabel lblNotSelectingThe = new DescriptionLabel(String.format("<html><body style='width: %1spx; "
													+ "text-align: justify; text-justify: inter-word;'>%1s", null, labelText));

		GridBagConstraints gbc_lblNotSelectingThe = new GridBagConstraints();
		gbc_lblNotSelectingThe.anchor = GridBagConstraints.NORTH;
		gbc_lblNotSelectingThe.fill = GridBagConstraints.HORIZONTAL;
		// Spans all three columns so the wrapped text sits above both the field and the buttons.
		gbc_lblNotSelectingThe.gridwidth = 3;
		gbc_lblNotSelectingThe.insets = new Insets(0, 0, 5, 0);
		gbc_lblNotSelectingThe.gridx = 0;
		gbc_lblNotSelectingThe.gridy = 0;
		panel.add(lblNotSelectingThe, gbc_lblNotSelectingThe);
		
		readMoreLink = ComponentFactory.createLink("Read more...");
		GridBagConstraints gbc_lblReadMore = new GridBagConstraints();
		gbc_lblReadMore.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblReadMore.insets = new Insets(0, 0, 5, 5);
		gbc_lblReadMore.gridx = 0;
		gbc_lblReadMore.gridy = 1;
		panel.add(readMoreLink, gbc_lblReadMore);
		
		secondaryCheckBox = new JCheckBox("Add a secondary bootloader to the image");
		GridBagConstraints gbc_secondaryCheckBox = new GridBagConstraints();
		gbc_secondaryCheckBox.anchor = GridBagConstraints.NORTHWEST;
		gbc_secondaryCheckBox.insets = new Insets(0, 0, 5, 5);
		gbc_secondaryCheckBox.gridx = 0;
		gbc_secondaryCheckBox.gridy = 3;
		panel.add(secondaryCheckBox, gbc_secondaryCheckBox);
		
		customBootloaderLabel = new DescriptionLabel("Select a custom bootloader:");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.anchor = GridBagConstraints.WEST;
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.gridx = 0;
		gbc_label_1.gridy = 5;
		panel.add(customBootloaderLabel, gbc_label_1);
		
		customBootloaderField = new RoundedTextField();
		GridBagConstraints gbc_textField_1 = new GridBagConstraints();
		gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_textField_1.insets = new Insets(0, 0, 0, 5);
		gbc_textField_1.gridx = 0;
		gbc_textField_1.gridy = 6;
		panel.add(customBootloaderField, gbc_textField_1);
		// Read-only: the path is only set by the Browse listener or emptied by the Clear listener.
		customBootloaderField.setEditable(false);
		customBootloaderField.setColumns(10);
		
		browseButton = new HoverIconButton("Browse");
		GridBagConstraints gbc_btnBrowse_1 = new GridBagConstraints();
		gbc_btnBrowse_1.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnBrowse_1.insets = new Insets(0, 0, 0, 5);
		gbc_btnBrowse_1.gridx = 1;
		gbc_btnBrowse_1.gridy = 6;
		panel.add(browseButton, gbc_btnBrowse_1);
		
		clearButton = new HoverIconButton("Clear");
		GridBagConstraints gbc_btnClear_1 = new GridBagConstraints();
		gbc_btnClear_1.anchor = GridBagConstraints.NORTHWEST;
		gbc_btnClear_1.gridx = 2;
		gbc_btnClear_1.gridy = 6;
		panel.add(clearButton, gbc_btnClear_1);
		// Starts disabled; the constructor's setSecondaryControlsEnabled call then sets it
		// together with the other dependent controls.
		clearButton.setEnabled(false);
	}

	private void addListeners() {
		secondaryCheckBox.addActionListener(new SecondaryBootloaderToggleListener(this));
		browseButton.addActionListener(new BrowseBootloaderListener(this));
		clearButton.addActionListener(new ClearBootloaderListener(this));
		readMoreLink.addMouseListener(new ReadMoreBootloaderListener(this));
	}

	/**
	 * Enables or disables the custom bootloader label, field and both buttons as a group; the
	 * checkbox and the read-more link stay active.
	 */
	final void setSecondaryControlsEnabled(boolean flagEnable) {
		customBootloaderField.setEnabled(flagEnable);
		customBootloaderLabel.setEnabled(flagEnable);
		browseButton.setEnabled(flagEnable);
		clearButton.setEnabled(flagEnable);
	}

	/**
	 * Yes/No text form of the checkbox state; isSecondaryBootloaderSelected gives the boolean
	 * form.
	 */
	public String getSecondaryOption() {
		return secondaryCheckBox.isSelected() ? "Yes" : "No";
	}

	public boolean isSecondaryBootloaderSelected() {
		return secondaryCheckBox.isSelected();
	}

	public String getCustomBootloaderText() {
		return customBootloaderField.getText();
	}
	
	/**
	 * Three outcomes: checkbox off gives an empty string, checkbox on with an empty field gives
	 * defaultBootloaderPath, and checkbox on with a chosen file gives that file's path.
	 */
	public String getEffectiveBootloaderPath() {
		return (secondaryCheckBox.isSelected()) ? ((customBootloaderField.getText().isEmpty()) ? defaultBootloaderPath 
																							   : customBootloaderField.getText())
												: "";
	}

	@Override
	public boolean validate(SettingsMap settings) {
		// Runs whatever the checkbox state, using exact string equality on the full paths.
		// Returning false keeps the wizard on this page; invokeLater queues the dialog, so
		// validate returns before the dialog appears.
		if (config.getInputPanel().getInputPath().equals(customBootloaderField.getText())) {
			EventQueue.invokeLater(new FirstInputSameNameError(this));
			return false;
		}
		else if (config.getInputPanel().getImageType() == ImageType.Multi_Image &&
					config.getImagePanel().getSecondInputPath().equals(customBootloaderField.getText())) {
			EventQueue.invokeLater(new SecondInputSameNameError(this));
			return false;
		}

		return true;
	}
}
