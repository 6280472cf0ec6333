/*
 * Pairs a scanned device's name with the advertising report it came from. It also holds the handle
 * that the transmit listeners send in list mode.
 */
package com.renbevan;

public class DeviceItem {
	
	private static final long serialVersionUID = 1L;
	
	private String name = null;
	private AdvReport report;
	/**
	 * Stays 0 until setHandle is called, e.g. through DeviceList.setHandleByName.
	 */
	private int handle;

	public DeviceItem(String name, AdvReport report) {
		this.name = name;
		this.report = report;
	}

	public String getName() {
		return name;
	}

	public AdvReport getReport() {
		return report;
	}

	int getHandle() {
		return handle;
	}

	void setHandle(int handle) {
		this.handle = handle;
	}
}
