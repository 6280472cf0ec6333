/*
 * Builds the programmer window's controls inside mainPane, a BorderedScrollPane. Its GridBagLayout
 * panel holds a read-only firmware path row with Browse and Search Online buttons, a JTAG device
 * pane, the shared message log and a row of Clear Log, Erase and Program buttons, with a File,
 * Options and Help menu bar in mainPane's column header. The tree is attached to mainPane, not to
 * this pane's own viewport, and callers reach it through getMainPane. No listeners are added here:
 * the listeners in this package reach each control through its getter via owner.controls.
 */
package com.app.layout;

import com.Framework.Main.AbstractMain;
import com.log.console.ConsolePanel;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.border.EmptyBorder;

final class ProgrammerPanel extends JScrollPane {

	private static final long serialVersionUID = 1L;
	/**
	 * Field initializers run before the constructor body, so messageLog is already set when
	 * buildUi places it in the log pane.
	 */
	private ConsolePanel messageLog = AbstractMain.getConsolePanel();
	/**
	 * The JTAG pane is created without a view. Callers fill it through getJtagPane.
	 */
	private BorderedScrollPane jtagPane;
	private HoverIconButton programButton;
	private HoverIconButton eraseButton;
	private HoverIconButton searchOnlineButton;
	private HoverIconButton clearLogButton;
	private RoundedTextField firmwarePathField;
	private HoverIconButton browseButton;
	private JMenuItem refreshOnlineItem;
	private JMenuItem exitItem;
	private JMenuItem onlineHelpItem;
	private JMenuItem aboutItem;
	private JMenuItem licenseItem;
	private JCheckBoxMenuItem appendLogItem;
	private JCheckBoxMenuItem autoRebootItem;
	/**
	 * mainPane is the root of everything buildUi creates, including the menu bar.
	 */
	private BorderedScrollPane mainPane;
	private JMenuItem refreshJtagItem;
	private JMenuItem imageOptionsItem;
	/**
	 * These glue fields have no getters. They only space the buttons in the button row.
	 */
	private Component middleGlue;
	private Component leftGlue;
	private Component trailingGlue;
	private Component rightGlue;

	public ProgrammerPanel() {
		this.buildUi();
	}

	private void buildUi() {
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(10, 10, 10, 10));

		this.mainPane = new BorderedScrollPane();
		this.mainPane.setBackgroundMode(true, true);
		this.mainPane.setViewportView(mainPanel);

