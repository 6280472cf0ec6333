package com.melnonex;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.PaddedPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/** Defines the panel showed for Terminal */
public class TerminalPanel extends PaddedPanel {
	private static final long serialVersionUID = 1L;

	private JTextPane textPane;
	private HoverIconButton clearButton;
	private HoverIconButton stopButton;
	private HoverIconButton startButton;
	private JPanel textPanel;
	private HoverIconButton settingsButton;

	public TerminalPanel() {
		buildUi();

		// Installed after buildUi, because the pane is created there.
		textPane.setEditorKit(new TerminalEditorKit());
	}

	private void buildUi() {
		// Relies on the inherited contentPanel using GridBagLayout. The cast fails otherwise.
		GridBagLayout gridBagLayout = (GridBagLayout) contentPanel.getLayout();
		// Row 0 takes all extra height (weight 1.0). Row 1 is the fixed 20 px gap, and row 2 holds
		// the buttons.
		gridBagLayout.rowHeights = new int[] { 0, 20, 0 };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, 0.0 };
		gridBagLayout.columnWeights = new double[] { 1.0 };

		textPanel = new JPanel();
		GridBagConstraints gbc_panel3 = new GridBagConstraints();
		gbc_panel3.insets = new Insets(0, 0, 5, 0);
		gbc_panel3.fill = GridBagConstraints.BOTH;
		gbc_panel3.gridx = 0;
		gbc_panel3.gridy = 0;
		contentPanel.add(textPanel, gbc_panel3);
		textPanel.setLayout(new BorderLayout(0, 0));

		BorderedScrollPane scrollPane = new BorderedScrollPane();
		textPanel.add(scrollPane, BorderLayout.CENTER);

		textPane = new JTextPane();
		// Starts disabled and read-only. setTerminalMode enables it once a connection is active.
		textPane.setEnabled(false);
		textPane.setEditable(false);
		scrollPane.setViewportView(textPane);
		// Pins the preferred size to its current value, so later content does not change the
		// layout size.
		scrollPane.setPreferredSize(scrollPane.getPreferredSize());

		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 2;
		contentPanel.add(buttonPanel, gbc_buttonPanel);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));

		startButton = new HoverIconButton("Start Terminal");
		buttonPanel.add(startButton);
		// Glue between the buttons spreads them evenly across the row.
		buttonPanel.add(Box.createHorizontalGlue());

		stopButton = new HoverIconButton("Stop Terminal");
		buttonPanel.add(stopButton);
		// Stop starts disabled until a connection is active.
		stopButton.setEnabled(false);
		buttonPanel.add(Box.createHorizontalGlue());

		settingsButton = new HoverIconButton("Settings");
		buttonPanel.add(settingsButton);
		buttonPanel.add(Box.createHorizontalGlue());

		clearButton = new HoverIconButton("Clear");
		buttonPanel.add(clearButton);
	}

	/**
	 * @return the textPane
	 */
	public JTextPane getTextPane() {
		return textPane;
	}

	/**
	 * @return the startButton
	 */
	public HoverIconButton getStartButton() {
		return startButton;
	}

	/**
	 * @return the stopButton
	 */
	public HoverIconButton getStopButton() {
		return stopButton;
	}

	/**
	 * @return the clearButton
	 */
	public HoverIconButton getClearButton() {
		return clearButton;
	}

	/**
	 * @return the settingsButton
	 */
	public HoverIconButton getSettingsButton() {
		return settingsButton;
	}
}
