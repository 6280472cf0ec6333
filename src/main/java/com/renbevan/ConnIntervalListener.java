/*
 * Handles connect requests. It takes the selected scanned device, reads the connection interval
 * from the panel and sends a connect command built from that device's advertising report.
 */
package com.renbevan;

import com.Framework.Main.AbstractMain;
import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

import jssc.SerialPortException;

class ConnIntervalListener implements ActionListener {

	final DataRatePanel panel;
	
	ConnIntervalListener(DataRatePanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		DeviceItem item = (DeviceItem) panel.scanList.getSelectedValue(); 
		if (item == null) {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "No device selected.", "", JOptionPane.ERROR_MESSAGE);
			return;
		}
		int address = ToolSettings.defaultAddress;
		double intervalValue = ToolSettings.defaultConnectionInterval;
		// An empty or unparsable field keeps ToolSettings.defaultConnectionInterval.
		try {
			intervalValue = Double.parseDouble(panel.connIntervalField.getText());
		} catch (Exception ex) {
		}

		if ((intervalValue % 1.25) != 0.0) {
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Connection Interval must be a multiple of 1.25.", "", JOptionPane.ERROR_MESSAGE);
			return;
		}
		// The interval is sent in 1.25 steps: 7.5 passes the check above and becomes 6, while 7.0
		// leaves a remainder of 0.75 and is rejected.
		int interval = (int) (intervalValue/1.25);
		try {
			// The report header and its six values are passed unchanged.
			panel.connection.sendConnectCommand(item.getReport().header, item.getReport().values, interval);
		} catch (SerialPortException e1) {
			e1.printStackTrace();
			JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), "Connect command could not be sent.", "", JOptionPane.ERROR_MESSAGE);
		}
	}
}
