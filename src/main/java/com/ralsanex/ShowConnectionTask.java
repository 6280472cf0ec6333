package com.ralsanex;

/**
 * Shows the device dialog on its own thread while the scan task drives the connection attempts.
 */
class ShowConnectionTask implements Runnable {
	final ScanConnectTask scanner;

	private final DeviceInfoDialog connection;

	ShowConnectionTask(ScanConnectTask scanner, DeviceInfoDialog connection) {
		this.scanner = scanner;

		this.connection = connection;
	}

	@Override
	public void run() {

		connection.setVisible(true);

	}

}
