/*
 * Paints cells of a RegisterPopupTable and flags values that need care. Each call starts from the
 * default renderer label and sets the selection or normal background, header borders and
 * alignment. When the table shows a QspiFlashPage or DataTableLoader, it also indents column 0 by
 * tree depth and adds expand icons, marking firmware image nodes as approved or warning.
 * Status-column and column 3 text is formatted as in the OTP renderer. For column 2 it may return
 * a separate warning label instead of the default one, based on the read-only and protected
 * address lists or, for flash data, on the node's access mode and a CRC check.
 */
package com.ai.a.e.renderer;

import com.Framework.FieldType;
import com.Framework.AccessMode;
import com.Framework.HexNumber;
import com.qualarel.CompositeIcon;
import com.qualarel.Axis;
import com.ai.grid.register.RegisterPopupTable;
import com.ai.grid.register.PropertyNode;
import com.w.flash.QspiFlashPage;
import com.ralsanex.widget.ImageResource;
import com.ai.tables.DataTableLoader;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

import org.jdesktop.swingx.renderer.JRendererLabel;

public class ValueTableRenderer extends BaseTableRenderer {

	private static final long serialVersionUID = 1L;

	protected ValueTableRenderer(Object value, List readOnlyAddresses, List protectedAddresses) {
		super(value, readOnlyAddresses, protectedAddresses);
	}

