/*
 * Deletes the file at the given path when run, so a cancelled download's file is removed away from
 * the event thread.
 */
package com.app.dialogs;

import java.io.File;

class DeleteFileTask implements Runnable {
	
	final UpdateDialog owner;
	private final String path;

	DeleteFileTask(UpdateDialog dialog, String path) {
		this.owner = dialog;
		this.path = path;
	}

	@Override
	public void run() {
		File fileToDelete = new File(path);
		fileToDelete.delete();
	}
}
