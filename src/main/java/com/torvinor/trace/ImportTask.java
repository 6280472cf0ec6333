// Imports trace CSV files (or a zip or folder of them) into the secondary traces, to be shown next to the captured ones.
package com.torvinor.trace;

import com.Framework.Main.ProgrammerMain;
import com.v.csvio.CsvFileManager;

import java.io.File;
import java.util.HashMap;

import javax.swing.SwingUtilities;

class ImportTask implements Runnable {

	final Pmm2Panel owner;
	private final String path;

	ImportTask(Pmm2Panel owner, String path) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		String fileName = new File(path).getName();
		PowerProfilerPanel panel = owner.getPanel();
		try {
			CsvFileManager manager;
			if (ProgrammerMain.isPmm2()) {
				HashMap channels = new HashMap();
				channels.put("CH1/CH2", panel.getSecondaryCurrentChannel());
				channels.put("CH3", panel.getSecondaryCh3Channel());
				channels.put("CH4", panel.getSecondaryCh4Channel());
				channels.put("Digital", panel.getSecondaryDigitalChannel());
				for (Object trace : channels.values()) {
					owner.applyTraceSettings((AbstractCurrentTrace) trace);
				}
				manager = new CsvFileManager(channels);
			} else {
				owner.applyTraceSettings(panel.getSecondaryCurrentChannel());
				manager = new CsvFileManager(panel.getSecondaryCurrentChannel());
			}
			manager.importFile(path);
			SwingUtilities.invokeLater(new ImportCompleteRunnable(this, fileName));
		} catch (Exception e) {
			SwingUtilities.invokeLater(new ImportFailedRunnable(this, fileName, e));
		}
	}
}
