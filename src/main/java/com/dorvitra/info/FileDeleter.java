/*
 * Runnable that deletes one file from the owner's tempDir; the result of delete is ignored, so a
 * missing file goes unreported.
 */
package com.dorvitra.info;

import com.Framework.ToolSettings;

import java.io.File;

class FileDeleter implements Runnable {
	final SupportPackManager owner;

	private final String fileName;

	FileDeleter(SupportPackManager owner, String fileName) {
		this.owner = owner;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		File file = new File(owner.tempDir + ToolSettings.fileSeparator + fileName);
		file.delete();
	}
}
