/*
 * Provides a dockable serial terminal panel that builds the console UI, wires up this package's
 * listeners and drives one port through SerialPortManager. Received bytes and local echo enter a
 * pending-text list via appendText. The StyledTextUpdater worker then calls flushBuffer, which
 * cuts the text into lines, adds timestamps, applies replace rules and computes color spans before
 * queuing styled lines. connect opens and configures the port and release closes it; both switch
 * the console controls. setContent saves the field paths and options, and refresh restores them.
 */
package com.app;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.LocationHint;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.dockable.AbstractDockable;

import com.PinConfigurable;
import com.StyledTextUpdater;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.DockPanel;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.project.ProjectXml;
import com.ralsanex.widget.ImageResource;
import com.lorriren.UartSettingsDialog;
import com.lorriren.SerialPortManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

import jssc.SerialPortException;

/**
 * Subclasses returned by createTerminal supply startDownload.
 */
public abstract class TerminalPanel extends DockPanel implements PinConfigurable {
	public FirmwareConsolePanel ui;
	/**
	 * Supplies the port parameters applied in disconnect and the settings string that is saved;
	 * setPortControls enables and disables its controls.
	 */
	UartSettingsDialog portSettings;

	protected final String		prefix			= "TS";
	private final String		newline			= "\n";
	private final String		separator		= ",";
	private final int			maxBufferSize	= 10000;
	/**
	 * pollInterval and batchSize are passed to StyledTextUpdater; batchSize also caps how many
	 * pending chunks one flushBuffer call takes.
	 */
	private final int			pollInterval	= 5;
	private final int			batchSize		= 100;

	protected final StyledTextUpdater	console;
	protected final SerialPortManager	serialPort;
	ScriptParser			helper			= new ScriptParser();

	/**
	 * While recording is true, SerialEventHandler appends the raw received text to recordedText.
	 */
	boolean				recording;
	String				recordedText;
	/** Set by Abort; the running batch script stops before its next record. */
	volatile boolean	scriptAborted;

	/**
	 * Each rule is an ArrayList [regex, replacement or color name] filled by FilterFileLoader;
	 * copy-on-write lists let the loader thread change them while formatLine reads them.
	 */
	CopyOnWriteArrayList	replaceRules	= new CopyOnWriteArrayList();
	CopyOnWriteArrayList	colorRules		= new CopyOnWriteArrayList();

	/**
	 * Returns the concrete terminal for a chip family; DA1459x, DA1469x and DA1470x all share the
	 * variant B loader, and any family not listed here returns null.
	 */
	public static TerminalPanel createTerminal(ChipFamily chip) {
		if (chip.equals(ChipFamily.DA1468x))
			return new com.ac.firmware.variantA.FirmwareLoaderVariantA();
		else if (chip.equals(ChipFamily.DA1459x))
			return new com.ac.firmware.variantB.FirmwareLoaderVariantB();
		else if (chip.equals(ChipFamily.DA1469x))
			return new com.ac.firmware.variantB.FirmwareLoaderVariantB();
		else if (chip.equals(ChipFamily.DA1470x))
			return new com.ac.firmware.variantB.FirmwareLoaderVariantB();
		else if (chip.equals(ChipFamily.DA1458x))
			return new com.ac.transport.commandVariantB.CommandVariantB();
		else if (chip.equals(ChipFamily.DA14585_586))
			return new com.ac.transport.commandVariantC.CommandVariantC();
		else if (chip.equals(ChipFamily.DA1453x)) return new com.ac.transport.command.CommandSender();
		return null;
	}

	/**
	 * Order matters: initUi builds ui before setScrollContent and the console updater use it, and
	 * refresh runs last so saved settings land on existing widgets.
	 */
	protected TerminalPanel() {
		// The superclass receives the default UART/JTAG entries from PortSettingsMap.
		super(ToolType.TS, new PortSettingsMap());
		initUi();
		setScrollContent(ui);
		serialPort = new SerialPortManager(type);
		console = new StyledTextUpdater(this, pollInterval, ui.getConsolePane(), batchSize);
		refresh();
	}

