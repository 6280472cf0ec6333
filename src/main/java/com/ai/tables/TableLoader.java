/*
 * Builds a read-only RegisterPopupTable over a flash layout made for readSize bytes from
 * startAddress. readTable shows it with an empty value column, and dumpTable keeps the layout's
 * values. Both call buildTable, which registers the layout and the table on the shared connection
 * and sets column widths. It then has the connection collect firmware images and either clear
 * flags for a read or apply a custom image of readSize bytes for a dump. A null layout model makes
 * both methods return null.
 */
package com.ai.tables;

import com.ai.grid.register.PropertyNode;
import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.w.flash.HeaderLayout;
import com.w.flash.QspiFlashPage;

import java.util.ArrayList;

public class TableLoader {

    protected final QspiFlashPage connection;
    protected final int startAddress;
    
    public TableLoader(QspiFlashPage connection, int startAddress) {
        this.connection = connection;
        this.startAddress = startAddress;
    }
    
    /*
     * Read / Dump table
     */
    
    public final RegisterPopupTable readTable(int readSize){
    	return buildTable(true, readSize, startAddress);
    }
    
    public final RegisterPopupTable dumpTable(int readSize){
    	return buildTable(false, readSize, startAddress);
    }
    
    /**
     * Builds a new table, reads or dumps the QSPI flash memory data, displays the data in
     * the table, creates and returns a RegisterPopupTable
     * @param isRead - true, reads the flash; false, dumps the flash
     * @param readSize - number of bytes to be read
     * 
     */
    
    private RegisterPopupTable buildTable(boolean isRead, int readSize, int startAddress){
    	
    	// The layout is set as the connection's table builder before its model is taken, and the
    	// table is registered on the connection as soon as it is made.
    	HeaderLayout qspiFlashLayout = new HeaderLayout(connection, false, false, false, false, true, false, readSize, startAddress);
        
    	connection.setTableBuilder(qspiFlashLayout);
    	
        PropertyTreeModel model = qspiFlashLayout.getLayoutModel();
        if (model != null) {
        	
        	RegisterPopupTable table = null;
        	
        	// Only a read blanks the last column before the table is built. Both branches attach
        	// the view and make the model read-only.
        	if(isRead) {
        		
        		// create model with empty value only
        		model = clearLastColumn(model);
        		
        		// create table
        		table = new RegisterPopupTable(model, connection);
        		connection.setTable(table);
        		
        		model.setView(table);
	            model.setReadOnly(true);
        		
        	} else {
        		
        		// create table
        		table = new RegisterPopupTable(model, connection);
        		connection.setTable(table);
        		
        		model.setView(table);
	            model.setReadOnly(true);
        	}
        	
            // adjust widths
	        table.getColumnModel().getColumn(0).setPreferredWidth(100);
	        table.getColumnModel().getColumn(1).setPreferredWidth(30);
	        table.getColumnModel().getColumn(2).setPreferredWidth(100);
	        table.getColumnModel().getColumn(3).setPreferredWidth(100);
	        table.getColumnModel().getColumn(4).setPreferredWidth(100);
	        
	        // Firmware images are collected first. Then a read clears the connection's flags and a
	        // dump calls applyCustomImage with the same readSize.
	        connection.collectFirmwareImages();
	        
	        if(isRead) {
	        	connection.clearFlags();
	        } 
			else {
				connection.applyCustomImage(readSize);
			}
			
	    	return table;

        } else {
            return null;
        }
    	
    }
    
    /**
     * Sets an empty string in the last column of every node collected from the root. It returns
     * the same model instance that was passed in.
     */
    private PropertyTreeModel clearLastColumn(PropertyTreeModel model){
    	
    	ArrayList<PropertyNode> tmpNodes = new ArrayList<PropertyNode>();
        tmpNodes = model.collectNodes(tmpNodes, (PropertyNode) model.getRoot());
        int lastColumnIndex = model.getColumnCount() - 1;
        for (int i = 0; i < tmpNodes.size(); i++) {
        	PropertyNode curPropertyNode = tmpNodes.get(i);
            curPropertyNode.setValueAt("", lastColumnIndex);
        }
        
        return model;
    }
    
}
