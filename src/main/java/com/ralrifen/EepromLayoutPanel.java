/*
 * Swing layout for the EEPROM tool: a grid with a load/info button row, offset and size hex
 * fields, the data file and memory tables side by side, and a row of action buttons. refresh
 * builds every component, and the getters hand them to EepromPanel, which attaches the listeners
 * and the enabling rules. The two tables are supplied later through setMemoryTable and
 * setFileTable and shown in the scroll panes that refresh created, so refresh must run first. The
 * CheckBoxHolder methods are served by the info button and the two fields.
 */
package com.ralrifen;

import com.Framework.Main.ProgrammerMain;
import com.selratix.CheckBoxHolder;
import com.selratix.TableView;
import com.ai.configtable.MemoryTable;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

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

public class EepromLayoutPanel extends TableView implements CheckBoxHolder
{
	private static final long serialVersionUID = 1L;
	
	//swing elements
	private RoundedTextField offsetField;
	private HoverIconButton readButton;
	private HoverIconButton burnButton;
	private MemoryTable memoryTable;
	private MemoryTable fileTable;
	private HoverIconButton loadButton;
	private BorderedScrollPane memoryScroll;
	private BorderedScrollPane fileScroll;
	private HoverIconButton connectButton;
	private RoundedTextField sizeField;
	private HoverIconButton burnVerifyButton;
	private HoverIconButton erase0Button;
	private HoverIconButton erase1Button;
	private HoverIconButton infoButton;
	private HoverIconButton saveButton;

	public EepromLayoutPanel()
	{
		// Builds the components here so the scroll panes exist before any table is set.
		refresh();
	}

