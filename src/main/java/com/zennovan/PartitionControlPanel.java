/*
 * Builds the partition tool's Swing view as a horizontal split. The left half holds the import
 * path field, a Browse button and a scroll pane for the data file's contents. The right half
 * stacks a partition table with Connect and Read buttons above a tasks area, which holds the
 * partition combo, the hex offset field, a tasks table and the Read, Burn, Verify, Erase and Save
 * buttons. The constructor builds every widget through refresh, but the tables arrive later
 * through three setters, and each setter swaps a scroll pane's viewport. Getters hand the widgets
 * to PartitionBurnPanel, which attaches listeners and fills them.
 */
package com.zennovan;

import com.selratix.TableView;
import com.selratix.TextFieldHolder;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;
import com.ai.configtable.MemoryTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import com.Framework.Main.ProgrammerMain;

public class PartitionControlPanel extends TableView implements TextFieldHolder {
	
	private static final long serialVersionUID15 = 1L;
	
	/**
	 * Holds whatever table setMemoryTable installed last; it is shown in the tasks area.
	 */
	private MemoryTable tasksTable;
	/**
	 * The current data file table, kept so that setFileTable can drop it from ProgrammerMain's
	 * table list when it is replaced.
	 */
	private MemoryTable dataTable;
	private MemoryTable partitionTable;
	private BorderedScrollPane dataScrollPane;
	private BorderedScrollPane partitionScrollPane;
	private BorderedScrollPane tasksScrollPane;
	private HoverIconButton connectButton;
	private HoverIconButton readButton;
	private HoverIconButton readImageButton;
	private HoverIconButton burnButton;
	private HoverIconButton verifyButton;
	private HoverIconButton eraseButton;
	private HoverIconButton saveButton;
	private RoundedTextField importPathField;
	/**
	 * Holds the offset text that PartitionBurnPanel reads in burn; getAddressField also exposes
	 * it.
	 */
	private RoundedTextField partitionOffsetField;
	private HoverIconButton browseButton;
	/**
	 * PartitionBurnPanel.loadPartitionTable fills this with partition names.
	 */
	private CustomComboBox partitionComboBox;

	public PartitionControlPanel() {
		// Every widget field stays null until this call builds it.
		refresh();
	}
	
	@Override
	protected void refresh() {
		// Each call creates a new set of widgets, reassigns every field and adds one more split
		// pane to contentPanel.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable(true);
		// A resize weight of 0.5 gives each half an equal share of extra width, and the divider
		// location of 0.5 asks for an even split.
		splitPane.setResizeWeight(0.5);
		splitPane.setDividerLocation(0.5);
		
		JPanel panelConnect = new JPanel();
		splitPane.setLeftComponent(panelConnect);
		GridBagLayout gbl_panelConnect = new GridBagLayout();
		// Column 0 is 330 wide and stretches with weight 1 for the path field, and column 1 is 67
		// wide for Browse. The trailing zero width and Double.MIN_VALUE weight are the usual
		// GridBag filler entry.
		gbl_panelConnect.columnWidths = new int[]{330, 67, 0};
		// Nothing is placed in row 2, so it acts as a 20-pixel gap. Row 3 has weight 1 and takes
		// all extra height for the data panel.
		gbl_panelConnect.rowHeights = new int[]{0, 0, 20, 0, 0};
		gbl_panelConnect.columnWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		gbl_panelConnect.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE};
		panelConnect.setLayout(gbl_panelConnect);
		
		DescriptionLabel hintsLabel = new DescriptionLabel("Select a file to burn or verify against");
		GridBagConstraints gbc_hintsLabel = new GridBagConstraints();
		gbc_hintsLabel.anchor = GridBagConstraints.NORTHWEST;
		gbc_hintsLabel.insets = new Insets(0, 0, 5, 5);
		gbc_hintsLabel.gridx = 0;
		gbc_hintsLabel.gridy = 0;
		panelConnect.add(hintsLabel, gbc_hintsLabel);
		
