/*
 * Shows the scanner's last scanned list in its scroll pane, then clears updating so ScanTask can
 * publish again.
 */
package com.pridarix.scanner;

class ViewRefresher implements Runnable {

	final ScanTask task;

	ViewRefresher(ScanTask scanTask) {
		this.task = scanTask;
	}

	@Override
	public void run(){
		task.owner.scrollPane.setViewportView(task.owner.lastSource.getList());
		task.owner.updating = false;
	}

}
