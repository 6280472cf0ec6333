/*
 * When a profiler entry is chosen, labels the selection menu as "deviceName: item" and marks it
 * checked. For example, "Power Profiler" with item "COM3" gives "Power Profiler: COM3".
 */
package com.board.ui.menu;

import com.Framework.ProgrammingInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class ProfilerSelectListener implements ActionListener {
	final DeviceMenuButton owner;
	private final SelectionMenu label;
	private final String deviceName;
	private final JCheckBoxMenuItem item;
	private final ProgrammingInterface target;

	ProfilerSelectListener(DeviceMenuButton owner, SelectionMenu label, String deviceName, JCheckBoxMenuItem item, ProgrammingInterface target) {
		this.owner = owner;
		this.label = label;
		this.deviceName = deviceName;
		this.item = item;
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.label.setText(this.deviceName + ": " + this.item.getText());
		this.label.setChecked(true);
		// Connecting runs on a new thread so the click handler returns at once; the label changes
		// before the connection result is known.
		new Thread(new ProfilerConnectTask(this, this.target, this.item)).start();
	}
}
