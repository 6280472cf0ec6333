/*
 * Builds the firmware image view. The left side holds a path field, a Browse button, a file table
 * area and a Prepare button. The right side holds address, length and memory-size inputs, a memory
 * table area and Connect, Read, Erase, Burn and Save buttons. The constructor runs refresh once to
 * create and lay out every component, and no listeners are attached here, so other code wires
 * behaviour through the getters. The two tables arrive later through setFileTable and
 * setMemoryTable, and the TableView and TextFieldHolder hooks map onto the address, memory-size
 * and file fields.
 */
package com.renromex;

import com.selratix.TableView;
import com.selratix.TextFieldHolder;
import com.Framework.Main.ProgrammerMain;
import com.ai.configtable.MemoryTable;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/** Firmware image */
public class FirmwarePanel extends TableView implements TextFieldHolder
{
	private static final long serialVersionUID = 1L;
	/** File field */
	private RoundedTextField fileField;
	/** Address field */
	private RoundedTextField addressField;
	/** Read button */
	private HoverIconButton readButton;
	/** Burn button */
	private HoverIconButton burnButton;
	/** Memory table */
	private MemoryTable memoryTable;
	/** File table */
	private MemoryTable fileTable;
	/** Browse button */
	private HoverIconButton browseButton;
	/** Memory scroll pane */
	private BorderedScrollPane memoryScrollPane;
	/** File scroll pane */
	private BorderedScrollPane fileScrollPane;
	/** Connect button */
	private HoverIconButton connectButton;
	/** Erase button */
	private HoverIconButton eraseButton;
	/** Memory size field */
	private RoundedTextField memorySizeField;
	/** Prepare button */
	private HoverIconButton prepareButton;
	/** Length field */
	private RoundedTextField lengthField;
	/** Save button */
	private HoverIconButton saveButton;

	/** Constructor */
	public FirmwarePanel()
	{
		// All components are created here, so every field and getter except the two tables is
		// non-null once construction returns.
		refresh();
	}

