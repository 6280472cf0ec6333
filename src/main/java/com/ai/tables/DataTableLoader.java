package com.ai.tables;

import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.selratix.TableContentProvider;
import com.w.flash.HeaderLayout;
import com.w.flash.QspiFlashPage;

public class DataTableLoader {

    protected final TableContentProvider data;
    protected final boolean writeMode;
    protected final boolean readOnly;
    protected final QspiFlashPage connection;
    
    public DataTableLoader(TableContentProvider data, QspiFlashPage connection, boolean readOnly, boolean writeMode) {
        this.data = data;
        this.connection = connection;
        this.readOnly = readOnly;
        this.writeMode = writeMode;
    }
    
    /**
     * Reads the QSPI flash memory data, displays the data in
     * the table, creates and returns a RegisterPopupTable
     * @return the table containing data read from memory
     */
    
    public final RegisterPopupTable readTable(){
    	return buildTable(true);
    }
    
    /**
     * Set the Product Header bytes or Firmware bytes, reads the QSPI 
     * flash memory data, displays the data in the table, 
     * creates and returns a RegisterPopupTable
     * @param bytes - used to set the Product Header bytes or the Firmware bytes
     * @return the table containing data read from memory
     */
    
    public final RegisterPopupTable writeTable(byte[] bytes){
		// writeMode picks where the bytes go: product header bytes when true, firmware bytes when
		// false. Both then take the write path of buildTable.
		if(writeMode) {
			connection.setProductHeaderBytes(bytes);
		} else {
			connection.setFirmwareBytes(bytes);
		}
    	return buildTable(false);
    }
    
    /**
     * Builds a new table, reads / writes the QSPI flash memory 
     * data, displays the data in the table, creates and returns
     * a RegisterPopupTable
     * @param isRead - true, reads the flash; false, writes the flash
     * @return the table containing data read / written from / to memory
     */
    
    private final RegisterPopupTable buildTable(boolean isRead){
    	// The two writeMode flags are passed as complements. The last two slots, which TableLoader
    	// fills with a read size and start address, are -1 here.
    	HeaderLayout qspiFlashLayout = new HeaderLayout(connection, isRead, false, !writeMode, writeMode, false, false, -1, -1);
    	connection.setTableBuilder(qspiFlashLayout);
    			
    	// The product layout is used in write mode, and the generic layout model otherwise.
    	PropertyTreeModel model = writeMode ? qspiFlashLayout.getProductLayout() : qspiFlashLayout.getLayoutModel();
    			
        // On a null model no table is registered and null is returned, though setTableBuilder has
        // already run.
        if (model != null) {

	        RegisterPopupTable table = new RegisterPopupTable(model, this);
            connection.setTable(table);
            
            model.setView(table);
            
            if(!readOnly){
            	model.setReadOnly(true);
            }
            
    		// adjust widths
	        table.getColumnModel().getColumn(0).setPreferredWidth(100);
	        // Widths assume at least five columns. With fewer, getColumn throws.
	        table.getColumnModel().getColumn(1).setPreferredWidth(30);
	        table.getColumnModel().getColumn(2).setPreferredWidth(100);
	        table.getColumnModel().getColumn(3).setPreferredWidth(100);
	        table.getColumnModel().getColumn(4).setPreferredWidth(100);
	        
	        // Runs on every successful build, read or write, after the table is registered.
	        connection.writeFirmwareData(writeMode);
	        return table;
        }
        
        return null;
    }

	public TableContentProvider getData() {
		return data;
	}

	public QspiFlashPage getConnection() {
		return connection;
	}

	public boolean getReadOnly() {
		return readOnly;
	}
    
}
