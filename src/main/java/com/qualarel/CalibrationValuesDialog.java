/*
 * Modal dialog that collects a group choice and a list of calibration values checked by
 * HexValidator, for the owning script editor. The constructor builds a one-column table, lays out
 * the form, fills the group combo and wires the listeners, then blocks in setVisible until the
 * dialog is disposed. GenerateRowsListener rebuilds the table from the count field,
 * ValuesConfirmListener validates the cells and writes result, and ValuesCancelListener only
 * disposes, so getResult returns null unless OK succeeded.
 */
package com.qualarel;

import com.Framework.HexValidator;
import com.Framework.IntegerRadixValidator;
import com.Framework.Radix;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ai.configtable.MemoryTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class CalibrationValuesDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	RoundedTextField       calibrationCountField;
	private HoverIconButton   okButton;
	private HoverIconButton   cancelButton;	
    private String[]          singleColumnNames = {"Calibration Value"};
    ScriptEditorDialog      owner;
    
    /**
     * Stays null until ValuesConfirmListener fills it; the caller reads it through getResult once
     * the modal constructor returns.
     */
    ArrayList                 result = null;
	private HoverIconButton   addButton;
	private BorderedScrollPane      tableScroll;
	/**
	 * Replaced wholesale by each buildValueTable call, and the listeners read it from this field,
	 * so they see the latest table.
	 */
	MemoryTable               table;
	CustomComboBox            groupCombo;
	/**
	 * Maps a group name to a settings list whose element 0 is an Integer group value, read by
	 * ValuesConfirmListener.
	 */
	HashMap                   groupMap;
	private JPanel formPanel;
	
	public CalibrationValuesDialog(ScriptEditorDialog owner, HashMap groupMap) {
		super(owner);
		
		this.owner = owner;
		this.groupMap = groupMap;
		
		// Starts with zero rows, so no cell editors are set up yet; tableScroll does not exist at
		// this point, and buildLayout attaches this table.
		buildValueTable(new String[0][0]);
		
		buildLayout();		
		// Must run after buildLayout, because it fills groupCombo, which buildLayout creates.
		initGroups();

		// Must also follow buildLayout, since the validator and the listeners reference the count
		// field and the buttons that buildLayout creates.
		addListeners();
		
		// The dialog is modal, so this call blocks until the dialog is disposed, and only then
		// does the constructor return.
		showDialog();
	}

	private void initGroups(){
		// With an empty map the combo's model is left as created; otherwise the names follow the
		// map's iteration order, which is unspecified for a plain HashMap, and the first name is
		// preselected.
		if (groupMap.size() <= 0){
		}
		else {
			String[] names = (String[]) groupMap.keySet().toArray(new String[groupMap.size()]);
			groupCombo.setModel(new DefaultComboBoxModel(names));
			groupCombo.setSelectedIndex(0);
		}		
	}
		
    final void buildValueTable(String[][] values) {
	
    	table = new MemoryTable(values, singleColumnNames, this);
	
			for (int i=0; i<table.getModel().getRowCount(); ++i) {

				// Each row's column-0 editor component gets a verifier tied to okButton and a
				// listener that re-verifies it on every edit.
				JTextComponent tc = (JTextComponent) table.getCellEditor(i, 0).getTableCellEditorComponent(table, table.getValueAt(i,0), false, i, 0);
				tc.setInputVerifier(new HexValidator(tc, new Object[]{okButton}, 8));
				tc.getDocument().addDocumentListener(new ValueCellListener(this, tc)); 
			}
	    // tableScroll is null on the constructor's first call, before buildLayout; later calls
	    // from GenerateRowsListener swap the view here.
	    if (tableScroll != null) {
	        tableScroll.setViewportView(table);
	    }
    }
    
	/**
	 * Returns false at the first row whose column-0 editor fails its verifier; a table with no
	 * rows passes.
	 */
	final boolean validateCells() {
		for (int i=0; i<table.getModel().getRowCount(); ++i) {
				JTextComponent tc = (JTextComponent) table.getCellEditor(i, 0).getTableCellEditorComponent(table, table.getValueAt(i,0), false, i, 0);
				if (!tc.getInputVerifier().verify(tc)) return false;
		}
		return true;
	}
    
	private void addListeners() { 
			// The validator is given bounds 1 and 255, radix 10 and addButton;
			// GenerateRowsListener checks it before building rows.
			calibrationCountField.setInputVerifier(new IntegerRadixValidator(calibrationCountField, "Calibration values number", true, 1, true, 255, new Object[]{addButton}, Radix._10));
			addButton.addActionListener(new GenerateRowsListener(this));
			okButton.addActionListener(new ValuesConfirmListener(this));
			cancelButton.addActionListener(new ValuesCancelListener(this));
	}

	private void buildLayout() {
				
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel contentPanel = formPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0, 0, 0};
		// Rows are 0 count, 1 group, 2 spacer, 3 table (the only weighted row, min height 200), 4
		// spacer and 5 buttons; column 1 takes any extra width.
		gbl_contentPanel.rowHeights = new int[]{0, 0, 20, 200, 20, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		
		DescriptionLabel calibrationCountLabel = new DescriptionLabel("Number of calibration values:");
		GridBagConstraints gbc_calibrationCountLabel = new GridBagConstraints();
		gbc_calibrationCountLabel.anchor = GridBagConstraints.WEST;
		gbc_calibrationCountLabel.insets = new Insets(0, 0, 5, 5);
		gbc_calibrationCountLabel.gridx = 0;
		gbc_calibrationCountLabel.gridy = 0;
		contentPanel.add(calibrationCountLabel, gbc_calibrationCountLabel);
		calibrationCountLabel.setToolTipText("");
		
		calibrationCountField = new RoundedTextField();
		GridBagConstraints gbc_calibrationCountField = new GridBagConstraints();
		gbc_calibrationCountField.fill = GridBagConstraints.HORIZONTAL;
		gbc_calibrationCountField.insets = new Insets(0, 0, 5, 5);
		gbc_calibrationCountField.gridx = 1;
		gbc_calibrationCountField.gridy = 0;
		contentPanel.add(calibrationCountField, gbc_calibrationCountField);
		calibrationCountField.setColumns(10);
		
		addButton = new HoverIconButton("Add");
		GridBagConstraints gbc_generateButtom = new GridBagConstraints();
		gbc_generateButtom.anchor = GridBagConstraints.NORTHWEST;
		gbc_generateButtom.insets = new Insets(0, 0, 5, 0);
		gbc_generateButtom.gridx = 2;
		gbc_generateButtom.gridy = 0;
		contentPanel.add(addButton, gbc_generateButtom);
		
		DescriptionLabel groupLabel = new DescriptionLabel("Group:");
		GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.anchor = GridBagConstraints.WEST;
		gbc_lblName.insets = new Insets(0, 0, 5, 5);
		gbc_lblName.gridx = 0;
		gbc_lblName.gridy = 1;
		contentPanel.add(groupLabel, gbc_lblName);
		
		groupCombo = new CustomComboBox();
		GridBagConstraints gbc_nameComboBox = new GridBagConstraints();
		gbc_nameComboBox.anchor = GridBagConstraints.NORTH;
		gbc_nameComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_nameComboBox.gridwidth = 2;
		gbc_nameComboBox.insets = new Insets(0, 0, 5, 0);
		gbc_nameComboBox.gridx = 1;
		gbc_nameComboBox.gridy = 1;
		contentPanel.add(groupCombo, gbc_nameComboBox);		
		
		tableScroll = new BorderedScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridwidth = 3;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 3;
		contentPanel.add(tableScroll, gbc_scrollPane);
		tableScroll.setViewportView(table);
		
		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridwidth = 3;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 5;
		contentPanel.add(buttonPanel, gbc_buttonPanel);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
		// Glue on both sides centers OK and Cancel, with a 20-pixel strut between them.
		buttonPanel.add(Box.createHorizontalGlue());
		
		okButton = new HoverIconButton("OK");
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createHorizontalStrut(20));
		
		cancelButton = new HoverIconButton("Cancel");
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createHorizontalGlue());
	}

    private void showDialog() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setTitle("Manage Configuration Script");
		pack();
		// Modality is set before setVisible, so that showing the dialog blocks the caller.
		setModal(true);
		setLocationRelativeTo(null);// center on the screen
		setVisible(true);
    }

	public ArrayList getResult() {
		return result;
	}
}