	@Override
    public Component getTableCellRendererComponent(JTable table, Object toSet,
        boolean isSelected, boolean hasFocus, int row, int column) {
		
		Component comp = super.getTableCellRendererComponent(table, toSet, isSelected, hasFocus, row, column);
        RegisterPopupTable rpt = ((RegisterPopupTable)table);
        ImageIcon icon = null;

        // Set default tooltip
        ((JRendererLabel) comp).setToolTipText(null);
        
        TreePath t = rpt.getPathForRow(row);
        if (t  != null && t != null){
        PropertyNode pn = (PropertyNode) t.getLastPathComponent();

        if (pn != null) {
        	if (pn.getValueAt(0) instanceof HexNumber) {
        		HexNumber adr = pn.getTarget();
        	}
        }
        }
        // Adjust colors
        comp.setForeground(UIManager.getColor("Table.foreground"));

		// Unlike the OTP renderer, there is no unprogrammed tint here; only selection changes the
		// background.
		if (rpt.isRowSelected(row)) {
			comp.setBackground(
					UIManager.getColor("Table.selectionBackground"));
		} else {
			comp.setBackground(
					UIManager.getColor("Table.background"));
		}
		((JRendererLabel) comp).setOpaque(true);

        // Header row
        if (row == -1) {
	        ((JRendererLabel) comp).setBorder(BorderFactory.createCompoundBorder(
	        		BorderFactory.createMatteBorder(0, 0, 0,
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
	        if (column == 1) {
	        	((JRendererLabel) comp).setHorizontalAlignment(SwingConstants.RIGHT);
	        } else {
	        	((JRendererLabel) comp).setHorizontalAlignment(SwingConstants.LEFT);
	        }
        
        
        
	        // Add indentation for children
	        if ((value instanceof QspiFlashPage || value instanceof DataTableLoader) && column == 0) {

	        	TreePath tp = rpt.getPathForRow(row);
	        	if (tp != null) {
		        	PropertyNode pn = (PropertyNode) tp.getLastPathComponent();
		        	int row2 = pn.getRowIndex();
		        	
		        	
		        	if (row2 >= 0) {
		        	
		        		// Indent
		        		if (row2 > 1) {
		        			((JRendererLabel) comp).setBorder(BorderFactory.createEmptyBorder(0, (row2 - 1) * 16, 0, 0));
		        		} else {
		        			((JRendererLabel) comp).setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		        		}
	        	
	        		}
	        	}
	        }
	        
	        // Add expand/collapse icon for parents
	        if ((value instanceof QspiFlashPage || value instanceof DataTableLoader) && column == 0) {

	        	TreePath tp = rpt.getPathForRow(row);
	        	if (tp != null) {
		        	PropertyNode pn = (PropertyNode) tp.getLastPathComponent();
		        	
		        	if (pn.getRowIndex() >= 0 && pn.getChildCount() > 0) {
		        	
		        		boolean expanded = rpt.isExpanded(tp);
		        		QspiFlashPage qspiFlashPage;
		        		// A DataTableLoader is reduced to the QspiFlashPage returned by
		        		// getConnection, so both cases share the firmware image check below.
		        		if(value instanceof QspiFlashPage) {
		        			qspiFlashPage = (QspiFlashPage) value;
		        		}
		        		else {
		        			DataTableLoader dataTableLoader = (DataTableLoader) value;
		        			qspiFlashPage = dataTableLoader.getConnection();
		        		}
		        		
		        		
		        		ImageIcon icon1 = createStatusIcon(ImageResource.Expand);
		        		ImageIcon icon2 = createStatusIcon(ImageResource.Collapse);
		        		// A node found in the page's firmware image list gets the tree icon plus
		        		// an approved icon. A node not in that list whose first value is a String
		        		// containing "FW Image" gets the tree icon plus a warning icon, and any
		        		// other parent gets only the tree icon.
		        		if (qspiFlashPage.getFirmwareImages().contains(pn)) {
		        			ImageIcon icon3 = expanded ? icon1 : icon2;
		        			((JRendererLabel) comp).setIcon(new CompositeIcon(
		        					Axis.X_AXIS, 2, 0.0f, 0.5f,
		        					new Icon[] { icon3, createStatusIcon(ImageResource.TableApproved) } ));
		        		} else if ((pn.getFirstValue() instanceof String) 
		        				&& ((String) pn.getFirstValue()).contains("FW Image")) {

		        			ImageIcon icon3 = expanded ? icon1 : icon2;
		        			((JRendererLabel) comp).setIcon(new CompositeIcon(
		        					Axis.X_AXIS, 2, 0.0f, 0.5f,
		        					new Icon[] { icon3, createStatusIcon(ImageResource.TableWarning) } ));	        			
		        		} else if (expanded) {
		        			((JRendererLabel) comp).setIcon(icon1);
		        		} else {
		        			((JRendererLabel) comp).setIcon(icon2);
		        		}
		        	}
	        	}
	        	
	        }
        }
        
        if (column == rpt.getStatusColumn() && row >= 0 && toSet != null && toSet instanceof String) {
        	// Convert value to hex string
        	String str = toSet != null ? (String) toSet : "";
        	if (str.length() > 0 && rpt.getValueAt(row, 1) instanceof String) {
        	
        		// The decimal length in column 1 is doubled, so "2" gives 4, or 2 for a PROTECTED
        		// field; parseInt throws NumberFormatException on a non-numeric length.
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
        
       // The tooltip keeps the original HTML, while the cell shows the stripped text.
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
        
		// Column 2 checks apply only to body rows whose column 0 holds a HexNumber that reports
		// isHex.
		if (column == 2 && row >= 0) {
			// Check for invalid value entry...
			HexNumber adr = rpt.getValueAt(row, 0) instanceof HexNumber ? 
					(HexNumber) rpt.getValueAt(row, 0) : null;
					
					if (adr != null && adr.isHex()) {
						// Value as text
						String str = toSet != null ? toSet.toString() : "";

						// For non-flash tables, an address outside readOnlyAddresses keeps the
						// default label, one in both lists gets the error icon and a two-line
						// tooltip, and one only in the read-only list gets the plain warning. A
						// protected address missing from readOnlyAddresses returns before the
						// protected check and so gets no mark.
						if (!(value instanceof QspiFlashPage) && !(value instanceof DataTableLoader)) {
							if (!readOnlyAddresses.contains(adr)) {
								return comp;
							}

							if (protectedAddresses.contains(adr)) {
								return createLabel(str, ImageResource.TableWarningError, 
										"<html>Read only address: Invalid value may destroy the chip<br>" +
												"Protected address: Only value is shown. Not the reversed part. </html>");
							}

							return createLabel(str, ImageResource.TableWarning, 
									"Read only address: Invalid value may destroy the chip");
						} else {

							// For flash tables only RO nodes are marked. The CRC row gets a label
							// only when checkCrc reports a mismatch, with element 0 read as the
							// pass flag and elements 1 and 2 as the stored and computed CRC; a
							// passing CRC falls through to the default label. Any other RO row
							// gets the warning label with a read-only tooltip.
							if (((PropertyNode) rpt.getPathForRow(row).getLastPathComponent()).getAccess().equals(AccessMode.RO) ) {

								JRendererLabel label = createLabel(str, ImageResource.TableWarning, "");
								if (rpt.getValueAt(row, 2).equals("CRC")) {
									ArrayList crcData = value instanceof QspiFlashPage ? ((QspiFlashPage)value).checkCrc() : ((DataTableLoader) value).getConnection().checkCrc();
									if (!((Boolean)crcData.get(0))) {
										short qspiSramCRC16 = (short) crcData.get(1);
										short calculatedCRC16 = (short) crcData.get(2);
										// %02X pads to at least two hex digits, so a short of
										// 0x1A2B prints as 1A2B and 0x0F prints as 0F.
										label.setToolTipText(String.format("Invalid CRC value. QSPI memory CRC: 0x%02X  Calculated CRC: 0x%02X", qspiSramCRC16, calculatedCRC16));
										return label;
									}
								}
								else {
									label.setToolTipText("Read only address");
									return label;
								}

							}

						}
					}
		}

        return comp;
    }
	/**
	 * Behaves like UnprogrammedTableRenderer.stripHtml; for example "<b>X</b>&nbsp;" becomes "X".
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
	 * Builds a fresh label on each call, with the text left of the icon and the no-focus cell
	 * border; it does not take the background, alignment or indentation set on the default
	 * component.
	 */
	private JRendererLabel createLabel(String str, ImageResource warningType, String tooltip) {
		JRendererLabel label = new JRendererLabel();
		label.setFont(UIManager.getFont("Table.font"));
		ImageIcon warning = createStatusIcon(warningType);
		label.setText(str);
		label.setIcon(warning);
		label.setHorizontalTextPosition(SwingConstants.LEFT);
		label.setToolTipText(tooltip);
		label.setOpaque(true);
		label.setBorder(UIManager.getBorder("Table.cellNoFocusBorder"));
		return label;
	}

}
