/*
 * Builds a Swing panel for running and watching a test. It has a DK/JLink radio choice, a row of
 * Central/Peripheral test buttons, and three boxes side by side for central control, connection
 * status and test control with a counter table. A stats table fills the bottom. The constructor
 * runs buildLayout, which creates every widget and places it on the inherited contentPanel, and
 * only then groups the two radio buttons. Every button starts disabled, and this class adds no
 * listeners and enables nothing. Callers reach the widgets through the getters or the protected
 * fields.
 */
package com.renbevan;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import com.ai.configtable.MemoryTable;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

public class StatsPanel extends PaddedPanel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Plain text field for the connection interval in milliseconds. Nothing here limits it to
	 * digits, so code reading it has to parse and check the text.
	 */
	protected RoundedTextField connIntervalField;
	protected MemoryTable counterTable;
	protected MemoryTable statsTable;
	protected HoverIconButton startCentralButton;
	protected HoverIconButton scanButton;
	protected HoverIconButton startPeripheralButton;
	protected HoverIconButton connectButton;
	protected HoverIconButton disconnectButton;
	protected HoverIconButton startButton;
	protected HoverIconButton stopButton;
	protected HoverIconButton resetCountersButton;
	/**
	 * The three scroll panes are private and are reached only through their getters.
	 */
	private BorderedScrollPane scanListScroll;
	private BorderedScrollPane counterScroll;
	private BorderedScrollPane statsScroll;
	protected DeviceList scanList;
	protected DescriptionLabel deviceLabel;
	protected DescriptionLabel statusLabel;
	protected HoverIconButton clearStatsButton;
	protected HoverIconButton exportStatsButton;
	protected HoverIconButton stopRateMonitorButton;
	/**
	 * The radios are placed in buildLayout and joined into one ButtonGroup by the constructor.
	 */
	protected JRadioButton jlinkRadio;
	protected JRadioButton dkRadio;

	/**
	 * Constructor
	 */
	public StatsPanel() {
		
		// Must run first: it assigns dkRadio and jlinkRadio, which the ButtonGroup below needs.
		buildLayout();
		
		// Makes DK and JLink mutually exclusive; DK is already selected by buildLayout.
		ButtonGroup bg = new ButtonGroup();
		bg.add(dkRadio);
		bg.add(jlinkRadio);

	}

	/**
	 * Build the layout of the panel
	 */
	private void buildLayout() {
		// Reuses the inherited contentPanel's layout and only tunes it. It assumes PaddedPanel
		// gives contentPanel a GridBagLayout; any other layout makes this cast throw
		// ClassCastException.
		GridBagLayout gridBagLayout = (GridBagLayout) contentPanel.getLayout();
		// Columns 2 and 4 are fixed 20-pixel gaps that separate the central, connection and test
		// boxes in row 2.
		gridBagLayout.columnWidths = new int[]{0, 0, 20, 0, 20, 0, 0};
		// Row 3, the stats table, is at least 450 pixels tall. With row weight 1.0 below, it also
		// takes all extra height, while rows 0 to 2 keep their preferred size.
		gridBagLayout.rowHeights = new int[]{0, 0, 0, 450, 0};
		// Only column 5 (test control) has weight, so extra width goes there. The trailing
		// Double.MIN_VALUE belongs to the empty last column.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		
		// Stats box at the bottom, spanning columns 0 to 5 and filling both ways.
		JPanel panelStats = new JPanel();
		panelStats.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Stats"));
		GridBagConstraints gbc_panelStats = new GridBagConstraints();
		gbc_panelStats.fill = GridBagConstraints.BOTH;
		gbc_panelStats.gridwidth = 6;
		gbc_panelStats.gridx = 0;
		gbc_panelStats.gridy = 3;
		contentPanel.add(panelStats, gbc_panelStats);
		panelStats.setLayout(new BorderLayout(0, 0));
		
		statsScroll = new BorderedScrollPane();
		panelStats.add(statsScroll);
		
		// The stats table sits in a BorderLayout centre, so it grows with the box.
		statsTable = new MemoryTable(null);
		statsScroll.setViewportView(statsTable);
		
		// Shared right-aligned renderer, used below only for the counter table's Value column.
		DefaultTableCellRenderer rightAlignRenderer = new DefaultTableCellRenderer();
		rightAlignRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		
		// DK sits at row 0, column 0 and starts selected, so one of the two radios is always
		// chosen from the start.
		dkRadio = new JRadioButton("DK");
		GridBagConstraints gbc_dkRadio = new GridBagConstraints();
		gbc_dkRadio.anchor = GridBagConstraints.NORTHWEST;
		gbc_dkRadio.insets = new Insets(0, 0, 5, 5);
		gbc_dkRadio.gridx = 0;
		gbc_dkRadio.gridy = 0;
		contentPanel.add(dkRadio, gbc_dkRadio);
		dkRadio.setSelected(true);

		jlinkRadio = new JRadioButton("JLink");
		GridBagConstraints gbc_jlinkRadio = new GridBagConstraints();
		gbc_jlinkRadio.anchor = GridBagConstraints.NORTHWEST;
		gbc_jlinkRadio.insets = new Insets(0, 0, 5, 5);
		gbc_jlinkRadio.gridx = 0;
		gbc_jlinkRadio.gridy = 1;
		contentPanel.add(jlinkRadio, gbc_jlinkRadio);

		// Testing
		JPanel panelTesting = new JPanel();
		// Row of test buttons to the right of JLink, at column 1 of row 1 and spanning the
		// remaining five columns.
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridwidth = 5;
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.gridx = 1;
		gbc_panel.gridy = 1;
		contentPanel.add(panelTesting, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{23, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panelTesting.setLayout(gbl_panel);

		// Three buttons in one row at inner columns 0, 1 and 2, each anchored west. Each is
		// disabled at creation.
		startCentralButton = new HoverIconButton("Start Central");
		startCentralButton.setEnabled(false);
		GridBagConstraints gbc_btnStartCentral = new GridBagConstraints();
		gbc_btnStartCentral.anchor = GridBagConstraints.WEST;
		gbc_btnStartCentral.insets = new Insets(0, 0, 0, 5);
		gbc_btnStartCentral.gridx = 0;
		gbc_btnStartCentral.gridy = 0;
		panelTesting.add(startCentralButton, gbc_btnStartCentral);
		
		startPeripheralButton = new HoverIconButton("Start Peripheral");
		startPeripheralButton.setEnabled(false);
		GridBagConstraints gbc_btnStartPeripheral = new GridBagConstraints();
		gbc_btnStartPeripheral.anchor = GridBagConstraints.WEST;
		gbc_btnStartPeripheral.insets = new Insets(0, 0, 0, 5);
		gbc_btnStartPeripheral.gridx = 1;
		gbc_btnStartPeripheral.gridy = 0;
		panelTesting.add(startPeripheralButton, gbc_btnStartPeripheral);
		
		// Last button in the row, so it gets no right inset.
		stopRateMonitorButton = new HoverIconButton("Stop Data Rate Monitor");
		GridBagConstraints gbc_btnStopDataRate = new GridBagConstraints();
		gbc_btnStopDataRate.anchor = GridBagConstraints.WEST;
		gbc_btnStopDataRate.gridx = 2;
		gbc_btnStopDataRate.gridy = 0;
		panelTesting.add(stopRateMonitorButton, gbc_btnStopDataRate);
		stopRateMonitorButton.setEnabled(false);
		
		// Central control box at row 2, spanning columns 0 and 1, on the left of the middle row.
		JPanel panelCentral = new JPanel();
		panelCentral.setBorder(new TitledPanelBorder(new EmptyBorder(0,0,0,0), "Central control"));
		GridBagConstraints gbc_panelCentral = new GridBagConstraints();
		gbc_panelCentral.fill = GridBagConstraints.BOTH;
		gbc_panelCentral.gridwidth = 2;
		gbc_panelCentral.insets = new Insets(0, 0, 5, 5);
		gbc_panelCentral.gridx = 0;
		gbc_panelCentral.gridy = 2;
		contentPanel.add(panelCentral, gbc_panelCentral);
		GridBagLayout gbl_panelCentral = new GridBagLayout();
		// Inner column 0 holds the buttons and interval field. Inner column 1 is at least 150
		// pixels wide for the scan list.
		gbl_panelCentral.columnWidths = new int[]{0, 150, 0};
		gbl_panelCentral.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		gbl_panelCentral.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panelCentral.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panelCentral.setLayout(gbl_panelCentral);
		
		DescriptionLabel lblScanList = new DescriptionLabel("Scan list");
		GridBagConstraints gbc_lblScanList = new GridBagConstraints();
		gbc_lblScanList.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblScanList.anchor = GridBagConstraints.NORTH;
		gbc_lblScanList.insets = new Insets(0, 0, 5, 0);
		gbc_lblScanList.gridx = 1;
		gbc_lblScanList.gridy = 0;
		panelCentral.add(lblScanList, gbc_lblScanList);
		
		scanButton = new HoverIconButton("Scan");
		scanButton.setEnabled(false);
		GridBagConstraints gbc_btnScan = new GridBagConstraints();
		gbc_btnScan.anchor = GridBagConstraints.SOUTH;
		gbc_btnScan.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnScan.insets = new Insets(0, 0, 5, 5);
		gbc_btnScan.gridx = 0;
		gbc_btnScan.gridy = 1;
		panelCentral.add(scanButton, gbc_btnScan);
		
		// The scan list's scroll pane has its border replaced by an empty one, since the
		// surrounding titled box already frames it.
		scanListScroll = new BorderedScrollPane();
		scanListScroll.setBorder(new EmptyBorder(0,0,0,0));
		scanList = new DeviceList();
		scanListScroll.setViewportView(scanList);
		
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		// Spans inner rows 1 to 3, beside the Scan button, the interval label and the field.
		gbc_scrollPane.gridheight = 3;
		gbc_scrollPane.gridx = 1;
		gbc_scrollPane.gridy = 1;
		panelCentral.add(scanListScroll, gbc_scrollPane);

		DescriptionLabel lblIntervalms = new DescriptionLabel("Conn Intv (ms):");
		GridBagConstraints gbc_lblIntervalms = new GridBagConstraints();
		gbc_lblIntervalms.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblIntervalms.anchor = GridBagConstraints.NORTH;
		gbc_lblIntervalms.insets = new Insets(0, 0, 5, 5);
		gbc_lblIntervalms.gridx = 0;
		gbc_lblIntervalms.gridy = 2;
		panelCentral.add(lblIntervalms, gbc_lblIntervalms);
		
		// Ten columns wide, placed under its label in inner column 0.
		connIntervalField = new RoundedTextField();
		connIntervalField.setColumns(10);
		GridBagConstraints gbc_spinnerIntervalms = new GridBagConstraints();
		gbc_spinnerIntervalms.fill = GridBagConstraints.HORIZONTAL;
		gbc_spinnerIntervalms.anchor = GridBagConstraints.NORTH;
		gbc_spinnerIntervalms.insets = new Insets(0, 0, 5, 5);
		gbc_spinnerIntervalms.gridx = 0;
		gbc_spinnerIntervalms.gridy = 3;
		panelCentral.add(connIntervalField, gbc_spinnerIntervalms);
		
		// Spans both inner columns so it sits centred under the list and the field.
		connectButton = new HoverIconButton("Connect");
		connectButton.setEnabled(false);
		GridBagConstraints gbc_btnConnect = new GridBagConstraints();
		gbc_btnConnect.anchor = GridBagConstraints.NORTH;
		gbc_btnConnect.gridwidth = 2;
		gbc_btnConnect.gridx = 0;
		gbc_btnConnect.gridy = 4;
		panelCentral.add(connectButton, gbc_btnConnect);
		
		// Connection status box in column 3, between the two 20-pixel gap columns.
		JPanel panelConnection = new JPanel();
		panelConnection.setBorder(new TitledPanelBorder(new EmptyBorder(0,0,0,0), "Connection status"));
		GridBagConstraints gbc_panelConnection = new GridBagConstraints();
		gbc_panelConnection.fill = GridBagConstraints.BOTH;
		gbc_panelConnection.insets = new Insets(0, 0, 5, 5);
		gbc_panelConnection.gridx = 3;
		gbc_panelConnection.gridy = 2;
		contentPanel.add(panelConnection, gbc_panelConnection);
		GridBagLayout gbl_panelConnection = new GridBagLayout();
		// Fixed minimum widths: 39 pixels for the captions and 114 for the values.
		gbl_panelConnection.columnWidths = new int[]{39, 114, 0};
		gbl_panelConnection.rowHeights = new int[]{0, 0, 20, 0, 0};
		gbl_panelConnection.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		// Inner row 2 is an empty 20-pixel row with weight 1.0. It pushes Disconnect to the bottom
		// when the box is taller than its content.
		gbl_panelConnection.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE};
		panelConnection.setLayout(gbl_panelConnection);
		
		DescriptionLabel lblDevice = new DescriptionLabel("Device:");
		GridBagConstraints gbc_lblDevice = new GridBagConstraints();
		gbc_lblDevice.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblDevice.insets = new Insets(0, 0, 5, 5);
		gbc_lblDevice.gridx = 0;
		gbc_lblDevice.gridy = 0;
		panelConnection.add(lblDevice, gbc_lblDevice);
		
		// Starts with empty text so the row keeps its place until a device is shown.
		deviceLabel = new DescriptionLabel("");
		GridBagConstraints gbc_labelDevice = new GridBagConstraints();
		gbc_labelDevice.fill = GridBagConstraints.BOTH;
		gbc_labelDevice.insets = new Insets(0, 0, 5, 0);
		gbc_labelDevice.gridx = 1;
		gbc_labelDevice.gridy = 0;
		panelConnection.add(deviceLabel, gbc_labelDevice);
		
		DescriptionLabel lblStattus = new DescriptionLabel("Stattus:");
		GridBagConstraints gbc_lblStattus = new GridBagConstraints();
		gbc_lblStattus.anchor = GridBagConstraints.NORTHWEST;
		gbc_lblStattus.insets = new Insets(0, 0, 5, 5);
		gbc_lblStattus.gridx = 0;
		gbc_lblStattus.gridy = 1;
		panelConnection.add(lblStattus, gbc_lblStattus);
		
		// Also empty at start; it sits beside the status caption in inner row 1.
		statusLabel = new DescriptionLabel("");
		GridBagConstraints gbc_labelStatus = new GridBagConstraints();
		gbc_labelStatus.fill = GridBagConstraints.BOTH;
		gbc_labelStatus.insets = new Insets(0, 0, 5, 0);
		gbc_labelStatus.gridx = 1;
		gbc_labelStatus.gridy = 1;
		panelConnection.add(statusLabel, gbc_labelStatus);
		
		// Spans both inner columns in row 3, below the stretching empty row.
		disconnectButton = new HoverIconButton("Disconnect");
		GridBagConstraints gbc_btnDisconnect = new GridBagConstraints();
		gbc_btnDisconnect.gridwidth = 2;
		gbc_btnDisconnect.gridx = 0;
		gbc_btnDisconnect.gridy = 3;
		panelConnection.add(disconnectButton, gbc_btnDisconnect);
		disconnectButton.setEnabled(false);
		
		// Test control box in column 5, the only weighted column, so it takes spare width.
		JPanel panelTest = new JPanel();
		panelTest.setBorder(new TitledPanelBorder(new EmptyBorder(0,0,0,0), "Test control"));
		GridBagConstraints gbc_panelTest = new GridBagConstraints();
		gbc_panelTest.insets = new Insets(0, 0, 5, 0);
		gbc_panelTest.fill = GridBagConstraints.BOTH;
		gbc_panelTest.gridx = 5;
		gbc_panelTest.gridy = 2;
		contentPanel.add(panelTest, gbc_panelTest);
		GridBagLayout gbl_panelTest = new GridBagLayout();
		gbl_panelTest.columnWidths = new int[]{0, 0, 0};
		gbl_panelTest.rowHeights = new int[]{0, 0, 0, 0, 0, 0};
		// Inner column 1 has weight 1.0, so the counter table gets the box's extra width and the
		// buttons stay narrow.
		gbl_panelTest.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panelTest.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		panelTest.setLayout(gbl_panelTest);
		
		counterScroll = new BorderedScrollPane();
		
		// Nine counter rows in a fixed order (row 0 TX packets through row 8 RX rate), each
		// starting at 0. Column 0 names the counter and column 1 holds its value.
		counterTable = new MemoryTable(new Object[][] {
				{"Total TX packets", 0},
				{"Total TX bytes", 0},
				{"Total Rx packets", 0},
				{"Total Rx bytes", 0},
				{"Total packet errors", 0},
				{"Tx Packet Rate (pkt/sec)",0},
				{"Tx Rate (kbits/sec)",0},
				{"Rx Packet Rate (pkt/sec)",0},
				{"Rx Rate (kbits/sec)",0},
			}, new String[] {
				"Counter", "Value"
			}, null);
		// Preferred widths of 135 and 65 pixels, with the Value column right-aligned.
		counterTable.getColumnModel().getColumn(0).setPreferredWidth(135);
		counterTable.getColumnModel().getColumn(1).setPreferredWidth(65);
		counterTable.getColumnModel().getColumn(1).setCellRenderer(rightAlignRenderer);
		
		startButton = new HoverIconButton("Start");
		startButton.setEnabled(false);
		GridBagConstraints gbc_btnStart = new GridBagConstraints();
		gbc_btnStart.anchor = GridBagConstraints.NORTH;
		gbc_btnStart.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnStart.insets = new Insets(0, 0, 5, 5);
		gbc_btnStart.gridx = 0;
		gbc_btnStart.gridy = 0;
		panelTest.add(startButton, gbc_btnStart);
		// Light grey grid lines with vertical lines shown, so names and values read as separate
		// cells.
		counterTable.setGridColor(Color.LIGHT_GRAY);
		counterTable.setShowVerticalLines(true);
		
		counterScroll.setViewportView(counterTable);
		
		// Counter table spans inner rows 0 to 4, next to the five buttons stacked in column 0.
		GridBagConstraints gbc_scrollPane_1 = new GridBagConstraints();
		gbc_scrollPane_1.fill = GridBagConstraints.BOTH;
		gbc_scrollPane_1.gridheight = 5;
		gbc_scrollPane_1.gridx = 1;
		gbc_scrollPane_1.gridy = 0;
		panelTest.add(counterScroll, gbc_scrollPane_1);
		
		stopButton = new HoverIconButton("Stop");
		stopButton.setEnabled(false);
		GridBagConstraints gbc_btnStop = new GridBagConstraints();
		gbc_btnStop.anchor = GridBagConstraints.NORTH;
		gbc_btnStop.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnStop.insets = new Insets(0, 0, 5, 5);
		gbc_btnStop.gridx = 0;
		gbc_btnStop.gridy = 1;
		panelTest.add(stopButton, gbc_btnStop);
		
		resetCountersButton = new HoverIconButton("Reset counters");
		resetCountersButton.setEnabled(false);
		GridBagConstraints gbc_btnResetCounters = new GridBagConstraints();
		// Fills its cell both ways, unlike the other buttons in this column, which only fill
		// horizontally.
		gbc_btnResetCounters.fill = GridBagConstraints.BOTH;
		gbc_btnResetCounters.insets = new Insets(0, 0, 5, 5);
		gbc_btnResetCounters.gridx = 0;
		gbc_btnResetCounters.gridy = 2;
		panelTest.add(resetCountersButton, gbc_btnResetCounters);

		clearStatsButton = new HoverIconButton("Clear Stats");
		clearStatsButton.setEnabled(false);
		GridBagConstraints gbc_btnClearStats = new GridBagConstraints();
		gbc_btnClearStats.anchor = GridBagConstraints.NORTH;
		gbc_btnClearStats.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnClearStats.insets = new Insets(0,0,5,5);
		gbc_btnClearStats.gridx = 0;
		gbc_btnClearStats.gridy = 3;
		panelTest.add(clearStatsButton, gbc_btnClearStats);
		
		exportStatsButton = new HoverIconButton("Export Stats");
		exportStatsButton.setEnabled(false);
		GridBagConstraints gbc_btnExportStats = new GridBagConstraints();
		gbc_btnExportStats.anchor = GridBagConstraints.NORTH;
		gbc_btnExportStats.fill = GridBagConstraints.HORIZONTAL;
		// Bottom button, so it has no bottom inset.
		gbc_btnExportStats.insets = new Insets(0,0,0,5);
		gbc_btnExportStats.gridx = 0;
		gbc_btnExportStats.gridy = 4;
		panelTest.add(exportStatsButton, gbc_btnExportStats);
		
		
	}

	/**
	 * Returns the interval field's current object; its text is read as is.
	 */
	public RoundedTextField getIntervalField() {
		return connIntervalField;
	}

	/**
	 * Returns the counter MemoryTable typed as a JTable. Its rows are in the order built above.
	 */
	public JTable getCounterTable() {
		return counterTable;
	}

	/**
	 * Returns the stats MemoryTable typed as a JTable.
	 */
	public JTable getStatsTable() {
		return statsTable;
	}

	/**
	 * These getters give other code the buttons and scroll panes. scanButton, connectButton,
	 * clearStatsButton, exportStatsButton, scanList, the labels and the radios have no getter and
	 * are reached through their protected fields.
	 */
	public HoverIconButton getStartCentralButton() {
		return startCentralButton;
	}

	public HoverIconButton getStartPeripheralButton() {
		return startPeripheralButton;
	}

	public HoverIconButton getDisconnectButton() {
		return disconnectButton;
	}

	public HoverIconButton getStartButton() {
		return startButton;
	}

	public HoverIconButton getStopButton() {
		return stopButton;
	}

	public HoverIconButton getResetCountersButton() {
		return resetCountersButton;
	}

	public BorderedScrollPane getScanListScroll() {
		return scanListScroll;
	}

	public BorderedScrollPane getCounterScroll() {
		return counterScroll;
	}

	public BorderedScrollPane getStatsScroll() {
		return statsScroll;
	}

	public HoverIconButton getStopRateMonitorButton() {
		return stopRateMonitorButton;
	}

}
