/*
 * Builds the Swing table for the "System Parameters" configuration block, moves OTP memory bytes
 * into it and turns it back into bytes for programming. The constructor calls buildTable, which
 * parses the configuration script into rows, records the header size through collectNodes and
 * stores the resulting MemoryTable in the shared table field. fillTable needs that table and a
 * byte array exactly as long as getExpectedSize; it splits the bytes into 4-byte fields and shows
 * each one as raw hex or as a matching dropdown option. extractBytes reads the cells back, pads
 * each value to its row's size and joins the results in row order.
 */
package com.ai.config.table;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.MemoryType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.HexValidator;
import com.Framework.ByteUtils;
import com.Framework.ToolSettings;
import com.ai.configtable.MemoryTable;
import com.selratix.TableContentProvider;
import com.pridarix.OtpTableIo;
import com.pridarix.memory.MemoryParam;
import com.pridarix.memory.OtpMemoryBase;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

class ConfigTable extends TableHandler { 

  public ConfigTable(TableContentProvider contentProvider,
      boolean fillData, String iT) {
    /* Init the display with some data */
    
      super(contentProvider, fillData, iT);
      // The table must exist before fillTable or createTable is called, and buildTable is what
      // assigns it.
      buildTable(fillData);
    }
    
    /** build a memory table containing the data structure **/
    @Override
    public JTable buildTable(boolean writeMode) {
        /* holds data */
	 java.util.ArrayList lines = new java.util.ArrayList();
	 java.util.ArrayList items = new java.util.ArrayList();
	 java.util.ArrayList keys = new java.util.ArrayList();
	 java.util.ArrayList rules = new java.util.ArrayList();
	 java.util.ArrayList lockedKeys = new java.util.ArrayList();
     java.util.ArrayList explanations = new java.util.ArrayList();

	  // The lists start empty and are read afterwards, so the parser has to fill them: lines
	  // becomes the table rows, and rules, keys and explanations go to MemoryTable.
	  OtpTableIo.parseConfigFile(lines, items, keys, rules, lockedKeys,explanations,  "OH", true, -1, "Configuration Script");


      /* fill collections */
      collectNodes(lines);

      String[] colNames = ToolSettings.memoryColumnNames;
      /* create 2d array, containing only object[].length items */

      Object[][] data = (Object[][])
              lines.toArray(new Object[lines.size()][colNames.length]);
      MemoryTable memoryTable =
	new MemoryTable(data, colNames, this, rules, keys,explanations);
      // Without write mode the whole table is locked, so the per-cell editors added below only
      // matter when writing is allowed.
      if (!writeMode){
	  memoryTable.setLocked(true);
      }
      addFieldEditors(memoryTable, data);
      disableIgnoredRows(memoryTable, data);
      table = memoryTable;
      return memoryTable;
  }

    /** add editor for field values within the table **/
    private void addFieldEditors(MemoryTable memoryTable, Object[][] data) {
      NumberFormat nF = NumberFormat.getInstance(Locale.US);
      if (nF instanceof DecimalFormat) {
          ((DecimalFormat) nF).applyLocalizedPattern("#0.0000");
      }
      // The value column is the last column of the first row, so an empty parse fails here on
      // data[0].
      int valueCol = data[0].length - 1;
    for (int i = 0; i < data.length; i++) {
      // Only rows whose value is a String get a hex verifier; 4 * 2 matches the eight hex digits
      // that fillTable produces for a 4-byte field.
      if (data[i][valueCol] instanceof String) {
	  JTextComponent currentTextComp =
	      (JTextComponent)memoryTable.getCellEditor(i, valueCol).
	      getTableCellEditorComponent(memoryTable,
					  memoryTable.getValueAt(i, valueCol), false, i,
					  valueCol);
        //add a verifier to control the user input
	  currentTextComp.setInputVerifier(new HexValidator(currentTextComp,
		null, 4 * 2));
	  // When there is only one row, data.length - 2 is -1, so that row still gets a listener.
	  if (i != data.length - 2) {
          //the second to last row gets no live verification
	      currentTextComp.getDocument().
	      addDocumentListener(new VerifyingDocumentListener(this,
		currentTextComp));
	  }
      }
    }
    }

