/*
 * Paints cells of a RegisterPopupTable shown for an OTP layout and tints rows whose register
 * address is in a list supplied from outside with the Table.unprogrammedBackground colour. Each
 * call starts from the default renderer label and then applies colours, header borders and fonts,
 * tree indentation and expand icons in column 0, length-based value formatting in the status
 * column and HTML stripping in column 3.
 */
package com.ai.a.e.renderer;

import com.Framework.FieldType;
import com.ai.grid.register.RegisterPopupTable;
import com.ai.grid.register.PropertyNode;
import com.Framework.HexNumber;
import com.ralsanex.widget.ImageResource;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.renderer.JRendererLabel;

public class UnprogrammedTableRenderer extends BaseTableRenderer {
	protected UnprogrammedTableRenderer(Object value, List readOnlyAddresses, List protectedAddresses) {
		super(value,readOnlyAddresses,protectedAddresses);
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Null until setUnprogrammedRegisters is called; while it is null, no row gets the
	 * unprogrammed background.
	 */
	private ArrayList unprogrammedRegisters;
	
	@Override
    public Component getTableCellRendererComponent(JTable table, Object toSet,
        boolean isSelected, boolean hasFocus, int row, int column) {
		
		Component comp = super.getTableCellRendererComponent(table, toSet, isSelected, hasFocus, row, column);
		// The cast means this renderer only works on a RegisterPopupTable; any other table throws
		// ClassCastException here.
		RegisterPopupTable rpt = ((RegisterPopupTable)table);
        
		// Set default tooltip
        ((JRendererLabel) comp).setToolTipText(null);
        
        // The address stays null unless the row's tree node has a HexNumber first value, and even
        // then it comes from getTarget rather than from that value.
        HexNumber adr = null;
        TreePath t = rpt.getPathForRow(row);
        if (t  != null) {
        PropertyNode pn = (PropertyNode) t.getLastPathComponent();

        if (pn != null) {
        	if (pn.getValueAt(0) instanceof HexNumber) {
        		adr = pn.getTarget();        			
        	}
        }
        }
        // Adjust colors
        comp.setForeground(UIManager.getColor("Table.foreground"));

        // Selection is checked first, so a selected unprogrammed row shows the selection colour
        // and not the unprogrammed one.
        if (rpt.isRowSelected(row)) {
			comp.setBackground(
					UIManager.getColor("Table.selectionBackground"));
		} else if (unprogrammedRegisters != null && adr != null && unprogrammedRegisters.contains(adr)) {
			comp.setBackground(UIManager.getColor("Table.unprogrammedBackground"));
        } else {
			comp.setBackground(UIManager.getColor("Table.background"));
		}
    	((JRendererLabel) comp).setOpaque(true);


        // Header row
        if (row == -1) {
	        ((JRendererLabel) comp).setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0,
	        		(column == table.getColumnCount() - 1) ? 0 : 1,
	            			 UIManager.getColor("TableHeader.foreground")),
	            	((JRendererLabel) comp).getBorder()));
        }

        
        // Adjust font
        if (row == -1) {
        	((JRendererLabel) comp).setFont(UIManager.getFont("TableHeader.font"));
        	((JRendererLabel) comp).setForeground(UIManager.getColor("TableHeader.foreground"));
        	((JRendererLabel) comp).setBackground(UIManager.getColor("TableHeader.background"));
        	((JRendererLabel) comp).setHorizontalAlignment(SwingConstants.CENTER);

        } else {
	        // Body cells in column 1 are right-aligned and all other body columns are
	        // left-aligned; header cells were centred above and given a one-pixel right divider,
	        // except in the last column.
	        if (column == 1) {
	        	((JRendererLabel) comp).setHorizontalAlignment(SwingConstants.RIGHT);
	        } else {
	        	((JRendererLabel) comp).setHorizontalAlignment(SwingConstants.LEFT);
	        }
        
        
        
	        // Add indentation for children and icon for parents
	        if (column == 0) {

	        	TreePath tp = rpt.getPathForRow(row);
	        	if (tp != null) {
		        	PropertyNode pn = (PropertyNode) tp.getLastPathComponent();
		        	// The node's row index sets the indent at 16 pixels per level beyond the
		        	// first, so index 3 gives a 32-pixel left gap and indices 0 and 1 get none; a
		        	// negative index leaves the border untouched.
		        	int row2 = pn.getRowIndex();
		        	
		        	if (row2 >= 0) {
		        	
		        		// Indent
		        		if (row2 > 1) {
		        			((JRendererLabel) comp).setBorder(BorderFactory.createEmptyBorder(0, (row2 - 1) * 16, 0, 0));
		        		} else {
		        			((JRendererLabel) comp).setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		        		}
	        	
		        		// Only nodes with children get an icon, picked by whether the path is
		        		// expanded; both icons are rebuilt at the current row height on every
		        		// paint.
		        		if (pn.getChildCount() > 0) {
		        			ImageIcon icon1 = createStatusIcon(ImageResource.Expand);
		        			ImageIcon icon2 = createStatusIcon(ImageResource.Collapse);
		        			if (rpt.isExpanded(tp)) {
		        				((JRendererLabel) comp).setIcon(icon1);
		        			} else {
		        				((JRendererLabel) comp).setIcon(icon2);
		        			}
		        		}
		        	}
	        	}
	        }
        }
        
        if (column == rpt.getStatusColumn() && row >= 0 && toSet != null && toSet instanceof String) {
        	// Convert value to hex string
        	String str = toSet != null ? (String) toSet : "";
        	if (str.length() > 0 && rpt.getValueAt(row, 1) instanceof String) {
        	
        		// Column 1 holds the field length as a decimal string that is doubled into a digit
        		// count, so "4" gives 8, or 4 for a PROTECTED field; a non-numeric length makes
        		// parseInt throw NumberFormatException.
        		int mlen = Integer.parseInt((String) rpt.getValueAt(row, 1)) * 2;
        		
        		PropertyNode pn = (PropertyNode) rpt.getPathForRow(row).getLastPathComponent();
        		
        		// Protected entries can only be half as long
        		if (pn.getType().equals(FieldType.PROTECTED)) {
        			mlen /= 2;
        		}
        		str = rpt.formatValue(str, pn, pn.getType(), mlen);
        		
        		((JRendererLabel) comp).setText(str);
        	}
        }
        
       // The cell shows the text with the listed HTML removed, while the tooltip keeps the full
       // original string; an empty string clears the tooltip.
       if (column == 3 && (toSet instanceof String)) {
    	   String str = toSet != null ? (String) toSet : "";
    	   if (str.length() > 0) {
    		   String text = stripHtml(str);
    		   // Replace line-breaks with single space
    		   ((JRendererLabel) comp).setText(text);  
    	   }
    	   if (str.length() > 0) {
    		   ((JRendererLabel) comp).setToolTipText(str);
    	   } else {
    		   ((JRendererLabel) comp).setToolTipText(null);
    	   }
       }
        

        return comp;
    }
	/**
	 * Tags are removed only in the exact lowercase spellings listed, and then everything from the
	 * first "<table" onward is dropped, so "<html>A<br>B<table>x" becomes "A B".
	 */
	private String stripHtml(String str) {
		str = str.replace("<br>", " ");
		str = str.replace("<br/>", " ");
		str = str.replace("<b>", "");
		str = str.replace("</b>", "");
		str = str.replace("&nbsp;", "");
		str = str.replace("<html>", "");
		str = str.replace("</html>", "");
		
		// Remove excess
		if (str.contains("<table")) {
			str = str.substring(0, str.indexOf("<table"));
		}
		return str;
	}
	/**
	 * Stores the given list itself rather than a copy; passing null turns the highlight off.
	 */
	public void setUnprogrammedRegisters(ArrayList unprogrammedRegisters) {
		this.unprogrammedRegisters = unprogrammedRegisters;
	}
	public ArrayList getUnprogrammedRegisters() {
		return unprogrammedRegisters;
	}

   
}
