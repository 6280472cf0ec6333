/*
 * Lays out a six-row grid inside the padded content panel. The rows hold an offset label and
 * field, a scroll pane for the NVDS view that takes the spare height, and a bottom row of five
 * action buttons. The panel only builds these components and exposes them through getters, and
 * other classes attach behavior through those getters.
 */
package com.torradex;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class OtpControlPanel extends PaddedPanel {

	private static final long serialVersionUID = 1L;

	private HoverIconButton burnButton;

	private HoverIconButton readButton;

	private BorderedScrollPane nvdsView;

	private HoverIconButton exportButton;

	private HoverIconButton importButton;

	private HoverIconButton connectButton;

	private RoundedTextField offsetField;

	public RoundedTextField getOffsetField() {
		return offsetField;
	}

	public OtpControlPanel() {
		GridBagLayout addressSearchLayout = (GridBagLayout) this.contentPanel.getLayout();
		// Column 1 takes all spare width, while column 0 keeps its preferred width.
		addressSearchLayout.columnWeights = new double[] { 0.0D, 1.0D };
		// Nothing is placed in rows 2 and 4, so their 20-pixel minimum heights act as gaps. Row 3
		// has the only nonzero weight, so the scroll pane absorbs any extra height.
		addressSearchLayout.rowHeights = new int[6];
		addressSearchLayout.rowHeights[2] = 20;
		addressSearchLayout.rowHeights[4] = 20;
		addressSearchLayout.rowWeights = new double[] { 0.0D, 0.0D, 0.0D, 1.0D, 0.0D, 0.0D };
		DescriptionLabel addressLabel = new DescriptionLabel("Offset in OTP memory (HEX)");
		GridBagConstraints gbc_addressLabel = new GridBagConstraints();
		// Anchor 17 is GridBagConstraints.WEST, which left-aligns the label in its cell.
		gbc_addressLabel.anchor = 17;
		gbc_addressLabel.insets = new Insets(0, 0, 5, 5);
		gbc_addressLabel.gridx = 0;
		gbc_addressLabel.gridy = 0;
		this.contentPanel.add(addressLabel, gbc_addressLabel);
		offsetField = new RoundedTextField();
		GridBagConstraints gbc_addressField = new GridBagConstraints();
		// Fill 2 is HORIZONTAL and anchor 11 is NORTH, so the field stretches across its cell and
		// sits at the top of it.
		gbc_addressField.fill = 2;
		gbc_addressField.anchor = 11;
		gbc_addressField.insets = new Insets(0, 0, 5, 5);
		gbc_addressField.gridx = 0;
		gbc_addressField.gridy = 1;
		this.contentPanel.add(offsetField, gbc_addressField);
		// The field starts at offset zero, written in hex to match the label.
		offsetField.setText("0x0000");
		offsetField.setColumns(10);
		nvdsView = new BorderedScrollPane();
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		// Fill 1 is BOTH and gridwidth 2 spans both columns, so the view grows in both directions.
		gbc_scrollPane_1.fill = 1;
		gbc_scrollPane_1.gridwidth = 2;
		gbc_scrollPane_1.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane_1.gridx = 0;
		gbc_scrollPane_1.gridy = 3;
		this.contentPanel.add(nvdsView, gbc_scrollPane_1);
		nvdsView.setBorder(new EmptyBorder(0, 0, 0, 0));
		// A JPanel's default FlowLayout places the buttons in a row in the order they are added:
		// connect, import, read, burn and export.
		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = 1;
		gbc_buttonPanel.gridwidth = 2;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 5;
		this.contentPanel.add(buttonPanel, gbc_buttonPanel);
		connectButton = new HoverIconButton("Connect");
		buttonPanel.add(connectButton);
		importButton = new HoverIconButton("Import NVDS from file");
		buttonPanel.add(importButton);
		readButton = new HoverIconButton("Read from memory");
		buttonPanel.add(readButton);
		burnButton = new HoverIconButton("Burn");
		buttonPanel.add(burnButton);
		exportButton = new HoverIconButton("Export NVDS to file");
		buttonPanel.add(exportButton);
	}

	public HoverIconButton getImportButton() {
		return importButton;
	}

	public HoverIconButton getExportButton() {
		return exportButton;
	}

	public HoverIconButton getBurnButton() {
		return burnButton;
	}

	public HoverIconButton getReadButton() {
		return readButton;
	}

	public BorderedScrollPane getNvdsView() {
		return nvdsView;
	}

	public HoverIconButton getConnectButton() {
		return connectButton;
	}

}