		importPathField = new RoundedTextField();
		importPathField.setColumns(10);
		GridBagConstraints gbc_row0TextField = new GridBagConstraints();
		// Fills horizontally so the path field widens along with column 0.
		gbc_row0TextField.fill = GridBagConstraints.HORIZONTAL;
		gbc_row0TextField.insets = new Insets(0, 0, 5, 5);
		gbc_row0TextField.gridx = 0;
		gbc_row0TextField.gridy = 1;
		panelConnect.add(importPathField, gbc_row0TextField);
		
		this.browseButton = new HoverIconButton("Browse");
		GridBagConstraints gbc_button = new GridBagConstraints();
		gbc_button.anchor = GridBagConstraints.NORTHWEST;
		gbc_button.insets = new Insets(0, 0, 5, 0);
		gbc_button.gridx = 1;
		gbc_button.gridy = 1;
		panelConnect.add(browseButton, gbc_button);
		
		JPanel dataPanel = new JPanel();
		dataPanel.setBorder(new TitledPanelBorder(
				new EmptyBorder(0, 0, 0, 0), "Data File Contents"));
		GridBagConstraints gbc_dataPanel = new GridBagConstraints();
		gbc_dataPanel.fill = GridBagConstraints.BOTH;
		// Spans both columns below the path row, so the contents table is as wide as the path
		// field and Browse together.
		gbc_dataPanel.gridwidth = 2;
		gbc_dataPanel.gridx = 0;
		gbc_dataPanel.gridy = 3;
		panelConnect.add(dataPanel, gbc_dataPanel);
		GridBagLayout gbl_dataPanel = new GridBagLayout();
		// A single cell with weight 1 in both directions, so the scroll pane fills the titled
		// panel.
		gbl_dataPanel.columnWidths = new int[]{330, 0};
		gbl_dataPanel.rowHeights = new int[]{0, 0};

		gbl_dataPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_dataPanel.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		
		dataPanel.setLayout(gbl_dataPanel);
		
		// The viewport is filled later by setFileTable.
		dataScrollPane = new BorderedScrollPane();
		
		GridBagConstraints gbc_dataScrollPane = new GridBagConstraints();
		gbc_dataScrollPane.fill = GridBagConstraints.BOTH;
		gbc_dataScrollPane.gridx = 0;
		gbc_dataScrollPane.gridy = 0;
		dataPanel.add(dataScrollPane, gbc_dataScrollPane);
		
		JPanel rightPanel = new JPanel();
		splitPane.setRightComponent(rightPanel);
		GridBagLayout gbl_rightPanel = new GridBagLayout();
		// The right side is one column: row 0 holds the partition panel at its natural height, and
		// row 1 gives the tasks panel all extra height.
		gbl_rightPanel.columnWidths = new int[]{648, 0};
		gbl_rightPanel.rowHeights = new int[]{0, 0, 0};
		gbl_rightPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_rightPanel.rowWeights = new double[]{0.0, 1.0, Double.MIN_VALUE};
		rightPanel.setLayout(gbl_rightPanel);
		
		JPanel partitionPanel = new JPanel();
		partitionPanel.setBorder(new TitledPanelBorder("Partition Table"));
		GridBagLayout gbl_partitionPanel = new GridBagLayout();
		gbl_partitionPanel.columnWidths = new int[]{0, 0};
		// Row 0 holds the table, is at least 100 high and has weight 1. Row 1 is an empty 20-pixel
		// gap, and row 2 holds the Connect and Read strip.
		gbl_partitionPanel.rowHeights = new int[]{100, 20, 0, 0};
		gbl_partitionPanel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_partitionPanel.rowWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
		partitionPanel.setLayout(gbl_partitionPanel);
		