	private void initUi() {
		ui = new FirmwareConsolePanel();
		portSettings = new UartSettingsDialog(this);
		// Send stays disabled until connect, setPortControls or updateState enables it.
		ui.getSendButton().setEnabled(false);
		attachListeners();
		initDockActions();
	}

	private void initDockActions() {
		// Places the Save and Clear buttons to the left of all other dock actions.
		DefaultDockActionSource defaultGroup = new DefaultDockActionSource(new LocationHint(LocationHint.ACTION_OFFER, LocationHint.LEFT_OF_ALL));
		defaultGroup.removeAll();
		defaultGroup.add(createSaveAction((Dockable) getDockable()));
		defaultGroup.add(createClearAction((Dockable) getDockable()));
		((AbstractDockable) getDockable()).setActionOffers(defaultGroup);
	}

	private DockAction createSaveAction(Dockable dockable) {
		SimpleButtonAction output = createButton(dockable, ImageResource.SaveProject.getIcon(), "Save Terminal's output");
		output.addActionListener(new SaveOutputListener(this));
		return output;
	}

	/**
	 * Returns false if the file cannot be opened or written. On success, closing the buffered
	 * writer also closes fw; only the write-failure path closes fw directly.
	 */
	@SuppressWarnings("resource")
	boolean writeFile(File f, String data) {
		FileWriter fw = null;
		try {
			fw = new FileWriter(f);
		} catch (IOException e1) {
			return false;
		}
		BufferedWriter bw = new BufferedWriter(fw);
		try {
			bw.write(data);
			bw.close();
		} catch (IOException e) {
			try {
				fw.close();
			} catch (IOException e2) {}
			return false;
		}
		return true;
	}

	private DockAction createClearAction(Dockable dockable) {
		SimpleButtonAction output = createButton(dockable, (new ImageIcon(ProgrammerMain.class.getResource("/resources/images/" + "clearLog.png"))),
				"Clear window");
		output.addActionListener(new ClearLogListener(this));
		return output;
	}

	private static SimpleButtonAction createButton(Dockable dockable, ImageIcon icon, String text) {
		SimpleButtonAction button = new SimpleButtonAction();
		button.setIcon(icon);
		button.setText(text);
		button.setEnabled(true);
		return button;
	}

	private void attachListeners() {
		ui.getFirmwareBrowseButton().addActionListener(new BinFileBrowseListener(this));
		ui.getBatchBrowseButton().addActionListener(new BatchFileBrowseListener(this));
		ui.getCsvBrowseButton().addActionListener(new CsvFileBrowseListener(this));
		ui.getSysRamDownloadButton().addActionListener(new DownloadListener(this));
		ui.getSendButton().addActionListener(new SendLineListener(this));
		ui.getCommandInput().addActionListener(new SendLineAltListener(this));
		ui.getRunButton().addActionListener(new RunScriptListener(this));
		ui.getAbortButton().addActionListener(new AbortScriptListener(this));
		ui.getConnectButton().addActionListener(new PortRefreshListener(this));
		ui.getReleaseButton().addActionListener(new PortOpenListener(this));
		ui.getSettingsButton().addActionListener(new SettingsDialogListener(this));
	}

	/**
	 * Each call starts a new BatchScriptRunner thread, so the script runs off the Swing event
	 * thread.
	 */
	final void runBatchScript() {
		Thread t = new Thread(new BatchScriptRunner(this));
		t.start();
	}

