package com.renbevan;

import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;

import jssc.SerialPortException;

class ScanStartListener implements ActionListener {

	final DataRatePanel panel;
	
	ScanStartListener(DataRatePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Marks the scan as pending and clears the device list, so only reports from this scan are
		// shown. Send failures are logged and the scan is no longer marked pending.
		panel.scanDone = false;
		panel.scanList.setModel(new DefaultListModel<DeviceItem>());
		LogBuffer.log(ToolType.DRM, Severity.Info, "Waiting for scan to complete....");
		try {
			panel.connection.sendScanCommand();
		} catch (SerialPortException e1) {
			e1.printStackTrace();
			panel.scanDone = true;
			LogBuffer.log(ToolType.DRM, Severity.Error, "Scan failed: could not send scan command.");
		}
	}
}
