/*
 * Paints the cells of a MemoryTable. How a cell looks depends on the type of the object that owns
 * the table, which the constructor reads once into model. Each call starts from the SwingX default
 * label and then applies, in order, header styling, status colours, HTML stripping, read-only
 * warning icons, hex padding of the last column, text wrapping, alignment, tooltips and row
 * collapsing; each step is gated by the owner's type and the column index. Row height changes are
 * not made inside the call but queued to RowHeightUpdater and RowCollapser through
 * SwingUtilities.invokeLater.
 */
package com.ai.configtable;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryType;
import com.Framework.Main.AbstractMain;
import com.ralsanex.widget.ImageResource;
import com.ai.config.table.TableHandler;
import com.alletro.trigger.TriggerCondition;
import com.alletro.trigger.TriggerForm;
import com.qualarel.BitFieldDialog;
import com.qualarel.ScriptEditorDialog;
import com.norvetra.ui.FlashPanel2;
import com.telmerel.OtpPanel;
import com.torradex.BurnHeaderPanel;
import com.torradex.OtpAddressSpacesDialog;
import com.torradex.OtpConfigPanel;
import com.torradex.OtpLayoutPanel;
import com.pelrinia.OtpBurnPanel;
import com.ixtarex.ProprietaryHeaderPanel;
import com.zensaria.nvparams.NvParamsPanel;
import com.lormenix.SleepModeAdvisor;
import com.ralberia.RegisterView;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.jdesktop.swingx.renderer.DefaultTableRenderer;

class ConfigTableRenderer extends DefaultTableRenderer {

	private static final long serialVersionUID = 1L;
	
	/**
	 * The table's owner, fixed at construction; almost every branch below tests its type, so a
	 * renderer reflects the owner of the table it was built with.
	 */
	private final Object model;
	/**
	 * Filled only when the owner is a BurnHeaderPanel or TableHandler and null otherwise; it is
	 * read only under that same owner check in column 2.
	 */
	private List readOnlyAddresses;

	//! Constructor
	public ConfigTableRenderer(MemoryTable memoryTable)  {
		model = memoryTable.getOwner();
        if (model instanceof BurnHeaderPanel || model instanceof TableHandler) {
        	readOnlyAddresses = memoryTable.getReadOnlyKeys();
        }
	}

