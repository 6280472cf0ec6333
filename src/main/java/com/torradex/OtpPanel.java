/*
 * Builds the OTP manager window: a file side showing imported data under a path field and Browse
 * button, a memory side under a hex offset field, and a row of Connect, Read, Burn and Save
 * buttons. OtpProgrammer attaches the listeners through the button getters and decides what the
 * tables show. Both tables start as 50 empty three-column rows. setMemoryTable and setFileTable
 * later replace them whole and point the scroll panes' viewports at the new table so it is the one
 * that appears.
 */
package com.torradex;

import com.Framework.Main.ProgrammerMain;
import com.ai.configtable.MemoryTable;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

/**
 * The UI of the OTP Manager.
 * 
 *
 */
@SuppressWarnings( { "unused", "serial" })
public class OtpPanel extends JPanel 
{
	// Read-only; OtpProgrammer.importFile fills it with the chosen path, and OtpProgrammer also
	// registers it as a ProgrammerMain filter field.
	private JTextField filePathField;
	// Holds the OTP offset as hex digits, starting at "0000"; unlike the path field, the user can
	// edit it.
	private JTextField offsetField;
	private JButton readButton;
	private JButton burnButton;
	private JPanel mainPanel;
	private JPanel filePanel;
	private JPanel offsetPanel;
	private JPanel buttonPanel;
	private Component leftGlue;
	private Component rightBox;
	// Replaced by setMemoryTable after each read, so a reference kept from earlier may no longer
	// be the table shown.
	private MemoryTable memoryTable;
	private MemoryTable fileTable;
	private JButton browseButton;
	private JScrollPane memoryScroll;
	private JScrollPane fileScroll;
	private OtpProgrammer owner;
	private JButton connectButton;
	private Component middleBox;
	private JButton saveButton;
	
	/** 
	 * Creates the panel.
	 * @param owner the otpprogrammer singleton instance
	 */
	@SuppressWarnings({ })
	public OtpPanel(OtpProgrammer owner) {
		this.owner = owner;
		mainPanel = new JPanel();
		// Created for this panel but installed only at the end of the constructor; it hosts
		// mainPanel alone, with container gaps on every side.
		GroupLayout layout = new GroupLayout(this);
		// mainPanel prefers 908 pixels of width and may grow without limit, so widening the window
		// widens the content.
		layout.setHorizontalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, 908, Short.MAX_VALUE)
					.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(Alignment.LEADING)
				.addGroup(layout.createSequentialGroup()
					.addContainerGap()
					.addComponent(mainPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
					.addContainerGap())
		);
		GridBagLayout gbl_mainPanel = new GridBagLayout();
		// File side and memory side start at 404 pixels each, with a 20-pixel spacer column
		// between them.
		gbl_mainPanel.columnWidths = new int[]{404, 20, 404, 0};
		gbl_mainPanel.rowHeights = new int[]{240, 30, 0};
		// Equal weights on columns 0 and 2 split extra width evenly between the two sides; the
		// spacer column keeps its 20 pixels.
		gbl_mainPanel.columnWeights = new double[]{1.0, 0.0, 1.0, Double.MIN_VALUE};
		// Only the 240-pixel table row takes extra height; the 30-pixel button row stays fixed.
		gbl_mainPanel.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		mainPanel.setLayout(gbl_mainPanel);
		