		JPanel partitionHolder = new JPanel();
		GridBagConstraints gbc_partitionHolder = new GridBagConstraints();
		gbc_partitionHolder.fill = GridBagConstraints.BOTH;
		gbc_partitionHolder.insets = new Insets(0, 0, 5, 0);
		gbc_partitionHolder.gridx = 0;
		gbc_partitionHolder.gridy = 0;
		partitionPanel.add(partitionHolder, gbc_partitionHolder);
		
		// BorderLayout lets the scroll pane fill the holder completely.
		partitionHolder.setLayout(new BorderLayout(0, 0));
		
		partitionScrollPane = new BorderedScrollPane();
		partitionHolder.add(partitionScrollPane);		
	
        JPanel connectButtonsPanel = new JPanel();
		connectButtonsPanel.setLayout(new BoxLayout(connectButtonsPanel, BoxLayout.X_AXIS));
        // Glue before, between and after the buttons spreads them evenly across the strip.
        connectButtonsPanel.add(Box.createHorizontalGlue());
        connectButton = new HoverIconButton("Connect");
        connectButtonsPanel.add(connectButton);
        connectButtonsPanel.add(Box.createHorizontalGlue());
        readButton = new HoverIconButton("Read");
        // Read starts disabled, and PartitionBurnPanel also lists it among the secondary items
        // that it disables.
        readButton.setEnabled(false);
        connectButtonsPanel.add(readButton);
        connectButtonsPanel.add(Box.createHorizontalGlue());
		
        GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 2;
		partitionPanel.add(connectButtonsPanel, gbc_panel);
		GridBagConstraints gbc_partitionPanel = new GridBagConstraints();
		gbc_partitionPanel.fill = GridBagConstraints.BOTH;
		gbc_partitionPanel.insets = new Insets(0, 0, 5, 0);
		gbc_partitionPanel.gridx = 0;
		gbc_partitionPanel.gridy = 0;
		rightPanel.add(partitionPanel, gbc_partitionPanel);
		
