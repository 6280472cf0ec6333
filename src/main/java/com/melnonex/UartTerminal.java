package com.melnonex;

import com.Framework.ChipFamily;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.PinConfigurable;
import com.StyledTextUpdater;
import com.m.project.ProjectXml;
import com.lorriren.SerialPortManager;
import com.lorriren.UartSettingsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.DefaultCaret;

import jssc.SerialPortException;

/**
 * Provides a terminal like window. Text can be sent to connected uart port and the response is shown in the same window.
 */
public class UartTerminal extends DockPanel implements PinConfigurable {
	UartSettingsDialog settingsDialog;
	public TerminalPanel panel;

	/** Tag of this terminal. */
	protected final String portTag = "TE";

	/** Queue size passed to the text updater. */
	private final int queueSize = 5;
	/** Maximum amount of lines appended at once. */
	private final int batchSize = 100;

	/** Handle to the serial port used by the terminal. */
	protected final SerialPortManager serialPort;

	/** Thread writing received data to the text pane. */
	protected final StyledTextUpdater receiver;

	/**
	 * When true, every printed line also adds a UART marker to the timeline.
	 */
	private boolean echoEnabled = false;

	/**
	 * Creates the terminal window.
	 * 
	 * @return the appropriate terminal instance.
	 */
	public static UartTerminal create() {
		// DA1453x gets the echo-checking subclass. Every other family gets this class.
		return AbstractMain.getChipFamily().equals(ChipFamily.DA1453x) ? (new EchoCheckUartTerminal()) : (new UartTerminal());
	}

	protected UartTerminal() {
		super(ToolType.TE, new PortSettingsMap());

		// Must run first: the scroll content, the receiver and refresh all use the panel or the
		// settings dialog created here.
		initComponents();

		// Set terminal content.
		setScrollContent(panel);

		serialPort = new SerialPortManager(type);

		// The receiver is created but not started. setTerminalMode starts it when the terminal
		// becomes active.
		receiver = new StyledTextUpdater(this, queueSize, panel.getTextPane(), batchSize);

		refresh();
	}

	/** Initialize panel components. */
	private void initComponents() {
		panel = new TerminalPanel();
		settingsDialog = new UartSettingsDialog(this);

		// Start stays disabled until updateState enables it.
		panel.getStartButton().setEnabled(false);
		bindListeners();
	}

	/** Binds button listeners. */
	private void bindListeners() {
		panel.getStartButton().addActionListener(new ConnectListener(this));
		panel.getStopButton().addActionListener(new EnableListener(this));
		panel.getSettingsButton().addActionListener(new SettingsListener(this));
		panel.getClearButton().addActionListener(new ClearListener(this));

		panel.getTextPane().addKeyListener(new EnterKeyListener(this));
	}

	/**
	 * Sets the buttons and the caret depending on terminal mode.
	 * 
	 * @param clear
	 *            true if the terminal is active, false otherwise.
	 */
	private final void setTerminalMode(boolean clear) {
		panel.getStartButton().setEnabled(!clear);
		panel.getStopButton().setEnabled(clear);
		panel.getTextPane().setEnabled(clear);
		panel.getTextPane().setEditable(clear);

		// The caret type marks the active mode. The receiver is started only when switching to
		// BlinkingCaret and stopped only when switching back, so repeated calls never start or
		// stop it twice.
		if (clear && !(panel.getTextPane().getCaret() instanceof BlinkingCaret)) {
			panel.getTextPane().setCaret(new BlinkingCaret());

			receiver.start();
		} else if (!clear && (panel.getTextPane() != null) && (panel.getTextPane().getCaret() != null) && (panel.getTextPane().getCaret() instanceof BlinkingCaret)) {
			panel.getTextPane().setCaret(new DefaultCaret());
			receiver.stop();
		}
	}

	// *****************************************************************************************************************
	// ***************************************** Port specific methods *************************************************
	// *****************************************************************************************************************

	@Override
	public boolean sendCommand(String line) {
		// Connects before every write. It returns false when connect reports a negative result or
		// the write fails.
		if (connect(false) < 0) {
			return false;
		}

		try {
			serialPort.getSerialPort().writeString(line);
		} catch (SerialPortException ex) {
			return false;
		}

		return true;
	}