		GridBagLayout mainLayout = new GridBagLayout();
		// Columns 0 and 2 get 320- and 380-pixel minimums. Only column 2 takes extra width,
		// through its weight of 1.0.
		mainLayout.columnWidths = new int[] { 320, 0, 380, 0 };
		// Row 3, which holds the JTAG pane and the log, has a 200-pixel minimum and the only
		// nonzero row weight, so it takes all the extra height.
		mainLayout.rowHeights = new int[] { 0, 0, 0, 200, 0, 0 };
		mainLayout.columnWeights = new double[] { 0.0, 0.0, 1.0, Double.MIN_VALUE };
		mainLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 0.0, Double.MIN_VALUE };
		mainPanel.setLayout(mainLayout);

		DescriptionLabel selectFirmwareLabel = new DescriptionLabel("Select a Firware file to program:");
		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelConstraints.anchor = GridBagConstraints.EAST;
		labelConstraints.insets = new Insets(0, 0, 5, 5);
		labelConstraints.gridx = 0;
		labelConstraints.gridy = 0;
		mainPanel.add(selectFirmwareLabel, labelConstraints);

		JPanel firmwareRow = new JPanel();
		GridBagConstraints firmwareRowConstraints = new GridBagConstraints();
		firmwareRowConstraints.fill = GridBagConstraints.BOTH;
		firmwareRowConstraints.insets = new Insets(0, 0, 5, 0);
		// gridwidth 2 makes the firmware row span columns 1 and 2, the same width as the message
		// log below.
		firmwareRowConstraints.gridwidth = 2;
		firmwareRowConstraints.gridx = 1;
		firmwareRowConstraints.gridy = 0;
		mainPanel.add(firmwareRow, firmwareRowConstraints);
		GridBagLayout firmwareRowLayout = new GridBagLayout();
		// The path field's column has a 700-pixel minimum and weight 1.0, so the field takes the
		// extra width while Browse and Search Online keep their preferred sizes.
		firmwareRowLayout.columnWidths = new int[] { 700, 0, 0, 0 };
		firmwareRowLayout.rowHeights = new int[] { 20, 0 };
		firmwareRowLayout.columnWeights = new double[] { 1.0, 0.0, 0.0, Double.MIN_VALUE };
		firmwareRowLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		firmwareRow.setLayout(firmwareRowLayout);

		this.firmwarePathField = new RoundedTextField();
		GridBagConstraints firmwarePathConstraints = new GridBagConstraints();
		firmwarePathConstraints.insets = new Insets(0, 0, 0, 5);
		firmwarePathConstraints.fill = GridBagConstraints.HORIZONTAL;
		firmwarePathConstraints.gridx = 0;
		firmwarePathConstraints.gridy = 0;
		firmwareRow.add(this.firmwarePathField, firmwarePathConstraints);
		// The field is not editable, so its text changes only through setText, as
		// BrowseFileListener and SearchOnlineListener do.
		this.firmwarePathField.setEditable(false);
		this.firmwarePathField.setColumns(10);

		this.browseButton = new HoverIconButton("Browse");
		GridBagConstraints browseConstraints = new GridBagConstraints();
		browseConstraints.insets = new Insets(0, 0, 0, 5);
		browseConstraints.gridx = 1;
		browseConstraints.gridy = 0;
		firmwareRow.add(this.browseButton, browseConstraints);

		this.searchOnlineButton = new HoverIconButton("Search Online");
		GridBagConstraints searchConstraints = new GridBagConstraints();
		searchConstraints.gridx = 2;
		searchConstraints.gridy = 0;
		firmwareRow.add(this.searchOnlineButton, searchConstraints);
		this.searchOnlineButton.setToolTipText("Download online available firmware");
		// The button starts disabled. CheckOnlineTask and OnlineStatusUpdater enable it only when
		// online resources are available.
		this.searchOnlineButton.setEnabled(false);

		JSeparator separator = new JSeparator();
		GridBagConstraints separatorConstraints = new GridBagConstraints();
		separatorConstraints.fill = GridBagConstraints.BOTH;
		separatorConstraints.insets = new Insets(0, 0, 5, 5);
		// gridwidth 3 stretches the separator across all three columns.
		separatorConstraints.gridwidth = 3;
		separatorConstraints.gridx = 0;
		separatorConstraints.gridy = 1;
		mainPanel.add(separator, separatorConstraints);

		DescriptionLabel jtagLabel = new DescriptionLabel("Select a JTAG device below:");
		GridBagConstraints jtagLabelConstraints = new GridBagConstraints();
		jtagLabelConstraints.anchor = GridBagConstraints.WEST;
		jtagLabelConstraints.insets = new Insets(0, 0, 5, 5);
		jtagLabelConstraints.gridx = 0;
		jtagLabelConstraints.gridy = 2;
		mainPanel.add(jtagLabel, jtagLabelConstraints);

		DescriptionLabel messageLabel = new DescriptionLabel("Message Log");
		GridBagConstraints messageLabelConstraints = new GridBagConstraints();
		messageLabelConstraints.insets = new Insets(0, 0, 5, 0);
		// Like the firmware row, the label spans columns 1 and 2. With no anchor set it is
		// centered over the log.
		messageLabelConstraints.gridwidth = 2;
		messageLabelConstraints.gridx = 1;
		messageLabelConstraints.gridy = 2;
		mainPanel.add(messageLabel, messageLabelConstraints);

		this.jtagPane = new BorderedScrollPane();
		this.jtagPane.setBackgroundMode(true, false);
		GridBagConstraints jtagPaneConstraints = new GridBagConstraints();
		jtagPaneConstraints.insets = new Insets(0, 0, 5, 5);
		jtagPaneConstraints.fill = GridBagConstraints.BOTH;
		jtagPaneConstraints.gridx = 0;
		jtagPaneConstraints.gridy = 3;
		// The JTAG pane sits in row 3 of column 0, the row that takes the extra height.
		mainPanel.add(this.jtagPane, jtagPaneConstraints);

		BorderedScrollPane messageLogScroll = new BorderedScrollPane();
		GridBagConstraints messageLogConstraints = new GridBagConstraints();

		messageLogConstraints.fill = GridBagConstraints.BOTH;
		messageLogConstraints.gridheight = 1;
		messageLogConstraints.gridwidth = 2;
		messageLogConstraints.insets = new Insets(0, 0, 5, 0);
		messageLogConstraints.gridx = 1;
		messageLogConstraints.gridy = 3;
		// Spanning columns 1 and 2 in row 3 lets the log share the extra height with the JTAG pane
		// and take the extra width of column 2.
		mainPanel.add(messageLogScroll, messageLogConstraints);
		messageLogScroll.setBackgroundMode(true, false);
		// This is the shared console from getConsolePanel. A Swing component has only one parent, so
		// adding this console to another container removes it from this pane.
		messageLogScroll.setViewportView(this.messageLog);

		JPanel buttonRow = new JPanel();
		GridBagConstraints buttonRowConstraints = new GridBagConstraints();
		buttonRowConstraints.gridwidth = 2;
		buttonRowConstraints.fill = GridBagConstraints.BOTH;
		buttonRowConstraints.gridx = 1;
		buttonRowConstraints.gridy = 4;
		mainPanel.add(buttonRow, buttonRowConstraints);
		// X_AXIS lays the children out left to right. If the buttons do not stretch, extra width E
		// is split equally among the four glues: E/4 before Clear Log, E/2 between Clear Log and
		// Erase (middle plus right glue), and E/4 after Program.
		buttonRow.setLayout(new BoxLayout(buttonRow, BoxLayout.X_AXIS));

		this.leftGlue = Box.createHorizontalGlue();
		buttonRow.add(this.leftGlue);

		this.clearLogButton = new HoverIconButton("Clear Log");
		buttonRow.add(this.clearLogButton);

		this.middleGlue = Box.createHorizontalGlue();
		buttonRow.add(this.middleGlue);

		this.rightGlue = Box.createHorizontalGlue();
		buttonRow.add(this.rightGlue);

		this.eraseButton = new HoverIconButton("Erase");
		buttonRow.add(this.eraseButton);

		this.programButton = new HoverIconButton("Program");
		buttonRow.add(this.programButton);

		this.trailingGlue = Box.createHorizontalGlue();
		buttonRow.add(this.trailingGlue);

		// Menu
		this.mainPane.setBorder(BorderFactory.createEmptyBorder());

		JMenuBar menuBar = new JMenuBar();
		// Putting the menu bar in mainPane's column header keeps it fixed at the top while the
		// viewport scrolls.
		this.mainPane.setColumnHeaderView(menuBar);

		JMenu fileMenu = new JMenu("File");
		menuBar.add(fileMenu);

		this.refreshOnlineItem = new JMenuItem("Refresh online resources");
		fileMenu.add(this.refreshOnlineItem);

		this.exitItem = new JMenuItem("Exit");
		fileMenu.add(this.exitItem);

		JMenu optionsMenu = new JMenu("Options");
		menuBar.add(optionsMenu);

		this.refreshJtagItem = new JMenuItem("Refresh JTAG devices");
		optionsMenu.add(this.refreshJtagItem);

		this.imageOptionsItem = new JMenuItem("MK image options");
		optionsMenu.add(this.imageOptionsItem);

		optionsMenu.add(new JSeparator());

		this.appendLogItem = new JCheckBoxMenuItem("Append messages to log");
		// Both check items start selected, so isSelected returns true on each until the user
		// unchecks it.
		this.appendLogItem.setSelected(true);
		optionsMenu.add(this.appendLogItem);

		this.autoRebootItem = new JCheckBoxMenuItem("Auto reboot after programming");
		this.autoRebootItem.setSelected(true);
		optionsMenu.add(this.autoRebootItem);

		JMenu helpMenu = new JMenu("Help");
		menuBar.add(helpMenu);

		this.onlineHelpItem = new JMenuItem("Online help");
		helpMenu.add(this.onlineHelpItem);

		this.aboutItem = new JMenuItem("About");
		helpMenu.add(this.aboutItem);

		this.licenseItem = new JMenuItem("License");
		helpMenu.add(this.licenseItem);

	}

	/**
	 * Each getter returns the instance created in buildUi. No field is replaced after
	 * construction.
	 */
	public BorderedScrollPane getJtagPane() {
		return this.jtagPane;
	}

	public ConsolePanel getMessageLog() {
		return this.messageLog;
	}

	public HoverIconButton getProgramButton() {
		return this.programButton;
	}

	public HoverIconButton getEraseButton() {
		return this.eraseButton;
	}

	public HoverIconButton getSearchOnlineButton() {
		return this.searchOnlineButton;
	}

	public HoverIconButton getClearLogButton() {
		return this.clearLogButton;
	}

	public RoundedTextField getFirmwarePathField() {
		return this.firmwarePathField;
	}

	public HoverIconButton getBrowseButton() {
		return this.browseButton;
	}

	public JMenuItem getRefreshOnlineItem() {
		return this.refreshOnlineItem;
	}

	public JMenuItem getExitItem() {
		return this.exitItem;
	}

	public JMenuItem getOnlineHelpItem() {
		return this.onlineHelpItem;
	}

	public JMenuItem getAboutItem() {
		return this.aboutItem;
	}

	public JMenuItem getLicenseItem() {
		return this.licenseItem;
	}

	public JMenuItem getRefreshJtagItem() {
		return this.refreshJtagItem;
	}

	public JMenuItem getImageOptionsItem() {
		return this.imageOptionsItem;
	}

	public JCheckBoxMenuItem getAppendLogItem() {
		return this.appendLogItem;
	}

	public JCheckBoxMenuItem getAutoRebootItem() {
		return this.autoRebootItem;
	}

	public BorderedScrollPane getMainPane() {
		return this.mainPane;
	}

}
