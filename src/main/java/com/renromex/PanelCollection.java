/*
 * Builds the set of dock panels for the current chip family and exposes them both as a list and
 * through typed getters. The constructor first decides which panels exist. It then appends the
 * dockable of each non-null panel, cast to ToolPanel, in a fixed order: QSPI, NV params, partition
 * burn, flash page.
 */
package com.renromex;

import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.w.flash.QspiFlashPage;
import com.zensaria.nvparams.NvParamsPanel;
import com.zennovan.PartitionBurnPanel;
import com.gui.layout.panel.ToolPanel;

import java.util.ArrayList;

public class PanelCollection {

	private ArrayList items;

	private QspiPanel qspi = null;

	private NvParamsPanel nvParamsPanel = null;
	private QspiFlashPage flashPage = null;
	private PartitionBurnPanel partitionPanel = null;

	public PanelCollection() {
		this.items = new ArrayList<>();
		// The QSPI panel is skipped only when the family is DA1459x and
		// ProgrammerMain.alwaysTrue() returns false; every other family gets one.
		if (!AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)
				|| (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) && ProgrammerMain.alwaysTrue())) {
			this.qspi = new QspiPanel();
		}
		this.nvParamsPanel = new NvParamsPanel();
		this.partitionPanel = new PartitionBurnPanel();
		// Only these three families get a QspiFlashPage. For other families getFlashPage()
		// returns null.
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)
				|| AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)
				|| AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			this.flashPage = new QspiFlashPage();
		}

		// The null checks leave out the panels that the family checks skipped; nvParamsPanel and
		// partitionPanel are created unconditionally above.
		if (this.qspi != null) {
			this.items.add((ToolPanel) this.qspi.getDockable());
		}
		if (this.nvParamsPanel != null) {
			this.items.add((ToolPanel) this.nvParamsPanel.getDockable());
		}
		if (this.partitionPanel != null) {
			this.items.add((ToolPanel) this.partitionPanel.getDockable());
		}

		if (this.flashPage != null) {
			this.items.add((ToolPanel) this.flashPage.getDockable());
		}

	}

	/**
	 * Returns the live list, not a copy, so a caller that changes it changes this collection.
	 */
	public ArrayList getItems() {
		return items;
	}

	public NvParamsPanel getNvParamsPanel() {
		return nvParamsPanel;
	}

	/**
	 * Null when the constructor's family check skipped the QSPI panel.
	 */
	public QspiPanel getQspi() {
		return qspi;
	}

	public QspiFlashPage getFlashPage() {
		return flashPage;
	}

	public PartitionBurnPanel getPartitionPanel() {
		return partitionPanel;
	}

}
