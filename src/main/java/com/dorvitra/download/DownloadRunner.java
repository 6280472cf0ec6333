/*
 * Adapts a FileDownloader to Runnable so that its blocking download runs on a separate thread.
 */
package com.dorvitra.download;

class DownloadRunner implements Runnable {

	final FileDownloader downloader;

	DownloadRunner(FileDownloader downloader) {
		this.downloader = downloader;
	}

	@Override
	public void run() {
		this.downloader.download();
	}

}
