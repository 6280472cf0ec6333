/*
 * Lays out the header panel: a bordered scroll pane on top that takes all spare height, and below
 * it a row of five buttons. BurnHeaderPanel reaches the buttons through the getters to attach its
 * listeners.
 */
package com.torradex;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

public class HeaderControlPanel extends PaddedPanel
{
	private static final long serialVersionUID = 1L;
	private HoverIconButton		burnButton;
	private HoverIconButton		readButton;
	private BorderedScrollPane	table;
	private HoverIconButton		exportButton;
	private HoverIconButton		importButton;
	private HoverIconButton		connectButton;

	public HeaderControlPanel()
	{

		// Reuses the GridBagLayout already on PaddedPanel's contentPanel: row 0 takes all extra
		// height, row 1 is a 20-pixel gap left empty, and row 2 holds the buttons.
		GridBagLayout gbl_panel = (GridBagLayout) contentPanel.getLayout();
		gbl_panel.rowWeights = new double[] { 1.0, 0.0, 0.0 };
		gbl_panel.rowHeights = new int[] { 0, 20, 0 };

		table = new BorderedScrollPane();
		GridBagConstraints gbc_table = new GridBagConstraints();
		gbc_table.fill = GridBagConstraints.BOTH;
		gbc_table.insets = new Insets(0, 0, 5, 0);
		gbc_table.gridx = 0;
		gbc_table.gridy = 0;
		contentPanel.add(table, gbc_table);

		// A default JPanel flows its buttons left to right in the order they are added, so the add
		// order sets the on-screen order.
		JPanel panel = new JPanel();
		connectButton = new HoverIconButton("Connect");
		panel.add(connectButton);

		importButton = new HoverIconButton("Import Header from file");
		panel.add(importButton);

		readButton = new HoverIconButton("Read from memory");
		panel.add(readButton);

		burnButton = new HoverIconButton("Burn");
		panel.add(burnButton);

		exportButton = new HoverIconButton("Export Header to file");
		panel.add(exportButton);

		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 2;
		contentPanel.add(panel, gbc_panel);
	}

	public HoverIconButton getImportButton()
	{
		return importButton;
	}

	public HoverIconButton getExportButton()
	{
		return exportButton;
	}

	public HoverIconButton getBurnButton()
	{
		return burnButton;
	}

	public HoverIconButton getReadButton()
	{
		return readButton;
	}

	/**
	 * Returns the scroll pane that holds the table, not a JTable.
	 */
	public BorderedScrollPane getTable()
	{
		return table;
	}

	public HoverIconButton getConnectButton()
	{
		return connectButton;
	}

}
