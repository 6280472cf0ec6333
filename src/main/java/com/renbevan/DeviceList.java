/*
 * Single-selection Swing list of DeviceItem rows drawn by DeviceCellRenderer. The no-argument
 * constructor starts with an empty DefaultListModel.
 */
package com.renbevan;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public class DeviceList  extends JList {

	private static final long serialVersionUID = 1L;

	public DeviceList() {
		this.setModel(new DefaultListModel<DeviceItem>());
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setCellRenderer(new DeviceCellRenderer(this));
	}

	public DeviceList(ListModel model) {
		super(model);
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.setCellRenderer(new DeviceCellRenderer(this));
	}
	
	/**
	 * Sets the handle on every item whose name matches, so duplicate names all get it; an unknown
	 * name changes nothing.
	 */
	public void setHandleByName(String name, int handle) {
		for (int i = 0; i < this.getModel().getSize(); i++) {
			DeviceItem item = (DeviceItem) this.getModel().getElementAt(i);
			if (item.getName().equals(name)) {
				((DeviceItem) this.getModel().getElementAt(i)).setHandle(handle);
			}
		}
	}
}
