// Entry of a CheckTree node: its name, the description and address of a downloadable item (null for group nodes) and whether it is checked.
package com.i.devices;

public class NodeState {

	private final String name;
	private final String description;
	private final String url;
	private boolean checked = false;

	public NodeState(String name, String description, String url) {
		this.name = name;
		this.description = description;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getUrl() {
		return url;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return name;
	}
}