		filePanel = new JPanel();
		GridBagConstraints gbc_filePanel = new GridBagConstraints();
		gbc_filePanel.fill = GridBagConstraints.BOTH;
		gbc_filePanel.insets = new Insets(0, 0, 5, 5);
		gbc_filePanel.gridx = 0;
		gbc_filePanel.gridy = 0;
		mainPanel.add(filePanel, gbc_filePanel);
		fileScroll = new JScrollPane();
		fileScroll.setBorder(BorderFactory.createEmptyBorder());
		JLabel lblDataFileContents = new JLabel("Data File Contents");
		filePathField = new JTextField();
		filePathField.setEditable(false);
		filePathField.setColumns(10);
		JLabel lblSelectFileTo = new JLabel("Select File to download:");
		browseButton = new JButton("Browse");
		GroupLayout gl_filePanel = new GroupLayout(filePanel);
		// The scroll pane spans the full width; above it, the label, a stretching path field and a
		// fixed 89-pixel Browse button share one row.
		gl_filePanel.setHorizontalGroup(
			gl_filePanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_filePanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_filePanel.createParallelGroup(Alignment.LEADING)
						.addComponent(fileScroll, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
						.addGroup(gl_filePanel.createSequentialGroup()
							.addComponent(lblSelectFileTo)
							.addGap(14)
							.addComponent(filePathField, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(browseButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE))
						.addComponent(lblDataFileContents, GroupLayout.PREFERRED_SIZE, 114, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
		// Top to bottom: the path row, with its label shifted 3 pixels down, then the contents
		// label, then the scroll pane, which takes any extra height.
		gl_filePanel.setVerticalGroup(
			gl_filePanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_filePanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_filePanel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_filePanel.createSequentialGroup()
							.addGap(3)
							.addComponent(lblSelectFileTo))
						.addGroup(gl_filePanel.createParallelGroup(Alignment.BASELINE)
							.addComponent(filePathField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
							.addComponent(browseButton)))
					.addGap(18)
					.addComponent(lblDataFileContents)
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(fileScroll, GroupLayout.DEFAULT_SIZE, 125, Short.MAX_VALUE)
					.addContainerGap())
		);
		filePanel.setLayout(gl_filePanel);
		
		offsetPanel = new JPanel();
		GridBagConstraints gbc_offsetPanel = new GridBagConstraints();
		gbc_offsetPanel.insets = new Insets(0, 0, 5, 0);
		gbc_offsetPanel.fill = GridBagConstraints.BOTH;
		gbc_offsetPanel.gridx = 2;
		gbc_offsetPanel.gridy = 0;
		mainPanel.add(offsetPanel, gbc_offsetPanel);
		memoryScroll = new JScrollPane();
		memoryScroll.setBorder(BorderFactory.createEmptyBorder());
		JLabel lblNewLabel = new JLabel("Memory Contents");
		JLabel lblOffsetInOtp = new JLabel("Offset in OTP memory (HEX):");
		offsetField = new JTextField();
		offsetField.setText("0000");
		offsetField.setColumns(10);
		GroupLayout gl_offsetPanel = new GroupLayout(offsetPanel);
		gl_offsetPanel.setHorizontalGroup(
			gl_offsetPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_offsetPanel.createSequentialGroup()
					.addContainerGap()
					.addGroup(gl_offsetPanel.createParallelGroup(Alignment.LEADING)
						.addComponent(memoryScroll, GroupLayout.DEFAULT_SIZE, 464, Short.MAX_VALUE)
						.addGroup(gl_offsetPanel.createSequentialGroup()
							.addComponent(lblOffsetInOtp)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(offsetField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
						.addComponent(lblNewLabel, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE))
					.addContainerGap())
		);
		gl_offsetPanel.setVerticalGroup(
			gl_offsetPanel.createParallelGroup(Alignment.LEADING)
				.addGroup(gl_offsetPanel.createSequentialGroup()
					.addGroup(gl_offsetPanel.createParallelGroup(Alignment.LEADING)
						.addGroup(gl_offsetPanel.createSequentialGroup()
							.addGap(14)
							.addComponent(lblOffsetInOtp)
							.addGap(21)
							.addComponent(lblNewLabel))
						.addGroup(gl_offsetPanel.createSequentialGroup()
							.addContainerGap()
							.addComponent(offsetField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
					.addPreferredGap(ComponentPlacement.RELATED)
					.addComponent(memoryScroll, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE)
					.addContainerGap())
		);
		offsetPanel.setLayout(gl_offsetPanel);
		
		buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		// Placed under the memory side in row 1, anchored to the bottom and stretched across that
		// column.
		gbc_buttonPanel.anchor = GridBagConstraints.SOUTH;
		gbc_buttonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_buttonPanel.gridx = 2;
		gbc_buttonPanel.gridy = 1;
		mainPanel.add(buttonPanel, gbc_buttonPanel);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		
		// Five glue components around and between the four buttons share the spare width,
		// spreading the buttons across the row.
		Component leftBox = Box.createHorizontalGlue();
		buttonPanel.add(leftBox);
		connectButton = new JButton("Connect");
		buttonPanel.add(connectButton);
		leftGlue = Box.createHorizontalGlue();
		buttonPanel.add(leftGlue);
		readButton = new JButton("Read");
		buttonPanel.add(readButton);
		middleBox = Box.createHorizontalGlue();
		buttonPanel.add(middleBox);
		burnButton = new JButton("Burn");
		buttonPanel.add(burnButton);
		Component middleGlue = Box.createHorizontalGlue();
		buttonPanel.add(middleGlue);
		saveButton = new JButton("Save");
		buttonPanel.add(saveButton);
		rightBox = Box.createHorizontalGlue();
		buttonPanel.add(rightBox);
		// Installed only now, after mainPanel and its children exist; a GroupLayout must be the
		// layout of the container it was built for.
		setLayout(layout);
		// Must run before the two setViewportView calls below, which would otherwise be handed
		// null tables.
		createTables();
		memoryScroll.setViewportView(memoryTable);
		fileScroll.setViewportView(fileTable);
	}
	
	/** Creates the two tables used to display data. */
	private void createTables () {
		memoryTable = new MemoryTable(owner);
		// 50 empty rows serve as a placeholder until a read replaces the table; this model blocks
		// cell editing.
		memoryTable.setModel(new OtpMemoryTableModel(this, new Object[50][], 
				new String[]{"Address", "Hex" , "Text"}));
		// The Hex column is widest because each row holds eight bytes, as built by
		// OtpProgrammer.populateTable.
		memoryTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		memoryTable.getColumnModel().getColumn(1).setPreferredWidth(300);
		memoryTable.getColumnModel().getColumn(2).setPreferredWidth(160);
		fileTable = new MemoryTable(owner);
		// Same three columns, but with OtpTableModel; this is the table shown on the file side.
		fileTable.setModel(new OtpTableModel(this, new Object[50][], 
				new String[]{"Address", "Hex" , "Text"}));
		fileTable.getColumnModel().getColumn(0).setPreferredWidth(80);
		fileTable.getColumnModel().getColumn(1).setPreferredWidth(300);
		fileTable.getColumnModel().getColumn(2).setPreferredWidth(160);	
	}
	
	// The button getters let OtpProgrammer.initPanel attach the listener for each button.
	public JButton getBurnButton() {
		return burnButton;
	}

	public MemoryTable getMemoryTable() {
		return memoryTable;
	}
	
	public JTextField getFilePathField() {
		return filePathField;
	}

	public JTextField getOffsetField() {
		return offsetField;
	}

	public JScrollPane getMemoryScroll() {
		return memoryScroll;
	}

	public JScrollPane getFileScroll() {
		return fileScroll;
	}
	
	// OtpProgrammer.populateTable calls this with the row it found for the requested address, or
	// -1 if none was found; a value of 0 or -1 skips scrolling.
	public void setMemoryTable(MemoryTable memoryTable, int selection) {
		this.memoryTable = memoryTable;
		memoryScroll.setViewportView(memoryTable);
		if (selection > 0) {
			memoryTable.scrollCellToVisible(selection, 0);
		}
	}
	
	// Each call adds the new table to ProgrammerMain's table list before showing it in the file
	// scroll pane.
	public void setFileTable(MemoryTable fileTable) {
		this.fileTable = fileTable;
		ProgrammerMain.getTableList().add(fileTable);
		fileScroll.setViewportView(fileTable);
	}
	
	public JButton getReadButton() {
		return readButton;
	}
	
	// Returns the same field as getFilePathField; OtpProgrammer uses this getter to set the
	// imported path and to register the field for filtering.
	public JTextField getFileField() {
		return filePathField;
	}
	
	public MemoryTable getFileTable() {
		return fileTable;
	}
	
	public JButton getConnectButton() {
		return connectButton;
	}

	public JButton getSaveButton() {
		return saveButton;
	}
	// OtpProgrammer attaches BrowseListener here, which calls importFile.
	public JButton getBrowseButton() {
		return browseButton;
	}
}
