/*
 * Firmware page built on OtpConfigPage with 4-byte words; connect and readFromMemory each start a
 * fresh thread running DownloadFirmwareTask or ReadFirmwareTask on this instance, and filePath is
 * a plain stored value.
 */
package com.pridarix.download;

import com.gallabex.burn.OtpConfigPage;

public class FirmwareController extends OtpConfigPage {

	private String filePath;

	public FirmwareController() {
		super();
		wordLength = 4;
	}

	@Override
	public Thread connect() {
		Thread thread = new Thread(new DownloadFirmwareTask(this));
		thread.start();
		// The started thread is returned so callers can wait on it; readFromMemory gives no such
		// handle.
		return thread;
	}

	@Override
	public void readFromMemory() {
		new Thread(new ReadFirmwareTask(this)).start();
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @param filePath
	 *            the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

}
