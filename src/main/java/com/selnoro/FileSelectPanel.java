/*
 * Lays out the file selection area of the download tool inside a padded panel. It holds a
 * description, a read-only path field with a Browse button, and a bottom row with Download,
 * Options and a Close Debug Session checkbox. The class only builds and exposes these widgets.
 * Other classes attach listeners through the getters and write the chosen path into the field.
 */
package com.selnoro;

import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;

public class FileSelectPanel extends PaddedPanel 
{
	private static final long serialVersionUID = 1L;
	private HoverIconButton downloadButton;
	private DescriptionLabel fileLabel;
	private RoundedTextField filePathField;
	private HoverIconButton browseButton;
	private JCheckBox closeDebugCheckBox;
	private HoverIconButton optionsButton;
	private HoverIconButton extraButton;
	
	public FileSelectPanel()
	{
		buildLayout();
		if(true)
		{
			// Users cannot type a path here; the field is filled through setText, as
			// BrowseListener does.
			filePathField.setEditable(false);
		}
	}

	private void buildLayout()
	{
		// The grid has five real columns and rows. Column 3 has the only non-zero weight, so it
		// takes any extra width. Row 3 is an empty 20-pixel spacer above the button row.
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0, 0, 0, 0, 0};
		gbl_contentPanel.rowHeights = new int[]{0, 0, 0, 20, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		// contentPanel comes from PaddedPanel, and all widgets are added to it rather than to this
		// panel itself.
		contentPanel.setLayout(gbl_contentPanel);
		DescriptionLabel descriptionLabel = new DescriptionLabel("Select code to download directly from the Laptop/PC into the main SysRAM of the chip and reset chip to execute from there.");
		GridBagConstraints gbc_descriptionLabel = new GridBagConstraints();
		gbc_descriptionLabel.anchor = GridBagConstraints.NORTH;
		gbc_descriptionLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_descriptionLabel.insets = new Insets(0, 0, 5, 0);
		// Spans all five columns so the long description can use the full width.
		gbc_descriptionLabel.gridwidth = 5;
		gbc_descriptionLabel.gridx = 0;
		gbc_descriptionLabel.gridy = 0;
		contentPanel.add(descriptionLabel, gbc_descriptionLabel);
		fileLabel = new DescriptionLabel("Select file to download:");
		GridBagConstraints gbc_fileLabel = new GridBagConstraints();
		gbc_fileLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_fileLabel.insets = new Insets(0, 0, 5, 0);
		gbc_fileLabel.gridwidth = 5;
		gbc_fileLabel.gridx = 0;
		gbc_fileLabel.gridy = 1;
		contentPanel.add(fileLabel, gbc_fileLabel);
		filePathField = new RoundedTextField();
		filePathField.setColumns(10);
		GridBagConstraints gbc_filePathField = new GridBagConstraints();
		gbc_filePathField.fill = GridBagConstraints.HORIZONTAL;
		gbc_filePathField.insets = new Insets(0, 0, 5, 5);
		// Spans columns 0 to 3 and so takes column 3's extra width, with Browse beside it in
		// column 4.
		gbc_filePathField.gridwidth = 4;
		gbc_filePathField.gridx = 0;
		gbc_filePathField.gridy = 2;
		contentPanel.add(filePathField, gbc_filePathField);
		browseButton = new HoverIconButton("Browse");
		GridBagConstraints gbc_browseButton = new GridBagConstraints();
		gbc_browseButton.anchor = GridBagConstraints.NORTHWEST;
		gbc_browseButton.insets = new Insets(0, 0, 5, 0);
		gbc_browseButton.gridx = 4;
		gbc_browseButton.gridy = 2;
		contentPanel.add(browseButton, gbc_browseButton);
		downloadButton = new HoverIconButton("Download");
		GridBagConstraints gbc_downloadButton = new GridBagConstraints();
		gbc_downloadButton.insets = new Insets(0, 0, 0, 5);
		gbc_downloadButton.gridx = 0;
		// Download, Options and the checkbox sit in columns 0 to 2 of row 4, below the spacer row.
		gbc_downloadButton.gridy = 4;
		contentPanel.add(downloadButton, gbc_downloadButton);
		// Starts disabled; the owning panel's updateState and DownloadTask turn it on.
		downloadButton.setEnabled(false);
		optionsButton = new HoverIconButton("Options");
		GridBagConstraints gbc_optionsButton = new GridBagConstraints();
		gbc_optionsButton.insets = new Insets(0, 0, 0, 5);
		gbc_optionsButton.gridx = 1;
		gbc_optionsButton.gridy = 4;
		contentPanel.add(optionsButton, gbc_optionsButton);
		closeDebugCheckBox = new JCheckBox("Close Debug Session");
		GridBagConstraints gbc_closeDebugSession = new GridBagConstraints();
		gbc_closeDebugSession.insets = new Insets(0, 0, 0, 5);
		gbc_closeDebugSession.gridx = 2;
		gbc_closeDebugSession.gridy = 4;
		contentPanel.add(closeDebugCheckBox, gbc_closeDebugSession);
	}

	/**
	 * Listeners and the download task read and write the chosen path through this field.
	 */
	public RoundedTextField getFilePathField()
	{
		return filePathField;
	}

	public HoverIconButton getDownloadButton()
	{
		return downloadButton;
	}

	public HoverIconButton getBrowseButton()
	{
		return browseButton;
	}

	public JCheckBox getCloseDebugCheckBox()
	{
		return closeDebugCheckBox;
	}

	public HoverIconButton getOptionsButton()
	{
		return optionsButton;
	}

	public HoverIconButton getExtraButton()
	{
		return extraButton;
	}
	
}
