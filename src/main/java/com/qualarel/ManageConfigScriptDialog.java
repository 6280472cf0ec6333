/*
 * A modal dialog that asks for a flash product header address in hex, with OK and Cancel buttons
 * wired to SettingsCommitListener and DialogCancelListener. The constructor builds the components,
 * attaches the listeners and then shows the dialog. Because the dialog is modal, the constructor
 * returns only after it is closed, and getEntries then returns whatever the entries field holds.
 * The hex field's input verifier is given the OK button along with the field.
 */
package com.qualarel;

import com.Framework.OptionalHexValidator;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ManageConfigScriptDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	RoundedTextField addressField;
	private HoverIconButton okButton;
	private HoverIconButton cancelButton;
	/**
	 * Starts as null, and getEntries returns it as it is, so callers get null unless the field was
	 * set while the dialog was open.
	 */
	ArrayList entries = null;
	ScriptEditorDialog owner;

	public ManageConfigScriptDialog(ScriptEditorDialog owner) {
		super(owner);
		this.owner = owner;
		// The components must exist before addListeners runs, since it attaches to addressField
		// and both buttons. showDialog comes last because it blocks.
		initComponents();
		addListeners();
		showDialog();

	}

	private void addListeners() {

		// validate the hex input; the OK button is handed to the validator
		addressField.setInputVerifier(new OptionalHexValidator(addressField,
				new Object[] { okButton }, 7, false));

		okButton.addActionListener(new SettingsCommitListener(this));
		
		cancelButton.addActionListener(new DialogCancelListener(this));
	}

	private void initComponents() {
		
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[] {0, 0, 0};
		// Row 1 holds no component. Its 20-pixel minimum height and its weight of 1.0 make it the
		// gap that absorbs extra vertical space between the address row and the button row at row
		// 2.
		gbl_panel_1.rowHeights = new int[] {0, 20, 31, 0};
		// Only column 1 has weight, so the address field stretches when the dialog widens while
		// the label keeps its width.
		gbl_panel_1.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		DescriptionLabel lblFlashProductHeader = new DescriptionLabel("Flash product header address (HEX):");
		GridBagConstraints gbc_lblFlashProductHeader = new GridBagConstraints();
		gbc_lblFlashProductHeader.anchor = GridBagConstraints.WEST;
		gbc_lblFlashProductHeader.insets = new Insets(0, 0, 5, 5);
		gbc_lblFlashProductHeader.gridx = 0;
		gbc_lblFlashProductHeader.gridy = 0;
		panel_1.add(lblFlashProductHeader, gbc_lblFlashProductHeader);
		lblFlashProductHeader.setToolTipText("");
		
		addressField = new RoundedTextField();
		GridBagConstraints gbc_addressField = new GridBagConstraints();
		gbc_addressField.anchor = GridBagConstraints.NORTH;
		gbc_addressField.fill = GridBagConstraints.HORIZONTAL;
		gbc_addressField.insets = new Insets(0, 0, 5, 0);
		gbc_addressField.gridx = 1;
		gbc_addressField.gridy = 0;
		panel_1.add(addressField, gbc_addressField);
		addressField.setColumns(10);
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridwidth = 2;
		gbc_panel.insets = new Insets(0, 0, 0, 5);
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 2;
		panel_1.add(panel, gbc_panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		
		// Glue on both sides centres the OK and Cancel pair, with a 20-pixel strut between the two
		// buttons.
		panel.add(Box.createHorizontalGlue());
		
		okButton = new HoverIconButton("OK");
		panel.add(okButton);
		panel.add(Box.createHorizontalStrut(20));
		
		cancelButton = new HoverIconButton("Cancel");
		panel.add(cancelButton);
		
		panel.add(Box.createHorizontalGlue());
		
	}
	
	private void showDialog() {
		
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Manage Configuration Script");
		pack();
		// setModal must come before setVisible(true). With it set, setVisible blocks the caller
		// until the dialog is disposed. setLocationRelativeTo(null) centres the dialog on the
		// screen.
		setModal(true);
		setLocationRelativeTo(null);
		setVisible(true);
		
	}
	
	public ArrayList getEntries() {
		return entries;
	}
}
