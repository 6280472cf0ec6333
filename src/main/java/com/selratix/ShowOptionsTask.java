// Opens the save-memory dialog of a memory panel on the Swing event thread.
package com.selratix;

class ShowOptionsTask implements Runnable {

    final AbstractMemoryPanel owner;

    ShowOptionsTask(AbstractMemoryPanel owner) {
	this.owner = owner;
    }

    public void run() {
	owner.openSaveMemoryDialog();
    }
}
