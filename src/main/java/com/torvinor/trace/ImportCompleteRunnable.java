/*
 * Event-thread callback for a finished import: it logs an informational completion message naming
 * the file, then refreshes the chart data of the power profiler panel reached through the global
 * panel context.
 */
package com.torvinor.trace;

import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

class ImportCompleteRunnable implements Runnable
{

	final ImportTask parent;
	private final String fileName;

	ImportCompleteRunnable(ImportTask importTask, final String fileName) {
		this.parent = importTask;
		this.fileName=fileName;
	}

	@Override
	public void run() {
		
		LogBuffer.log(ToolType.GENERAL, Severity.Info, "Import from "+fileName+" completed");
		
		ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().refreshData();
	}

}
