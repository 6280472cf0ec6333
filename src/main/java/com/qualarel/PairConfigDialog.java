/*
 * Modal dialog that collects a group choice plus either single calibration values or
 * register/address/value rows. It uses the second form, pair mode, when the settings type of the
 * group selected at index 0 is "AddressDataPair". The constructor lays out the form, sets pairMode
 * from the groups, builds an empty table in the matching shape, wires the listeners and then
 * blocks until the dialog is disposed. pairMode is static, so every instance shares it, and
 * PairConfirmListener reads it through isPairMode. validateCells gates PairConfirmListener, which
 * writes result; cancelling leaves result null.
 */
package com.qualarel;

import com.Framework.HexValidator;
import com.Framework.IntegerRadixValidator;
import com.Framework.Radix;
import com.ralsanex.widget.BorderedScrollPane;
import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.ImageResource;
import com.ralsanex.widget.RoundedTextField;
import com.ai.configtable.MemoryTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class PairConfigDialog extends JDialog {
 
	private static final long serialVersionUID = 1L;
	RoundedTextField       calibrationCountField;
	private HoverIconButton   okButton;
	private HoverIconButton   cancelButton;	
    private String[]          singleColumnNames = {"Calibration Value"};
    private String[]          pairColumnNames = {"Register", "Address", "Value"};
    ScriptEditorDialog      owner;
    /**
     * These are the two texts for countLabel: buildLayout shows the calibration one, and
     * initGroups switches to the pair one in pair mode.
     */
    static String			  calibrationCountLabelText = "Number of calibration values:";
    static String			  pairCountLabelText = "Number of address-data pairs:";
    /**
     * Static, so it outlives a dialog; initGroups writes it only when the group map is non-empty,
     * and otherwise the previous dialog's value stays.
     */
    static boolean			  pairMode = false;
    /**
     * Held only to hand back through getScripts.
     */
    private LinkedHashMap	scripts;
    
    ArrayList                 result = null;
	private HoverIconButton   addButton;
	private BorderedScrollPane      tableScroll;
	MemoryTable               table;
	CustomComboBox            groupCombo;
	HashMap                   groupMap;
	/**
	 * Created when the field is initialized, so both initGroups and buildLayout can set its text.
	 */
	DescriptionLabel countLabel = new DescriptionLabel("");
	private JPanel formPanel;
	/**
	 * Shows validation warnings; validateCells and hideStatus hide it.
	 */
	private JLabel statusLabel;
	public PairConfigDialog(ScriptEditorDialog owner, HashMap groupMap, LinkedHashMap scripts) {
		super(owner);
		
		this.owner = owner;
		this.groupMap = groupMap;
		this.scripts = scripts;
		
		// Layout comes first: initGroups needs groupCombo and countLabel, and buildValueTable uses
		// tableScroll without a null check.
		buildLayout();		
		initGroups();
		
		
		
		// Runs after initGroups, so the empty table gets the column set for the current pairMode.
		buildValueTable(new String[0][0]);
		
		// Listeners are added after initGroups, so its setSelectedIndex(0) does not reach
		// ProductMap.
		addListeners();
		
		showDialog();
	}

	private void initGroups(){
		if (groupMap.size() <= 0){
		}
		else {
			String[] names = (String[]) groupMap.keySet().toArray(new String[groupMap.size()]);
			groupCombo.setModel(new DefaultComboBoxModel(names));
			groupCombo.setSelectedIndex(0);
			
			// Settings element 2 is a type string; a case-insensitive match with "AddressDataPair"
			// turns on pair mode, so "addressdatapair" matches too.
			String gName = (String)groupCombo.getSelectedItem();
			ArrayList settings = (ArrayList)groupMap.get(gName);
			// Reset first, so that an earlier pair-mode dialog does not carry over into this one.
			pairMode = false;
			if (((String)settings.get(2)).equalsIgnoreCase("AddressDataPair")){
				pairMode = true;
				countLabel.setText(pairCountLabelText);
			}
		}		
	}
		
    void buildValueTable(String[][] values) {
    	// Three columns in pair mode and one otherwise; here only column 0 gets a HexValidator and
    	// a RegisterCellListener, while buildPairTable covers every text column.
    	if (pairMode){
    		table = new MemoryTable(values, pairColumnNames, this);
    	}
    	else {
    		table = new MemoryTable(values, singleColumnNames, this);
    	}
    		
		tableScroll.setViewportView(table);
		for (int i=0; i<table.getModel().getRowCount(); ++i) {
			
			JTextComponent tc = (JTextComponent) table.getCellEditor(i, 0).getTableCellEditorComponent(table, table.getValueAt(i,0), false, i, 0);
			tc.setInputVerifier(new HexValidator(tc, new Object[]{okButton}, 8));
			tc.getDocument().addDocumentListener(new RegisterCellListener(this, tc));
		}
    }
    
    /**
     * Always uses three columns; each cell whose editor is a text component gets a HexValidator
     * and an AddressCellListener.
     */
    void buildPairTable(Object[][] values) {
    	table = new MemoryTable(values, pairColumnNames, this);

		tableScroll.setViewportView(table);
		
		for (int i=0; i<table.getModel().getRowCount(); ++i){
			for (int j=0; j<table.getModel().getColumnCount(); ++j){
				if (table.getCellEditor(i, j).getTableCellEditorComponent(table, table.getValueAt(i,j), false, i, j) instanceof JTextComponent){
				JTextComponent tc = (JTextComponent) table.getCellEditor(i, j).getTableCellEditorComponent(table, table.getValueAt(i,j), false, i, j);
				tc.setInputVerifier(new HexValidator(tc, new Object[]{okButton}, 8));
				tc.getDocument().addDocumentListener(new AddressCellListener(this, tc)); 
				}
			}
		}

    }
    
	/**
	 * The first pass runs the verifier of every text-editor cell and stops at the first failure; a
	 * non-text editor is skipped.
	 */
	final boolean validateCells() {
		for (int i=0; i<table.getModel().getRowCount(); ++i) {
			for (int j=0; j<table.getModel().getColumnCount(); ++j){
				if (table.getCellEditor(i, j).getTableCellEditorComponent(table, table.getValueAt(i,j), false, i, j) instanceof JTextComponent){
					JTextComponent tc = (JTextComponent) table.getCellEditor(i, j).getTableCellEditorComponent(table, table.getValueAt(i,j), false, i, j);
					if (!tc.getInputVerifier().verify(tc)) return false;
				}
			}			
		}

		// The second pass runs in pair mode only: a null or whitespace-only value in column 1
		// shows a warning with the zero-based row index, so the first row reads "row 0".
		if (pairMode){
			for (int i=0; i<table.getModel().getRowCount(); ++i) {
				String regName = (String)table.getModel().getValueAt(i, 1);
				if (regName == null || regName.matches("\\s*")){
					statusLabel.setIcon(ImageResource.Warning.getScaledIcon(20,20));
					statusLabel.setText("<html>Please select a register at row "+i+".</html>");
					statusLabel.setVisible(true);
					return false;
				}
			}
		}
		// Reached only when all checks pass, and it clears any earlier warning.
		statusLabel.setVisible(false);
		return true;
	}
	/**
	 * Lets other code clear the warning without re-validating.
	 */
	public void hideStatus(){
		statusLabel.setVisible(false);
	}
    
	private void addListeners() {
		// Same count validator as the calibration dialog, with bounds 1 and 255, radix 10, and
		// tied to addButton.
		calibrationCountField.setInputVerifier(new IntegerRadixValidator(calibrationCountField, "Calibration values number", true, 1, true, 255, new Object[]{addButton}, Radix._10));
        groupCombo.addActionListener(new ProductMap(this));
		addButton.addActionListener(new PairAddListener(this));
		okButton.addActionListener(new PairConfirmListener(this));
		cancelButton.addActionListener(new PairCancelListener(this));
	}

	private void buildLayout() {
				
		getContentPane().setLayout(new BorderLayout(0, 0));
		
		JPanel contentPanel = formPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
		getContentPane().add(contentPanel);
		GridBagLayout gbl_contentPanel = new GridBagLayout();
		gbl_contentPanel.columnWidths = new int[]{0, 0, 0, 0};
		// Rows are 0 group, 1 count, 2 spacer, 3 table (weighted, min height 200), 4 status label
		// (min height 30) and 5 buttons.
		gbl_contentPanel.rowHeights = new int[]{0, 0, 20, 200, 30, 0, 0};
		gbl_contentPanel.columnWeights = new double[]{0.0, 1.0, 0.0, Double.MIN_VALUE};
		gbl_contentPanel.rowWeights = new double[]{0.0, 0.0, 0.0, 1.0, 0.0, 0.0, Double.MIN_VALUE};
		contentPanel.setLayout(gbl_contentPanel);
		
		DescriptionLabel groupLabel = new DescriptionLabel("Group:");
		GridBagConstraints gbc_lblName = new GridBagConstraints();
		gbc_lblName.anchor = GridBagConstraints.WEST;
		gbc_lblName.insets = new Insets(0, 0, 5, 5);
		gbc_lblName.gridx = 0;
		gbc_lblName.gridy = 0;
		contentPanel.add(groupLabel, gbc_lblName);
		
		groupCombo = new CustomComboBox();
		GridBagConstraints gbc_nameComboBox = new GridBagConstraints();
		gbc_nameComboBox.anchor = GridBagConstraints.NORTH;
		gbc_nameComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_nameComboBox.gridwidth = 2;
		gbc_nameComboBox.insets = new Insets(0, 0, 5, 0);
		gbc_nameComboBox.gridx = 1;
		gbc_nameComboBox.gridy = 0;
		contentPanel.add(groupCombo, gbc_nameComboBox);
		
		GridBagConstraints gbc_calibrationCountLabel = new GridBagConstraints();
		gbc_calibrationCountLabel.anchor = GridBagConstraints.WEST;
		gbc_calibrationCountLabel.insets = new Insets(0, 0, 5, 5);
		gbc_calibrationCountLabel.gridx = 0;
		gbc_calibrationCountLabel.gridy = 1;
		contentPanel.add(countLabel, gbc_calibrationCountLabel);
		// Default text; initGroups replaces it when the first group is in pair mode.
		countLabel.setText(calibrationCountLabelText);
		countLabel.setToolTipText("");
		
		calibrationCountField = new RoundedTextField();
		GridBagConstraints gbc_calibrationCountField = new GridBagConstraints();
		gbc_calibrationCountField.fill = GridBagConstraints.HORIZONTAL;
		gbc_calibrationCountField.insets = new Insets(0, 0, 5, 5);
		gbc_calibrationCountField.gridx = 1;
		gbc_calibrationCountField.gridy = 1;
		contentPanel.add(calibrationCountField, gbc_calibrationCountField);
		calibrationCountField.setColumns(10);
		
		addButton = new HoverIconButton("Add");
		GridBagConstraints gbc_generateButtom = new GridBagConstraints();
		gbc_generateButtom.anchor = GridBagConstraints.NORTHWEST;
		gbc_generateButtom.insets = new Insets(0, 0, 5, 0);
		gbc_generateButtom.gridx = 2;
		gbc_generateButtom.gridy = 1;
		contentPanel.add(addButton, gbc_generateButtom);
		
		tableScroll = new BorderedScrollPane();
		GridBagConstraints gbc_scrollPane = new GridBagConstraints();
		gbc_scrollPane.fill = GridBagConstraints.BOTH;
		gbc_scrollPane.gridwidth = 3;
		gbc_scrollPane.insets = new Insets(0, 0, 5, 0);
		gbc_scrollPane.gridx = 0;
		gbc_scrollPane.gridy = 3;
		contentPanel.add(tableScroll, gbc_scrollPane);
		tableScroll.setBorder(BorderFactory.createEmptyBorder()); 			
		
		// Starts visible with empty text; the warning icon and message are set only by
		// validateCells.
		statusLabel = new JLabel("");
		
		GridBagConstraints gbc_panel_1 = new GridBagConstraints();
		gbc_panel_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_panel_1.gridwidth = 3;
		gbc_panel_1.insets = new Insets(0, 0, 5, 5);
		gbc_panel_1.gridx = 0;
		gbc_panel_1.gridy = 4;
		
		contentPanel.add(statusLabel, gbc_panel_1);
		
		JPanel buttonPanel = new JPanel();
		GridBagConstraints gbc_buttonPanel = new GridBagConstraints();
		gbc_buttonPanel.fill = GridBagConstraints.BOTH;
		gbc_buttonPanel.gridwidth = 3;
		gbc_buttonPanel.gridx = 0;
		gbc_buttonPanel.gridy = 5;
		contentPanel.add(buttonPanel, gbc_buttonPanel);
		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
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
		// Modal before setVisible, so the constructor blocks until the dialog is disposed.
		setModal(true);
		setLocationRelativeTo(null);// center on the screen
		setVisible(true);
    }

	public ArrayList getResult() {
		return result;
	}
	/**
	 * Static accessor for the shared flag, which PairConfirmListener uses to double the header
	 * count.
	 */
	public static boolean isPairMode(){
		return pairMode;
	}
	public LinkedHashMap getScripts() {
		return scripts;
	}
	public MemoryTable getTable() {
		return table;
	}

}
