/*
 * Builds a Swing panel for a memory programmer: a choice between EEPROM and SPI Flash, a hex
 * offset field, a read-only file field with a Browse button, a status label, a scroll pane for a
 * table and a centered row of transfer buttons. The constructor sets up the GridBagLayout of the
 * inherited contentPanel, then calls refresh(), which creates the widgets held in the fields; the
 * radio buttons can only be grouped after that. Getters hand the widgets to outside code, and
 * setMemoryTable() shows a table in the scroll pane and records it in a static field shared by all
 * instances.
 */
package com.ixtarex;

import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ai.configtable.MemoryTable;
import com.selratix.TableView;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Programmer panel with memory type, offset, file and transfer buttons
 */
public class FlashProgrammerPanel extends TableView {

	private static final long serialVersionUID = 1L;
	/**
	 * Static, so it is shared by every instance: getActiveTable() returns the table from the most
	 * recent setMemoryTable() call on any panel.
	 */
	private static MemoryTable activeTable;	
	
	private HoverIconButton burnButton;
	private HoverIconButton readButton;
	private BorderedScrollPane scrollPane;
	private HoverIconButton connectButton;
	private RoundedTextField offsetField;
	private RoundedTextField fileField;
	private HoverIconButton importButton;
	private HoverIconButton exportButton;
	private JRadioButton eepromButton;
	/**
	 * Radio button labelled SPI Flash. refresh() selects it by default, and it shares a
	 * ButtonGroup with eepromButton, so only one memory type can be selected at a time.
	 */
	private JRadioButton bradeVelButton;
	private HoverIconButton browseButton;
	private HoverIconButton updateButton;
	private DescriptionLabel statusLabel;
	
	/***
	 * Create the programmer panel
	 */
	public FlashProgrammerPanel() {
		
		// Reuses the layout already set on the inherited contentPanel. The cast throws
		// ClassCastException if that layout is not a GridBagLayout.
		final GridBagLayout gridBagLayout = (GridBagLayout)contentPanel.getLayout();
		
		// Grid layout
		gridBagLayout.columnWidths = new int[4];
		// Only column 2, the file column, has weight. Extra width goes to it, and columns 0, 1 and
		// 3 stay at their natural widths.
		gridBagLayout.columnWeights = new double[]{0.0, 0.0, 1.0, 0.0};
		// Rows 2 and 4 get a 20-pixel minimum height. Nothing is placed in row 4, so it acts as a
		// gap between the scroll pane in row 3 and the buttons in row 5.
		gridBagLayout.rowHeights = new int[6];
		gridBagLayout.rowHeights[2] = 20;
		gridBagLayout.rowHeights[4] = 20;
		// Row 3 holds the scroll pane and is the only row with weight, so it takes all extra
		// vertical space.
		gridBagLayout.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0};
		
		// Create the widgets
		refresh();
		
