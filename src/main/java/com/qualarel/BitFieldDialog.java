/*
 * Shows a modal dialog that lists the bit fields of one register, with each field's name,
 * description, bit range and the field's decimal value cut out of the register's hex value. The
 * constructor runs a fixed sequence: initColumns picks the column set, initLayout builds the
 * panels, the scroll pane and the OK button, addListeners wires that button to dispose the dialog,
 * buildTable fills the table through collectRows, and showDialog opens the window. A fifth "Value
 * Description" column appears only when at least one field carries enumerated values.
 */
package com.qualarel;

import com.Framework.EnumeratedValue;
import com.Framework.Main.AbstractMain;
import com.Framework.RegisterField;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ai.configtable.MemoryTable;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

/**
 * Because showDialog sets the dialog modal before making it visible, the constructor does not
 * return until the dialog is closed.
 */
public class BitFieldDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private String[] columnNames;
	private MemoryTable table;
	/**
	 * Set by initColumns when any bit field has a non-empty enumerated value list. It decides both
	 * the column count and whether collectRows fills row[4].
	 */
	private boolean hasValueDescription;
	
	private BorderedScrollPane tableScroll;
	private HoverIconButton okButton;
	private DescriptionLabel headerLabel;

	/**
	 * Raw list whose elements are cast to RegisterField in initColumns and collectRows, so any
	 * other element type fails with a ClassCastException.
	 */
	private ArrayList bitFields;

	private String registerName = "";
	private String csAddress;
	private String size;
	/**
	 * Register value as a hex string without a prefix: collectRows parses it in radix 16, and the
	 * header puts "0x" in front of it.
	 */
	private String value;

	public BitFieldDialog(ArrayList bitFields, String registerName, String csAddress, String size, String value) {
    	super(AbstractMain.getMainFrame());
    	this.bitFields = bitFields;
		this.registerName = registerName;
		this.csAddress = csAddress;
		this.size = size;
		this.value = value;
    	// The order matters. initColumns must run before buildTable, which needs columnNames.
    	// initLayout must run before addListeners and buildTable, which use okButton and
    	// tableScroll.
    	initColumns();
        initLayout();
        addListeners();
		buildTable();
    	showDialog();
	}

	private void initColumns() {
		for(Iterator iterator = bitFields.iterator(); iterator.hasNext();) {
			RegisterField bitField = (RegisterField) iterator.next();
			// One field with enumerated values is enough to switch on the extra column for every
			// row, so the loop stops at the first match.
			if(bitField.getEnumeratedValues() != null && bitField.getEnumeratedValues().size()>0) {
				this.hasValueDescription = true;
				break;
			}
		}

		if(hasValueDescription)
			columnNames = new String[] { "BitField Name", "Description", "Bit Range", "Value (dec)", "Value Description"}; 
		else
			columnNames = new String[] { "BitField Name", "Description", "Bit Range", "Value (dec)"};
	}
	
	private void addListeners() {
		okButton.addActionListener(new DisposeListener(this));
	}
	
	private void showDialog() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Register BitField Information");
        pack();
        // Modality is set before setVisible(true), so that call blocks until dispose runs, either
        // from the OK button or from the window close.
        setModal(true);
        setLocationRelativeTo(null);
        setVisible(true);
		
	}

	/**
	 * method to build the table and display them to the user
	 */
	private void buildTable() {
		Object[][] data = collectRows();
		if(data != null) {
			table = new MemoryTable(data, columnNames, this);
	        // Preferred widths are relative hints that the table shares out. Column 4 is sized
	        // only when it exists.
	        table.getColumnModel().getColumn(0).setPreferredWidth(30);
	        table.getColumnModel().getColumn(1).setPreferredWidth(150);
	        table.getColumnModel().getColumn(2).setPreferredWidth(10);
	        table.getColumnModel().getColumn(3).setPreferredWidth(10);
	        if(hasValueDescription)
	        	table.getColumnModel().getColumn(4).setPreferredWidth(140);
	        tableScroll.setViewportView(table);
		}
		else {
			// With no rows, an empty table is built with all the column names, and then its last
			// column is dropped from the view.
			table = new MemoryTable(new Object[0][columnNames.length], columnNames, this);
			TableColumnModel tableColumnModel = table.getColumnModel();
			tableColumnModel.removeColumn(tableColumnModel.getColumn(table.getModel().getColumnCount()-1));
			tableScroll.setViewportView(table);
		}
        
	}

	/**
	 * Collect values to insert into table model.
	 */
	private Object[][] collectRows() {
		// Each row is a String array of length columnNames.length, so row[4] exists only when
		// hasValueDescription is set.
		List<Object[]> rowElements = new ArrayList<Object[]>();
		// Current row to fill
		String[] row;
		// Memory values to display in table
		String name, description;
        
        // Build out rows and add them to rowElements.
		for(Iterator iterator = bitFields.iterator(); iterator.hasNext();) {
			// Bitfield Name
			RegisterField bitfield = (RegisterField) iterator.next();
			row = new String[columnNames.length];
	        row[0] = bitfield.getName();
			//Description
	        row[1] = bitfield.getDescription();
	        //BitRange
	        row[2] = bitfield.getBitRange().trim();
	        //Get Value from bitrange and register value
	        int bitrangeStart = Integer.parseInt(row[2].substring(1,row[2].lastIndexOf(":")));
	        // The bit range is expected as "[high:low]". For "[7:4]", the start is 7, read from
	        // after the bracket up to the last colon, and the end is 4, read from after the colon
	        // up to the closing bracket. Any other format throws from substring or parseInt.
	        int bitrangeEnd = Integer.parseInt(row[2].substring(row[2].lastIndexOf(":")+1,row[2].lastIndexOf("]")));
	        String registerValue = value;
	        String binaryRegisterString = Long.toBinaryString(Long.parseLong(registerValue, 16));
	        String filler = "";
	        // Left-pads the binary string with zeros to 32 characters, so that string index 31 - n
	        // holds bit n. A string that is already 32 bits or longer is not padded.
	        for(int i = 0;i < (32-binaryRegisterString.length());i++) {
	        	filler += "0";
	        }
	        binaryRegisterString = new String(filler+binaryRegisterString);
	        // Takes bits start down to end. For value "A5" and range "[7:4]", the padded string is
	        // 32 long, the substring spans indices 24 to 27, giving "1010", and row[3] becomes
	        // "10".
	        String bitFieldString = binaryRegisterString.substring(binaryRegisterString.length() - bitrangeStart - 1, binaryRegisterString.length() - bitrangeEnd);
	        // Convert from binary to decimal
	        row[3] = (Long.valueOf(Long.parseLong(bitFieldString, 2))).toString();
	        //Find value description for the value from enumerated values of that bitfield
	        if(bitfield.getEnumeratedValues() != null && bitfield.getEnumeratedValues().size()>0) {
	        	EnumeratedValue matchingValue = null;
	        	for(Iterator iteratorValue = bitfield.getEnumeratedValues().iterator();iteratorValue.hasNext();) {
		        	EnumeratedValue enumeratedValue = (EnumeratedValue) iteratorValue.next();
		        	// Enumerated values are parsed as decimal integers and compared with the field
		        	// value. The first equal entry wins, and a non-numeric value string throws
		        	// NumberFormatException.
		        	if(Long.parseLong(bitFieldString, 2) == Integer.parseInt( enumeratedValue.getValue())) {
		        		matchingValue = enumeratedValue;
		        		break;
		        	}
		        	
		        }
	        	if(matchingValue != null) {
	        		// A null or whitespace-only name or description is treated as absent.
	        		if(matchingValue.getName()==null||matchingValue.getName().trim().length()<=0)
	        			name=null;
	        		else
	        			name=matchingValue.getName();
	        		if(matchingValue.getDescription()==null||matchingValue.getDescription().trim().length()<=0)
	        			description=null;
	        		else
	        			description=matchingValue.getDescription();
	        		// With a name and a description, the cell reads "name:description". With only
	        		// a name, it reads the name. With no name, row[4] stays null even when a
	        		// description exists.
	        		if(name != null) {
	        			row[4]= name;
		        		if(description != null)
		        			row[4] =  name +":"+description;
	        		}
	        	}
	        	else {
	        		// Fields whose value matches none of their enumerated values are labelled
	        		// "Invalid value". Fields with no enumerated values at all leave row[4] null.
	        		row[4] = "Invalid value";
	        	}
	        }
			// Add row to row element collection.
			rowElements.add(row);
			
		}
		//Add all elements in row element to data        
        Object[][] data = null;
        if(rowElements.size() > 0) {
	        // Every row has the same length, so the first row's length sizes all of them. An empty
	        // bitFields list skips this and returns null, which sends buildTable to its
	        // empty-table branch.
	        data = new Object[rowElements.size()][rowElements.get(0).length];
	        int index = 0;
	        for (Iterator<Object[]> iterator = rowElements.iterator(); iterator.hasNext();) {
	            Object[] values = iterator.next();
	            data[index++] = values;
	        }
        }
        
        return data;
	}
	
	
	
	
	private void initLayout() {
		
		
		  // The content pane holds one cell, with weight 1.0 on its only row and column, so
		  // pnlBody takes all the extra space when the dialog is resized.
		  GridBagLayout gridBagLayout = new GridBagLayout();
		  gridBagLayout.columnWidths = new int[] {0, 0};
		  gridBagLayout.rowHeights = new int[] {0, 0};
		  gridBagLayout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		  gridBagLayout.rowWeights = new double[]{1.0, Double.MIN_VALUE};
		  getContentPane().setLayout(gridBagLayout);
		  
		  
		  JPanel pnlBody = new JPanel();
		  pnlBody.setBorder(new EmptyBorder(10, 10, 10, 10));
		  GridBagConstraints gbc_pnlBody = new GridBagConstraints();
		  gbc_pnlBody.fill = GridBagConstraints.BOTH;
		  gbc_pnlBody.gridx = 0;
		  gbc_pnlBody.gridy = 0;
		  getContentPane().add(pnlBody, gbc_pnlBody);
		  GridBagLayout gbl_pnlBody = new GridBagLayout();
		  // columnWidths and rowHeights give minimum sizes in pixels. Only the first body row has
		  // weight, so pnlTree grows while the button row keeps its height.
		  gbl_pnlBody.columnWidths = new int[] {754, 0};
		  gbl_pnlBody.rowHeights = new int[] {262, 20, 0, 0};
		  gbl_pnlBody.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		  gbl_pnlBody.rowWeights = new double[] {1.0, 0.0, 0.0, Double.MIN_VALUE};
		  pnlBody.setLayout(gbl_pnlBody);
		  
		  JPanel pnlTree = new JPanel();
		  GridBagConstraints gbc_pnlTree = new GridBagConstraints();
		  gbc_pnlTree.fill = GridBagConstraints.BOTH;
		  gbc_pnlTree.insets = new Insets(0, 0, 5, 0);
		  gbc_pnlTree.gridx = 0;
		  gbc_pnlTree.gridy = 0;
		  pnlBody.add(pnlTree, gbc_pnlTree);
		  pnlTree.setBorder(null);
		  GridBagLayout gbl_pnlTree = new GridBagLayout();
		  gbl_pnlTree.columnWidths = new int[] {0, 0};
		  gbl_pnlTree.rowHeights = new int[] {0, 213, 0};
		  gbl_pnlTree.columnWeights = new double[] {1.0, Double.MIN_VALUE};
		  gbl_pnlTree.rowWeights = new double[] {0.0, 1.0, Double.MIN_VALUE};
		  pnlTree.setLayout(gbl_pnlTree);
		  
		  // The header is HTML so that the labels can be bold and separated by non-breaking
		  // spaces. The size is shown as bytes and the value with a "0x" prefix.
		  headerLabel = new DescriptionLabel("<html><b>Register Name</b>:"
					+ registerName
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>CS Address</b>:"
					+ csAddress
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>Size</b>:"
					+ size+"&nbsp;(bytes)"
					+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<b>Value</b>:0x"
					+ value + "</html>");
		  GridBagConstraints gbc_headerLabel = new GridBagConstraints();
		  gbc_headerLabel.fill = GridBagConstraints.BOTH;
		  gbc_headerLabel.insets = new Insets(0, 0, 5, 0);
		  gbc_headerLabel.gridx = 0;
		  gbc_headerLabel.gridy = 0;
		  pnlTree.add(headerLabel, gbc_headerLabel);
		  
		  // Left empty here. buildTable later puts the table into this scroll pane's viewport.
		  tableScroll = new BorderedScrollPane();
		  GridBagConstraints gbc_tableScroll = new GridBagConstraints();
		  gbc_tableScroll.fill = GridBagConstraints.BOTH;
		  gbc_tableScroll.gridx = 0;
		  gbc_tableScroll.gridy = 1;
		  pnlTree.add(tableScroll, gbc_tableScroll);
		  
		  JPanel pnlButton = new JPanel();
		  GridBagConstraints gbc_pnlButton = new GridBagConstraints();
		  gbc_pnlButton.fill = GridBagConstraints.HORIZONTAL;
		  gbc_pnlButton.gridx = 0;
		  gbc_pnlButton.gridy = 2;
		  pnlBody.add(pnlButton, gbc_pnlButton);
		  pnlButton.setBorder(null);
		  pnlButton.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		  
		  okButton = new HoverIconButton("OK");
		  pnlButton.add(okButton);
	}

}
