/*
 * Read-only table of trim and calibration register values in a 15 pt monospaced font, with a
 * right-aligned first column and fixed preferred widths. An empty value array is replaced by a
 * two-row message asking the user to press "Read from memory", and an error is logged. toString
 * lists the first two columns of every row, one line per row.
 */
package com.ai.grid.register;

import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

public class TrimCalibrationTable extends JTable {
	private static final long serialVersionUID = 1L;

	public TrimCalibrationTable(Object[][] values, String[] headers) {
		// The super call sizes a default model from the original arrays. setModel below replaces
		// that model, so the two warning rows still appear when values is empty.
		super(values.length, headers.length);
		
		if (values.length == 0) {
			String[][] warning = {{"", "No valid register addresses found.", "", "", ""}, 
            		{"", "Please press \"Read from memory\" button.", "", "", ""}};
			values = warning;
			LogBuffer.log(ToolType.OH, Severity.Error, "No valid register addressess found for trim and calibration table.");
		}

        setModel(new DefaultTableModel(values, headers));
        
        //Show grid lines of the table.
        setShowGrid(true);
        
        setFont (new Font("Monospaced", Font.PLAIN, 15));

        //Right align first column text values
        DefaultTableCellRenderer alignRightRenderer = new DefaultTableCellRenderer();
        alignRightRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
        getColumnModel().getColumn(0).setCellRenderer(alignRightRenderer);
        
        //Adjust column width
        getColumnModel().getColumn(0).setPreferredWidth(10);
        getColumnModel().getColumn(1).setPreferredWidth(360);
        getColumnModel().getColumn(2).setPreferredWidth(170);
        
        setRowHeight(28);
    }
	
	@Override
	public String toString()
	{
		String desc = "";
		desc += "---=== ===---\n";
		for (int j=0; j<getRowCount(); j++) {
			desc += "address = " + getValueAt(j, 0) + "     value = " + getValueAt(j, 1) + "\n";
		}
		
		return desc;
	}
	
	/**
	 * Every cell is read-only, whatever the model allows.
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
			return false;
		}
	
	@Override
	public Component prepareRenderer(TableCellRenderer renderer, int row, int col) {
		return super.prepareRenderer(renderer, row, col);
	}
}