		// This must come after refresh(). Before that call the radio button fields are still null,
		// and refresh() assigns new instances on each call, so the group holds the ones created
		// just above.
		final ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(bradeVelButton);
		buttonGroup.add(eepromButton);
	}


		
	/***
	 * Create the widgets
	 */
	@Override
	protected final void refresh() {
		 
		final DescriptionLabel lblMemoryType = new DescriptionLabel("Memory Type");		
		GridBagConstraints gbc_lblMemoryType = new GridBagConstraints();
		gbc_lblMemoryType.anchor = GridBagConstraints.WEST;
		gbc_lblMemoryType.insets = new Insets(0, 0, 5, 5);
		gbc_lblMemoryType.gridx = 0;
		gbc_lblMemoryType.gridy = 0;
		contentPanel.add(lblMemoryType, gbc_lblMemoryType);
		
		DescriptionLabel lblMemoryOffset = new DescriptionLabel("Memory offset (HEX)");
		GridBagConstraints gbc_lblMemoryOffset = new GridBagConstraints();
		gbc_lblMemoryOffset.anchor = GridBagConstraints.WEST;
		gbc_lblMemoryOffset.insets = new Insets(0, 0, 5, 5);
		gbc_lblMemoryOffset.gridx = 1;
		gbc_lblMemoryOffset.gridy = 0;
		contentPanel.add(lblMemoryOffset, gbc_lblMemoryOffset);
		
		DescriptionLabel lblFile = new DescriptionLabel("File");
		GridBagConstraints gbc_lblFile = new GridBagConstraints();
		gbc_lblFile.fill = GridBagConstraints.HORIZONTAL;
		gbc_lblFile.insets = new Insets(0, 0, 5, 5);
		gbc_lblFile.gridx = 2;
		gbc_lblFile.gridy = 0;
		contentPanel.add(lblFile, gbc_lblFile);
		
		// Nested panel that holds the two radio buttons in column 0, row 1.
		JPanel panel = new JPanel();
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel.insets = new Insets(0, 0, 5, 5);
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		contentPanel.add(panel, gbc_panel);
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{0, 0, 0};
		gbl_panel.rowHeights = new int[]{0, 0};
		// Each array has one entry more than the components use. That trailing Double.MIN_VALUE
		// weight is the only nonzero one, so any extra space lands after the buttons and they stay
		// packed at the left.
		gbl_panel.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		eepromButton = new JRadioButton("EEPROM");
		GridBagConstraints gbc_eepromButton = new GridBagConstraints();
		gbc_eepromButton.anchor = GridBagConstraints.NORTHWEST;
		gbc_eepromButton.insets = new Insets(0, 0, 0, 5);
		gbc_eepromButton.gridx = 0;
		gbc_eepromButton.gridy = 0;
		panel.add(eepromButton, gbc_eepromButton);
		
		bradeVelButton = new JRadioButton("SPI Flash");
		GridBagConstraints gbc_bradeVelButton = new GridBagConstraints();
		gbc_bradeVelButton.anchor = GridBagConstraints.NORTHWEST;
		gbc_bradeVelButton.gridx = 1;
		gbc_bradeVelButton.gridy = 0;
		panel.add(bradeVelButton, gbc_bradeVelButton);
		// SPI Flash is the default memory type.
		bradeVelButton.setSelected(true);
		
		// Offset		
		offsetField = new RoundedTextField();
		GridBagConstraints gbc_offsetText = new GridBagConstraints();
		gbc_offsetText.anchor = GridBagConstraints.NORTH;
		gbc_offsetText.fill = GridBagConstraints.HORIZONTAL;
		gbc_offsetText.insets = new Insets(0, 0, 5, 5);
		gbc_offsetText.gridx = 1;
		gbc_offsetText.gridy = 1;
		contentPanel.add(offsetField, gbc_offsetText);
		// The default offset is zero written in hex, matching the HEX format named in the label.
		offsetField.setText("0x0000");
		offsetField.setColumns(10);
		
		// File
		fileField = new RoundedTextField();
		GridBagConstraints gbc_fileText = new GridBagConstraints();
		gbc_fileText.fill = GridBagConstraints.HORIZONTAL;
		gbc_fileText.insets = new Insets(0, 0, 5, 5);
		gbc_fileText.gridx = 2;
		gbc_fileText.gridy = 1;
		contentPanel.add(fileField, gbc_fileText);
		// The user cannot edit this field, so its text can only be set from code, for example
		// through getFileField().
		fileField.setEditable(false);
		fileField.setColumns(10);

		// Browse button
		browseButton = new HoverIconButton("Browse");
		GridBagConstraints gbc_browseButton = new GridBagConstraints();
		gbc_browseButton.anchor = GridBagConstraints.NORTHWEST;
		gbc_browseButton.insets = new Insets(0, 0, 5, 0);
		gbc_browseButton.gridx = 3;
		gbc_browseButton.gridy = 1;
		contentPanel.add(browseButton, gbc_browseButton);
		
		// Status label
		statusLabel = new DescriptionLabel("");
		GridBagConstraints gbc_statusLabel = new GridBagConstraints();
		gbc_statusLabel.fill = GridBagConstraints.BOTH;
		gbc_statusLabel.gridwidth = 4;
		gbc_statusLabel.insets = new Insets(10, 0, 10, 10);
		// Starts under the file column, leaving columns 0 and 1 of row 2 empty, with 10-pixel
		// margins at the top, bottom and right.
		gbc_statusLabel.gridx = 2;
		gbc_statusLabel.gridy = 2;
		contentPanel.add(statusLabel, gbc_statusLabel);
						
		// Scrollpane
		scrollPane = new BorderedScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridwidth = 4;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 3;
		contentPanel.add(scrollPane, gbc_scrollPane);
		
		// Button panel
		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.anchor = GridBagConstraints.NORTH;
		gbc_buttonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_buttonPanel.gridwidth = 4;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 5;
		contentPanel.add(buttonPanel, gbc_buttonPanel);
		// The glue at both ends of this X-axis BoxLayout centers the buttons, and 20-pixel struts
		// separate them.
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		
		// Box start 
		buttonPanel.add(Box.createHorizontalGlue());
		{
			// Connect button
			connectButton = new HoverIconButton("Connect");
			// Connect is the only transfer button enabled at start. Read, Burn, Update, Import and
			// Export are all created disabled.
			buttonPanel.add(connectButton);
		}
		buttonPanel.add(Box.createHorizontalStrut(20));
		{
			// Read button
			readButton = new HoverIconButton("Read");
			readButton.setEnabled(false);
			buttonPanel.add(readButton);
		}
		buttonPanel.add(Box.createHorizontalStrut(20));
		{
			// Burn button
			burnButton = new HoverIconButton("Burn");
			burnButton.setEnabled(false);
			buttonPanel.add(burnButton);
		}
		buttonPanel.add(Box.createHorizontalStrut(20));
		{
			// Update button
			updateButton = new HoverIconButton("Update");
			updateButton.setEnabled(false);
			buttonPanel.add(updateButton);
		}
		buttonPanel.add(Box.createHorizontalStrut(20));
		{
			// Import button
			importButton = new HoverIconButton("Import");
			importButton.setEnabled(false);
			buttonPanel.add(importButton);
		}
		buttonPanel.add(Box.createHorizontalStrut(20));
		{
			// Export button
			exportButton = new HoverIconButton("Export");
			exportButton.setEnabled(false);
			buttonPanel.add(exportButton);
		}
		 
		// Box end
		buttonPanel.add(Box.createHorizontalGlue());
	}
	

	/**
	 * @return the table currently active
	 */
	public static MemoryTable getActiveTable() {
		// This returns null until setMemoryTable() has run at least once.
		return activeTable;
	}
	
	/**
	 * These accessors return the widget instances from the latest refresh() call, not copies, so
	 * changes made through them show on screen.
	 */
	public BorderedScrollPane getScrollPane() {
		return scrollPane;
	}
	public HoverIconButton getBurnButton() {
		return burnButton;
	}

	public HoverIconButton getReadButton() {
		return readButton;
	}

	public HoverIconButton getConnectButton() {
		return connectButton;
	}
	public RoundedTextField getFileField() {
		return fileField;
	}
	public HoverIconButton getImportButton() {
		return importButton;
	}
	public HoverIconButton getExportButton() {
		return exportButton;
	}
	
	public JRadioButton getEepromButton() {
		return eepromButton;
	}
	public JRadioButton getBradeVelButton() {
		return bradeVelButton;
	}
	public HoverIconButton getBrowseButton() {
		return browseButton;
	}
	public HoverIconButton getUpdateButton() {
		return updateButton;
	}


	@Override 
	public void setMemoryTable(JTable table) {
		// A JTable that is not a MemoryTable throws ClassCastException here, before the static
		// field or the scroll pane is changed.
		activeTable = (MemoryTable)table;
		scrollPane.setViewportView(table);
		// Pins both the maximum and preferred size of the scroll pane to the table's preferred
		// size at this moment. If the table later grows, these sizes are not recomputed here.
		scrollPane.setMaximumSize(new Dimension(table.getPreferredSize())); 
		scrollPane.setPreferredSize(new Dimension(table.getPreferredSize()));
	}
	
	/**
	 * The body is empty, so file tables passed to this panel are ignored.
	 */
	@Override
	protected void setFileTable(JTable table) { }

	public RoundedTextField getOffsetField() {
		return offsetField;
	}

	/**
	 * This always returns null because the panel has no spare field. Callers of
	 * getLengthField() must handle null.
	 */
	public RoundedTextField getSpareField() {
		return null;
	}
	public DescriptionLabel getStatusLabel() {
		return statusLabel;
	}
	/**
	 * Only the field is replaced. The label that refresh() added to contentPanel stays in the
	 * layout, and the new label is not added here.
	 */
	public void setStatusLabel(DescriptionLabel label) {
		statusLabel = label;
	}

	@Override
	public JTextField getLengthField() {
		return getSpareField();
	}

	@Override
	public JTextField getAddressField() {
		// The base type's address field maps to the hex offset field, so address input comes from
		// the text of offsetField.
		return getOffsetField();
	}
}
