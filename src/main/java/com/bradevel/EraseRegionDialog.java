/*
 * Modal dialog that collects a hex start and end address for a region erase. The layout puts label
 * and field pairs in two grid rows, with Apply and Cancel in a third. ApplyListener parses and
 * checks the fields and writes startAddress, endAddress and confirmed, while CancelListener clears
 * confirmed. Because the dialog is modal, a caller's setVisible(true) blocks until one of them
 * disposes it, after which the getters report the outcome. Fields have package access so the
 * listeners can read and write them directly.
 */
package com.bradevel;

import com.Framework.Main.AbstractMain;
import com.Framework.HexValidator;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Dialog asking for the start and end address of the region to erase.
 */
public class EraseRegionDialog extends JDialog {

	/**
	 * ApplyListener uses this reference as the parent component of its error messages.
	 */
	final EraseRegionDialog	self			= this;
	private static final long serialVersionUID = 1L;

	private HoverIconButton	applyButton;
	RoundedTextField		startField;				// region start address
	RoundedTextField		endField;					// region end address
	private HoverIconButton	cancelButton;
	/**
	 * Written by ApplyListener only after a successful parse; meaningful only when confirmed is
	 * true.
	 */
	int						startAddress;				// parsed start address
	int						endAddress;				// parsed end address
	/**
	 * Only ApplyListener sets this to true, so Cancel or closing the window leaves it false.
	 */
	boolean					confirmed		= false;	// true if dialog confirmed
	private JPanel			inputPanel;

	/**
	 * Modal constructor.
	 */
	public EraseRegionDialog() {
		// The third argument makes the dialog modal and owned by the main frame, so
		// setVisible(true) blocks the calling thread until dispose.
		super(AbstractMain.getMainFrame(), "Erase all sectors in region", true);
		buildLayout();
		addListeners();
		// A null argument places the window relative to the screen centre.
		setLocationRelativeTo(null);
		pack();
	}

	/**
	 * Builds the layout.
	 */
	private void buildLayout() {
		getContentPane().setLayout(new BorderLayout(0, 0));

		inputPanel = new JPanel();
		inputPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(inputPanel);
		GridBagLayout gbl_inputPanel = new GridBagLayout();
		// Two real columns and three real rows; the extra trailing entry with Double.MIN_VALUE
		// weight takes any spare space so the real cells keep their preferred sizes.
		gbl_inputPanel.columnWidths = new int[] { 0, 0, 0 };
		gbl_inputPanel.rowHeights = new int[] { 0, 0, 0, 0 };
		gbl_inputPanel.columnWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		gbl_inputPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, Double.MIN_VALUE };
		inputPanel.setLayout(gbl_inputPanel);

		DescriptionLabel startLabel = new DescriptionLabel("Start address (HEX):");
		GridBagConstraints gbc_startLabel = new GridBagConstraints();
		gbc_startLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_startLabel.insets = new Insets(0, 0, 5, 5);
		gbc_startLabel.gridx = 0;
		gbc_startLabel.gridy = 0;
		inputPanel.add(startLabel, gbc_startLabel);

		startField = new RoundedTextField();
		GridBagConstraints gbc_startField = new GridBagConstraints();
		gbc_startField.anchor = GridBagConstraints.NORTH;
		gbc_startField.fill = GridBagConstraints.HORIZONTAL;
		gbc_startField.insets = new Insets(0, 0, 5, 0);
		gbc_startField.gridx = 1;
		gbc_startField.gridy = 0;
		inputPanel.add(startField, gbc_startField);
		startField.setColumns(10);

		DescriptionLabel endLabel = new DescriptionLabel("End address (HEX):");
		GridBagConstraints gbc_endLabel = new GridBagConstraints();
		gbc_endLabel.fill = GridBagConstraints.HORIZONTAL;
		gbc_endLabel.insets = new Insets(0, 0, 5, 5);
		gbc_endLabel.gridx = 0;
		gbc_endLabel.gridy = 1;
		inputPanel.add(endLabel, gbc_endLabel);

		endField = new RoundedTextField();
		GridBagConstraints gbc_endField = new GridBagConstraints();
		gbc_endField.anchor = GridBagConstraints.NORTH;
		gbc_endField.fill = GridBagConstraints.HORIZONTAL;
		gbc_endField.insets = new Insets(0, 0, 5, 0);
		gbc_endField.gridx = 1;
		gbc_endField.gridy = 1;
		inputPanel.add(endField, gbc_endField);
		endField.setColumns(10);

		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		// Spans both columns so the buttons sit under the label and field pairs.
		gbc_buttonPanel.gridwidth = 2;
		gbc_buttonPanel.insets = new Insets(0, 0, 0, 5);
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 2;
		inputPanel.add(buttonPanel, gbc_buttonPanel);

		applyButton = new HoverIconButton("Apply");
		buttonPanel.add(applyButton);

		cancelButton = new HoverIconButton("Cancel");
		buttonPanel.add(cancelButton);
	}

	/**
	 * Adds action listeners...
	 */
	private void addListeners() {
		// Both validators get the Apply button and a limit of 12, but ApplyListener still parses
		// the text itself, so its checks apply whatever the validator lets through.
		final Object[] IGNORED_BUTTONS = { applyButton };
		startField.setInputVerifier(new HexValidator(startField, IGNORED_BUTTONS, 12));
		endField.setInputVerifier(new HexValidator(endField, IGNORED_BUTTONS, 12));
		// The listeners are attached after buildLayout because they need the buttons created
		// there.
		applyButton.addActionListener(new ApplyListener(this));
		cancelButton.addActionListener(new CancelListener(this));
	}

	/**
	 * @return the applyButton
	 */
	public HoverIconButton getApplyButton() {
		return applyButton;
	}

	/**
	 * @return the startAddress
	 */
	public int getStartAddress() {
		return startAddress;
	}

	/**
	 * @return the endAddress
	 */
	public int getEndAddress() {
		return endAddress;
	}

	/**
	 * @return the confirmed
	 */
	public boolean isConfirmed() {
		// EraseRegionTask reads this after setVisible returns to decide whether to erase.
		return confirmed;
	}
}
