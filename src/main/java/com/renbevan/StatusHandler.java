/*
 * Turns packet callbacks from the PacketDispatcher, which openPort registers it with, into panel
 * state. A test response enables scanning, advertising reports fill the scan list without
 * duplicates, and scan completion enables connect if an entry is selected. A connect indication
 * shows the peer address, sets the status and stores the handle that disconnectSelected later
 * sends. Each stats report appends a table row, adds to the static totals and replaces the rates
 * in the counter table.
 */
package com.renbevan;

import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.table.DefaultTableModel;

class StatusHandler implements PacketListener
{
	final DataRatePanel panel;

	StatusHandler(DataRatePanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void onTestResponse(int dst, int src, StatusResponse resp)
	{
		// Reply to the test request that FirmwareDownloadTask sends after opening the port;
		// scanning becomes possible only from here on.
		panel.scanButton.setEnabled(true);
	}

	@Override
	public void onStatsReport(int dst, int src, CounterResponse counter)
	{
		// Each report adds one table row and accumulates into the static totals. Time span is
		// counter.timeSpan × 1.25, e.g. 8 gives 10.0.
		Object[] row = new Object[7];
		row[0] = ByteUtils.currentTimestamp(); // timestamp
		row[1] = counter.timeSpan*1.25; // time span
		row[2] = counter.txPackets; // packets tx
		DataRatePanel.txPackets+=counter.txPackets;
		row[3] = counter.txBytes; // bytes tx
		DataRatePanel.txBytes+=counter.txBytes;
		row[4] = counter.rxPackets; // packets rx
		DataRatePanel.rxPackets+=counter.rxPackets;
		row[5] = counter.rxBytes; // bytes rx
		DataRatePanel.rxBytes+=counter.rxBytes;
		row[6] = counter.errors; // errors
		DataRatePanel.errors+=counter.errors;

		// Rates come from this report alone, not from the totals. Example: 1250 bytes and 5
		// packets over timeSpan 8 give 1250×8/10 = 1000.0 and 5×1000/10 = 500.0.
		DataRatePanel.txPacketRate=((counter.txPackets*1000)/(counter.timeSpan*1.25));
		DataRatePanel.txBitRate=((counter.txBytes*8)/(counter.timeSpan*1.25));
		DataRatePanel.rxPacketRate=((counter.rxPackets*1000)/(counter.timeSpan*1.25));
		DataRatePanel.rxBitRate=((counter.rxBytes*8)/(counter.timeSpan*1.25));


		// add new row to table and scroll it into view
		((DefaultTableModel) panel.statsTable.getModel()).addRow(row);
		// Scrolls to the row just added, at index rowCount − 1.
		panel.scrollToCell(panel.statsTable, panel.statsTable.getRowCount()-1, 0);

		// The US locale fixes '.' as the decimal point, and "#0.0000" gives at least one integer
		// digit and four decimals with no grouping, so 1000 prints as "1000.0000" and 0.5 as
		// "0.5000".
		NumberFormat formatter = NumberFormat.getInstance(Locale.US);
		if (formatter instanceof DecimalFormat)
			((DecimalFormat) formatter).applyLocalizedPattern("#0.0000");

		// Rows 0 to 4 of column 1 get the raw running totals, and rows 5 to 8 get the formatted
		// latest rates.
		panel.counterTable.setValueAt(DataRatePanel.txPackets, 0, 1);
		panel.counterTable.setValueAt(DataRatePanel.txBytes, 1, 1);
		panel.counterTable.setValueAt(DataRatePanel.rxPackets, 2, 1);
		panel.counterTable.setValueAt(DataRatePanel.rxBytes, 3, 1);
		panel.counterTable.setValueAt(DataRatePanel.errors, 4, 1);
		panel.counterTable.setValueAt(formatter.format(DataRatePanel.txPacketRate), 5, 1);
		panel.counterTable.setValueAt(formatter.format(DataRatePanel.txBitRate), 6, 1);
		panel.counterTable.setValueAt(formatter.format(DataRatePanel.rxPacketRate), 7, 1);
		panel.counterTable.setValueAt(formatter.format(DataRatePanel.rxBitRate), 8, 1);
	}

	@Override
	public void onScanComplete(int dst, int src, OptionalValueResponse resp)
	{
		LogBuffer.log(ToolType.DRM, Severity.Info,"Scan completed.");
		panel.scanDone=true;
		// Connect is enabled only if a scan list entry is already selected when the scan ends.
		if(panel.scanList.getSelectedIndex()>=0)
			panel.connectButton.setEnabled(true);
	}

	@Override
	public void onReadyInd(int dst, int src, AckResponse resp)
	{
	}

	@Override
	public void onDisconnectComplete(int dst, int src, ValueResponse tx)
	{
		// Returns the buttons to the idle layout, with both start buttons enabled again.
		panel.statusLabel.setText("Disconnected");
		panel.stopRateMonitorButton.setEnabled(false);
		panel.startButton.setEnabled(false);
		panel.stopButton.setEnabled(false);
		panel.disconnectButton.setEnabled(false);
		panel.startCentralButton.setEnabled(true);
		panel.startPeripheralButton.setEnabled(true);
	}

	@Override
	public void onConnectInd(int dst, int src, ConnectionInfo data)
	{
		panel.disconnectButton.setEnabled(true);
		String macAddress="";

		// Each byte becomes two uppercase hex digits joined by colons, e.g. {0x0A, 0x1B} gives
		// "0A:1B"; an empty array gives "".
		for(int i=0;i<data.params.length;i++)
		{
			if(i==data.params.length-1)
				macAddress+=String.format("%02X",data.params[i]);
			else
				macAddress+=String.format("%02X:",data.params[i]);
		}

		panel.deviceLabel.setText(macAddress);

		// Only version 1 counts as connected; the buttons after this branch are enabled in both
		// cases.
		if(data.version==1)
		{
			panel.statusLabel.setText("Connected");
			panel.stopRateMonitorButton.setEnabled(true);
			panel.startCentralButton.setEnabled(false);
			panel.startPeripheralButton.setEnabled(false);
		}
		else
		{
			panel.statusLabel.setText("Disconnected");
			panel.stopRateMonitorButton.setEnabled(false);
			panel.startCentralButton.setEnabled(true);
			panel.startPeripheralButton.setEnabled(true);
		}
		panel.startButton.setEnabled(true);
		panel.stopButton.setEnabled(true);
		panel.resetCountersButton.setEnabled(true);
		panel.clearStatsButton.setEnabled(true);
		panel.exportStatsButton.setEnabled(true);

		// The interval value is kept as the handle that disconnectSelected later uses.
		if(panel.listMode)
		{
			panel.scanList.setHandleByName(macAddress,data.interval);
		}
		else
			panel.selectedDeviceId=data.interval;
	}

	@Override
	public void onAdvReport(int dst, int src, AdvReport data)
	{
		String macAddress = "";

		// Same colon-separated hex as onConnectInd; the string is the item name used to spot
		// duplicates.
		for (int i = 0; i < data.values.length; i++)
		{
			if (i == data.values.length - 1)
				macAddress += String.format("%02X", data.values[i]);
			else
				macAddress += String.format("%02X:", data.values[i]);
		}
		DefaultListModel m=(DefaultListModel) panel.scanList.getModel();
		boolean contain = false;
		// A new item is added only when no existing item has the same name, so repeated reports
		// from one address keep the first report's item.
		if(panel.scanList.getModel().getSize()>0)
		{
			for (int i=0;i<panel.scanList.getModel().getSize();i++)
			{
				DeviceItem p=(DeviceItem) panel.scanList.getModel().getElementAt(i);
				if(p.getName().equals(macAddress))
					contain=true;
			}
			if(!contain)
			{
				m.addElement(new DeviceItem(macAddress,data));
			}
		}
		else
			m.addElement(new DeviceItem(macAddress, data));
		panel.scanList.setModel(m);
	}
}