	/**
	 * Returns the cell renderer, which is used to paint the table contents 
	 */
    @Override
    public Component getTableCellRendererComponent(JTable tbl, Object entry, boolean isSelected, boolean hasFocus, int row, int column) {

    	// call the base classes getter method first
    	Component tableCellRendererComponent = super.getTableCellRendererComponent(tbl, entry, isSelected, hasFocus, row, column);

		// Only a MemoryTable offers the read-only keys, row infos and wrapText used below, so
		// other tables get the plain default rendering.
		if (!(tbl instanceof MemoryTable)) {
    		return tableCellRendererComponent;
    	}

        // The styling below works through JLabel methods, so a component of any other kind is
        // passed through untouched.
        if (!(tableCellRendererComponent instanceof JLabel)) {
            return tableCellRendererComponent;
        }
        MemoryTable memTable = (MemoryTable) tbl;
		JLabel cmp = (JLabel)tableCellRendererComponent;
		// Opaque so that the background colours set later for header cells are actually painted.
		cmp.setOpaque(true);
		
		// Draw a separator on the right of the HEADER cells, except the last one
		if (row == -1) 
		{
			// Row -1 is the header, and each header cell except the last column gets a 1-pixel
			// right separator; with 4 columns, only columns 0 to 2 get it. The border already
			// present is kept inside the compound border.
			cmp.setBorder(BorderFactory.createCompoundBorder(
							BorderFactory.createMatteBorder(0, 0, 0, (column == memTable.getColumnCount() - 1) ? 0 : 1, UIManager.getColor("TableHeader.foreground")),
							cmp.getBorder() ));
		}

    	if(row == -1) {
    		cmp.setFont(UIManager.getFont("TableHeader.font"));    		
    	}
    	else {
            cmp.setFont(memTable.getFont());
    	}

        // A null entry becomes an empty string, so the later length checks and the padding skip
        // it.
        String value = entry != null? entry.toString() : "";
    	
        // In the burn status column, "OK" and "Failed" in any letter case are wrapped in a green
        // or red HTML span; other values stay plain.
        if (model instanceof OtpBurnPanel) 
        {
        	switch (column) {
        	case 3:
        		// add color to the cell text
    			if (value.equalsIgnoreCase("OK"))    			value = colorText(value, "green");
    			if (value.equalsIgnoreCase("Failed"))	value = colorText(value, "red");
                break;
        	}
        }
        cmp.setText(value);

        // For these owners the column 3 text may carry HTML markup; the cell shows it stripped,
        // while the tooltip set further down keeps the unstripped entry.
        if(column == 3 && entry instanceof String) {
            if(model instanceof OtpLayoutPanel      || 
               model instanceof FlashPanel2         || 
               model instanceof ScriptEditorDialog  ||
                    model instanceof OtpPanel       ) {
                String text = entry != null? (String) entry: "";
                if(text.length() > 0) {
                    // An empty string keeps the text already set above.
                    cmp.setText(stripHtml(text));
                }
            }
        }


    	// Read-only check for data rows. Header owners look up the row's column 0 address in the
    	// cached key list, while config and parameter owners ask the table per row. A hit returns
    	// at once, so padding, wrapping, alignment and tooltips below are skipped for that cell.
    	if(column == 2 && row >= 0)
    	{
    		if (model instanceof BurnHeaderPanel || model instanceof TableHandler) {
    			HexNumber addr = (HexNumber) memTable.getValueAt(row, 0);
    			// Addresses whose isHex() is false are never flagged.
    			if (addr.isHex() && readOnlyAddresses.contains(addr)) {
    				String readOnlyText = "Read only address: Invalid value may destroy the chip";
                	return showWarning(cmp, value, readOnlyText);
    			}
    		}
    		else if( model instanceof OtpConfigPanel || model instanceof ConfigScriptData) {
    	        if (memTable.isReadOnly(row)) {
                	return showWarning(cmp, value, "Read only address: Invalid value may destroy the chip");
            	}   			
    		}
    	    else if (model instanceof NvParamsPanel || model instanceof ParamTableModel) {
    	        if (memTable.isReadOnly(row)) {
                	return showWarning(cmp, value, "Read only address");
            	}   			
    	    }
    	}

    	// Add padding if needed    	    
    	if((model instanceof OtpBurnPanel && column != 3) || model instanceof BurnHeaderPanel ||
    	   model instanceof TableHandler || model instanceof OtpConfigPanel || 
    	   model instanceof ProprietaryHeaderPanel) 
    	{
        	// Padding applies only to a non-empty value in the last column of a data row; the mode
        	// and the target width in hex digits depend on the owner type.
        	if (value.length() > 0 && column == memTable.getColumnCount() - 1 && row >= 0) {
        		String mode = null, fill_value = "0";
                int addrLength = 0;

                // prepare padding parameters
                if (model instanceof BurnHeaderPanel || model instanceof TableHandler) {
                	mode = "OH";
                	// Header values are padded to 8 hex digits; the pad digit is "0" unless the
                	// chip family check below replaces it.
                	addrLength = 8;

        			// these chip families pad with the first hex digit of the OTP fill byte
        			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x) || 
        					AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || 
        					AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
                        byte fillByte = ByteUtils.getFillByte(MemoryType.OTP);
                        // The first character of the fill byte's hex text becomes the single pad
                        // digit.
                        fill_value = String.valueOf(ByteUtils.bytesToSpacedHex(new byte[] { fillByte }).toCharArray()[0]);
                   	}
                }
                else if (model instanceof OtpConfigPanel) {
                	mode = "ON";
                	// Column 1 holds the field length in bytes as a string, at two hex digits per
                	// byte, so a length of 4 pads to 8 digits.
                	addrLength = Integer.parseInt((String) memTable.getValueAt(row, 1)) * 2;
                }
                else if (model instanceof ProprietaryHeaderPanel) {
                    mode = "MP";
                    addrLength = Integer.parseInt((String) memTable.getValueAt(row, 1)) * 2;
                }
                else if (model instanceof OtpBurnPanel) {
                    mode = "ParPro";
                    addrLength = 8;
                }
                else if (model instanceof OtpAddressSpacesDialog) {
                    mode = "OP";
                    addrLength = 8;
                }

                // apply the padding and update the row
                value = FlashUtils.padField(value.replaceAll("[\n\r]", ""), addrLength, row, mode, fill_value);
                cmp.setText(value);
        	}
    	}

        //special case: wrap the last column and adjust the row height
        if(column == memTable.getColumnCount() - 1 && row >= 0 && 
        		(model instanceof OtpConfigPanel || model instanceof NvParamsPanel || 
        				model instanceof ParamTableModel || model instanceof ProprietaryHeaderPanel ||
        				model instanceof ConfigScriptData) && 
        				entry != null && entry instanceof String) {

        	// Wrapping is tried only when the value's width in pixels exceeds the column's
        	// preferred width.
        	int stringLength = cmp.getFontMetrics(cmp.getFont()).stringWidth(value);
        	if (stringLength > memTable.getColumnModel().getColumn(column).getPreferredWidth()) {
        		// The returned list holds the wrapped string at index 0 and its line count at
        		// index 1; a single line leaves the cell text unchanged.
        		ArrayList<Object> returnArray = memTable.wrapText(value,8, false, false);
        		String newString = (String)returnArray.get(0);
        		int stringHeight = (Integer)returnArray.get(1);
        		if(stringHeight > 1) {
        			cmp.setText(newString);
        			// setRowHeight revalidates and repaints the table, so the change is queued to
        			// run after this call, and only when the current height differs from 18 pixels
        			// per line.
        			if(memTable.getRowHeight(row) != 18 * stringHeight) {
        				//update the row height later on the event dispatch thread
        				SwingUtilities.invokeLater(new RowHeightUpdater(this, memTable, row, stringHeight));
        			}
        		}
        	}
        }

        if(model instanceof SleepModeAdvisor) {
            if(column == 0) {
                cmp.setFont(memTable.getFont().deriveFont(Font.BOLD));
                cmp.setHorizontalAlignment(SwingConstants.LEFT);
            }
            else {
                if(entry != null) {
                    // Values starting with "-" are left-aligned and all others right-aligned; the
                    // cast requires non-null entries here to be Strings.
                    if(((String) entry).startsWith("-")) {
                        cmp.setHorizontalAlignment(SwingConstants.LEFT);
                    }
                    else {
                        cmp.setHorizontalAlignment(SwingConstants.RIGHT);
                    }
                }
            }
        }

    	// Header cells take the look-and-feel header colours and centred text. Data cells have
    	// their icon cleared, because the same label is reused for every cell and a warning icon
    	// from showWarning would otherwise appear on later cells.
    	if(row == -1) {
    		cmp.setBackground(UIManager.getColor("TableHeader.background"));
    		cmp.setForeground(UIManager.getColor("TableHeader.foreground"));
    		cmp.setHorizontalAlignment(SwingConstants.CENTER);
    	}
    	else {
    		cmp.setIcon(null);
    	}
    	//tooltips
        if(column == 3) {
            // The raw entry becomes the tooltip; the cast requires column 3 to hold Strings for
            // these owners.
            if(model instanceof OtpConfigPanel || model instanceof ScriptEditorDialog || OtpPanel.class.isInstance(model)) {
                String text = entry != null? (String) entry: "";
                cmp.setToolTipText(text);
            }
        }

        // For these owner and column pairs the tooltip is the entry wrapped into HTML lines of at
        // most 20 words; blank text clears the tooltip, so no empty tip appears.
        if((model instanceof BitFieldDialog                && column == 1) || 
           (model instanceof OtpAddressSpacesDialog        && column == 5) ||
           (model instanceof OtpLayoutPanel                && column == 3) ||
           (model instanceof FlashPanel2                   && column == 3) || 
           (model instanceof ScriptEditorDialog            && column == 3) || 
           (model instanceof TableHandler                  && column == 3) || 
           (model instanceof ConfigScriptData              && column == 3) ||
           (model instanceof ParamTableModel               && column == 3) ||
           (model instanceof RegisterView                  && column == 3)) {
            String text = entry != null? (String) entry: "";
            if(text.isBlank()) {
                cmp.setToolTipText(null);
            }
            else {
                cmp.setToolTipText(wrapText(text));
            }
        }

        // A trigger condition in column 0 shows its text form as a wrapped tooltip.
        if((model instanceof TriggerForm  && column == 0) && entry != null && entry instanceof TriggerCondition) {
            cmp.setToolTipText(wrapText(entry.toString()));
        }

        if((model instanceof NvParamsPanel || model instanceof ParamTableModel)) {
            if(column == 1) {
                cmp.setHorizontalAlignment(SwingConstants.CENTER);
            }
            else {
                cmp.setHorizontalAlignment(SwingConstants.LEFT);;
            }
        }

        if((model instanceof ConfigScriptData)) {
            cmp.setHorizontalAlignment(SwingConstants.LEFT);
            cmp.setVerticalAlignment(SwingConstants.TOP);
        }
        
        // rowInfos holds one FieldType per row. Each painted cell of an EMPTY row queues a
        // RowCollapser that shrinks the row to 1 pixel.
        if(memTable.rowInfos != null && row >= 0 && memTable.rowInfos.get(row).equals(FieldType.EMPTY)) {
        	//collapse row
        	SwingUtilities.invokeLater(new RowCollapser(this, memTable, row));
        }

		return tableCellRendererComponent;
	}

    //! Convert the string to HTML and divide it into smaller lines if necessary
    private String wrapText(String str) {
        // CR and LF each become <br/>, so "a\r\nb" gives two breaks; the text is then split into
        // words on whitespace.
        str = str.replaceAll("\n", "<br/>").replaceAll("\r", "<br/>");
        String[] stringArray = str.split("\\s+");    //remove white spaces
        ArrayList<String> returnArray = new ArrayList<>();
        String newString = "";
        int wordCount = 0;

        // The html wrapper is added only when it is absent, so text that is already HTML is not
        // wrapped twice.
        if(!str.contains("<html>")) {
            returnArray.add("<html>");
        }

        for(int i = 0; i < stringArray.length; i++) {
            // After 20 words with no break among them, a <br/> closes the line and a new one
            // starts; 45 plain words give lines of 20, 20 and 5.
            if(wordCount != 0 && wordCount % 20 == 0) {    //20 words per line
                newString += "<br/>";
                returnArray.add(new String(newString));
                newString = "";
                wordCount = 0;
            }
            newString += stringArray[i] + " ";
            // A word that already carries a <br/> ends its own line, so the count restarts there.
            if(stringArray[i].contains("<br/>")) {
                wordCount = 0;
            }
            else {
                wordCount++;
            }
        }
        returnArray.add(new String(newString));

        if(!str.contains("</html>")) {
            returnArray.add("</html>");
        }

        String returnString = "";
        for(String temp:returnArray) {
            returnString += temp;
        }
        return returnString;
    }
    
    //! Strip off HTML tags only, leave one space instead
    private String stripHtml(final String originalText) {
    	
        // Only the listed tags are handled: breaks become spaces, bold and html tags and &nbsp;
        // are removed, and any other tag stays in the text.
        String text = originalText
                .replace("<br>", " ")
                .replace("<br/>", " ")
                .replace("<b>", "")
                .replace("</b>", "")
                .replace("&nbsp;", "")
                .replace("<html>", "")
                .replace("</html>", "");

        // Everything from the first "<table" onward is dropped, so "Info <table>..." shows "Info
        // ".
        if(text.contains("<table"))
            text = text.substring(0, text.indexOf("<table"));
        
        return text;
    }
    
    //! reformat the input string with the given color
    private String colorText(final String text, final String color) {
    	return "<html><span style=\"color: " + color + "\"> " + text + " </span></html>";
    }
    
    //! show warning
    private JLabel showWarning(JLabel label, String value, String tooltipText) {
    	label.setText(value);
    	// With the text position set to LEFT, the icon sits to the right of the text.
    	label.setIcon(iconFor(ImageResource.TableWarning));
    	label.setHorizontalTextPosition(SwingConstants.LEFT);
    	label.setToolTipText(tooltipText);
    	label.setOpaque(true);
    	return label;
    }

    //! scale icon to row height
    protected ImageIcon iconFor(ImageResource imgresrc) {
        // The icon is sized to the look-and-feel row height less 2 pixels each way; a row height
        // of 18 gives a 16 by 16 icon.
        int fixedIconWidth = UIManager.getInt("Table.rowHeight");
        int iconMargin = 2;
        return imgresrc.getScaledIcon(fixedIconWidth - iconMargin, fixedIconWidth - iconMargin);
	}
}