    /** disable the value cells of rows in the ignore list **/
    private void disableIgnoredRows(MemoryTable memoryTable, Object[][] data) {
     List ignoreList = memoryTable.getReadOnlyKeys();
    /* check if read only. if so, locked also in size table */
    for (int i = 0; i < data.length; i++) {
      // Column 0 holds the row address as a HexNumber, which is compared with the read-only key
      // list.
      HexNumber aa = (HexNumber)data[i][0];
      boolean foundIgnore = false;
      foundIgnore = (ignoreList.contains(aa));
      if (!foundIgnore) {
	continue;
      }
      if (foundIgnore) {
	  // Cell renderers and editors are looked up by the key "row--column", here the value column,
	  // which is the same key format fillTable uses.
	  String k = i + "--" + (memoryTable.getColumnCount() - 1);
	    // The renderer is disabled only when one is registered for the cell, but the editor for
	    // that key is then used without a null check.
	    if (memoryTable.getCellRenderers().get(k) != null) {
		((javax.swing.table.TableCellRenderer)memoryTable.getCellRenderers().
		 get(k)).
		    getTableCellRendererComponent(memoryTable, "", false, false, i,
						  memoryTable.getColumnCount() - 1).
		    setEnabled(false);
	    }
	    ((javax.swing.table.TableCellEditor)memoryTable.getCellEditors().
	     get(k)).
		getTableCellEditorComponent(memoryTable, "", false, i,
					    memoryTable.getColumnCount() -
					    1).
		setEnabled(false);
	}
    }
  }
    
    /** register the single node and its header size **/
    @Override
    protected void collectNodes(ArrayList lines) {
	nodeNames.add("System Parameters");
	// The header size of this memory type is the only node size, and getExpectedSize returns it as
	// the byte count that fillTable requires; the lines argument is not used.
	nodeSizes.add(new Integer(OtpMemoryBase.create(this.data.getType()).getParameter(MemoryParam.HeaderSize)));

    }