	@Override
	protected final void refresh()
	{
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		// Four columns: the two weighted 1.0 share spare width equally, column 1 is a fixed
		// 40-pixel gap between them, and the MIN_VALUE entry is the usual trailing filler.
		gbl_contentPanel.columnWidths = new int[]{0, 40, 0 ,0};
		// Row 2 holds the tables and alone gets spare height (weight 1.0). Rows 1 and 3 are 20-
		// and 40-pixel spacers, and the buttons sit in row 4.
		gbl_contentPanel.rowHeights = new int[]{0, 20, 0, 40, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{1.0, 0.0, 1.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		this.contentPanel.setLayout(gbl_contentPanel);
		
		JPanel panel_5 = new JPanel();
		GridBagConstraints gbc_panel_5 = new GridBagConstraints();
		// Anchored SOUTH so the load/info buttons line up with the bottom of the two-row field
		// panel in column 2.
		gbc_panel_5.anchor = GridBagConstraints.SOUTH;
		gbc_panel_5.insets = new Insets(0, 0, 5, 5);
		gbc_panel_5.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel_5.gridx = 0;
		gbc_panel_5.gridy = 0;
		this.contentPanel.add(panel_5, gbc_panel_5);
		GridBagLayout gbl_panel_5 = new GridBagLayout();
		gbl_panel_5.columnWidths = new int[]{0, 0, 0};
		gbl_panel_5.rowHeights = new int[]{0, 0};
		gbl_panel_5.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_5.rowWeights = new double[]{0.0, Double.MIN_VALUE};
		panel_5.setLayout(gbl_panel_5);
		
		// Load and Info share panel_5, a one-row grid in column 0 above the data file table.
		this.loadButton = new HoverIconButton("Load hex/bin file");
		GridBagConstraints gbc_btnLoadHexFile = new GridBagConstraints();
		gbc_btnLoadHexFile.insets = new Insets(0, 0, 0, 5);
		gbc_btnLoadHexFile.gridx = 0;
		gbc_btnLoadHexFile.gridy = 0;
		panel_5.add(this.loadButton, gbc_btnLoadHexFile);
		
		this.infoButton = new HoverIconButton("Show Info");
		
		GridBagConstraints gbc_info = new GridBagConstraints();
		gbc_info.gridx = 1;
		gbc_info.gridy = 0;
		panel_5.add(this.infoButton, gbc_info);
		
		// Info starts disabled, and EepromPanel.reset disables it again when the loaded image is
		// cleared.
		this.infoButton.setEnabled(false);
		
		
		JPanel panel_1 = new JPanel();
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.insets = new Insets(0, 0, 5, 0);
		gbc_panel_1.fill = GridBagConstraints.BOTH;
		// Column 2 places the offset and size fields above the memory table.
		gbc_panel_1.gridx = 2;
		gbc_panel_1.gridy = 0;
		this.contentPanel.add(panel_1, gbc_panel_1);
		GridBagLayout gbl_panel_1 = new GridBagLayout();
		gbl_panel_1.columnWidths = new int[]{0, 0, 0};
		gbl_panel_1.rowHeights = new int[]{0, 0, 0};
		gbl_panel_1.columnWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		gbl_panel_1.rowWeights = new double[]{0.0, 0.0, Double.MIN_VALUE};
		panel_1.setLayout(gbl_panel_1);
		
		DescriptionLabel desk = new DescriptionLabel("Offset in EEPROM memory (HEX)");
		GridBagConstraints gbc_desk = new GridBagConstraints();
		gbc_desk.fill = GridBagConstraints.HORIZONTAL;
		gbc_desk.insets = new Insets(0, 0, 5, 5);
		gbc_desk.gridx = 0;
		gbc_desk.gridy = 0;
		panel_1.add(desk, gbc_desk);
		
		DescriptionLabel desk_1 = new DescriptionLabel("EEPROM memory size (HEX, in Bytes)");
		GridBagConstraints gbc_desk_1 = new GridBagConstraints();
		gbc_desk_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_desk_1.insets = new Insets(0, 0, 5, 0);
		gbc_desk_1.gridx = 1;
		gbc_desk_1.gridy = 0;
		panel_1.add(desk_1, gbc_desk_1);
		
		this.offsetField = new RoundedTextField();
		GridBagConstraints gbc_offsetField = new GridBagConstraints();
		gbc_offsetField.fill = GridBagConstraints.HORIZONTAL;
		gbc_offsetField.insets = new Insets(0, 0, 0, 5);
		gbc_offsetField.gridx = 0;
		gbc_offsetField.gridy = 1;
		panel_1.add(this.offsetField, gbc_offsetField);
		// Offset defaults to 0000 hex. The listeners parse this text as the start of every read,
		// burn and erase range.
		this.offsetField.setText("0000");
		this.offsetField.setColumns(10);
		
		this.sizeField = new RoundedTextField();
		GridBagConstraints gbc_sizeField = new GridBagConstraints();
		gbc_sizeField.fill = GridBagConstraints.HORIZONTAL;
		gbc_sizeField.gridx = 1;
		gbc_sizeField.gridy = 1;
		panel_1.add(this.sizeField, gbc_sizeField);
		// Placeholder only: EepromPanel.initComponents replaces it with the current memory length
		// in hex.
		this.sizeField.setText("0000");
		this.sizeField.setColumns(5);
		
		JPanel panel_2 = new JPanel();
		// The empty inner border has zero width, so only the title adds space.
		panel_2.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Data File Contents"));
		GridBagConstraints gbc_panel_2 = new GridBagConstraints();
		gbc_panel_2.fill = GridBagConstraints.BOTH;
		gbc_panel_2.insets = new Insets(0, 0, 5, 5);
		gbc_panel_2.gridx = 0;
		// The data file table goes left (column 0) and the memory table right (column 2), both
		// filling row 2.
		gbc_panel_2.gridy = 2;
		this.contentPanel.add(panel_2, gbc_panel_2);
		panel_2.setLayout(new BorderLayout(0, 0));
		
		this.fileScroll = new BorderedScrollPane();
		panel_2.add(this.fileScroll);
		
		JPanel panel_3 = new JPanel();
		panel_3.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Memory Contents"));
		GridBagConstraints gbc_panel_3 = new GridBagConstraints();
		gbc_panel_3.insets = new Insets(0, 0, 5, 0);
		gbc_panel_3.fill = GridBagConstraints.BOTH;
		gbc_panel_3.gridx = 2;
		gbc_panel_3.gridy = 2;
		this.contentPanel.add(panel_3, gbc_panel_3);
		panel_3.setLayout(new BorderLayout(0, 0));
		
		this.memoryScroll = new BorderedScrollPane();
		panel_3.add(this.memoryScroll);
		
		JPanel panel_4 = new JPanel();
		GridBagConstraints gbc_panel_4 = new GridBagConstraints();
		gbc_panel_4.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel_4.gridx = 2;
		gbc_panel_4.gridy = 4;
		this.contentPanel.add(panel_4, gbc_panel_4);
		// Lays the buttons out along X with glue between every pair, so spare width is split
		// evenly among the gaps and Connect and Save sit at the ends.
		panel_4.setLayout(new BoxLayout(panel_4, BoxLayout.X_AXIS));
		
		this.connectButton = new HoverIconButton("Connect");
		panel_4.add(this.connectButton);
		
		panel_4.add(Box.createHorizontalGlue());
		
		this.readButton = new HoverIconButton("Read 32KB");
		panel_4.add(this.readButton);
		
		panel_4.add(Box.createHorizontalGlue());
		
		this.erase1Button = new HoverIconButton("Erase with 1");
		panel_4.add(this.erase1Button);
		
		panel_4.add(Box.createHorizontalGlue());
		
		this.erase0Button = new HoverIconButton("Erase with 0");
		panel_4.add(this.erase0Button);
		
		panel_4.add(Box.createHorizontalGlue());
		
		this.burnButton = new HoverIconButton("Burn");
		panel_4.add(this.burnButton);
		
		panel_4.add(Box.createHorizontalGlue());
		
		this.burnVerifyButton = new HoverIconButton("Burn & Verify");
		panel_4.add(this.burnVerifyButton);
		
		panel_4.add(Box.createHorizontalGlue());
		
		this.saveButton = new HoverIconButton("Save");
		panel_4.add(this.saveButton);
	}

	
	
	
	public HoverIconButton getBurnButton()
	{
		return this.burnButton;
	}
	
	/**
	 * Null until setMemoryTable has been called. EepromPanel does this during setup.
	 */
	public MemoryTable getMemoryTable()
	{
		return this.memoryTable;
	}
	
	public BorderedScrollPane getMemoryScroll()
	{
		return this.memoryScroll;
	}
	
	public HoverIconButton getLoadButton()
	{
		return this.loadButton;
	}
	
	public HoverIconButton getReadButton()
	{
		return this.readButton;
	}
	
	public BorderedScrollPane getFileScroll()
	{
		return this.fileScroll;
	}
	
	/**
	 * Null until setFileTable has been called.
	 */
	public MemoryTable getFileTable()
	{
		return this.fileTable;
	}
	
	public HoverIconButton getConnectButton()
	{
		return this.connectButton;
	}
	
	public HoverIconButton getBurnVerifyButton() 
	{
		return burnVerifyButton;
	}

	public HoverIconButton getErase0Button()
	{
		return erase0Button;
	}
	
	public HoverIconButton getSaveButton()
	{
		return this.saveButton;
	}
	
	public HoverIconButton getErase1Button() 
	{
		return erase1Button;
	}	
	
	@Override
	public void setMemoryTable(JTable table)
	{
		// Throws ClassCastException unless table is a MemoryTable. memoryScroll must already
		// exist, which the constructor guarantees by calling refresh.
		this.memoryTable = (MemoryTable)table;
		this.memoryScroll.setViewportView(table);
	}
	
	// sets the file contents table and registers it with the main window
	@Override
	public void setFileTable(JTable table) 
	{
		// The table must be a MemoryTable. Each call replaces the previous entry in the main
		// window's data table list.
		if (this.fileTable != null)
			ProgrammerMain.getTableList().remove(this.fileTable);
		this.fileTable = (MemoryTable)table;
		ProgrammerMain.getTableList().add(table);	
		// Shows the new table in the left scroll pane, replacing whatever view it held.
		this.fileScroll.setViewportView(table);	
	}

	public RoundedTextField getOffsetField() 
	{
		return offsetField;
	}
	
	public RoundedTextField getSizeField() 
	{
		return sizeField;
	}

	/**
	 * The info button stands in for the CheckBoxHolder check box, so EepromPanel attaches
	 * InfoListener and toggles its enabled state through this getter.
	 */
	@Override
	public HoverIconButton getCheckBox() 
	{
		return this.infoButton;
	}
	
	@Override
	public JTextField getLengthField() 
	{
		// The length for CheckBoxHolder is the size field, and the address below is the offset
		// field.
		return this.getSizeField();
	}

	@Override
	public JTextField getAddressField() 
	{
		return this.getOffsetField();
	}

}