	/** @see com.selratix.TableView#refresh() */
	@Override
	protected void refresh()
	{
		// The cast requires TableView's contentPanel to use a GridBagLayout. The new arrays give
		// three columns, two equally stretching sides around a fixed 40-pixel gap. They also give
		// five rows, in which only row 2, holding the two tables, takes extra height, while rows 1
		// and 3 are fixed 20-pixel spacers.
		GridBagLayout gridBagLayout = (GridBagLayout)contentPanel.getLayout();
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 1.0, 0.0, 0.0};
		gridBagLayout.rowHeights = new int[] { 0, 20, 0, 20, 0};
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0, 1.0};
		gridBagLayout.columnWidths = new int[] { 0, 40, 0};
		{
			// Top-left block at cell (0,0): status notice, file prompt, read-only file field and
			// Browse button.
			JPanel panel = new JPanel();
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.fill = GridBagConstraints.HORIZONTAL;
			gbc_panel.insets = new Insets(0, 0, 5, 5);
			gbc_panel.gridx = 0;
			gbc_panel.gridy = 0;
			// The insets leave 5 pixels below and to the right, separating this block from the gap
			// column and the spacer row.
			contentPanel.add(panel, gbc_panel);
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[] { 0, 0, 0};
			gbl_panel.rowHeights = new int[] { 23, 0, 0};
			// Column 0 takes all spare width, so the file field stretches while Browse in column 2
			// keeps its preferred width; the tiny trailing weights belong to the last column and
			// row.
			gbl_panel.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE};
			gbl_panel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE};
			panel.setLayout(gbl_panel);
			GridBagConstraints gbc_toolFrameTxtField = new GridBagConstraints();
			gbc_toolFrameTxtField.anchor = GridBagConstraints.WEST;
			gbc_toolFrameTxtField.insets = new Insets(0, 0, 5, 5);
			gbc_toolFrameTxtField.gridx = 0;
			gbc_toolFrameTxtField.gridy = 0;
			DescriptionLabel toolStatusLbl = new DescriptionLabel(
					"Tool Status: Decommissioned - Tool is going to be REMOVED on next GA release.");
			// The red line sits outside a 10-pixel empty border, so the notice text is padded away
			// from its frame.
			javax.swing.border.EmptyBorder paddingBorder = new javax.swing.border.EmptyBorder(10, 10, 10, 10);
			javax.swing.border.LineBorder redBorder = new javax.swing.border.LineBorder(new Color(255, 0, 0));
			toolStatusLbl.setBorder(javax.swing.BorderFactory.createCompoundBorder(redBorder, paddingBorder));
			panel.add(toolStatusLbl, gbc_toolFrameTxtField);
			{
				DescriptionLabel txtrSelectFileTo = new DescriptionLabel("Select File to download:");
				GridBagConstraints gbc_txtrSelectFileTo = new GridBagConstraints();
				gbc_txtrSelectFileTo.anchor = GridBagConstraints.WEST;
				gbc_txtrSelectFileTo.insets = new Insets(0, 0, 5, 5);
				gbc_txtrSelectFileTo.gridx = 0;
				gbc_txtrSelectFileTo.gridy = 1;
				panel.add(txtrSelectFileTo, gbc_txtrSelectFileTo);
			}
			{
				fileField = new RoundedTextField();
				GridBagConstraints gbc_fileField = new GridBagConstraints();
				gbc_fileField.fill = GridBagConstraints.HORIZONTAL;
				gbc_fileField.insets = new Insets(0, 0, 0, 5);
				gbc_fileField.gridx = 0;
				gbc_fileField.gridy = 2;
				panel.add(fileField, gbc_fileField);
				// Users cannot type a path here; the text has to be set in code through
				// getFileField or getFilterTextField, which both return this field.
				fileField.setEditable(false);
				fileField.setColumns(10);
			}
			{
				browseButton = new HoverIconButton("Browse");
				GridBagConstraints gbc_btnBrowse = new GridBagConstraints();
				gbc_btnBrowse.anchor = GridBagConstraints.NORTH;
				gbc_btnBrowse.fill = GridBagConstraints.HORIZONTAL;
				gbc_btnBrowse.gridx = 2;
				gbc_btnBrowse.gridy = 2;
				panel.add(browseButton, gbc_btnBrowse);
			}
		}
		{
			// Top-right block at cell (2,0): address, length and memory-size inputs side by side,
			// the three columns weighted equally so each field gets a third of the width.
			JPanel panel = new JPanel();
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.fill = GridBagConstraints.HORIZONTAL;
			gbc_panel.insets = new Insets(0, 0, 5, 0);
			gbc_panel.gridx = 2;
			gbc_panel.gridy = 0;
			contentPanel.add(panel, gbc_panel);
			GridBagLayout gbl_panel = new GridBagLayout();
			gbl_panel.columnWidths = new int[] { 0, 0, 0, 0};
			gbl_panel.rowHeights = new int[] { 0, 0, 0};
			gbl_panel.columnWeights = new double[] { 1.0, 1.0, 1.0, Double.MIN_VALUE};
			gbl_panel.rowWeights = new double[] { 0.0, 0.0, Double.MIN_VALUE};
			panel.setLayout(gbl_panel);
			{
				// The blank label with 10-pixel insets keeps row 0 occupied, so the labels and
				// inputs fall in rows 1 and 2 like the file prompt and field in the left block.
				DescriptionLabel lblNewLabel_1_1 = new DescriptionLabel(" ");
				GridBagConstraints gbc_lblNewLabel_1_1 = new GridBagConstraints();
				gbc_lblNewLabel_1_1.anchor = GridBagConstraints.WEST;
				gbc_lblNewLabel_1_1.insets = new Insets(10, 10, 10, 10);
				gbc_lblNewLabel_1_1.gridx = 0;
				gbc_lblNewLabel_1_1.gridy = 0;
				panel.add(lblNewLabel_1_1, gbc_lblNewLabel_1_1);
				lblNewLabel_1_1.setAlignmentY(Component.TOP_ALIGNMENT);
			}
			{
				DescriptionLabel lblAddress = new DescriptionLabel("Address: (HEX)");
				GridBagConstraints gbc_lblAddress = new GridBagConstraints();
				gbc_lblAddress.anchor = GridBagConstraints.WEST;
				gbc_lblAddress.insets = new Insets(0, 0, 5, 5);
				gbc_lblAddress.gridx = 0;
				gbc_lblAddress.gridy = 1;
				panel.add(lblAddress, gbc_lblAddress);
				lblAddress.setAlignmentY(Component.TOP_ALIGNMENT);
			}
			{
				DescriptionLabel lblLengthDec = new DescriptionLabel("Length: (DEC, in KB)");
				GridBagConstraints gbc_lblLengthdec = new GridBagConstraints();
				gbc_lblLengthdec.anchor = GridBagConstraints.WEST;
				gbc_lblLengthdec.insets = new Insets(0, 0, 5, 5);
				gbc_lblLengthdec.gridx = 1;
				gbc_lblLengthdec.gridy = 1;
				panel.add(lblLengthDec, gbc_lblLengthdec);
				lblLengthDec.setAlignmentY(Component.TOP_ALIGNMENT);
			}
			{
				DescriptionLabel txtrMemorySizehexinbytes = new DescriptionLabel("Memory size: (Hex, in Bytes)");
				GridBagConstraints gbc_txtrMemorySizehexinbytes = new GridBagConstraints();
				gbc_txtrMemorySizehexinbytes.anchor = GridBagConstraints.WEST;
				gbc_txtrMemorySizehexinbytes.insets = new Insets(0, 0, 5, 0);
				gbc_txtrMemorySizehexinbytes.gridx = 2;
				gbc_txtrMemorySizehexinbytes.gridy = 1;
				panel.add(txtrMemorySizehexinbytes, gbc_txtrMemorySizehexinbytes);
				txtrMemorySizehexinbytes.setAlignmentY(Component.TOP_ALIGNMENT);
			}
			{
				addressField = new RoundedTextField();
				GridBagConstraints gbc_addressFidl = new GridBagConstraints();
				gbc_addressFidl.fill = GridBagConstraints.HORIZONTAL;
				gbc_addressFidl.insets = new Insets(0, 0, 0, 5);
				gbc_addressFidl.gridx = 0;
				gbc_addressFidl.gridy = 2;
				panel.add(addressField, gbc_addressFidl);
				addressField.setAlignmentX(Component.LEFT_ALIGNMENT);
				addressField.setAlignmentY(Component.TOP_ALIGNMENT);
				// Address starts at "0000" and is labelled as hexadecimal; getAddressField hands
				// this same field to TableView.
				addressField.setText("0000");
				addressField.setColumns(5);
				addressField.setMaximumSize(new Dimension(100, (int)addressField.getMaximumSize().getHeight()));
			}
			{
				// Length is labelled as decimal kilobytes and starts empty; it is reachable only
				// through getLengthInput, not through TableView's getLengthField.
				lengthField = new RoundedTextField();
				GridBagConstraints gbc_files = new GridBagConstraints();
				gbc_files.fill = GridBagConstraints.HORIZONTAL;
				gbc_files.insets = new Insets(0, 0, 0, 5);
				gbc_files.gridx = 1;
				gbc_files.gridy = 2;
				panel.add(lengthField, gbc_files);
				lengthField.setAlignmentX(Component.LEFT_ALIGNMENT);
				lengthField.setAlignmentY(Component.TOP_ALIGNMENT);
				lengthField.setMaximumSize(new Dimension(100, (int)lengthField.getMaximumSize().getHeight()));
				lengthField.setColumns(5);
			}
			{
				// Memory size is labelled as hexadecimal bytes and starts at "0000"; this is the
				// field TableView receives from getLengthField.
				memorySizeField = new RoundedTextField();
				GridBagConstraints gbc_memorySizeField = new GridBagConstraints();
				gbc_memorySizeField.fill = GridBagConstraints.HORIZONTAL;
				gbc_memorySizeField.gridx = 2;
				gbc_memorySizeField.gridy = 2;
				panel.add(memorySizeField, gbc_memorySizeField);
				memorySizeField.setAlignmentX(Component.LEFT_ALIGNMENT);
				memorySizeField.setAlignmentY(Component.TOP_ALIGNMENT);
				memorySizeField.setText("0000");
				memorySizeField.setColumns(5);
				memorySizeField.setMaximumSize(new Dimension(100, (int)memorySizeField.getMaximumSize().getHeight()));
			}
		}
		{
			// Left table area at (0,2): the file scroll pane stays empty until setFileTable puts a
			// table into its viewport.
			JPanel panel = new JPanel();
			panel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Data File Contents"));
			GridBagConstraints gbc_panel_3 = new GridBagConstraints();
			gbc_panel_3.fill = GridBagConstraints.BOTH;
			gbc_panel_3.insets = new Insets(0, 0, 5, 5);
			gbc_panel_3.gridx = 0;
			gbc_panel_3.gridy = 2;
			contentPanel.add(panel, gbc_panel_3);
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			{
				fileScrollPane = new BorderedScrollPane();
				panel.add(fileScrollPane);
			}
		}
		{
			// Right table area at (2,2), under the address inputs; BorderLayout lets the memory
			// scroll pane fill the whole titled panel.
			JPanel panel = new JPanel();
			panel.setBorder(new TitledPanelBorder(new EmptyBorder(0, 0, 0, 0), "Memory Contents"));
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.insets = new Insets(0, 0, 5, 0);
			gbc_panel.fill = GridBagConstraints.BOTH;
			gbc_panel.gridx = 2;
			gbc_panel.gridy = 2;
			contentPanel.add(panel, gbc_panel);
			panel.setLayout(new BorderLayout(0, 0));
			{
				memoryScrollPane = new BorderedScrollPane();
				panel.add(memoryScrollPane);
			}
		}
		{
			// Action strip under the memory table at (2,4). Glue before, between and after the
			// five buttons spreads them evenly across the column width.
			JPanel panel = new JPanel();
			GridBagConstraints gbc_panel = new GridBagConstraints();
			gbc_panel.fill = GridBagConstraints.HORIZONTAL;
			gbc_panel.anchor = GridBagConstraints.SOUTH;
			gbc_panel.gridx = 2;
			gbc_panel.gridy = 4;
			contentPanel.add(panel, gbc_panel);
			panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
			panel.add(javax.swing.Box.createHorizontalGlue());
			{
				connectButton = new HoverIconButton("Connect");
				panel.add(connectButton);
			}
			panel.add(javax.swing.Box.createHorizontalGlue());
			{
				readButton = new HoverIconButton("Read");
				panel.add(readButton);
			}
			panel.add(javax.swing.Box.createHorizontalGlue());
			{
				eraseButton = new HoverIconButton("Erase");
				panel.add(eraseButton);
			}
			panel.add(javax.swing.Box.createHorizontalGlue());
			{
				burnButton = new HoverIconButton("Burn");
				panel.add(burnButton);
			}
			panel.add(javax.swing.Box.createHorizontalGlue());
			{
				saveButton = new HoverIconButton("Save");
				panel.add(saveButton);
			}
			panel.add(javax.swing.Box.createHorizontalGlue());
		}
		{
			// Under the file table at (0,4), glue on both sides centres the single Prepare button.
			JPanel centerPanel = new JPanel();
			GridBagConstraints gbc_centerPanel = new GridBagConstraints();
			gbc_centerPanel.insets = new Insets(0, 0, 0, 5);
			gbc_centerPanel.fill = GridBagConstraints.HORIZONTAL;
			gbc_centerPanel.gridx = 0;
			gbc_centerPanel.gridy = 4;
			gbc_centerPanel.anchor = GridBagConstraints.SOUTH;
			contentPanel.add(centerPanel, gbc_centerPanel);
			centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.X_AXIS));
			centerPanel.add(javax.swing.Box.createHorizontalGlue());
			{
				// No listener is added here; handlers for this and every other button are attached
				// through the getters.
				prepareButton = new HoverIconButton("Prepare Image (Add header)");
				prepareButton.setToolTipText(
						"Prepends header to the file contents and prepares the appropriate image. "
								+ "If skipped \"Burn\" button will write the file as is.");
				centerPanel.add(prepareButton);
			}
			centerPanel.add(javax.swing.Box.createHorizontalGlue());
		}
	}

	/** @return Prepare button */
	public HoverIconButton getPrepareButton()
	{
		return prepareButton;
	}

	/** @return Burn button */
	public HoverIconButton getBurnButton()
	{
		return burnButton;
	}

	/** @return Memory table */
	public MemoryTable getMemoryTable()
	{
		// Null until setMemoryTable has run.
		return memoryTable;
	}

	/** @return File field */
	public RoundedTextField getFileField()
	{
		return fileField;
	}

	/** @return Memory scroll pane */
	public BorderedScrollPane getMemoryScrollPane()
	{
		return memoryScrollPane;
	}

	/** @return Browse button */
	public HoverIconButton getBrowseButton()
	{
		return browseButton;
	}

	/** @return File scroll pane */
	public BorderedScrollPane getFileScrollPane()
	{
		return fileScrollPane;
	}

	/** @return Read button */
	public HoverIconButton getReadButton()
	{
		return readButton;
	}

	/** @return File table */
	public MemoryTable getFileTable()
	{
		// Null until setFileTable has run.
		return fileTable;
	}

	/** @return Connect button */
	public HoverIconButton getConnectButton()
	{
		return connectButton;
	}

	/** @return Erase button */
	public HoverIconButton getEraseButton()
	{
		return eraseButton;
	}

	/** @return Save button */
	public HoverIconButton getSaveButton()
	{
		return saveButton;
	}

	/** @return Length field */
	public RoundedTextField getLengthInput()
	{
		return lengthField;
	}

	/** @return Memory size field */
	public RoundedTextField getMemorySizeField()
	{
		return memorySizeField;
	}

	@Override
	public RoundedTextField getFilterTextField()
	{
		// The TextFieldHolder filter field is the same read-only path field that getFileField
		// returns.
		return fileField;
	}

	@Override
	public void setMemoryTable(JTable table)
	{
		// The cast throws ClassCastException for any JTable that is not a MemoryTable. The field
		// is assigned before the view changes, so getMemoryTable already returns the new table.
		// Unlike setFileTable, this method leaves ProgrammerMain.getTableList() untouched.
		memoryTable = (MemoryTable)table;
		memoryScrollPane.setViewportView(table);
		memoryScrollPane.getParent().repaint();
	}

	@Override
	public void setFileTable(JTable table)
	{
		// This installs the table as the file-side table and shows it in the file pane.
		if (fileTable != null)
			ProgrammerMain.getTableList().remove(fileTable);
		// Together with the removal above, the shared table list holds at most one file table from
		// this panel at a time, as long as every file table is installed here.
		fileTable = (MemoryTable)table;
		// Every call also adds the table to ProgrammerMain.getTableList().
		ProgrammerMain.getTableList().add(table);
		// Replacing the viewport view drops the previous table from the pane; repainting the
		// parent refreshes the area around the swapped view.
		fileScrollPane.setViewportView(table);
		fileScrollPane.getParent().repaint();
	}

	/** @return Address field */
	public RoundedTextField getAddressInput()
	{
		return addressField;
	}

	/** @see TableView#getLengthField() */
	@Override
	public JTextField getLengthField()
	{
		// TableView's length field is the memory-size field, not the one labelled Length, so
		// callers of getLengthField read a hexadecimal byte count.
		return getMemorySizeField();
	}

	/** @see TableView#getAddressField() */
	@Override
	public JTextField getAddressField()
	{
		// Returns the same object as getAddressInput, the hexadecimal address field.
		return getAddressInput();
	}
}
