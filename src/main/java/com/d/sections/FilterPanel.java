/*
 * Builds a vertical column of filter widgets inside a border titled "Filters": a CS group combo
 * box, a register name field, a CS-only toggle button, a bitfield name field and a reset button,
 * with labels above the combo and the fields. The panel holds no filtering logic; callers fetch
 * the widgets through the getters and attach their own handling. buildUi creates new widget
 * objects on every call, so anything attached to earlier widgets must be attached again. The
 * getters return null until buildUi has run. clear empties the panel and drops its border until
 * buildUi is called again.
 */
package com.d.sections;

import com.ralsanex.widget.CustomComboBox;
import com.ralsanex.widget.DescriptionLabel;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.RoundedTextField;
import com.ralsanex.widget.TitledPanelBorder;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class FilterPanel extends JPanel 
{
	private static final long serialVersionUID = 1L;
	
	private RoundedTextField registerNameField;
	private RoundedTextField bitfieldNameField;
	private HoverIconButton resetButton;
	private HoverIconButton showCsCheckBox;
	private CustomComboBox csGroupCombo;
	
	public void clear()
	{
		// Removing the border as well as the children leaves a bare area, and revalidate then
		// repaint make Swing lay out and redraw the now empty panel.
		this.setBorder(null);
		this.removeAll();
		this.revalidate();
		this.repaint();
	}
	
	public void buildUi() 
	{
		// Removing the old children first lets buildUi run again without stacking a second set of
		// widgets.
		this.removeAll();
		
		// layout
		GridBagLayout layout = new GridBagLayout();
        layout.columnWidths = new int[2];
        layout.rowHeights = new int[2];
        layout.columnWeights = new double[]{1.0, Double.MIN_VALUE};
        layout.rowWeights = new double[]{0.0, Double.MIN_VALUE};
        this.setLayout(layout);

        // panel border.
		GridBagLayout leftMainPanelLayout = (GridBagLayout) this.getLayout();
		leftMainPanelLayout.columnWeights = new double[]{1.0};
		leftMainPanelLayout.columnWidths = new int[1];
		
		Border filterPanelBorder=new EmptyBorder(20,0,0,0);   // top, left, bottom, right
		this.setBorder(new TitledPanelBorder(filterPanelBorder,"Filters"));
		
	     // label
        DescriptionLabel filterByCsGroupLabel=new DescriptionLabel("Filter by CS group:");
        GridBagConstraints filterByCsGroupLabelGbc = new GridBagConstraints();
        filterByCsGroupLabelGbc.fill = GridBagConstraints.HORIZONTAL;
        // Each widget gets 5 pixels above and below, and grid rows 0 to 7 run top to bottom in the
        // order the widgets are added.
        filterByCsGroupLabelGbc.insets = new Insets(5, 0, 5, 0);
        filterByCsGroupLabelGbc.gridx = 0;
        filterByCsGroupLabelGbc.gridy = 0;
        this.add(filterByCsGroupLabel,filterByCsGroupLabelGbc);
        
        // combo box
        csGroupCombo=new CustomComboBox();
        // The model starts with a single "-" entry, so the combo has one item until a caller
        // changes its model or items.
        csGroupCombo.setModel(new DefaultComboBoxModel(new String[] {"-"}));
        // The width is fixed at 170 while the height comes from the combo's current preferred
        // size. That height must be read before the new size is set, and the 170 width feeds into
        // the column's preferred width.
        csGroupCombo.setPreferredSize(new Dimension(170, csGroupCombo.getPreferredSize().height));
        GridBagConstraints gdg_csGroupCombo = new GridBagConstraints();
        gdg_csGroupCombo.fill = GridBagConstraints.HORIZONTAL;
        gdg_csGroupCombo.insets = new Insets(5, 0, 5, 0);
        gdg_csGroupCombo.gridx = 0;
        gdg_csGroupCombo.gridy = 1;
        this.add(csGroupCombo, gdg_csGroupCombo);
        
        // label
        DescriptionLabel filterByRegNameLabel=new DescriptionLabel("Filter by register name:");
        GridBagConstraints gbc_filterByRegNameLabel = new GridBagConstraints();
        gbc_filterByRegNameLabel.fill = GridBagConstraints.HORIZONTAL;
  		gbc_filterByRegNameLabel.insets = new Insets(5, 0, 5, 0);
        gbc_filterByRegNameLabel.gridx = 0;
        gbc_filterByRegNameLabel.gridy = 2;
        this.add(filterByRegNameLabel, gbc_filterByRegNameLabel);
        
        
        // reg name
        registerNameField=new RoundedTextField();
        GridBagConstraints gbc_filterByRegNameField = new GridBagConstraints();
        gbc_filterByRegNameField.fill = GridBagConstraints.HORIZONTAL;
  		gbc_filterByRegNameField.insets = new Insets(5, 0, 5, 0);
        gbc_filterByRegNameField.gridx = 0;
        gbc_filterByRegNameField.gridy = 3;
        // Ten columns set the field's preferred width, but the HORIZONTAL fill still stretches it
        // to the column width.
        registerNameField.setColumns(10);
        this.add(registerNameField, gbc_filterByRegNameField);
        
        showCsCheckBox = new HoverIconButton("Show CS Registers only");
        GridBagConstraints gbc_checkBox = new GridBagConstraints();
        gbc_checkBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_checkBox.insets = new Insets(5, 0, 5, 0);
        gbc_checkBox.gridx = 0;
        gbc_checkBox.gridy = 4;
        this.add(showCsCheckBox, gbc_checkBox);
        
        // bf name
        DescriptionLabel filterByBitfieldNameLabel=new DescriptionLabel("Filter by bitfield name:");
        GridBagConstraints gbc_filterByBitfieldNameLabel = new GridBagConstraints();
        gbc_filterByBitfieldNameLabel.fill = GridBagConstraints.HORIZONTAL;
  		gbc_filterByBitfieldNameLabel.insets = new Insets(5, 0, 5, 0);
        gbc_filterByBitfieldNameLabel.gridx = 0;
        gbc_filterByBitfieldNameLabel.gridy = 5;
        this.add(filterByBitfieldNameLabel, gbc_filterByBitfieldNameLabel);
        
        
        // bf name
        bitfieldNameField=new RoundedTextField();
        GridBagConstraints gbc_filterByBitfieldNameFeild = new GridBagConstraints();
        gbc_filterByBitfieldNameFeild.fill = GridBagConstraints.HORIZONTAL;
  		gbc_filterByBitfieldNameFeild.insets = new Insets(5, 0, 5, 0);
        gbc_filterByBitfieldNameFeild.gridx = 0;
        gbc_filterByBitfieldNameFeild.gridy = 6;
        bitfieldNameField.setColumns(10);
        this.add(bitfieldNameField, gbc_filterByBitfieldNameFeild);
        
        // reset button
        resetButton=new HoverIconButton("Reset Filters");
        GridBagConstraints gbc_calculateNtcResistanceButton = new GridBagConstraints();
        gbc_calculateNtcResistanceButton.fill = GridBagConstraints.HORIZONTAL;
  		// As the last row, the reset button has no bottom inset.
  		gbc_calculateNtcResistanceButton.insets = new Insets(5, 0, 0, 0);
        gbc_calculateNtcResistanceButton.gridx = 0;
        gbc_calculateNtcResistanceButton.gridy = 7;
        this.add(resetButton, gbc_calculateNtcResistanceButton);
	}
	
	public RoundedTextField getRegisterNameField()
	{
		return registerNameField;
	}
	
	public RoundedTextField getBitfieldNameField()
	{
		return bitfieldNameField;
	}
	
	public CustomComboBox getCsGroupCombo() 
	{
		return csGroupCombo;
	}
	
	public HoverIconButton getResetButton() 
	{
		return resetButton;
	}
	
	public HoverIconButton getShowCsCheckBox() 
	{
		return showCsCheckBox;
	}
}
