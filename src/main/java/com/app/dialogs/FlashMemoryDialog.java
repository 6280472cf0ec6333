/*
 * Modal dialog that asks the user to tie a JTAG to one of two fixed flash memory part names
 * offered in a combo box. Construction builds and packs the layout without showing it; the caller
 * shows it and, after it closes, reads isConfirmed and getSelectedFlash. Only the OK button,
 * through ConfirmFlashListener, sets confirmed, so closing the window any other way leaves it
 * false.
 */
package com.app.dialogs;

import com.Framework.DeviceUtils;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class FlashMemoryDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	/**
	 * Shared by all instances and handed out by getFlashMemoryIds; each combo copies it into its
	 * own model when built.
	 */
	private static final ArrayList<String> flashMemoryIds = new ArrayList<String>(Arrays.asList("MX25U3235F", "PUYA P25Q32SL"));
	private String jtagName;
	private final String message = "Please accociate this JTAG with one of the following supported Flash memories below:";
	/**
	 * Package-private so ConfirmFlashListener can set it before disposing the dialog.
	 */
	boolean confirmed = false;
	private JLabel jtagLabel;
	private JButton okButton;
	private JComboBox flashCombo;

	public FlashMemoryDialog(JFrame mainFrame, String jtagName) {
		super(mainFrame, "Select Flash Memory - JTAG "+jtagName, true);
		this.jtagName = jtagName;
		initialize();
	}

	/**
	 * If detectedFlashId isn't one of the listed parts, the first entry, MX25U3235F, stays
	 * selected.
	 */
	public FlashMemoryDialog(JFrame mainFrame, String jtagName, String detectedFlashId) {
		super(mainFrame, "Select Flash Memory - JTAG "+jtagName, true);
		this.jtagName = jtagName;
		initialize();
		if(flashMemoryIds.contains(detectedFlashId))
			flashCombo.setSelectedItem(detectedFlashId);
	}

	/**
	 * buildLayout must run before addListeners because it creates okButton; pack then sizes the
	 * dialog before setLocationRelativeTo(null) centres it.
	 */
	private void initialize() {
		DeviceUtils.setDialogIcon(this, null);
		buildLayout();
		addListeners();
		pack();
		setResizable(false);
		setLocationRelativeTo(null);			
	}

	private void buildLayout() {
		getContentPane().setLayout(new BorderLayout(0, 0));
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0, 0, 0};
		gbl_panel.columnWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		// Each %1s is a width-one string specifier, not a positional one, so 220 fills the width
		// as "220px" and the message fills the body.
		JLabel lblNewLabel_1 = new JLabel(String.format("<html><body style='width: %1spx; text-align: justify; text-justify: inter-word;'>%1s", 220, "<html>"+message+"</html>"));
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_1.insets = new Insets(0, 0, 5, 0);
		gbc_lblNewLabel_1.gridwidth = 4;
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 0;
		panel.add(lblNewLabel_1, gbc_lblNewLabel_1);
		
		JLabel jtagLabel = new JLabel("JTAG");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 1;
		panel.add(jtagLabel, gbc_lblNewLabel);
		
		this.jtagLabel = new JLabel(jtagName);
		GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
		gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_2.gridx = 1;
		gbc_lblNewLabel_2.gridy = 1;
		panel.add(this.jtagLabel, gbc_lblNewLabel_2);
		
		JLabel lblNewLabel_3 = new JLabel(": ");
		GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
		gbc_lblNewLabel_3.anchor = GridBagConstraints.EAST;
		gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 5);
		gbc_lblNewLabel_3.gridx = 2;
		gbc_lblNewLabel_3.gridy = 1;
		panel.add(lblNewLabel_3, gbc_lblNewLabel_3);
		
		// The model is filled from an array copy, so later edits to flashMemoryIds affect only
		// dialogs built afterwards.
		flashCombo = new JComboBox<String>(new DefaultComboBoxModel<String>(flashMemoryIds.toArray(new String[0])));
		GridBagConstraints gbc_flashCombo = new GridBagConstraints();
		gbc_flashCombo.fill = GridBagConstraints.HORIZONTAL;
		gbc_flashCombo.insets = new Insets(0, 0, 5, 0);
		gbc_flashCombo.gridx = 3;
		gbc_flashCombo.gridy = 1;
		panel.add(flashCombo, gbc_flashCombo);
		
		okButton = new JButton("OK");
		GridBagConstraints gbc_okButton = new GridBagConstraints();
		gbc_okButton.gridwidth = 4;
		gbc_okButton.gridx = 0;
		gbc_okButton.gridy = 2;
		panel.add(okButton, gbc_okButton);
	}

	private void addListeners() {
		okButton.addActionListener(new ConfirmFlashListener(this));
	}

	/**
	 * Returns the combo item as text; with a two-entry, non-editable list something is always
	 * selected.
	 */
	public String getSelectedFlash() {
		return String.valueOf(flashCombo.getSelectedItem());
	}

	public boolean isConfirmed() {
		return confirmed;
	}

	/**
	 * Returns the shared list itself, so a change made by a caller is seen by every dialog built
	 * after it.
	 */
	public static ArrayList<String> getFlashMemoryIds() {
		return flashMemoryIds;
	}

}
