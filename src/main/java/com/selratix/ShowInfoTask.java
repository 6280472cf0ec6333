// Opens the export dialog of a memory panel on the Swing event thread.
package com.selratix;

class ShowInfoTask implements Runnable {

    final AbstractMemoryPanel owner;

    ShowInfoTask(AbstractMemoryPanel owner) {
	this.owner = owner;
    }

    public void run() {
	owner.openExportDialog();
    }
}
