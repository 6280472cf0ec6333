/*
 * Stacks region panels in one column, sorted by start address before they are placed, for display
 * inside the RAM panel's scroll pane.
 */
package com.gardatix;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;

class RegionListPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	private final ArrayList regions;

	public RegionListPanel(ArrayList regions)
	{
		this.regions = regions;
		// Sorts the caller's list in place, so its order changes too; every element must be a
		// MemoryRangePanel or the comparator's cast throws.
		sortRegions(this.regions);
		layoutRegions();
	}

	private void layoutRegions()
	{
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[]{0, 0};
		gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};

		// Although the last row has no content, we need it for
		// proper scrollpane functionality
		int[] rows = new int[regions.size() + 1];
		double[] rowWeights = new double[regions.size() + 1];
		for (int i = 0; i < rows.length; i++)
		{
			rows[i] = 1;
			rowWeights[i] = 0;
		}
		// For example, three regions give heights {1, 1, 1, 0} and weights {0, 0, 0, MIN_VALUE},
		// and an empty list gives just the trailing row.
		rows[rows.length - 1] = 0;
		rowWeights[rowWeights.length - 1] = Double.MIN_VALUE;

		gridBagLayout.rowHeights = rows;
		gridBagLayout.rowWeights = rowWeights;
		setLayout(gridBagLayout);

		for (int i = 0; i < regions.size(); i++)
		{
			MemoryRangePanel memoryRange = (MemoryRangePanel) regions.get(i);
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.anchor = GridBagConstraints.WEST;
			gridBagConstraints.insets = new Insets(5, 0, 10, 5);
			gridBagConstraints.gridx = 0;
			// The row index follows the sorted order, so the lowest start address sits at the top.
			gridBagConstraints.gridy = i;
			add(memoryRange, gridBagConstraints);
		}
	}

	private void sortRegions(ArrayList regions)
	{
		RegionComparator comparator = new RegionComparator(this);
		Collections.sort(regions, comparator);
	}
}
