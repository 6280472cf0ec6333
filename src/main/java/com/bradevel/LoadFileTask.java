/*
 * Fetches imported data from the panel and replaces its dataBuffer only when the result is not
 * null, so a null result keeps the previous buffer.
 */
package com.bradevel;

class LoadFileTask implements Runnable {
	final LoadFileListener	parent;

	LoadFileTask(final LoadFileListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		final byte[] data = parent.panel.getImportedData();
		if (data != null) {
			parent.panel.dataBuffer = data;
		}
	}
}
