/*
 * Builds the form for the cache architecture settings: a titled panel holding three label and
 * combo rows, for cache line size, associativity and cache size, followed by a read-only preview
 * text area. Each combo's items are the values of the TreeMap stored in ToolSettings.packageMap
 * under cache_line_size, associativity and cache_size, so they appear in the map's key order. The
 * panel only builds and exposes the widgets. CacheArchitectureDialog reads the selected items
 * through the getters and maps them back to the hex keys of the same maps.
 */
package com.qualarel;

import com.Framework.ToolSettings;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.TreeMap;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

public class CacheArchitecturePanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	/**
	 * The selected item is a display value from the map, not a key.
	 */
	private CustomComboBox lineSizeCombo;
	private CustomComboBox associativityCombo;
	private CustomComboBox sizeCombo;
	private JTextArea preview;

	public CacheArchitecturePanel()
	{
		setBorder(new EmptyBorder(10, 10, 10, 10));
		GridBagLayout gbl = new GridBagLayout();
		// The outer grid is a single cell 430 pixels wide with weight 1.0, so the titled panel
		// takes all extra space; the trailing entry in each array covers the grid's extra column
		// and row.
		gbl.columnWidths = new int[] {430, 0};
		gbl.rowHeights = new int[] {25, 0};
		gbl.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		gbl.rowWeights = new double[] {1.0, Double.MIN_VALUE};
		setLayout(gbl);
		JPanel settingsTitledPanel = new JPanel();
		settingsTitledPanel.setBorder(new TitledPanelBorder(
				new EmptyBorder(0, 0, 0, 0), "Cache Architecture"));
		GridBagConstraints gbc_settingsTitledPanel = new GridBagConstraints();
		gbc_settingsTitledPanel.fill = GridBagConstraints.BOTH;
		gbc_settingsTitledPanel.gridx = 0;
		gbc_settingsTitledPanel.gridy = 0;
		add(settingsTitledPanel, gbc_settingsTitledPanel);
		GridBagLayout gbl_settingsTitledPanel = new GridBagLayout();
		gbl_settingsTitledPanel.columnWidths = new int[] {0, 0, 0};
		// Row 3 has a fixed 20-pixel height and no component in it, so it acts as a gap above the
		// preview. Row 4 is the only row with weight, so the preview grows with the panel.
		gbl_settingsTitledPanel.rowHeights = new int[] {0, 0, 0, 20, 104, 0};
		gbl_settingsTitledPanel.columnWeights = new double[] {0.0, 1.0,
				Double.MIN_VALUE};
		gbl_settingsTitledPanel.rowWeights = new double[] {0.0, 0.0, 0.0, 0.0,
				1.0, Double.MIN_VALUE};
		settingsTitledPanel.setLayout(gbl_settingsTitledPanel);
		DescriptionLabel lblCacheLineSize = new DescriptionLabel(
				"Cache line size");
		GridBagConstraints gbc_lblCacheLineSize = new GridBagConstraints();
		gbc_lblCacheLineSize.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblCacheLineSize.insets = new Insets(0, 0, 5, 5);
		gbc_lblCacheLineSize.gridx = 0;
		gbc_lblCacheLineSize.gridy = 0;
		settingsTitledPanel.add(lblCacheLineSize, gbc_lblCacheLineSize);
		// packageMap must hold a TreeMap under this key before the panel is built; another map
		// type makes the cast throw, and a missing entry makes the values call throw.
		lineSizeCombo = new CustomComboBox(
				((TreeMap) ToolSettings.packageMap.get("cache_line_size")).values().toArray());
		GridBagConstraints gbc_lineSizeCombo = new GridBagConstraints();
		gbc_lineSizeCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_lineSizeCombo.insets = new Insets(0, 0, 5, 0);
		gbc_lineSizeCombo.gridx = 1;
		gbc_lineSizeCombo.gridy = 0;
		settingsTitledPanel.add(lineSizeCombo, gbc_lineSizeCombo);
		DescriptionLabel lblAssociativity = new DescriptionLabel(
				"Associativity");
		GridBagConstraints gbc_lblAssociativity = new GridBagConstraints();
		gbc_lblAssociativity.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblAssociativity.insets = new Insets(0, 0, 5, 5);
		gbc_lblAssociativity.gridx = 0;
		gbc_lblAssociativity.gridy = 1;
		settingsTitledPanel.add(lblAssociativity, gbc_lblAssociativity);
		associativityCombo = new CustomComboBox(
				((TreeMap) ToolSettings.packageMap.get("associativity")).values().toArray());
		GridBagConstraints gbc_associativityCombo = new GridBagConstraints();
		gbc_associativityCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_associativityCombo.insets = new Insets(0, 0, 5, 0);
		gbc_associativityCombo.gridx = 1;
		gbc_associativityCombo.gridy = 1;
		settingsTitledPanel.add(associativityCombo, gbc_associativityCombo);
		DescriptionLabel lblCacheSize = new DescriptionLabel("Cache size");
		GridBagConstraints gbc_lblCacheSize = new GridBagConstraints();
		gbc_lblCacheSize.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblCacheSize.insets = new Insets(0, 0, 5, 5);
		gbc_lblCacheSize.gridx = 0;
		gbc_lblCacheSize.gridy = 2;
		settingsTitledPanel.add(lblCacheSize, gbc_lblCacheSize);
		sizeCombo = new CustomComboBox(
				((TreeMap) ToolSettings.packageMap.get("cache_size")).values().toArray());
		GridBagConstraints gbc_sizeCombo = new GridBagConstraints();
		gbc_sizeCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_sizeCombo.insets = new Insets(0, 0, 5, 0);
		gbc_sizeCombo.gridx = 1;
		gbc_sizeCombo.gridy = 2;
		settingsTitledPanel.add(sizeCombo, gbc_sizeCombo);
		JScrollPane scrollPane = new JScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		// The preview spans both columns, under the labels and the combos.
		gbc_scrollPane.gridwidth = 2;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 4;
		settingsTitledPanel.add(scrollPane, gbc_scrollPane);
		scrollPane.setBorder(null);
		scrollPane.setSize(new Dimension(79, 68));
		preview = new JTextArea();
		scrollPane.setViewportView(preview);
		// Uses the look-and-feel font registered as Log.font and shows red text on white; it is
		// not editable, so it only displays what code sets through getPreview.
		preview.setFont(UIManager.getFont("Log.font"));
		preview.setForeground(Color.RED);
		preview.setBackground(Color.WHITE);
		preview.setEditable(false);
	}

	/**
	 * Returns the live combo, so callers read and change the same widget the user sees.
	 */
	public CustomComboBox getLineSizeCombo()
	{
		return lineSizeCombo;
	}

	public CustomComboBox getAssociativityCombo()
	{
		return associativityCombo;
	}

	public CustomComboBox getSizeCombo()
	{
		return sizeCombo;
	}

	public JTextArea getPreview()
	{
		return preview;
	}
}
