// One entry of the USB bridge device info list, filled by FTDIManager.listDevices.
package com.lorravo;

public class Device {
	private int index;
	private int flags;
	private int type;
	private int id;
	private int locId;
	private String serialNumber;
	private String description;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getLocId() {
		return locId;
	}

	public void setLocId(int locId) {
		this.locId = locId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
