// Form of the Terminal Scripting tool: file rows (firmware, batch script, CSV rules), console options, the console and the port buttons.
package com.app;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;
import com.ralsanex.widget.RoundedTextField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class FirmwareConsolePanel extends PaddedPanel {
	private static final long serialVersionUID = 1L;

	private final RoundedTextField firmwareFileField = new RoundedTextField();
	private final HoverIconButton firmwareBrowseButton = new HoverIconButton("Browse");
	private final HoverIconButton sysRamDownloadButton = new HoverIconButton("Download to RAM");
	private final RoundedTextField batchFileField = new RoundedTextField();
	private final HoverIconButton batchBrowseButton = new HoverIconButton("Browse");
	/** Fixed delay in milliseconds after each script command; Run accepts only a positive number. */
	private final RoundedTextField delayField = new RoundedTextField("100");
	private final HoverIconButton runButton = new HoverIconButton("Run");
	private final HoverIconButton abortButton = new HoverIconButton("Abort");
	private final RoundedTextField csvFileField = new RoundedTextField();
	private final HoverIconButton csvBrowseButton = new HoverIconButton("Browse");
	private final JCheckBox timestampCheckBox = new JCheckBox("Timestamp");
	private final JCheckBox localEchoCheckBox = new JCheckBox("Local echo");
	private final JCheckBox textReplacementCheckBox = new JCheckBox("Text replacement");
	private final JCheckBox coloringCheckBox = new JCheckBox("Coloring");
	private final JCheckBox debugCheckBox = new JCheckBox("Debug log");
	private final JTextPane consolePane = new JTextPane();
	private final RoundedTextField commandInput = new RoundedTextField();
	private final HoverIconButton sendButton = new HoverIconButton("Send");
	private final HoverIconButton connectButton = new HoverIconButton("Connect");
	private final HoverIconButton releaseButton = new HoverIconButton("Release");
	private final HoverIconButton settingsButton = new HoverIconButton("Settings");

	public FirmwareConsolePanel() {
		buildUi();
	}

	private void buildUi() {
		// PaddedPanel's contentPanel uses a GridBagLayout; only the console row (5) takes extra
		// height.
		GridBagLayout gridBagLayout = (GridBagLayout) contentPanel.getLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };

		firmwareFileField.setEditable(false);
		batchFileField.setEditable(false);
		csvFileField.setEditable(false);
		delayField.setColumns(5);
		addRow(0, new DescriptionLabel("Firmware for SysRAM:"), firmwareFileField, firmwareBrowseButton, sysRamDownloadButton);
		addRow(1, new DescriptionLabel("Batch script:"), batchFileField, batchBrowseButton,
				new DescriptionLabel(" Fixed delay (ms):"), delayField, runButton, abortButton);
		addRow(2, new DescriptionLabel("Rules file (CSV):"), csvFileField, csvBrowseButton);
		addRow(3, timestampCheckBox, localEchoCheckBox, textReplacementCheckBox, coloringCheckBox, debugCheckBox);

		// The console starts disabled and read-only; connecting enables it.
		consolePane.setEnabled(false);
		consolePane.setEditable(false);
		BorderedScrollPane scrollPane = new BorderedScrollPane();
		scrollPane.setViewportView(consolePane);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 5, 0);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridx = 0;
		gbc.gridy = 5;
		contentPanel.add(scrollPane, gbc);

		addRow(6, new DescriptionLabel("Command:"), commandInput, sendButton);
		addRow(7, connectButton, releaseButton, settingsButton);

		// Run waits for a batch file; Abort and Release only apply while a script runs or a port
		// is held.
		runButton.setEnabled(false);
		abortButton.setEnabled(false);
		releaseButton.setEnabled(false);
	}

	/**
	 * Lays the components out left to right in one row of the form. Text fields stretch, other
	 * components keep their preferred width.
	 */
	private void addRow(int row, JComponent... components) {
		JPanel rowPanel = new JPanel();
		rowPanel.setLayout(new BoxLayout(rowPanel, BoxLayout.X_AXIS));
		for (JComponent component : components) {
			rowPanel.add(component);
			rowPanel.add(Box.createHorizontalStrut(5));
		}
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(0, 0, 5, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = row;
		contentPanel.add(rowPanel, gbc);
	}

	public RoundedTextField getFirmwareFileField() {
		return firmwareFileField;
	}

	public HoverIconButton getFirmwareBrowseButton() {
		return firmwareBrowseButton;
	}

	public HoverIconButton getSysRamDownloadButton() {
		return sysRamDownloadButton;
	}

	public RoundedTextField getBatchFileField() {
		return batchFileField;
	}

	public HoverIconButton getBatchBrowseButton() {
		return batchBrowseButton;
	}

	public RoundedTextField getDelayField() {
		return delayField;
	}

	public HoverIconButton getRunButton() {
		return runButton;
	}

	public HoverIconButton getAbortButton() {
		return abortButton;
	}

	public RoundedTextField getCsvFileField() {
		return csvFileField;
	}

	public HoverIconButton getCsvBrowseButton() {
		return csvBrowseButton;
	}

	public JCheckBox getTimestampCheckBox() {
		return timestampCheckBox;
	}

	public JCheckBox getLocalEchoCheckBox() {
		return localEchoCheckBox;
	}

	public JCheckBox getTextReplacementCheckBox() {
		return textReplacementCheckBox;
	}

	public JCheckBox getColoringCheckBox() {
		return coloringCheckBox;
	}

	public JCheckBox getDebugCheckBox() {
		return debugCheckBox;
	}

	public JTextPane getConsolePane() {
		return consolePane;
	}

	public RoundedTextField getCommandInput() {
		return commandInput;
	}

	public HoverIconButton getSendButton() {
		return sendButton;
	}

	public HoverIconButton getConnectButton() {
		return connectButton;
	}

	public HoverIconButton getReleaseButton() {
		return releaseButton;
	}

	public HoverIconButton getSettingsButton() {
		return settingsButton;
	}
}
