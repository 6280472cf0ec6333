/*
 * Sends a transmit command with enable 0 for one device. In list mode the device is the selected
 * item's handle, otherwise the panel's selectedDeviceId. Send errors are only printed.
 */
package com.renbevan;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jssc.SerialPortException;

class DisableTxListener implements ActionListener {

	final DataRatePanel panel;
	
	DisableTxListener(DataRatePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		int handle;
		if (panel.listMode) {
			DeviceItem item = (DeviceItem) panel.scanList.getSelectedValue();
			handle = item.getHandle();
		} else {
			handle = panel.selectedDeviceId;
		}
		try {
			panel.connection.sendTransmitCommand(0, 0, handle);
		} catch (SerialPortException e1) {
			e1.printStackTrace();
		}
	}
}
