/*
 * Lays out the register tool's controls in the inherited contentPanel's grid: a search row, a
 * scrollable tree, an info label, a scrollable bit-field table and a centered row of Read, Write,
 * Refresh and Dump buttons. buildLayout runs from the constructor and creates every component it
 * places before any getter can be called. RegisterView pulls the buttons and search field through
 * the getters to attach listeners, and swaps in its tree and tables with setTree and setTable.
 */
package com.ralberia;

import com.ai.configtable.MemoryTable;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTree;

public class ControlPanel extends PaddedPanel {


	private static final long serialVersionUID21 = 1L;
	private HoverIconButton spareButton;
	private HoverIconButton readButton;
	private HoverIconButton writeButton;
	private DescriptionLabel infoLabel;
	private BorderedScrollPane tableScroll;
	private HoverIconButton dumpButton;
	private DescriptionLabel searchLabel;
	private RoundedTextField searchField;
	private BorderedScrollPane treeScroll;
	private JButton refreshButton;

	public ControlPanel() {
		buildLayout();
	}

	protected void buildLayout() {
		// The cast requires contentPanel's layout to be a GridBagLayout; any other layout throws
		// ClassCastException here.
		GridBagLayout gbl_contentPanel = (GridBagLayout) contentPanel.getLayout();
        // Minimum sizes for four columns and six rows; columns 2 and 3 and row 3 carry all the
        // weight, so extra space on resize goes to the table, not the tree.
        gbl_contentPanel.columnWidths = new int[]{0, 150, 100, 0};
        // Row 4 (20 px) holds no component, leaving a gap above the buttons in row 5.
        gbl_contentPanel.rowHeights = new int[]{0, 150, 30, 150, 20, 0};
        gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, 1.0, 1.0};
        gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0};

        searchLabel = new DescriptionLabel("Search (register or group name):");
        GridBagConstraints gbc_searchLabel = new GridBagConstraints();
        gbc_searchLabel.anchor = GridBagConstraints.WEST;
        gbc_searchLabel.insets = new Insets(0, 0, 5, 5);
        gbc_searchLabel.gridx = 0;
        gbc_searchLabel.gridy = 0;
        contentPanel.add(searchLabel, gbc_searchLabel);

    	searchField = new RoundedTextField();
    	GridBagConstraints gbc_searchField = new GridBagConstraints();
        gbc_searchField.insets = new Insets(0, 0, 5, 5);
        gbc_searchField.fill = GridBagConstraints.HORIZONTAL;
        gbc_searchField.gridx = 1;
        gbc_searchField.gridy = 0;
        contentPanel.add(searchField, gbc_searchField);

       	treeScroll = new BorderedScrollPane();
		GridBagConstraints gbc_treeScroll = new GridBagConstraints();
        // Spanning all four columns lets the tree fill the full width; its preferred height of 150
        // matches row 1's minimum.
        gbc_treeScroll.gridwidth = 4;
        gbc_treeScroll.insets = new Insets(0, 0, 5, 5);
        gbc_treeScroll.fill = GridBagConstraints.BOTH;
        gbc_treeScroll.gridx = 0;
        gbc_treeScroll.gridy = 1;
        contentPanel.add(treeScroll, gbc_treeScroll);
        treeScroll.setPreferredSize(new Dimension(100,150));

		// Starts empty; RegisterView.write fills it with the selected register's name, address and
		// size.
		infoLabel = new DescriptionLabel("");
		GridBagConstraints gbc_infoLabel = new GridBagConstraints();
        gbc_infoLabel.anchor = GridBagConstraints.SOUTHWEST;
        gbc_infoLabel.insets = new Insets(0, 0, 5, 5);
        gbc_infoLabel.gridwidth = 4;
        gbc_infoLabel.gridx = 0;
        gbc_infoLabel.gridy = 2;
        contentPanel.add(infoLabel, gbc_infoLabel);

        tableScroll = new BorderedScrollPane();
        GridBagConstraints gbc_table = new GridBagConstraints();
        gbc_table.fill = GridBagConstraints.BOTH;
        gbc_table.gridwidth = 4;
        gbc_table.insets = new Insets(0, 0, 5, 5);
        gbc_table.gridx = 0;
        gbc_table.gridy = 3;
        contentPanel.add(tableScroll, gbc_table);
        tableScroll.setPreferredSize(new Dimension(100, 150));

		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.insets = new Insets(0, 0, 0, 5);
        gbc_panel.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel.gridwidth = 4;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 5;
        contentPanel.add(panel, gbc_panel);
        panel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

        readButton = new HoverIconButton("Read");
        panel.add(readButton);

        writeButton = new HoverIconButton("Write");
        panel.add(writeButton);

        // Refresh is a plain JButton, unlike the other three, which is why getRefreshButton
        // returns JButton.
        refreshButton = new JButton("Refresh");
        panel.add(refreshButton);

        dumpButton = new HoverIconButton("Dump");
        panel.add(dumpButton);
	}

	public JButton getRefreshButton() {
		return refreshButton;
	}

	public RoundedTextField getSearchField() {
		return searchField;
	}

	public BorderedScrollPane getTreeView() {
		return treeScroll;
	}

	public HoverIconButton getSpareButton() {
		return spareButton;
	}

	public HoverIconButton getReadButton() {
		return readButton;
	}

	public HoverIconButton getWriteButton() {
		return writeButton;
	}

	public DescriptionLabel getInfoLabel() {
		return infoLabel;
	}

	public HoverIconButton getDumpButton() {
		return dumpButton;
	}

	/**
	 * Replacing the viewport view is how a new table appears; RegisterView and ClearWriteListener
	 * call this again after each rebuild or cell change.
	 */
	public void setTable(MemoryTable view) {
		tableScroll.setViewportView(view);
	}

	/**
	 * Shows the tree RegisterTreeBuilder built from the parser's registers.
	 */
	public void setTree(JTree view) {
		treeScroll.setViewportView(view);
	}


}
