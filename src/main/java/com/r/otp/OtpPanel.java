/*
 * Builds the Swing view for the OTP tool: a read-only file path with a Browse button, a hex offset
 * field, side-by-side tables for file data and memory contents, and a Connect/Read/Burn/Save
 * button bar. The constructor reshapes the layout of the inherited contentPanel, then refresh
 * places every child into that three-column, four-row grid. The panel attaches no listeners
 * itself; the owning window reaches the buttons and fields through the accessors and wires them.
 * Tables arrive from outside through setMemoryTable and setFileTable, and only the file table is
 * tracked in the program-wide table list.
 */
package com.r.otp;

import com.Framework.Main.ProgrammerMain;
import com.selratix.TableView;
import com.selratix.TextFieldHolder;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;
import com.ai.configtable.MemoryTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * The view used for the OTP Configurator panels.
 */
public class OtpPanel extends TableView implements
		TextFieldHolder {
	/**
	 * Constructor.
	 */
	public OtpPanel() {

		// The cast assumes the inherited contentPanel already uses a GridBagLayout; any other
		// layout makes the constructor throw ClassCastException.
		GridBagLayout gridBagLayout = (GridBagLayout) contentPanel
				.getLayout();
		// Columns 0 and 2 share all extra width equally (weight 1.0 each), while column 1 stays an
		// empty gap at least 40 pixels wide, so the file side and the memory side stay the same
		// size.
		gridBagLayout.columnWidths = new int[] { 0, 40, 0 };
		// Row 1 is a spacer at least 20 pixels high, and row 2, which holds the two tables, is the
		// only row that takes extra height.
		gridBagLayout.rowHeights = new int[] { 0, 20, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0, 1.0 };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0 };
		
		// refresh only adds components and never removes any, so each further call would place a
		// second copy of every widget into contentPanel.
		refresh();
	}

	/**
	 * Add the components to the panel.
	 */
	@Override
	protected void refresh() {
		// Cell (0,0) holds the file label on top and, below it, the import field beside the Browse
		// button.
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 5);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 0;
		contentPanel.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[] { 0, 0, 0 };
		gbl_panel.rowHeights = new int[] { 0, 0, 0 };
		// Column 0 takes all spare width, so the path field stretches while Browse keeps its
		// natural size; the third entries, set to Double.MIN_VALUE, belong to no component.
		gbl_panel.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		gbl_panel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		panel.setLayout(gbl_panel);

		DescriptionLabel label_1 = new DescriptionLabel(
				"Select File to download");
		GridBagConstraints gbc_label_1 = new GridBagConstraints();
		gbc_label_1.anchor = GridBagConstraints.WEST;
		gbc_label_1.insets = new Insets(0, 0, 5, 5);
		gbc_label_1.gridx = 0;
		gbc_label_1.gridy = 0;
		panel.add(label_1, gbc_label_1);

		importField = new RoundedTextField();
		GridBagConstraints gbc_textField = new GridBagConstraints();
		gbc_textField.insets = new Insets(0, 0, 0, 5);
		gbc_textField.fill = GridBagConstraints.BOTH;
		gbc_textField.gridx = 0;
		gbc_textField.gridy = 1;
		panel.add(importField, gbc_textField);
		// Not editable, so the path shown can only be set in code; this is the field
		// getFilterTextField returns.
		importField.setEditable(false);
		importField.setColumns(10);

		browseButton = new HoverIconButton("Browse");
		GridBagConstraints gbc_browseButton = new GridBagConstraints();
		gbc_browseButton.gridx = 1;
		gbc_browseButton.gridy = 1;
		panel.add(browseButton, gbc_browseButton);

		// Cell (2,0) holds the offset label above the offset field, lined up over the memory
		// table.
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		gbc_panel_1.gridx = 2;
		gbc_panel_1.gridy = 0;
		contentPanel.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[] { 0, 0 };
		gbl_panel_1.rowHeights = new int[] { 0, 0, 0 };
		gbl_panel_1.columnWeights = new double[] { 0.0, Double.MIN_VALUE };
		gbl_panel_1.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE };
		panel_1.setLayout(gbl_panel_1);

		DescriptionLabel label = new DescriptionLabel(
				"Offset in OTP memory (HEX)");
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.insets = new Insets(0, 0, 5, 0);
		gbc_label.gridx = 0;
		gbc_label.gridy = 0;
		panel_1.add(label, gbc_label);

		offsetField = new RoundedTextField();
		GridBagConstraints gbc_offsetTextField = new GridBagConstraints();
		gbc_offsetTextField.fill = GridBagConstraints.BOTH;
		gbc_offsetTextField.gridx = 0;
		gbc_offsetTextField.gridy = 1;
		panel_1.add(offsetField, gbc_offsetTextField);
		// The Read and Burn listeners pass this text to parseRange as the first argument, with the
		// memory size formatted by 0x%08X as the second, so a size of 4096 becomes 0x00001000.
		offsetField.setText("0000");
		offsetField.setColumns(10);

		// Cell (0,2) lies in the only stretching row, so the file table grows with the window.
		JPanel dataPanel = new JPanel();
		dataPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0),
				"Data File Contents"));
		GridBagConstraints gbc_dataPanel = new GridBagConstraints();
		gbc_dataPanel.fill = GridBagConstraints.BOTH;
		gbc_dataPanel.insets = new Insets(0, 0, 5, 5);
		gbc_dataPanel.gridx = 0;
		gbc_dataPanel.gridy = 2;
		contentPanel.add(dataPanel, gbc_dataPanel);
		dataPanel.setLayout(new BorderLayout(0, 0));

		dataScroll = new BorderedScrollPane();
		// Stays empty until setFileTable puts a table into its viewport.
		dataPanel.add(dataScroll);

		JPanel memoryPanel = new JPanel();
		memoryPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0),
				"Memory Contents"));
		GridBagConstraints gbc_memoryPanel = new GridBagConstraints();
		gbc_memoryPanel.insets = new Insets(0, 0, 5, 0);
		gbc_memoryPanel.fill = GridBagConstraints.BOTH;
		gbc_memoryPanel.gridx = 2;
		gbc_memoryPanel.gridy = 2;
		contentPanel.add(memoryPanel, gbc_memoryPanel);
		memoryPanel.setLayout(new BorderLayout(0, 0));

		memoryScroll = new BorderedScrollPane();
		memoryPanel.add(memoryScroll);

		// Cell (2,3) puts the button bar under the memory table only, stretched across that column
		// and held to its bottom.
		JPanel panel_2 = new JPanel();
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.anchor = GridBagConstraints.SOUTH;
		gbc_panel_2.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel_2.gridx = 2;
		gbc_panel_2.gridy = 3;
		contentPanel.add(panel_2, gbc_panel_2);
		panel_2.setLayout(new BoxLayout(panel_2, BoxLayout.X_AXIS));

		// A glue before, between and after the four buttons splits the spare width into five equal
		// gaps.
		panel_2.add(Box.createHorizontalGlue());

		connectButton = new HoverIconButton("Connect");
		panel_2.add(connectButton);

		panel_2.add(Box.createHorizontalGlue());

		readButton = new HoverIconButton("Read");
		panel_2.add(readButton);

		panel_2.add(Box.createHorizontalGlue());

		burnButton = new HoverIconButton("Burn");
		panel_2.add(burnButton);

		panel_2.add(Box.createHorizontalGlue());

		saveButton = new HoverIconButton("Save");
		panel_2.add(saveButton);
		
		panel_2.add(Box.createHorizontalGlue());
	}

	/**
	 * Accessor.
	 * 
	 * @return HoverIconButton
	 */
	public HoverIconButton getBurnButton() {
		// The button accessors exist so the owning window can attach its listeners; nothing in
		// this class reacts to a click.
		return burnButton;
	}

	/**
	 * Accessor.
	 * 
	 * @return HoverIconButton
	 */
	public HoverIconButton getReadButton() {
		return readButton;
	}

	/**
	 * Accessor.
	 * 
	 * @return HoverIconButton
	 */
	public HoverIconButton getConnectButton() {
		return connectButton;
	}

	/**
	 * Accessor.
	 * 
	 * @return HoverIconButton
	 */
	public HoverIconButton getSaveButton() {
		return saveButton;
	}

	/**
	 * Accessor.
	 * 
	 * @return HoverIconButton
	 */
	public HoverIconButton getBrowseButton() {
		return browseButton;
	}

	/**
	 * Show the memory contents table.
	 */
	@Override
	public void setMemoryTable(JTable table_) {
		// Throws ClassCastException unless the table is a MemoryTable; unlike the file table, it
		// is not added to the program-wide table list.
		memoryTable = (MemoryTable) table_;
		memoryScroll.setViewportView(memoryTable);
	}

	/**
	 * Show the data file contents table.
	 */
	@Override
	public void setFileTable(JTable table_) {
		// On the first call dataTable is null, so there is nothing to unregister.
		if (dataTable != null) {
			ProgrammerMain.getTableList().remove(dataTable);
		}
		dataTable = (MemoryTable) table_;
		// Each call adds the new table to the global list. The previous data table is removed
		// first, so refreshView and clearData keep only the current one.
		ProgrammerMain.getTableList().add(dataTable);
		dataScroll.setViewportView(dataTable);
	}

	/**
	 * Accessor.
	 * 
	 * @return RoundedTextField
	 */
	public RoundedTextField getOffsetField() {
		return offsetField;
	}

	/**
	 * Accessor.
	 * 
	 * @return RoundedTextField
	 */
	public RoundedTextField getEmptyField() {
		// Always null, so getLengthField also returns null and callers of the TextFieldHolder
		// interface get no length field from this view.
		return null;
	}

	/**
	 * Accessor.
	 * 
	 * @return RoundedTextField
	 */
	@Override
	public RoundedTextField getFilterTextField() {
		// The filter field here is the read-only import path field.
		return importField;
	}

	@Override
	public JTextField getLengthField() {
		return getEmptyField();
	}

	@Override
	public JTextField getAddressField() {
		// The address field is the offset field, which the owning window binds to a hex validator.
		return getOffsetField();
	}

	private static final long serialVersion = 1L;
	private RoundedTextField importField;
	private RoundedTextField offsetField;
	private HoverIconButton readButton;
	private HoverIconButton burnButton;
	private HoverIconButton browseButton;
	private BorderedScrollPane memoryScroll;
	private BorderedScrollPane dataScroll;
	private HoverIconButton connectButton;
	private HoverIconButton saveButton;
	private MemoryTable memoryTable;
	/**
	 * Kept so the next setFileTable call can remove this table from the program-wide list before
	 * adding its replacement.
	 */
	private MemoryTable dataTable;
}
