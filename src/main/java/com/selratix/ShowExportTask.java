// Opens the export dialog of a memory panel on the Swing event thread.
package com.selratix;

class ShowExportTask implements Runnable {

    final AbstractMemoryPanel owner;

    ShowExportTask(AbstractMemoryPanel owner) {
	this.owner = owner;
    }

    public void run() {
	owner.openExportDialog();
    }
}