	@Override
	public final void appendText(String line) {
		if (echoEnabled) {
			// The UART_MARKER entry must hold a Double.
			Double marker = (Double) ToolSettings.memoryMap.get("UART_MARKER");
			ProgrammerMain.getLogger().addMarker(marker.doubleValue(), System.currentTimeMillis());
		}

		// The line is queued first, then the receiver thread is woken. notify requires holding
		// that thread's monitor.
		receiver.getPendingText().add(line);
		synchronized (receiver.getWorkerThread()) {
			receiver.getWorkerThread().notify();
		}
	}

	@Override
	public void flushBuffer(StringBuilder intendedLine, int[] intendedOffset) {
		String texts = "";
		// Takes lines from the front of the queue, at most batchSize (100), and joins them in
		// order.
		int count = Math.min(receiver.getPendingText().size(), batchSize);
		for (int index = 0; index < count; ++index) {
			texts += receiver.getPendingText().remove(0);
		}

		// all drained text goes into one element of type 0.
		receiver.getQueue().add(createElement(texts, 0));
	}

	/** Entry for the receiver's queue: a list whose first element is the pair [text, characters to replace]. */
	private final ArrayList createElement(String text, int replaceCount) {
		ArrayList pair = new ArrayList();
		pair.add(text);
		pair.add(replaceCount);
		ArrayList element = new ArrayList();
		element.add(pair);
		return element;
	}

	@Override
	public final int connect(boolean query) {
		int result = serialPort.connect(query, false);

		// Only a result above 1 re-applies the dialog's port parameters (done by disconnect()) and
		// adds the event listener. Any positive result switches the terminal to active mode.
		if (result > 1) {
			disconnect();

			try {
				serialPort.getSerialPort().addEventListener(new PortEventListener(this, serialPort));
			} catch (SerialPortException ex) {
				serialPort.closePort(false);
				result = -1;
			}
		}

		setTerminalMode(result > 0);
		return result;
	}

	@Override
	public final void release(boolean cancel) {
		// Closes the port and leaves active mode, which also stops the receiver.
		serialPort.closePort(cancel);

		setTerminalMode(false);
	}

	@Override
	public final void disconnect() {
		// Does nothing unless a port exists and is open.
		if ((serialPort.getSerialPort() == null) || !serialPort.getSerialPort().isOpened()) {
			return;
		}

		try {
			serialPort.getSerialPort().setParams(settingsDialog.getBaudRate(), settingsDialog.getDataBits(), settingsDialog.getStopBits(), settingsDialog.getParity());
			serialPort.getSerialPort().setFlowControlMode(settingsDialog.getFlowControl());
		} catch (SerialPortException ex) {
			// do nothing.
		}
	}

	/**
	 * Sets whether a UART marker is added to the timeline for every printed line.
	 *
	 * @param echoed
	 *            the new flag value.
	 */
	public void setEchoEnabled(boolean echoed) {
		echoEnabled = echoed;
	}

	// *****************************************************************************************************************
	// ******************************************* Framework methods ***************************************************
	// *****************************************************************************************************************

	@Override
	public void setContent(ProjectXml projectXml) {
		HashMap<SettingKey, Object> settings = new HashMap<>();
		// Saved under TE_SettingIndexes. refresh reads the same key back from the config cache.
		settings.put(SettingKey.TE_SettingIndexes, settingsDialog.getSettingsString());

		projectXml.writeSection(type, settings);
	}

	@Override
	protected void refresh() {
		String settingsIndexes = (String) AbstractMain.getConfigCache().getValues().get(SettingKey.TE_SettingIndexes);

		settingsDialog.setSettings(settingsIndexes);
	}

	public void startTerminal() {
		// Closes the port and leaves active mode, just like the Stop button.
		release(true);
	}

	@Override
	protected void updateState(boolean connected, boolean busy, boolean work) {
		// Start is enabled only when connected and busy. Stop is only ever disabled here, never
		// enabled.
		boolean cond = connected && busy;

		panel.getStartButton().setEnabled(cond);
		if (!cond) {
			panel.getStopButton().setEnabled(false);
		}
	}

	@Override
	public void releasePort() {
		// left empty on purpose.
	}
}
