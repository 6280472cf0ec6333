/*
 * Draws one memory region as a labelled box: a bordered panel at least 250 pixels wide carrying
 * the region name, with its start address beside the top and its end address beside the bottom.
 * Addresses are set as ints and shown as fixed-width hex text, and the getters read that text
 * back, which is what region sorting compares.
 */
package com.gardatix;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import com.ralsanex.widget.DescriptionLabel;

class MemoryRangePanel extends JPanel
{
	private static final long serialVersionUID = 1L;

	private DescriptionLabel startAddressValue;
	private DescriptionLabel endAddressValue;
	private DescriptionLabel nameValue;

	public MemoryRangePanel(String name, int startAddress, int endAddress)
	{
		buildLayout();
		setRegionName(name);
		setStartAddress(startAddress);
		setEndAddress(endAddress);
	}

	/**
	 * Leaves the placeholder texts in place until the setters are called.
	 */
	public MemoryRangePanel()
	{
		buildLayout();
	}

	/**
	 * The grid has three rows: row 0 holds the start caption and value, row 2 the end caption and
	 * value, and row 1 is a 15-pixel gap; the name box in column 2 spans all three rows.
	 */
	private void buildLayout()
	{
		GridBagLayout gbl_ramWrapperPanel = new GridBagLayout();
		gbl_ramWrapperPanel.columnWidths = new int[]{0, 0, 250, 0};
		gbl_ramWrapperPanel.rowHeights = new int[]{0, 15, 0, 0};
		gbl_ramWrapperPanel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_ramWrapperPanel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		setLayout(gbl_ramWrapperPanel);

		{
			DescriptionLabel descriptionLabel = new DescriptionLabel("Start Addr:");
			GridBagConstraints gbc_descriptionLabel = new GridBagConstraints();
			// Anchoring south here and north on the end row pushes the two addresses toward the
			// top and bottom edges of the name box.
			gbc_descriptionLabel.anchor = GridBagConstraints.SOUTHWEST;
			gbc_descriptionLabel.insets = new Insets(5, 0, 5, 5);
			gbc_descriptionLabel.gridx = 0;
			gbc_descriptionLabel.gridy = 0;
			add(descriptionLabel, gbc_descriptionLabel);
		}
		{
			startAddressValue = new DescriptionLabel("<start_address>");
			GridBagConstraints gbc_ramStartLabel = new GridBagConstraints();
			gbc_ramStartLabel.anchor = GridBagConstraints.SOUTHEAST;
			gbc_ramStartLabel.insets = new Insets(5, 0, 5, 5);
			gbc_ramStartLabel.gridx = 1;
			gbc_ramStartLabel.gridy = 0;
			add(startAddressValue, gbc_ramStartLabel);
		}
		{
			JPanel panel = new JPanel();
			// The fill colour is looked up from the UIManager defaults under this key.
			panel.setBackground(UIManager.getColor("RAM.background"));
			panel.setBorder(new LineBorder(new Color(0, 0, 0)));

			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.insets = new Insets(0, 0, 0, 0);
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridheight = 3;
			gbc_panel.gridx = 2;
			gbc_panel.gridy = 0;
			add(panel, gbc_panel);
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[]{0, 0};
			gbl_panel.rowHeights = new int[]{0, 0};
			gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
			gbl_panel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
			panel.setLayout(gbl_panel);

			nameValue = new DescriptionLabel("<name>");
			GridBagConstraints gbc_nameValue = new GridBagConstraints();
			gbc_nameValue.gridx = 0;
			gbc_nameValue.gridy = 0;
			panel.add(nameValue, gbc_nameValue);
		}
		{
			DescriptionLabel descriptionLabel = new DescriptionLabel("End Addr:");
			GridBagConstraints gbc_descriptionLabel_1 = new GridBagConstraints();
			gbc_descriptionLabel_1.anchor = GridBagConstraints.NORTHWEST;
			gbc_descriptionLabel_1.insets = new Insets(5, 0, 5, 5);
			gbc_descriptionLabel_1.gridx = 0;
			gbc_descriptionLabel_1.gridy = 2;
			add(descriptionLabel, gbc_descriptionLabel_1);
		}
		{
			endAddressValue = new DescriptionLabel("<end_address>");
			GridBagConstraints gbc_ramEndLabel = new GridBagConstraints();
			gbc_ramEndLabel.insets = new Insets(5, 0, 5, 5);
			gbc_ramEndLabel.anchor = GridBagConstraints.NORTHEAST;
			gbc_ramEndLabel.gridx = 1;
			gbc_ramEndLabel.gridy = 2;
			add(endAddressValue, gbc_ramEndLabel);
		}
	}

	/**
	 * Overrides the Component name with the region label text, so getName reports the displayed
	 * name, or the placeholder until one is set.
	 */
	@Override
	public String getName()
	{
		return nameValue.getText();
	}

	public String getStartAddress()
	{
		return startAddressValue.getText();
	}

	public String getEndAddress()
	{
		return endAddressValue.getText();
	}

	public void setStartAddress(int address)
	{
		// Formats as eight uppercase hex digits, zero padded and unsigned: 255 gives 0x000000FF
		// and -1 gives 0xFFFFFFFF, so every value has the same length.
		startAddressValue.setText(String.format("0x%08X", address));
	}

	public void setEndAddress(int address)
	{
		endAddressValue.setText(String.format("0x%08X", address));
	}

	public void setRegionName(String text)
	{
		nameValue.setText(text);
	}
}
