/*
 * Shows a modal dialog over the main frame for editing the OTP address spaces in a MemoryTable,
 * and hands the edited rows back through getTableData. The constructor builds the layout, wires
 * the Ok and Cancel buttons, then sizes and centres the window. The OtpLayoutPanel supplies the
 * OTP start and end addresses for the instruction label and fills the table. Each table it creates
 * is also added to the program-wide table list.
 */
package com.torradex;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ai.configtable.MemoryTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

/**
*
* This class implements the dialog for editing the OTP address spaces.
* 
 */
public class OtpAddressSpacesDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private HoverIconButton cancelButton;
	private HoverIconButton okButton;
	private MemoryTable table;

	OtpLayoutPanel deviceInfo;
	private DescriptionLabel lblSpecifyOtpAddress;

	/**
	 * deviceInfo must be set before buildLayout, which reads the OTP range from it and passes it
	 * to fillTable. addListeners must follow buildLayout, which creates the buttons. pack runs
	 * last so the preferred sizes set during layout are measured.
	 */
	public OtpAddressSpacesDialog(Object[][] spaces, OtpLayoutPanel panel) {
		super(AbstractMain.getMainFrame(), "OTP address spaces", true);
		deviceInfo = panel;
		buildLayout(spaces);
		addListeners();
		this.pack();
		this.setLocationRelativeTo(null);
		this.setResizable(true);
	}
	private void addListeners() {
		cancelButton.addActionListener(new CloseAction(this));
		okButton.addActionListener(new SubmitActionListener(this));
	}
	/**
	 * Copies the table into a fixed 4-by-6 array in the column order Enable, area, start, end,
	 * name, description. Column 0 is rebuilt as a Boolean from its text, so any text other than
	 * "true" (ignoring case) gives false.
	 */
	protected Object[][] getTableData() {
		Object[][] spaces = new Object[4][6];
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		for (int i = 0; i < model.getRowCount(); i++) {
			spaces[i][0] = new Boolean(model.getValueAt(i, 0).toString());
			spaces[i][1] = model.getValueAt(i, 1);		
			String startAddress = (String)model.getValueAt(i, 2);
			// Only a leading 0x or 0X is removed, so "0x1F00" is stored as "1F00" and "1F00" stays
			// as it is. The hex digits themselves are not checked here.
			if (startAddress.startsWith("0x") || startAddress.startsWith("0X"))
				startAddress = startAddress.substring(2);
			spaces[i][2] = startAddress;
			String endAddress = (String)model.getValueAt(i, 3);
			if (endAddress.startsWith("0x") || endAddress.startsWith("0X"))
				endAddress = endAddress.substring(2);
			spaces[i][3] = endAddress;	
			spaces[i][4] = model.getValueAt(i, 4);
			spaces[i][5] = model.getValueAt(i, 5);
		
		}
		// Rows past the model's row count stay null.
		return spaces;

	}	
	
	private void buildLayout(Object[][] mspaces) {
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new EmptyBorder(10, 10, 10, 10));
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		// Column 0 has weight 1.0 and row 1, which holds the table, has weight 1.0, so extra width
		// and height go to the table. Row 2 holds nothing and acts as a 20-pixel gap above the
		// buttons.
		gbl_panel_1.columnWidths = new int[] { 670, 0, 0 };
		gbl_panel_1.rowHeights = new int[] { 0, 150, 20, 0 };
		gbl_panel_1.columnWeights = new double[] { 1.0, 0.0, 0.0 };
		gbl_panel_1.rowWeights = new double[] { 0.0, 1.0, 0.0, 0.0 };
		panel_1.setLayout(gbl_panel_1);
		lblSpecifyOtpAddress = new DescriptionLabel(
				"Specify OTP address spaces in the range <otpStartAddress> - <otpEndAddress>:");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.gridwidth = 2;
		gbc_label.fill = GridBagConstraints.HORIZONTAL;
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		gbc_label.anchor = GridBagConstraints.NORTH;
		gbc_label.insets = new Insets(10, 10, 10, 10);
		panel_1.add(lblSpecifyOtpAddress, gbc_label);
		
		BorderedScrollPane scrollPane = new BorderedScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		// The scroll pane spans all three columns, while the label spans only two.
		gbc_scrollPane.gridwidth = 3;
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 1;
		gbc_scrollPane.weightx = 1;
		panel_1.add(scrollPane, gbc_scrollPane);
		table = createTable(mspaces);
		scrollPane.setViewportView(table);
		okButton = new HoverIconButton("Ok");
		GridBagConstraints gbc_btnSubmit = new GridBagConstraints();
		gbc_btnSubmit.insets = new Insets(0, 0, 0, 5);
		gbc_btnSubmit.gridx = 1;
		gbc_btnSubmit.gridy = 3;
		gbc_btnSubmit.anchor = GridBagConstraints.SOUTHEAST;
		panel_1.add(okButton, gbc_btnSubmit);
		cancelButton = new HoverIconButton("Cancel");
		GridBagConstraints gbc_btnCancel = new GridBagConstraints();
		gbc_btnCancel.gridx = 2;
		gbc_btnCancel.gridy = 3;
		gbc_btnCancel.anchor = GridBagConstraints.SOUTHEAST;
		panel_1.add(cancelButton, gbc_btnCancel);
		// The placeholders are replaced with eight-digit uppercase hex, so a start of 65536 shows
		// as "0x00010000".
		lblSpecifyOtpAddress.setText(lblSpecifyOtpAddress.getText().replace(
				"<otpStartAddress>",
				String.format("0x%08X", deviceInfo.getOtpStart())));
		lblSpecifyOtpAddress.setText(lblSpecifyOtpAddress.getText().replace(
				"<otpEndAddress>",
				String.format("0x%08X", deviceInfo.getOtpEnd())));
		getContentPane().setLayout(new BorderLayout(0, 0));
		getContentPane().add(panel_1, BorderLayout.CENTER);

	}
	private MemoryTable createTable(Object[][] spaces){
		MemoryTable table;
		// create the table
		table = new MemoryTable(this);
		// The data is set first, the model is installed next, and setupCells runs after that,
		// before the layout panel fills the table.
		table.setData(spaces);
		DefaultTableModel model = new NonEditableTableModel(this, spaces,
				new String[] { "Enable", "OTP area", "Address start (Hex)",
						"Address end (Hex)", "Name (optional)",
						"Description (optional)" });

		table.setModel(model);
		table.repaint();
		table.setupCells(spaces);
		table.getColumnModel().getColumn(0).setPreferredWidth(70); // Enable
		table.getColumnModel().getColumn(1).setPreferredWidth(90);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(3).setPreferredWidth(150);
		table.getColumnModel().getColumn(4).setPreferredWidth(120);
		table.getColumnModel().getColumn(5).setPreferredWidth(160);

		table.setPreferredScrollableViewportSize(new Dimension(700, 100));
		table.setFillsViewportHeight(true);
		deviceInfo.fillTable(table, spaces);
		ProgrammerMain.getTableList().add(table);

		return table;

	}
	public HoverIconButton getCancelButton() {
		return cancelButton;
	}
	public HoverIconButton getOkButton() {
		return okButton;
	}
	public MemoryTable getTable() {
		return table;
	}
}
