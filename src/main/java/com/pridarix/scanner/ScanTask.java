package com.pridarix.scanner;

import java.util.HashMap;
import java.util.TimerTask;

import javax.swing.SwingUtilities;

class ScanTask extends TimerTask {

	final ChipScanner owner;

	ScanTask(ChipScanner scanner) {
		this.owner = scanner;
	}

	@Override
	public void run(){
		HashMap result = owner.scan();

		// While a refresh is queued, results are dropped and lastResults is left unchanged. The
		// next scan then compares again.
		if(!owner.updating){
			//if the current result differs from the last one, show the new list
			if(!result.equals(owner.lastResults)){
				owner.updating = true;
				owner.lastResults = result;
				// The last* fields move only when the view changes.
				owner.lastSource = owner.source;
				owner.lastJtagManager = owner.jtagManager;
				SwingUtilities.invokeLater(new ViewRefresher(this));
			}
		}
	}

}
