/*
 * Drives a serial-port data rate test. Each button is wired to a small listener that calls back
 * into this panel. openPort builds the CommandSender and the PacketDispatcher, and the
 * dispatcher's StatusHandler then updates the panel as packets arrive. Traffic totals and the
 * latest rates are public static fields, so every instance shares them: StatusHandler adds to them
 * and resetStats sets them to zero. returnToIdle and resetUi send a disconnect only while the
 * status label reads "Connected", and then close the port.
 */
package com.renbevan;

import com.Framework.DecimalMultipleValidator;
import com.Framework.Main.ProgrammerMain;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.DefaultListModel;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

import jssc.SerialPort;
import jssc.SerialPortException;

public class DataRatePanel extends StatsPanel
{
	/**
	 * Null until openPort succeeds; returnToIdle and resetUi check it before sending a disconnect.
	 */
	CommandSender connection;
	private PacketDispatcher reader;
	SerialPort port;
	/**
	 * Set true by StatusHandler.onScanComplete; no method here sets it back to false.
	 */
	boolean scanDone=false;
	public static long txBytes=0;
	public static long txPackets=0;
	public static long rxBytes=0;
	public static long rxPackets=0;
	public static long errors=0;
	public static double txBitRate=0;
	public static double txPacketRate=0;
	public static double rxBitRate=0;
	public static double rxPacketRate=0;
	/**
	 * When true, disconnectSelected takes its handle from the selected scan list item, and
	 * onConnectInd stores the handle on that item; otherwise selectedDeviceId is used.
	 */
	boolean listMode;
	int selectedDeviceId=0;
	/**
	 * StatusHandler builds rows of exactly seven values in this order, and the CSV export passes
	 * these same names.
	 */
	static final String[] COLUMN_NAMES = new String[] {"Timestamp", "Time Span", "Packets Tx", "Bytes Tx", "Packets Rx", "Bytes Rx", "Errors"};
	/**
	 * Last export path, used as the file chooser's starting point and replaced by
	 * ExportCsvListener after each export.
	 */
	String csvPath;

	public DataRatePanel()
	{
		addListeners();
	}

	private void addListeners()
	{
		scanList.addMouseListener(new ScanListMouseListener(this));
		// Installs the empty seven-column model before any report arrives, so that StatusHandler's
		// addRow matches the columns.
		resetTable();

		// additional validation step for connection interval field
		connIntervalField.setInputVerifier(new DecimalMultipleValidator(
			connIntervalField, "Connection interval", false, 7.5, true, Double.MAX_VALUE, 4, new Object[]{ connectButton }, 1.25));

		// Runs the verifier again on every edit, so the field is checked while the user types and
		// not only when focus leaves.
		connIntervalField.getDocument().addDocumentListener(new DocumentChangeListener(this));

		startCentralButton.addActionListener(new FirmwareDownloadListener(this));

		startPeripheralButton.addActionListener(new StartPeripheralListener(this));
		scanButton.addActionListener(new ScanStartListener(this));
		connectButton.addActionListener(new ConnIntervalListener(this));
		startButton.addActionListener(new EnableTxListener(this));
		stopButton.addActionListener(new DisableTxListener(this));
		disconnectButton.addActionListener(new DisconnectPeerListener(this));
		resetCountersButton.addActionListener(new ResetStatsListener(this));
		clearStatsButton.addActionListener(new ClearTableListener(this));
		stopRateMonitorButton.setToolTipText("Closes connection between devices and releases com port");
		stopRateMonitorButton.addActionListener(new DisconnectListener(this));
		exportStatsButton.addActionListener(new ExportCsvListener(this));
	}

	final void disconnectSelected()
	{
		int selectedDevice = 0;

		if (listMode)
		{
			DeviceItem d = (DeviceItem) scanList.getSelectedValue();
			selectedDevice = d.getHandle();
		}
		else
		{
			selectedDevice = selectedDeviceId;
		}

		try
		{
			connection.sendDisconnectCommand(selectedDevice);
	    }
		catch (SerialPortException e)
		{
			// A send failure is only printed; no UI state changes here.
			e.printStackTrace();
		}
	}

	final void clearTable()
	{
		// An empty table is left alone; otherwise the whole model is replaced rather than its rows
		// being removed.
		if (statsTable.getRowCount() == 0) return;

		resetTable();
	}

	private void resetTable()
	{
	    // With a new model, JTable rebuilds its columns, so the renderers below must be set again
	    // after every reset.
	    statsTable.setModel(new DefaultTableModel(new Object[][]{}, COLUMN_NAMES));

	    DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
	    rightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
	    // right-align columns other then timestamp
	    for (int i=1; i<statsTable.getColumnCount(); i++)
	    	statsTable.getColumnModel().getColumn(i).setCellRenderer(rightRenderer);

	    statsTable.setGridColor(Color.LIGHT_GRAY);
	    statsTable.setShowVerticalLines(true);
	}