		JPanel tasksPanel = new JPanel();
		tasksPanel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Partition Tasks"));
		GridBagLayout gbl_tasksPanel = new GridBagLayout();
		// Columns 0 and 1 are 250 wide for the combo and the offset field, and column 2 takes
		// extra width. Row 2 is 200 high with weight 1 for the tasks table, row 3 is a 20-pixel
		// gap and row 4 is the 33-high button strip.
		gbl_tasksPanel.columnWidths = new int[]{250, 250, 0, 0};
		gbl_tasksPanel.rowHeights = new int[]{0, 0, 200, 20, 33, 0};
		gbl_tasksPanel.columnWeights = new double[]{0.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_tasksPanel.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		tasksPanel.setLayout(gbl_tasksPanel);
		
		DescriptionLabel labelPartition = new DescriptionLabel("Partition");
		GridBagConstraints gbc_labelPartition = new GridBagConstraints();
		gbc_labelPartition.anchor = GridBagConstraints.WEST;
		gbc_labelPartition.insets = new Insets(0, 0, 5, 5);
		gbc_labelPartition.gridx = 0;
		gbc_labelPartition.gridy = 0;
		tasksPanel.add(labelPartition, gbc_labelPartition);
		
		// This label describes partitionOffsetField, which holds a hex offset.
		DescriptionLabel labelOffsetrelativetopartitionstartaddress = 
				new DescriptionLabel("Offset (Hex, relative to partition start address)");
		GridBagConstraints gbc_labelOffsetrelativetopartitionstartaddress = new GridBagConstraints();
		gbc_labelOffsetrelativetopartitionstartaddress.insets = new Insets(0, 0, 5, 5);
		gbc_labelOffsetrelativetopartitionstartaddress.gridx = 1;
		gbc_labelOffsetrelativetopartitionstartaddress.gridy = 0;
		tasksPanel.add(labelOffsetrelativetopartitionstartaddress, gbc_labelOffsetrelativetopartitionstartaddress);
		labelOffsetrelativetopartitionstartaddress.setAlignmentY(Component.TOP_ALIGNMENT);
		
		// The left cell of row 1, under the Partition label.
		partitionComboBox = new CustomComboBox();
		GridBagConstraints gbc_partitionComboBox = new GridBagConstraints();
		gbc_partitionComboBox.fill = GridBagConstraints.BOTH;
		gbc_partitionComboBox.insets = new Insets(0, 0, 5, 5);
		gbc_partitionComboBox.gridx = 0;
		gbc_partitionComboBox.gridy = 1;
		tasksPanel.add(partitionComboBox, gbc_partitionComboBox);
		
		// The right cell of row 1, under the offset label.
		partitionOffsetField = new RoundedTextField();
		GridBagConstraints gbc_partitionOffsetField = new GridBagConstraints();
		gbc_partitionOffsetField.fill = GridBagConstraints.BOTH;
		gbc_partitionOffsetField.insets = new Insets(0, 0, 5, 5);
		gbc_partitionOffsetField.gridx = 1;
		gbc_partitionOffsetField.gridy = 1;
		tasksPanel.add(partitionOffsetField, gbc_partitionOffsetField);
		partitionOffsetField.setAlignmentY(Component.CENTER_ALIGNMENT);
		partitionOffsetField.setAlignmentX(Component.LEFT_ALIGNMENT);
		partitionOffsetField.setToolTipText("Used in Read, Burn and Verify actions");
		partitionOffsetField.setColumns(10);
		
		this.tasksScrollPane = new BorderedScrollPane();
		
		GridBagConstraints gbc_partitionTasksScrollPane = new GridBagConstraints();
		gbc_partitionTasksScrollPane.fill = GridBagConstraints.BOTH;
		gbc_partitionTasksScrollPane.insets = new Insets(0, 0, 5, 0);
		// Spans all three columns so the tasks table uses the full width of the panel.
		gbc_partitionTasksScrollPane.gridwidth = 3;
		gbc_partitionTasksScrollPane.gridx = 0;
		gbc_partitionTasksScrollPane.gridy = 2;
		tasksPanel.add(this.tasksScrollPane, gbc_partitionTasksScrollPane);
		
        JPanel panelTableButtons = new JPanel();
        panelTableButtons.setLayout(new BoxLayout(panelTableButtons, BoxLayout.X_AXIS));
        panelTableButtons.add(Box.createHorizontalGlue());
        readImageButton = new HoverIconButton("Read");
        // Enabled here, but PartitionBurnPanel turns it off until a partition table loads.
        readImageButton.setEnabled(true);
        panelTableButtons.add(readImageButton);
        panelTableButtons.add(Box.createHorizontalGlue());
        burnButton = new HoverIconButton("Burn");
        panelTableButtons.add(burnButton);
        panelTableButtons.add(Box.createHorizontalGlue());
        verifyButton = new HoverIconButton("Verify");
        panelTableButtons.add(verifyButton);
        panelTableButtons.add(Box.createHorizontalGlue());
        eraseButton = new HoverIconButton("Erase");
        panelTableButtons.add(eraseButton);
        panelTableButtons.add(Box.createHorizontalGlue());
        saveButton = new HoverIconButton("Save");
        panelTableButtons.add(saveButton);
        panelTableButtons.add(Box.createHorizontalGlue());
        
		GridBagConstraints gbc_panelTableButtons = new GridBagConstraints();
		gbc_panelTableButtons.fill = GridBagConstraints.BOTH;
		gbc_panelTableButtons.gridwidth = 3;
		gbc_panelTableButtons.gridx = 0;
		gbc_panelTableButtons.gridy = 4;
		tasksPanel.add(panelTableButtons, gbc_panelTableButtons);
		GridBagConstraints gbc_tasksPanel = new GridBagConstraints();
		gbc_tasksPanel.fill = GridBagConstraints.BOTH;
		gbc_tasksPanel.gridx = 0;
		gbc_tasksPanel.gridy = 1;
		rightPanel.add(tasksPanel, gbc_tasksPanel);

		GridBagConstraints gbc_leftRightSplitPane = new GridBagConstraints();
		gbc_leftRightSplitPane.fill = GridBagConstraints.BOTH;
		// The whole split pane goes into the inherited contentPanel.
		contentPanel.add(splitPane, gbc_leftRightSplitPane);
    }

