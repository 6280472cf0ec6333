/*
 * A modal dialog that collects the two hex parts of the SPI flash wake-up and timeout value: the
 * CS delay (YYY) and the wake-up timeout (XXXX), each counted in 50 usec units according to the
 * on-screen help. The constructor builds the layout, attaches the verifiers and listeners, then
 * shows the dialog and blocks until it closes. SpiTimeoutOkListener checks both fields, appends
 * them as three and four hex digits to the current script's SPI_FLASH_WAKEUP_AND_TIMEOUT entry
 * value, and stores that string in result. Cancel and the window's close button leave result null.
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class SpiTimeoutDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null until OK succeeds. For example, a CS delay of "4" and a wake-up of "8" become
	 * "004" and "0008", and "0040008" is appended to the entry's current value.
	 */
	String result;
	RoundedTextField csDelayField;
	private HoverIconButton okButton;
	private HoverIconButton cancelButton;
	ScriptEditorDialog owner;
	RoundedTextField wakeupField;

	public SpiTimeoutDialog(ScriptEditorDialog owner) {
		super(owner);
		this.owner = owner;
		initComponents();
		addListeners();
		showDialog();

	}

	private void addListeners() {

		// validate the hex inputs; the OK button is handed to the validators
		Object[] buttons = new Object[] { okButton };
		// The 3 here and the 4 below match the digit widths the OK listener formats: three digits
		// for YYY and four for XXXX. Both verifiers get the same array holding the OK button.
		csDelayField.setInputVerifier(new OptionalHexValidator(csDelayField,
				buttons, 3, false));

		wakeupField.setInputVerifier(new OptionalHexValidator(wakeupField,
				buttons, 4, false));
		
		okButton.addActionListener(new SpiTimeoutOkListener(this));

		cancelButton.addActionListener(new SpiTimeoutCancelListener(this));
	}

	private void initComponents() {

		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[] {0, 0, 0};
		// Row 0 holds the format label, rows 1 and 2 each pair a help label with its field, and
		// the buttons sit in row 3. Row 1's weight of 1.0 takes any extra height.
		gbl_panel_1.rowHeights = new int[] {0, 20, 31, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		DescriptionLabel lblFormatBypyyy = new DescriptionLabel("<html>Format: <strong>0xB YYY XXXX</strong><html>");
		GridBagConstraints gbc_lblFormatBypyyy = new GridBagConstraints();
		gbc_lblFormatBypyyy.anchor = GridBagConstraints.WEST;
		gbc_lblFormatBypyyy.insets = new Insets(0, 0, 5, 5);
		gbc_lblFormatBypyyy.gridx = 0;
		gbc_lblFormatBypyyy.gridy = 0;
		// The help labels go in column 0 and the fields in column 1 of the same rows, so each
		// field lines up with its explanation.
		panel_1.add(lblFormatBypyyy, gbc_lblFormatBypyyy);
		
		DescriptionLabel lblHttpwww = new DescriptionLabel("<html><strong>YYY</strong> = <strong>Hex</strong> value. Used to program the selected<br/>SPI CS delay timeout (before CS toggle)<br/>in multiples of 50usec.<br/>So i.e. 0xB0040000 is 4x50usec = 200usec.</html>");
		GridBagConstraints gbc_lblHttpwww = new GridBagConstraints();
		gbc_lblHttpwww.anchor = GridBagConstraints.WEST;
		gbc_lblHttpwww.insets = new Insets(0, 0, 5, 5);
		gbc_lblHttpwww.gridx = 0;
		gbc_lblHttpwww.gridy = 1;
		panel_1.add(lblHttpwww, gbc_lblHttpwww);
		
		csDelayField = new RoundedTextField();
		GridBagConstraints gbc_csDelayField = new GridBagConstraints();
		gbc_csDelayField.anchor = GridBagConstraints.NORTH;
		gbc_csDelayField.fill = GridBagConstraints.HORIZONTAL;
		gbc_csDelayField.insets = new Insets(0, 0, 5, 0);
		gbc_csDelayField.gridx = 1;
		gbc_csDelayField.gridy = 1;
		panel_1.add(csDelayField, gbc_csDelayField);
		// The column count sets only the preferred width; it does not limit how many characters
		// can be typed.
		csDelayField.setColumns(8);
		
		DescriptionLabel lblQRs = new DescriptionLabel("<html><strong>XXXX</strong> = <strong>Hex</strong> value. Used to program the selected<br/>SPI flash wakeup timeout<br/>(delay after wakeup command is sent) in multiples of 50usec.<br/>So i.e. 0xB0000008 is 8x50usec = 400usec.</html>");
		GridBagConstraints gbc_lblQRs = new GridBagConstraints();
		gbc_lblQRs.anchor = GridBagConstraints.WEST;
		gbc_lblQRs.insets = new Insets(0, 0, 5, 5);
		gbc_lblQRs.gridx = 0;
		gbc_lblQRs.gridy = 2;
		panel_1.add(lblQRs, gbc_lblQRs);
		
		wakeupField = new RoundedTextField();
		GridBagConstraints gbc_wakeupField = new GridBagConstraints();
		gbc_wakeupField.anchor = GridBagConstraints.NORTH;
		gbc_wakeupField.fill = GridBagConstraints.HORIZONTAL;
		gbc_wakeupField.insets = new Insets(0, 0, 5, 0);
		gbc_wakeupField.gridx = 1;
		gbc_wakeupField.gridy = 2;
		panel_1.add(wakeupField, gbc_wakeupField);
		wakeupField.setColumns(8);		
		
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridwidth = 2;
		gbc_panel.insets = new Insets(0, 0, 0, 5);
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 3;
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
		setTitle("Add SPI Flash wake up timeout value");
		pack();
		// The dialog is made modal before it is shown, so setVisible below blocks the constructor
		// until OK or Cancel disposes the dialog.
		setModal(true);
		setLocationRelativeTo(null);
		setVisible(true);

	}

	/**
	 * Returns null after Cancel or the window's close button. Otherwise it returns the combined
	 * value built by the OK listener.
	 */
	public String getResult() {
		return result;
	}
}