	final void resetStats()
	{
		// reset all received counters
		txPackets = 0;
		txBytes = 0;
		rxPackets = 0;
		rxBytes = 0;
		errors = 0;
		txBitRate=0;
		txPacketRate=0;
		rxBitRate=0;
		rxPacketRate=0;

		// clear statistics table
		for (int i = 0; i < counterTable.getRowCount(); i++) counterTable.setValueAt(0, i, 1);
	}

	public void returnToIdle()
	{
		// The disconnect goes first, while the port is still open, and only when a sender exists
		// and the label reads "Connected".
		if (connection!=null)
			if(statusLabel.getText().equals("Connected"))
				disconnectSelected();

		// Of these buttons, only the two start buttons are left enabled.
		connectButton.setEnabled(false);
		scanButton.setEnabled(false);
		disconnectButton.setEnabled(false);
		startButton.setEnabled(false);
		stopButton.setEnabled(false);
		stopRateMonitorButton.setEnabled(false);
		startCentralButton.setEnabled(true);
		startPeripheralButton.setEnabled(true);

		// if port is already opened then close it
		if ((port != null) && port.isOpened())
		{
		    try
			{
				port.removeEventListener();
				port.closePort();
			}
		    catch (SerialPortException e)
			{
		    	e.printStackTrace();
			}
		}
	}



	/**
	 * A fuller reset than returnToIdle: it also clears the labels, scan list, stats table and
	 * counters, leaves the start buttons as they are, and ignores port close errors without
	 * printing them.
	 */
	protected void resetUi()
	{
		if(connection!=null)
		{
			if(statusLabel.getText().equals("Connected"))
				disconnectSelected();
		}
		statusLabel.setText("");
		deviceLabel.setText("");
		connectButton.setEnabled(false);
		scanButton.setEnabled(false);
		// A fresh DefaultListModel, because onAdvReport casts the list model to that type.
		scanList.setModel(new DefaultListModel());
		startButton.setEnabled(false);
		stopButton.setEnabled(false);
		resetCountersButton.setEnabled(false);
		clearStatsButton.setEnabled(false);
		exportStatsButton.setEnabled(false);
		disconnectButton.setEnabled(false);
		clearTable();
		resetStats();

		if ((port != null) && port.isOpened())
		{
			// remove opened listener and try to close COM port
		    try
			{
				port.removeEventListener();
				port.closePort();
			}
		    catch (SerialPortException e) { }
		}
	}

	final void openPort()
	{
		// get COM port name selected from UART menu
		String com = ProgrammerMain.getFramework().getUartPort();

		// On a null result nothing further is set up, so connection and reader keep whatever
		// values they had before.
		port = ByteUtils.openSerialPort(port, com);

		if (port != null)
		{
			// Each successful open creates a new sender and a new dispatcher.
			connection = new CommandSender();
			reader = new PacketDispatcher();

			try
			{
				// Only received-character events are forwarded, through SerialEventForwarder, to
				// the dispatcher.
				port.addEventListener(new SerialEventForwarder(reader), SerialPort.MASK_RXCHAR);
			}
			catch (SerialPortException e) { e.printStackTrace(); }

			// connect sub component packet dispatcher listener to stats panel
			reader.setListener(new StatusHandler(this));
		}
	}

	/**
	 * Row 0 scrolls to the top. For any other row it first revalidates so the new row is counted,
	 * then aims at the cell's rectangle moved one viewport height down, relative to the view
	 * position. Example: row height 16 and extent height 160 give viewRows 10, so target y = cell
	 * y + 160 − view y.
	 */
	public void scrollToCell(JTable t, int row, int column)
	{
		// Does nothing unless the table's direct parent is a viewport.
		if (!(t.getParent() instanceof JViewport)) return;
		if (row == 0)
		{
			t.scrollRectToVisible(t.getCellRect(0, 0, true));
			return;
		}
		t.getParent().revalidate();
		t.getParent().repaint();
		t.revalidate();
		t.repaint();
		JViewport viewport = (JViewport) t.getParent();
		Rectangle rect = t.getVisibleRect();
		rect.width = viewport.getExtentSize().width;
		rect.height = viewport.getExtentSize().height;
		rect.translate(0, rect.height);
		double viewRows = rect.getHeight()/t.getRowHeight();
		Rectangle visibleCellRect = t.getCellRect(row, column, true);
		Point pos = viewport.getViewPosition();
		int y = (visibleCellRect.y + (int)(viewRows*t.getRowHeight())) - pos.y;
		visibleCellRect.setLocation(visibleCellRect.x - pos.x, y);
		viewport.scrollRectToVisible(visibleCellRect);
	}

	String getCsvPath() {
		return csvPath;
	}

	void setCsvPath(String path) {
		csvPath = path;
	}

	public SerialPort getPort() {
		return port;
	}
}