    @Override
    public JTable createTable() {
      return table;
    }
    @Override
    public int getExpectedSize(){
      // Returns 0 until collectNodes has added a size.
      if (nodeSizes.size() > 0)
          return ((Integer)nodeSizes.get(0)).intValue();
      else return 0;
    }
    /** fill the table with the memory data, one 4-byte field per row
     **/
    @Override
    public JTable fillTable(byte[] data, boolean reverse, boolean useParams, String tableName) {
      int currentDataCount = 0;
        // The length has to match exactly; on a mismatch the error is logged and the table is left
        // unchanged.
        if ( data.length != getExpectedSize()){
	  LogBuffer.log(this.data.getType(), Severity.Error,
			"Data size read from memory differs from header size. Table not updated.");
	  return null;
	} 
        
      /* fill also the table */
      if (table != null) {
	MemoryTable td = (MemoryTable)table;
	// The OTP size for the current chip and family sets the upper bound for the slot-size display
	// further down.
	int maxSize = AbstractMain.getFamilyResources().getIntValue("OTP_SIZE",AbstractMain.getChipName(),AbstractMain.getChipFamily());
            for (int i = 0; i < td.getRowCount(); i++) {
                // Each row takes the next 4 bytes of input, in row order.
                byte[] fieldData=new byte[1*4];
                for(int j=0; j<fieldData.length;j++){
                  
                  // Because the length equals the header size, padding with the OTP fill byte
                  // happens only when the rows need more than header-size bytes.
                  if(currentDataCount<data.length){fieldData[j] = data[currentDataCount];currentDataCount++;} else {fieldData[j] = ByteUtils.getFillByte(MemoryType.OTP);};
                }
                // String fields keep their byte order, and other fields are reordered only when
                // reverse is set.
                if(reverse&&(!OtpTableIo.isStringField(td,i)))
                {
                  fieldData=FlashUtils.reverseBytesInChunks(fieldData, 4);
                }
		String hexValue = new String();
                for(int u=0;u<fieldData.length;u++){
                  // Each byte becomes two uppercase hex digits, so bytes 12 AB 00 05 give
                  // "12AB0005".
                  hexValue = hexValue + String.format("%02X", fieldData[u]);
                }
		
		/* this is a raw value */
		String k = "";
		
		k = (i + "--" + (td.getColumnCount() - 1));
		
		/* check if we have a value for this table, if not
		 * set the input */
         String defValue;
		// A registered renderer marks an option row, whose hex value must match one of its
		// options; other rows show the raw hex.
		if (td.getCellRenderers().containsKey(k)) {
		  HexNumber aa = (HexNumber)td.getValueAt(i, 0);
		  String[] availVal = td.getCellOptions(aa);
		  boolean found = false;
		  String fillValue="";
		  // fillValue is four fill bytes in hex, so a field equal to it is treated as unwritten
		  // and stays editable.
		  for(int j=0;j<1*4;j++)
		  {
		    fillValue=fillValue+String.format("%02X", 
			ByteUtils.getFillByte(MemoryType.OTP));
		  }
		  // The first option is the fallback, so the code expects at least one option per option
		  // row.
		  defValue=availVal[0];
		  String selection=td.getRowName(i);		  
		  for (int n = 0; !found && n < availVal.length; n++) {
		    String value = availVal[n];
		    
            // At address 47F70 each option maps to a list of hex encodings in
            // ToolSettings.selectionMap, and a match on any of them selects that option.
            if(aa.compareTo(new HexNumber("47F70"))==0)
            {
              String[] parts = (String[]) ((HashMap) ToolSettings.selectionMap.get("47F70")).get(value);
              for(int m=0;m<parts.length;m++)
              {
                String selectionParts=parts[m];
                // For this chip the first three bytes are compared as zeros, so "12AB0005" becomes
                // "00000005"; hexValue stays rewritten for later options and for the warning.
                if(ProgrammerMain.isDA1458x583(AbstractMain.getChipName())){
                  hexValue="";
                  for(int u=0;u<fieldData.length;u++){
                    if(u<3){
                      hexValue=hexValue+"00";
                    }else{
                      hexValue = hexValue + String.format("%02X", fieldData[u]);
                    }
                  }
                }
		      if (hexValue.equalsIgnoreCase(selectionParts)) {
			      td.setValueAt(value, i,
			      td.getColumnCount() - 1);
			      // A matched, non-fill value disables the cell unless useParams is set, and
			      // otherwise the cell is enabled again.
			      if (hexValue.compareTo(fillValue) != 0&&!useParams) {
                    //only set value if not bulk report file
                    ((javax.swing.table.TableCellRenderer)
                     td.getCellRenderers().get(k)).
                    getTableCellRendererComponent(td, value, false,
                    false, i, td.getColumnCount() -
                    1).setEnabled(false);
                    ((javax.swing.table.TableCellEditor)
                     td.getCellEditors().get(k)).
                    getTableCellEditorComponent(td, value, false,
                    i, td.getColumnCount() -
                    1).setEnabled(false);
                } else {
                    ((javax.swing.table.TableCellRenderer)
                     td.getCellRenderers().get(k)).
                    getTableCellRendererComponent(td, value, false,
                    false, i, td.getColumnCount() -
                    1).setEnabled(true);
                    ((javax.swing.table.TableCellEditor)
                     td.getCellEditors().get(k)).
                    getTableCellEditorComponent(td, value, false,
                    i, td.getColumnCount() -
                    1).setEnabled(true);
                }
			      found = true;
			      break;
            }

		      }
              // Stops scanning options once any encoding of this option has matched.
              if(found)
              {
                break;
              }
            }
            else if (hexValue.equalsIgnoreCase(td.lookupOptionLabel(aa,
                value))) {
            // Other option rows compare the hex value with the label that lookupOptionLabel
            // returns for the address and option.
            td.setValueAt(value, i, td.getColumnCount() - 1);
                if (hexValue.compareTo(fillValue) != 0&&!useParams) {
                    ((javax.swing.table.TableCellRenderer)
                     td.getCellRenderers().get(k)).
                    getTableCellRendererComponent(td, value, false,
                    false, i, td.getColumnCount() -
                    1).setEnabled(false);
                    ((javax.swing.table.TableCellEditor)
                     td.getCellEditors().get(k)).
                    getTableCellEditorComponent(td, value, false,
                    i, td.getColumnCount() -
                    1).setEnabled(false);
                } else {
                    ((javax.swing.table.TableCellRenderer)
                     td.getCellRenderers().get(k)).
                    getTableCellRendererComponent(td, value, false,
                    false, i, td.getColumnCount() -
                    1).setEnabled(true);
                    ((javax.swing.table.TableCellEditor)
                     td.getCellEditors().get(k)).
                    getTableCellEditorComponent(td, value, false,
                    i, td.getColumnCount() -
                    1).setEnabled(true);
                }
                found = true;
                break;
        }
		  }
		  // When nothing matches, the first option is offered through addComboOption and a warning
		  // names the address, the hex value read and the row name.
		  if (!found) {
		    td.addComboOption(i, td.getColumnCount() - 1, defValue);
		    LogBuffer.log(this.data.getType(),Severity.Warning,
				  "Invalid value for address " +
				  aa + ": " + hexValue+" Replace with:" +selection+" ("+defValue+")");
		    }      
		} else {
		  // Rows without options show the raw hex digits unchanged.
		  td.setValueAt(hexValue, i, td.getColumnCount() - 1);
          //check if System parameter slot table is reached
          if(((HexNumber)td.getValueAt(i, 0)).compareTo(new HexNumber("47FF8"))==0)
          {
          //update the user message Area
          double slotSize = Long.parseLong(hexValue,16)*4L/1024.0;
          // maxSize/1024 uses integer division, so an OTP_SIZE of 65536 allows values in (0, 64].
          if(slotSize<=(maxSize/1024)&&slotSize>0){
              //format with the US locale so the decimal separator is a point
              java.text.NumberFormat nF = java.text.NumberFormat.getInstance(java.util.Locale.US);
              if (nF instanceof java.text.DecimalFormat) {
                  ((java.text.DecimalFormat) nF).applyLocalizedPattern("#0.0000");
              }
              // The Sleep Mode Advisor's OTP program size is updated only when that panel exists.
              if(ToolboxMain.getPanelContext().getSlaPanel()!= null){
            	  // With the "#0.0000" pattern, 4.0 is shown as "4.0000".
            	  ToolboxMain.getPanelContext().getSlaPanel().getView().getOtpSizeField().setText(nF.format(slotSize)); 
                }
            }   
          }
            
		  }
	    }
	}
	// Returns null if no table was built, as well as when the size check fails.
	return table;
    }

