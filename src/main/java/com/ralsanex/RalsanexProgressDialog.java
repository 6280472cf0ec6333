/*
 * Modal dialog that tracks an update across a list of devices, with one table row per device, a
 * status line, and a bar counting steps over all devices. The constructor splits each list entry
 * into MAC and name, sizes the bar to stepsPerDevice times the device count, then builds widgets
 * and wires the Ok, Abort and window-close listeners. A caller shows it with setVisible(true),
 * which returns at once. It then calls nextDevice before each device, setProgress for steps within
 * it, and onUpdateFinished at the end, while isAborted reports the Abort button.
 */
package com.ralsanex;

import com.Framework.Main.AbstractMain;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ai.configtable.MemoryTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class RalsanexProgressDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	
	final MemoryTable table;
	private final int stepsPerDevice;
	/**
	 * Upper bound of the progress bar; for example, 4 devices with 25 steps each give 100.
	 */
	private int totalSteps;
	
	/**
	 * Zero-based index of the device being updated and the table row RowAdvanceTask selects; it
	 * stays -1 until the first nextDevice call.
	 */
	int currentDevice = -1;
	/**
	 * Guards setVisible so a second true does not start another show thread; it is reset when the
	 * dialog is hidden.
	 */
	private boolean shown = false;
	/**
	 * Set by AbortButtonListener, and read by isAborted and WindowCloseListener.
	 */
	boolean aborted = false;
	
	HoverIconButton okButton;
	HoverIconButton abortButton;
	private JProgressBar progressBar;
	DescriptionLabel statusLabel;
	
	public RalsanexProgressDialog(int stepsPerDevice, DefaultListModel model) {
		// The owner is the application's main frame, and true makes the dialog modal.
		super(AbstractMain.getMainFrame(), "RALSANEX updating progress...", true);
		
		this.table = MemoryTable.createTable(buildRows(model), this);
		this.stepsPerDevice = stepsPerDevice;
		this.totalSteps = stepsPerDevice * model.size();
		
		// buildUi reads table and totalSteps, so both are assigned first, and bindListeners needs
		// the buttons that buildUi creates.
		buildUi();
		bindListeners();
		
		// pack sizes the dialog first, so setLocationRelativeTo(null) can center it on the screen.
		pack();
		this.setLocationRelativeTo(null);
		// prevent closing the dialog directly, closing is checked by the window listener
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	}

	private void buildUi() {
		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		this.getContentPane().add(contentPanel, BorderLayout.CENTER);
		
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Column 1 is at least 300 pixels wide and takes all extra width; row 0, holding the
		// table, takes all extra height, and row 1 is an empty 10-pixel gap.
		gbl_contentPanel.columnWidths = new int[]{0, 300};
		gbl_contentPanel.rowHeights = new int[]{0, 10, 0, 0, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 1.0};
		gbl_contentPanel.rowWeights = new double[]{1.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		
		JScrollPane tableScrollPane = new JScrollPane(this.table);
		GridBagConstraints gbc_tableScrollPane = new GridBagConstraints();
		gbc_tableScrollPane.fill = GridBagConstraints.BOTH;
		gbc_tableScrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_tableScrollPane.gridwidth = 2;
		gbc_tableScrollPane.gridx = 0;
		gbc_tableScrollPane.gridy = 0;
		contentPanel.add(tableScrollPane, gbc_tableScrollPane);
		
		DescriptionLabel lblState = new DescriptionLabel("State:");
		GridBagConstraints gbc_lblState = new GridBagConstraints();
		gbc_lblState.anchor = GridBagConstraints.EAST;
		gbc_lblState.insets = new Insets(0, 0, 5, 5);
		gbc_lblState.gridx = 0;
		gbc_lblState.gridy = 2;
		contentPanel.add(lblState, gbc_lblState);
		
		this.statusLabel = new DescriptionLabel("");
		GridBagConstraints gbc_statusLabel = new GridBagConstraints();
		gbc_statusLabel.anchor = GridBagConstraints.WEST;
		gbc_statusLabel.insets = new Insets(0, 0, 5, 0);
		gbc_statusLabel.gridx = 1;
		gbc_statusLabel.gridy = 2;
		contentPanel.add(this.statusLabel, gbc_statusLabel);
		
		DescriptionLabel lblTotalProgress = new DescriptionLabel("Total progress:");
		GridBagConstraints gbc_lblTotalProgress = new GridBagConstraints();
		gbc_lblTotalProgress.anchor = GridBagConstraints.EAST;
		gbc_lblTotalProgress.insets = new Insets(0, 0, 5, 5);
		gbc_lblTotalProgress.gridx = 0;
		gbc_lblTotalProgress.gridy = 3;
		contentPanel.add(lblTotalProgress, gbc_lblTotalProgress);
		
		this.progressBar = new JProgressBar(0, this.totalSteps);
		this.progressBar.setStringPainted(true);
		GridBagConstraints gbc_progressBar = new GridBagConstraints();
		gbc_progressBar.fill = GridBagConstraints.BOTH;
		gbc_progressBar.insets = new Insets(0, 0, 5, 0);
		gbc_progressBar.gridx = 1;
		gbc_progressBar.gridy = 3;
		contentPanel.add(this.progressBar, gbc_progressBar);
		
		JPanel buttonPane = new JPanel();
		GridBagConstraints gbc_buttonPane = new GridBagConstraints();
		gbc_buttonPane.fill = GridBagConstraints.BOTH;
		gbc_buttonPane.gridwidth = 2;
		gbc_buttonPane.gridx = 0;
		gbc_buttonPane.gridy = 4;
		contentPanel.add(buttonPane, gbc_buttonPane);
		buttonPane.setLayout(new BoxLayout(buttonPane, BoxLayout.X_AXIS));

		// Glue before, between and after the buttons spreads free width evenly around them.
		buttonPane.add(Box.createHorizontalGlue());
		this.okButton = new HoverIconButton("Ok");
		// Ok stays disabled until onUpdateFinished.
		this.okButton.setEnabled(false);
		buttonPane.add(this.okButton);

		buttonPane.add(Box.createHorizontalGlue());
		this.abortButton = new HoverIconButton("Abort");
		buttonPane.add(this.abortButton);

		buttonPane.add(Box.createHorizontalGlue());
	}

	private void bindListeners() {
		this.okButton.addActionListener(new OkButtonListener(this));
		this.abortButton.addActionListener(new AbortButtonListener(this));
		this.addWindowListener(new WindowCloseListener(this));
	}

	/**
	 * Enabling Ok lets the user dispose the dialog and stops the close warning, and Abort is
	 * disabled because nothing is left to abort.
	 */
	public void onUpdateFinished() {
		this.okButton.setEnabled(true);
		this.abortButton.setEnabled(false);
	}
	
	public void setProgress(int step) {
		// Adds the step within the current device to the steps of all earlier devices; with 10
		// steps per device, device 2 at step 3 gives 23. Before the first nextDevice,
		// currentDevice is -1, so step 3 gives -7, which the bar's range model holds at its
		// minimum of 0.
		int totalProgress = this.currentDevice * this.stepsPerDevice + step;
		this.progressBar.setValue(totalProgress);
	}
	
	public void nextDevice() {
		// Increments on the calling thread, then queues the row selection and progress reset on
		// the event thread; RowAdvanceTask reads currentDevice when it runs, not when queued.
		this.currentDevice++;
		SwingUtilities.invokeLater(new RowAdvanceTask(this));
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Only the first true starts a show thread, so repeated true calls while shown are
		// ignored; false always hides the dialog and re-arms the guard.
		if(!this.shown && visible) {
			this.shown = true;
			// the modal dialog blocks, so it is shown from its own thread
			new Thread(new ShowDialogTask(this)).start();
		} else if(!visible) {
			this.shown = false;
			super.setVisible(false);
		}
	}
	
	// bypasses the overridden setVisible
	void superSetVisible(boolean visible) {
		super.setVisible(visible);
	}
	
	public HoverIconButton getAbortButton() {
		return this.abortButton;
	}
	
	/**
	 * Returns -1 before the first nextDevice call.
	 */
	public int getCurrentDevice() {
		return this.currentDevice;
	}

	public DescriptionLabel getStatusLabel() {
		return this.statusLabel;
	}
	
	public boolean isAborted() {
		return this.aborted;
	}

	public MemoryTable getTable() {
		return this.table;
	}
	
	/**
	 * Builds one six-column row per list entry: 1-based position, MAC, name without the MAC,
	 * status Pending, and two empty cells. An empty model gives no rows, and any entry that is not
	 * a String makes the cast throw ClassCastException.
	 */
	private final Object[][] buildRows(DefaultListModel model) {
		final Object[][] rows = new Object[model.size()][6];
		for(int i = 0; i < model.size(); i++) {
			String name = (String)model.getElementAt(i);
			String mac = "";
			
			// Matches six colon-separated hex pairs anywhere in the entry, so "Sensor
			// 01:23:45:67:89:AB" yields mac "01:23:45:67:89:AB" and name "Sensor". An entry
			// without a match keeps its full text as the name and an empty MAC.
			Pattern pattern = Pattern.compile("(([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}");
			Matcher matcher = pattern.matcher(name);
			if(matcher.find()) {
				mac = matcher.group();
				name = name.replace(mac, "").trim();
			}
			
			rows[i][0] = i+1;
			rows[i][1] = mac;
			rows[i][2] = name;
			rows[i][3] = "Pending";
			rows[i][4] = "";
			rows[i][5] = "";
		}
		return rows;
	}
}
