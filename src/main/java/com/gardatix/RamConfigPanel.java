/*
 * Lays out the RAM tab: a form for code and data image paths and a data base address, read-only
 * labels for total size and image ranges, a column on the right showing the code image region
 * above a scrollable list of regions, and a bottom row of action buttons and a checkbox. The panel
 * attaches no behaviour itself; its interactive components are handed out through getters, and the
 * region list is swapped in from outside through setRegionListView. The data-image controls can be
 * shown or hidden as one group.
 */
package com.gardatix;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

public class RamConfigPanel extends PaddedPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * All component fields are created in buildLayout, so they stay null until the constructor has
	 * called it.
	 */
	private RoundedTextField codeImagePathField = null;
	private RoundedTextField dataImagePathField = null;
	private RoundedTextField dataBaseAddressField = null;

	private HoverIconButton browseCodeButton = null;
	private HoverIconButton downloadDataButton = null;
	private HoverIconButton resetRamButton = null;
	/**
	 * Fixed panel above the scroll pane showing the code image range; its preferred width also
	 * sets the scroll pane's width.
	 */
	private MemoryRangePanel codeImageRegion = null;
	/**
	 * Holds whatever RegionListPanel was last passed to setRegionListView and is empty until then.
	 */
	private BorderedScrollPane regionScrollPane;
	private HoverIconButton browseDataButton;
	/**
	 * Value labels beside their captions; the getters whose names end in Label return these
	 * values, not the captions.
	 */
	private DescriptionLabel codeImageRangeValue;
	private DescriptionLabel dataImageRangeValue;
	private DescriptionLabel ramSizeValue;
	private HoverIconButton downloadCodeButton;
	private HoverIconButton optionsButton;
	private JCheckBox closeDebugCheckBox;
	/**
	 * The data-side captions are kept as fields, unlike the code-side captions, so
	 * setDataControlsVisible can hide them.
	 */
	private DescriptionLabel dataBaseAddressLabel;
	private DescriptionLabel dataImagePathLabel;
	private DescriptionLabel dataImageRangeLabel;

	/**
	 * Initializes all components and does layout.
	 */
	public RamConfigPanel()
	{
		buildLayout();
		// The code image region starts as 0 to 0 and shows 0x00000000 for both ends until updated
		// through getCodeImageRegion.
		codeImageRegion.setRegionName("Code Image");
		codeImageRegion.setStartAddress(0);
		codeImageRegion.setEndAddress(0);
		// Width is the code region's preferred width plus room for two scroll bars, e.g. 320 + 2 ×
		// 17 = 354, and height 0 is left to the vertical fill in the grid; UIManager.getInt gives
		// 0 for a missing key, leaving just the region width.
		regionScrollPane.setPreferredSize(new Dimension(codeImageRegion.getPreferredSize().width + 2 * UIManager.getInt("ScrollBar.width"), 0));
		
		// The condition is always true, so both path fields are read-only and users cannot type a
		// path into them.
		if (true)
		{
			codeImagePathField.setEditable(false);
			dataImagePathField.setEditable(false);
		}
	}

	/**
	 * Configures the layout of this panel and adds its components.
	 */
	private void buildLayout()
	{
		contentPanel.setBorder(new TitledPanelBorder(new EmptyBorder(30, 15, 15, 15), "RAM"));
		// The cast assumes the inherited contentPanel already uses a GridBagLayout; any other
		// layout makes it throw ClassCastException.
		GridBagLayout gbl_contentPanel = (GridBagLayout) contentPanel.getLayout();
		// Column 0 holds the form and takes all spare width, column 1 is a 40-pixel gap and column
		// 2 holds the region column; row 0 grows and row 1 is the button bar.
		gbl_contentPanel.columnWidths = new int[]{0, 40, 0};
		gbl_contentPanel.rowWeights = new double[]{1.0, 0.0};
		gbl_contentPanel.columnWeights = new double[]{1.0, 0.0, 0.0};
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 5);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		contentPanel.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0, 0};
		// Rows 0 and 1 are the code path, rows 2 and 3 the data path, row 4 a 40-pixel gap, rows 5
		// and 6 the data base address, row 7 another 40-pixel gap, then RAM size, code range and
		// data range in rows 8 to 10; column 2 takes the spare width.
		gbl_panel.rowHeights = new int[]{0, 0, 0, 0, 40, 0, 0, 40, 0, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		{
			DescriptionLabel descriptionLabel = new DescriptionLabel("Code Image File Path");
			GridBagConstraints gbc_CodePathLabel = new GridBagConstraints();
			gbc_CodePathLabel.anchor = GridBagConstraints.WEST;
			gbc_CodePathLabel.insets = new Insets(0, 0, 5, 5);
			gbc_CodePathLabel.gridx = 0;
			gbc_CodePathLabel.gridy = 0;
			panel.add(descriptionLabel, gbc_CodePathLabel);
		}
		{
			codeImagePathField = new RoundedTextField();
			GridBagConstraints gbc_textField = new GridBagConstraints();
			gbc_textField.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField.insets = new Insets(0, 0, 5, 5);
			// Spanning three columns leaves column 3 free for the Browse button on the same row.
			gbc_textField.gridwidth = 3;
			gbc_textField.gridx = 0;
			gbc_textField.gridy = 1;
			panel.add(codeImagePathField, gbc_textField);
			codeImagePathField.setColumns(10);
		}
		{
			browseCodeButton = new HoverIconButton("Browse");
			GridBagConstraints gbc_browseCodeButton = new GridBagConstraints();
			gbc_browseCodeButton.fill = GridBagConstraints.HORIZONTAL;
			gbc_browseCodeButton.insets = new Insets(0, 0, 5, 0);
			gbc_browseCodeButton.gridx = 3;
			gbc_browseCodeButton.gridy = 1;
			panel.add(browseCodeButton, gbc_browseCodeButton);
		}
		{
			dataImagePathLabel = new DescriptionLabel("Data Image File Path");
			GridBagConstraints gbc_dataImagePathLabel = new GridBagConstraints();
			gbc_dataImagePathLabel.anchor = GridBagConstraints.WEST;
			gbc_dataImagePathLabel.insets = new Insets(0, 0, 5, 5);
			gbc_dataImagePathLabel.gridx = 0;
			gbc_dataImagePathLabel.gridy = 2;
			panel.add(dataImagePathLabel, gbc_dataImagePathLabel);
		}
		{
			dataImagePathField = new RoundedTextField();
			GridBagConstraints gbc_textField = new GridBagConstraints();
			gbc_textField.insets = new Insets(0, 0, 5, 5);
			gbc_textField.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField.gridwidth = 3;
			gbc_textField.gridx = 0;
			gbc_textField.gridy = 3;
			panel.add(dataImagePathField, gbc_textField);
			dataImagePathField.setColumns(10);
		}
		{
			// Unlike the code Browse button it does not fill its cell horizontally, so it keeps
			// its preferred width.
			browseDataButton = new HoverIconButton("Browse");
			GridBagConstraints gbc_browseDataButton = new GridBagConstraints();
			gbc_browseDataButton.insets = new Insets(0, 0, 5, 0);
			gbc_browseDataButton.gridx = 3;
			gbc_browseDataButton.gridy = 3;
			panel.add(browseDataButton, gbc_browseDataButton);
		}
		{
			dataBaseAddressLabel = new DescriptionLabel("Data Base Address");
			GridBagConstraints gbc_dataBaseAddressLabel = new GridBagConstraints();
			gbc_dataBaseAddressLabel.anchor = GridBagConstraints.WEST;
			gbc_dataBaseAddressLabel.insets = new Insets(0, 0, 5, 5);
			gbc_dataBaseAddressLabel.gridx = 0;
			gbc_dataBaseAddressLabel.gridy = 5;
			panel.add(dataBaseAddressLabel, gbc_dataBaseAddressLabel);
		}
		{
			dataBaseAddressField = new RoundedTextField();
			GridBagConstraints gbc_textField_1 = new GridBagConstraints();
			gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
			gbc_textField_1.insets = new Insets(0, 0, 5, 5);
			// Spanning only columns 0 and 1 leaves out the stretching column 2, so this field is
			// narrower than the path fields.
			gbc_textField_1.gridwidth = 2;
			gbc_textField_1.gridx = 0;
			gbc_textField_1.gridy = 6;
			panel.add(dataBaseAddressField, gbc_textField_1);
			dataBaseAddressField.setColumns(10);
		}
		{
			DescriptionLabel descriptionLabel = new DescriptionLabel("Total RAM Size:");
			GridBagConstraints gbc_descriptionLabel = new GridBagConstraints();
			gbc_descriptionLabel.anchor = GridBagConstraints.WEST;
			gbc_descriptionLabel.insets = new Insets(0, 0, 5, 5);
			gbc_descriptionLabel.gridx = 0;
			gbc_descriptionLabel.gridy = 8;
			panel.add(descriptionLabel, gbc_descriptionLabel);
		}
		{
			// Keeps its placeholder text until a caller sets it through getRamSizeLabel.
			ramSizeValue = new DescriptionLabel("<ram_size>");
			GridBagConstraints gbc_ramSizeValue = new GridBagConstraints();
			gbc_ramSizeValue.anchor = GridBagConstraints.WEST;
			gbc_ramSizeValue.insets = new Insets(0, 0, 5, 5);
			gbc_ramSizeValue.gridx = 1;
			gbc_ramSizeValue.gridy = 8;
			panel.add(ramSizeValue, gbc_ramSizeValue);
		}
		{
			DescriptionLabel descriptionLabel = new DescriptionLabel("Code Image Range:");
			GridBagConstraints gbc_codeRangeLabel = new GridBagConstraints();
			gbc_codeRangeLabel.anchor = GridBagConstraints.WEST;
			gbc_codeRangeLabel.insets = new Insets(0, 0, 5, 5);
			gbc_codeRangeLabel.gridx = 0;
			gbc_codeRangeLabel.gridy = 9;
			panel.add(descriptionLabel, gbc_codeRangeLabel);
		}
		{
			codeImageRangeValue = new DescriptionLabel("<code_image_range>");
			GridBagConstraints gbc_codeImageRangeValue = new GridBagConstraints();
			gbc_codeImageRangeValue.anchor = GridBagConstraints.WEST;
			gbc_codeImageRangeValue.insets = new Insets(0, 0, 5, 5);
			gbc_codeImageRangeValue.gridx = 1;
			gbc_codeImageRangeValue.gridy = 9;
			panel.add(codeImageRangeValue, gbc_codeImageRangeValue);
		}
		{
			dataImageRangeLabel = new DescriptionLabel("Data Image Range:");
			GridBagConstraints gbc_dataImageRangeLabel = new GridBagConstraints();
			gbc_dataImageRangeLabel.anchor = GridBagConstraints.WEST;
			gbc_dataImageRangeLabel.insets = new Insets(0, 0, 0, 5);
			gbc_dataImageRangeLabel.gridx = 0;
			gbc_dataImageRangeLabel.gridy = 10;
			panel.add(dataImageRangeLabel, gbc_dataImageRangeLabel);
		}
		{
			dataImageRangeValue = new DescriptionLabel("<data_image_range>");
			GridBagConstraints gbc_dataImageRangeValue = new GridBagConstraints();
			gbc_dataImageRangeValue.anchor = GridBagConstraints.WEST;
			gbc_dataImageRangeValue.insets = new Insets(0, 0, 0, 5);
			gbc_dataImageRangeValue.gridx = 1;
			gbc_dataImageRangeValue.gridy = 10;
			panel.add(dataImageRangeValue, gbc_dataImageRangeValue);
		}
		
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 2;
		gbc_panel_1.gridy = 0;
		contentPanel.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{0, 0};
		// Row 0 holds the code image region, row 1 is a 35-pixel gap, and row 2 holds the scroll
		// pane and takes all spare height.
		gbl_panel_1.rowHeights = new int[]{0, 35, 0, 0};
		gbl_panel_1.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		{
			codeImageRegion = new MemoryRangePanel();

			GridBagConstraints gbc_ramRegion = new GridBagConstraints();
			gbc_ramRegion.anchor = GridBagConstraints.WEST;
			gbc_ramRegion.insets = new Insets(0, 0, 5, 0);
			// Vertical fill without horizontal fill keeps the region at its preferred width, which
			// the constructor uses to size the scroll pane.
			gbc_ramRegion.fill = GridBagConstraints.VERTICAL;
			gbc_ramRegion.gridx = 0;
			gbc_ramRegion.gridy = 0;
			panel_1.add(codeImageRegion, gbc_ramRegion);
		}
		{
			regionScrollPane = new BorderedScrollPane();
			regionScrollPane.setBackgroundMode(true, true);

			GridBagConstraints gbc_scrollPane = new GridBagConstraints();
			// Filling vertically stretches the pane past the preferred height of 0 set in the
			// constructor, while its width stays the preferred width set there.
			gbc_scrollPane.fill = GridBagConstraints.VERTICAL;
			gbc_scrollPane.gridx = 0;
			gbc_scrollPane.gridy = 2;
			panel_1.add(regionScrollPane, gbc_scrollPane);
		}

		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.gridwidth = 3;
		gbc_panel_2.gridx = 0;
		gbc_panel_2.gridy = 1;
		contentPanel.add(panel_2, gbc_panel_2);
		panel_2.setLayout(new BoxLayout(panel_2, BoxLayout.X_AXIS));
		
		downloadCodeButton = new HoverIconButton("Download Code Image");
		panel_2.add(downloadCodeButton);
		
		downloadDataButton = new HoverIconButton("Download Data Image");
		panel_2.add(downloadDataButton);

		resetRamButton = new HoverIconButton("Reset RAM");
		panel_2.add(resetRamButton);

		// The glue takes the spare width, pushing Options and the checkbox to the right end of the
		// bar.
		panel_2.add(Box.createHorizontalGlue());

		optionsButton = new HoverIconButton("Options");
		panel_2.add(optionsButton);

		closeDebugCheckBox = new JCheckBox("Close Debug Session");
		panel_2.add(closeDebugCheckBox);
	}
	
	/**
	 * Shows or hides the eight data-image components together, leaving code-image controls, RAM
	 * size, Reset RAM and Options untouched; hidden components give up their grid space, but the
	 * fixed 40-pixel gap rows 4 and 7 stay.
	 */
	public void setDataControlsVisible(boolean visible)
	{
		dataImagePathLabel.setVisible(visible);
		dataImagePathField.setVisible(visible);
		browseDataButton.setVisible(visible);
		dataBaseAddressLabel.setVisible(visible);
		dataBaseAddressField.setVisible(visible);
		dataImageRangeLabel.setVisible(visible);
		dataImageRangeValue.setVisible(visible);
		downloadDataButton.setVisible(visible);
	}

	/**
	 * The panel registers no listeners of its own; these getters hand out its components for
	 * callers to read, fill or wire up.
	 */
	public RoundedTextField getCodeImagePathField()
	{
		return codeImagePathField;
	}

	public RoundedTextField getDataImagePathField()
	{
		return dataImagePathField;
	}

	public RoundedTextField getDataBaseAddressField()
	{
		return dataBaseAddressField;
	}

	public HoverIconButton getBrowseCodeButton()
	{
		return browseCodeButton;
	}

	public HoverIconButton getDownloadDataButton()
	{
		return downloadDataButton;
	}

	public HoverIconButton getDownloadCodeButton()
	{
		return downloadCodeButton;
	}

	public HoverIconButton getResetRamButton()
	{
		return resetRamButton;
	}

	public HoverIconButton getOptionsButton()
	{
		return optionsButton;
	}

	public JCheckBox getCloseDebugCheckBox()
	{
		return closeDebugCheckBox;
	}

	public MemoryRangePanel getCodeImageRegion()
	{
		return codeImageRegion;
	}

	public HoverIconButton getBrowseDataButton()
	{
		return browseDataButton;
	}

	public DescriptionLabel getRamSizeLabel()
	{
		return ramSizeValue;
	}

	public DescriptionLabel getCodeImageRangeLabel()
	{
		return codeImageRangeValue;
	}

	public DescriptionLabel getDataImageRangeLabel()
	{
		return dataImageRangeValue;
	}

	/**
	 * @param regionListPanel The new list of regions to display.
	 */
	public void setRegionListView(RegionListPanel regionListPanel)
	{
		// Replacing the viewport view drops the previous list panel from view, and the repaint
		// redraws the pane with the new one.
		regionScrollPane.setViewportView(regionListPanel);
		regionScrollPane.repaint();
	}
}