    /** extract the table data for programming, including the
     * dropdown items **/
    @Override
    public byte[] extractBytes(JTable t) {
      /* build a bytearray containing the page data.
       * parse the table and collect the values.
       */
        Object[][] data = new Object[t.getRowCount()][t.getColumnCount()];
        for (int i = 0; i < t.getRowCount(); i++)
            for (int j = 0; j < t.getColumnCount(); j++) {
            if (j == 0) {
                data[i][j] = t.getValueAt(i, j);
            } else {
                data[i][j] = t.getValueAt(i, j);
                
            }
        }
	/* now data contains the values of each row.
	   convert each value into its bytes. */
	
	byte[] ret = null;
	java.util.ArrayList vec = new java.util.ArrayList();
	for (int i = 0; i < data.length; i++) {
	  byte[] addr;
	    // The last column holds the value text, which becomes this row's bytes.
	    String item = (String) data[i][data[0].length - 1];
            /*
             * let the programmer select the value to write for this address
             */

            ProgrammerMain.callSelectFromTable(t, (HexNumber) data[i][0], item);
            // When callSelectFromTable returns a non-null value, it replaces the cell text as the
            // value to write.
            if(ProgrammerMain.callSelectFromTable(t, (HexNumber) data[i][0], item)!=null)
            {
                item=ProgrammerMain.callSelectFromTable(t, (HexNumber) data[i][0], item);
            }


	    /* strip \n, etc from item value */
	    if (item != null) {
		
		// Line breaks are removed so that only hex digits reach hexToBytes.
		item = item.replaceAll("[\n\r]", "");
	    } else {
		// A null value becomes empty and is then padded to the full field width.
		item = "";
	    }
	  
	    // Column 1 holds the field size in bytes as a decimal string; doubled, it is the hex-digit
	    // width passed to padField with "0" as the pad, for example 8 for a size of 4.
	    addr = ByteUtils.hexToBytes
		(FlashUtils.padField
		 (item, Integer.parseInt
		  ((String)data[i][1])*2,i,this.data.getType().toString(),
		  "0"));
	    vec.add(addr);
	}
	// The total length is the sum of the row arrays, which are then copied one after another in
	// row order.
	if (vec != null && vec.size() > 0) {
	    int size = 0;
	    byte[] arr;
	    java.util.Iterator items = vec.iterator();
	    while (items.hasNext()) {
		arr = (byte[]) items.next();
		size += arr.length;
	    }
	    ret = new byte[size];
	    int index = 0;
	    items = vec.iterator();
	    while (items.hasNext()) {
		arr = (byte[]) items.next();
		for (int j = 0; j < arr.length; j++) {
		    ret[index] = arr[j];
		    index++;
		}
	    }

	    return ret;
	} 

	// Only reached when the table has no rows, in which case null is returned.
	return ret;
    }
};
