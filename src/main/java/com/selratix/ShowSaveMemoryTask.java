// Opens the save-memory dialog of a memory panel on the Swing event thread.
package com.selratix;

class ShowSaveMemoryTask implements Runnable {

    final AbstractMemoryPanel owner;

    ShowSaveMemoryTask(AbstractMemoryPanel owner) {
	this.owner = owner;
    }

    public void run() {
	owner.openSaveMemoryDialog();
    }
}