	/**
	 * @return the partitionComboBox
	 */
	public CustomComboBox getPartitionComboBox() {
		return partitionComboBox;
	}

	/**
	 * @return the readImageButton
	 */
	public HoverIconButton getReadImageButton() {
		return readImageButton;
	}


	/**
	 * @return the burnButton
	 */
	public HoverIconButton getBurnButton() {
		return burnButton;
	}


	/**
	 * @return the verifyButton
	 */
	public HoverIconButton getVerifyButton() {
		return verifyButton;
	}


	/**
	 * @return the eraseButton
	 */
	public HoverIconButton getEraseButton() {
		return eraseButton;
	}


	/**
	 * @return the saveButton
	 */
	public HoverIconButton getSaveButton() {
		return saveButton;
	}


	/**
	 * @return the connectButton
	 */
	public HoverIconButton getConnectButton() {
		return connectButton;
	}


	/**
	 * @return the readButton
	 */
	public HoverIconButton getReadButton() {
		return readButton;
	}


	/**
	 * @return the browseButton
	 */
	public HoverIconButton getBrowseButton() {
		return browseButton;
	}


	/**
	 * @return the importPathField
	 */
	@Override
	public RoundedTextField getFilterTextField() {
		// Exposes the import path field through the TextFieldHolder filter slot.
		return importPathField;
	}



	@Override
	public void setMemoryTable(JTable table) {
		// The cast needs a MemoryTable; PartitionBurnPanel passes one made by
		// MemoryTable.createTable.
		this.tasksTable = (MemoryTable) table;
		this.tasksScrollPane.setViewportView(this.tasksTable);
		// Repainting the parent shows the swapped viewport straight away.
		tasksScrollPane.getParent().repaint();
	}

	@Override
	public void setFileTable(JTable table) {
		// Removing the old table first keeps only the current data table in ProgrammerMain's list.
		// The null check skips the first call, when there is no old table yet.
		if (this.dataTable != null)
			ProgrammerMain.getTableList().remove(dataTable);
		this.dataTable = (MemoryTable) table;
		ProgrammerMain.getTableList().add(dataTable);
		dataScrollPane.setViewportView(dataTable);
		dataScrollPane.getParent().repaint();		
	}
	

	/**
	 * @return the partitionTable
	 */
	public MemoryTable getPartitionTable() {
		return partitionTable;
	}

	/**
	 * @param table the partitionTable to set
	 */
	public void setPartitionTable(MemoryTable table) {
		this.partitionTable = table;
		// Registered in ProgrammerMain's table list, like the data table.
		ProgrammerMain.getTableList().add(partitionTable);
		partitionScrollPane.setViewportView(partitionTable);
		partitionScrollPane.getParent().repaint();
		// The scroll pane's preferred size follows the table, so the 10-row placeholder and a
		// parsed table can size the pane differently.
		partitionScrollPane.setPreferredSize(table.getPreferredSize());
	}

	/**
	 * @return the partition offset field
	 */
	public RoundedTextField getPartitionOffsetField() {
		return partitionOffsetField;
	}

	public RoundedTextField getAltPathField() {
		return null;
	}

	@Override
	public JTextField getLengthField() {
		return getAltPathField();
	}

	@Override
	public JTextField getAddressField() {
		// Reports the partition offset field as the address field to users of TextFieldHolder.
		return getPartitionOffsetField();
	}
}
