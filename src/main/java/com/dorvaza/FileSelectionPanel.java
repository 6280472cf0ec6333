/*
 * Lays out a firmware-file form for a ProgrammerView: a label on top, then a path field, a Browse
 * button and a Download button in one row. The constructor puts a 20-pixel empty border around
 * contentPanel and builds the controls through resetView. The getters hand the created controls to
 * whatever code wires up their behavior.
 */
package com.dorvaza;

import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

public class FileSelectionPanel extends ProgrammerView{
    private static final long serialVersionUID9 = 1L;
    private RoundedTextField pathField;
    private HoverIconButton browseButton;
	private HoverIconButton downloadButton;

    public FileSelectionPanel() {
        contentPanel.setBorder(new EmptyBorder(20, 20, 20, 20));
        resetView();
    }

    @Override
    protected void resetView() {
        // The cast assumes contentPanel already uses a GridBagLayout; any other layout throws
        // ClassCastException.
        GridBagLayout gridBagLayout = ((GridBagLayout)contentPanel.getLayout());
        // The first column has a minimum of 450 pixels and, with weight 1.0, takes all spare
        // width, so the path field stretches while the buttons keep their size.
        gridBagLayout.columnWidths = new int[]{450, 0, 0};
        gridBagLayout.rowHeights = new int[]{0, 0};
        gridBagLayout.columnWeights = new double[]{1.0, 0.0, 0.0};
        // Neither of the two rows has weight, so extra height is not given to either row.
        gridBagLayout.rowWeights = new double[]{0.0, 0.0};
		DescriptionLabel latestFirmwareLabel = new DescriptionLabel("Latest Firmware");
		GridBagConstraints gbc_latestFirmwareLabel = new GridBagConstraints();
		gbc_latestFirmwareLabel.anchor = GridBagConstraints.WEST;
		gbc_latestFirmwareLabel.insets = new Insets(0, 0, 5, 5);
		gbc_latestFirmwareLabel.gridx = 0;
		gbc_latestFirmwareLabel.gridy = 0;
		contentPanel.add(latestFirmwareLabel, gbc_latestFirmwareLabel);
		
		// Each call creates new controls and replaces the fields, so references taken from the
		// getters before a reset still point at the old controls.
		pathField = new RoundedTextField();
		GridBagConstraints gbc_filePathField = new GridBagConstraints();
		gbc_filePathField.fill = GridBagConstraints.HORIZONTAL;
		gbc_filePathField.insets = new Insets(0, 0, 0, 5);
		gbc_filePathField.gridx = 0;
		gbc_filePathField.gridy = 1;
		contentPanel.add(pathField, gbc_filePathField);
		// Thirty columns set the preferred width; the HORIZONTAL fill still widens the field to
		// fill its cell.
		pathField.setColumns(30);
		
		browseButton = new HoverIconButton("Browse");
		GridBagConstraints blockSampleButtonConstraints = new GridBagConstraints();
		blockSampleButtonConstraints.anchor = GridBagConstraints.WEST;
		blockSampleButtonConstraints.insets = new Insets(0, 0, 0, 5);
		blockSampleButtonConstraints.gridx = 1;
		blockSampleButtonConstraints.gridy = 1;
		contentPanel.add(browseButton, blockSampleButtonConstraints);
		
		downloadButton = new HoverIconButton("Download");
		GridBagConstraints gbc_downloadButton = new GridBagConstraints();
		gbc_downloadButton.anchor = GridBagConstraints.WEST;
		gbc_downloadButton.gridx = 2;
		gbc_downloadButton.gridy = 1;
		contentPanel.add(downloadButton, gbc_downloadButton);
    }

    @Override
	public RoundedTextField getPathField() {
		return pathField;
	}

    @Override
	public HoverIconButton getBrowseButton() {
		return browseButton;
	}

	public HoverIconButton getDownloadButton() {
		return downloadButton;
	}
}
