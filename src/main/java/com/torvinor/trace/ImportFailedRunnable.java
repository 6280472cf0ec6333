/*
 * Event-thread callback for a failed import. It logs an error containing the exception message to
 * the tool log, refreshes the power profiler chart data, and records the full exception at SEVERE
 * level through java.util.logging under the PowerProfilerPanel logger name.
 */
package com.torvinor.trace;

import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.logging.Level;
import java.util.logging.Logger;

class ImportFailedRunnable implements Runnable
{

	final ImportTask parent;
	private final String fileName;
	private final Exception error;

	ImportFailedRunnable(ImportTask importTask, final String fileName, Exception e) {
		this.parent = importTask;
		this.fileName=fileName;
		this.error=e;
	}

	@Override
	public void run() {
		
		// error must be non-null, because its message is read directly.
		LogBuffer.log(ToolType.GENERAL, Severity.Error, "Import from "+fileName+" failed : "+error.getMessage());
		
		ToolboxMain.getPanelContext().getPpPanel().getPanel().getChartPanel().refreshData();
		
		Logger.getLogger(PowerProfilerPanel.class.getName()).log(Level.SEVERE, null, error);
	}

}