	/**
	 * Logs only while the debug box is ticked, waiting 20 ms first; an interrupt during the wait
	 * is ignored and the message is still logged.
	 */
	final void logInfo(String logmsg) {
		if (ui.getDebugCheckBox().isSelected()) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {}
			LogBuffer.log(type, Severity.Info, logmsg);
		}
	}

	protected abstract void startDownload();

	/**
	 * Backslashes are doubled first so the backslashes added by the later steps are not doubled
	 * again; for example a tab becomes backslash-t and a double quote becomes backslash-quote.
	 */
	protected final String escape(String str) {
		str = str.replaceAll("\\\\", "\\\\\\\\");
		str = str.replaceAll("\t", "\\\\t");
		str = str.replaceAll("\b", "\\\\b");
		str = str.replaceAll("\n", "\\\\n");
		str = str.replaceAll("\r", "\\\\r");
		str = str.replaceAll("\f", "\\\\f");
		str = str.replaceAll("'", "\\\\'");
		str = str.replaceAll("\"", "\\\\\"");
		return str;
	}

	final void setPortControls(boolean enabled) {
		ui.getSendButton().setEnabled(enabled);
		ui.getCommandInput().setEnabled(enabled);
		ui.getDelayField().setEnabled(enabled);
		ui.getRunButton().setEnabled(enabled);
		// Abort always takes the opposite state, so it is usable only while the send and run
		// controls are off.
		ui.getAbortButton().setEnabled(!enabled);
		portSettings.setControlsEnabled(enabled);
	}

	/**
	 * Starts or stops the updater only when the pane's enabled state really changes, so repeated
	 * calls do not restart it; Connect and Release are set to opposite states.
	 */
	private final void setConsoleActive(boolean enabled) {
		if (!ui.getConsolePane().isEnabled() && enabled) {
			console.start();
		} else if (ui.getConsolePane().isEnabled() && !enabled) {
			console.stop();
		}
		ui.getConsolePane().setEnabled(enabled);
		ui.getConnectButton().setEnabled(!enabled);
		ui.getReleaseButton().setEnabled(enabled);
	}

	final void loadFilterFile(final String filepath) {
		Thread t = new Thread(new FilterFileLoader(this, filepath));
		t.start();
	}

	/**
	 * Returns false when connect gives a negative result or the write fails. The line ends with a
	 * carriage return, and local echo shows it
	 * prefixed with "-->".
	 */
	@Override
	public boolean sendCommand(String input) {
		// connect runs before every send, and its result decides whether anything is written.
		int onCommand = connect(false);
		if (onCommand < 0) return false;
		if (ui.getLocalEchoCheckBox().isSelected()) {
			appendText("-->" + input + newline);
		}
		try {
			// The device receives a carriage return, while the local echo above ends with a
			// newline.
			serialPort.getSerialPort().writeString(input + '\r');
		} catch (SerialPortException ex) {
			return false;
		}
		return true;
	}

	@Override
	public void appendText(String text) {
		console.getPendingText().add(text);
		// notify needs the worker thread's monitor, hence the synchronized block around it.
		synchronized (console.getWorkerThread()) {
			console.getWorkerThread().notify();
		}
	}

	@Override
	public final void flushBuffer(StringBuilder buffer, int[] lastLineStart) {
		// At most batchSize chunks are taken per call; the rest wait for the next call.
		int count = Math.min(console.getPendingText().size(), batchSize);
		for (int i = 0; i < count; i++) {
			buffer.append(console.getPendingText().remove(0));
		}

		// emit each complete line of the buffer
		while (buffer.toString().contains(newline)) {
			// A split limit of 2 separates the first line from the rest: a buffer "ab\ncd\nef"
			// emits "ab" and keeps "cd\nef", then emits "cd" and keeps "ef".
			String lines[] = buffer.toString().split(newline, 2);
			buffer.replace(0, buffer.toString().length(), lines[1]);
			String out = "";
			// lastLineStart[0] is nonzero while an unfinished line is already shown, so a line
			// that spans several calls gets only one timestamp.
			if (ui.getTimestampCheckBox().isSelected() && lastLineStart[0] == 0) {
				out = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss.SSS | ").format(new Date());
			}
			String line = out + lines[0];
			console.getQueue().add(formatLine(line, lastLineStart[0]));
			lastLineStart[0] = 0;
		}
		// Trailing text without a newline is queued but also kept in the buffer, with its
		// timestamp, and its length is recorded. For example, "ab" is queued with start 0 and sets
		// the value to 2; a later "c\n" then emits "abc" with lineStart 2.
		if (!buffer.toString().isEmpty()) {
			String out = "";
			if (ui.getTimestampCheckBox().isSelected() && lastLineStart[0] == 0) {
				out = new SimpleDateFormat("yyyy.MM.dd.HH.mm.ss.SSS | ").format(new Date());
			}
			buffer.replace(0, buffer.toString().length(), out + buffer.toString());
			console.getQueue().add(formatLine(buffer.toString(), lastLineStart[0]));
			lastLineStart[0] = buffer.toString().length();
		}
	}

	/**
	 * Returns a list whose first element is [line plus newline, lineStart], followed by one
	 * [offset, length, color] entry for each match of each color rule. Replace rules run first and
	 * in list order, so color offsets refer to the replaced text, including any timestamp prefix.
	 */
	private final ArrayList formatLine(String line, int lineStart) {
		ArrayList formattedText = new ArrayList();
		if (ui.getTextReplacementCheckBox().isSelected()) {
			for (int i = 0; i < replaceRules.size(); i++) {
				line = line.replaceAll(((ArrayList) replaceRules.get(i)).get(0).toString(), ((ArrayList) replaceRules.get(i)).get(1).toString());
			}
		}
		ArrayList style = new ArrayList();
		style.add(line + newline);
		style.add(lineStart);
		formattedText.add(style);
		if (ui.getColoringCheckBox().isSelected()) {
			for (int i = 0; i < colorRules.size(); i++) {
				// Each color pattern is compiled again for every line.
				Pattern pattern = Pattern.compile(((ArrayList) colorRules.get(i)).get(0).toString());
				Matcher match = pattern.matcher(line);
				while (match.find()) {
					ArrayList coloring = new ArrayList();
					coloring.add(match.start());
					coloring.add(match.end() - match.start());
					coloring.add(DeviceUtils.parseNamedColor(((ArrayList) colorRules.get(i)).get(1).toString()));
					formattedText.add(coloring);
				}
			}
		} else return formattedText;
		return formattedText;
	}

	@Override
	public final int connect(boolean slientMode) {
		// A result above 1 leads to applying the dialog's port parameters and attaching a new
		// SerialEventHandler; if attaching fails, the port is closed and the result becomes -1.
		// Any positive result activates the console, and zero or a negative result deactivates it.
		int onConnect = serialPort.connect(slientMode, false);
		if (onConnect > 1) {
			disconnect();
			try {
				serialPort.getSerialPort().addEventListener(new SerialEventHandler(this));
			} catch (SerialPortException ex) {
				serialPort.closePort(false);
				onConnect = -1;
			}
		}
		setConsoleActive(onConnect > 0 ? true : false);
		return onConnect;
	}

	@Override
	public final void release(boolean forceRelease) {
		serialPort.closePort(forceRelease);
		setConsoleActive(false);
	}

	@Override
	public final void disconnect() {
		// Does nothing when there is no port or it is closed; if setting the parameters fails, the
		// error is ignored and the port keeps its earlier parameters.
		if (serialPort.getSerialPort() == null || !serialPort.getSerialPort().isOpened()) return;
		try {
			serialPort.getSerialPort().setParams(portSettings.getBaudRate(), portSettings.getDataBits(), portSettings.getStopBits(), portSettings.getParity());
			serialPort.getSerialPort().setFlowControlMode(portSettings.getFlowControl());
		} catch (SerialPortException ex) {}
	}

	@Override
	public void setContent(ProjectXml xml) {
		// refresh reads back exactly these keys.
		HashMap projectValues = new HashMap();
		projectValues.put(SettingKey.TS_PathToFirmware, ui.getFirmwareFileField().getText());
		projectValues.put(SettingKey.TS_PathToBatchFile, ui.getBatchFileField().getText());
		projectValues.put(SettingKey.TS_PathToCSVFormatter, ui.getCsvFileField().getText());
		projectValues.put(SettingKey.TS_SettingIndexes, portSettings.getSettingsString());
		projectValues.put(SettingKey.TS_ConsoleSettings, encodeConsoleOptions());
		xml.writeSection(type, projectValues);
	}

	@Override
	protected void refresh() {
		ProjectXml xml = AbstractMain.getConfigCache();
		String path = (String) xml.getValues().get(SettingKey.TS_PathToFirmware);
		// A saved path is restored only if fileExists accepts it; a restored batch path also
		// enables Run, and a restored CSV path reloads its rules.
		if (fileExists(path)) {
			ui.getFirmwareFileField().setText(path);
		}
		path = (String) xml.getValues().get(SettingKey.TS_PathToBatchFile);
		if (fileExists(path)) {
			ui.getBatchFileField().setText(path);
			ui.getRunButton().setEnabled(true);
		}
		path = (String) xml.getValues().get(SettingKey.TS_PathToCSVFormatter);
		if (fileExists(path)) {
			ui.getCsvFileField().setText(path);
			loadFilterFile(path);
		}
		// connection
		path = (String) xml.getValues().get(SettingKey.TS_SettingIndexes);
		portSettings.setSettings(path);
		// other
		restoreConsoleOptions((String) xml.getValues().get(SettingKey.TS_ConsoleSettings));
	}

	/**
	 * Expects four space-separated flags in encodeConsoleOptions order, e.g. "1 0 1 1" turns on
	 * timestamp, replacement and coloring with echo off; any other count or a null value leaves
	 * the boxes unchanged.
	 */
	private final void restoreConsoleOptions(String values) {
		if (values != null) {
			String[] numbers = values.split(" ");
			if (numbers.length == 4) {
				ui.getTimestampCheckBox().setSelected(numbers[0].equals("1") ? true : false);
				ui.getLocalEchoCheckBox().setSelected(numbers[1].equals("1") ? true : false);
				ui.getTextReplacementCheckBox().setSelected(numbers[2].equals("1") ? true : false);
				ui.getColoringCheckBox().setSelected(numbers[3].equals("1") ? true : false);
			}
		}
	}

	private final String encodeConsoleOptions() {
		String onOptionString = "";
		onOptionString += (ui.getTimestampCheckBox().isSelected() ? "1 " : "0 ");
		onOptionString += (ui.getLocalEchoCheckBox().isSelected() ? "1 " : "0 ");
		onOptionString += (ui.getTextReplacementCheckBox().isSelected() ? "1 " : "0 ");
		onOptionString += (ui.getColoringCheckBox().isSelected() ? "1" : "0");
		return onOptionString;
	}

	public void connectPort() {
		release(true);
	}

	@Override
	public void releasePort() {
	}

	@Override
	protected void updateState(boolean isConnected, boolean isReady, boolean downloadAllowed) {
		// Download, Connect and Send are enabled only when the panel is both connected and ready;
		// Run also needs a non-empty batch path, and downloadAllowed turns Download on regardless.
		boolean isEnabled = isConnected && isReady;
		ui.getSysRamDownloadButton().setEnabled(isEnabled);
		ui.getConnectButton().setEnabled(isEnabled);
		ui.getSendButton().setEnabled(isEnabled);
		ui.getRunButton().setEnabled(isEnabled && ui.getBatchFileField().getText() != null && ui.getBatchFileField().getText().length() > 0);
		if (downloadAllowed) ui.getSysRamDownloadButton().setEnabled(true);

	}
}
