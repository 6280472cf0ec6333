package com.ui.widgets.table;

import com.ai.grid.register.PropertyTreeModel;
import com.ai.grid.register.RegisterPopupTable;
import com.w.flash.HeaderLayout;
import com.w.flash.QspiFlashPage;
import com.selratix.TableContentProvider;
import com.selratix.TableModelProvider;
import com.pridarix.OtpTableIo;

/**
 * Loads FCODE content, taking a flash page from the content when it offers one. In write mode it
 * builds the table from that page's header layout and registers the layout and table on the page.
 * With no page, or no layout model, it returns null so fillTable falls back to the superclass
 * table.
 */
class ReadTableLoader extends AbstractTableLoader {

	protected final QspiFlashPage flashPage;

	/**
	 * Constructor
	 */
	public ReadTableLoader(TableContentProvider content, boolean writeToFile, String token) {
		super(content, writeToFile, token);
		
		// Only a TableModelProvider supplies a secondary model. Other content leaves flashPage
		// null, which turns off createTable.
		if(content instanceof TableModelProvider) {
			flashPage = ((TableModelProvider)content).getSecondaryModel();
		}
		else
			flashPage = null;
	}

	@Override
	protected RegisterPopupTable createTable(byte[] memoryContent, boolean readFromFile) {
		if (flashPage != null) {
			final HeaderLayout tblBuilder = new HeaderLayout(flashPage, 
	                false, true, false, false, false, false, -1, -1);
			// The page gets the builder before the model is read, so the page and the table share
			// this layout.
			flashPage.setTableBuilder(tblBuilder);
			
			final PropertyTreeModel treeModel_shadow = tblBuilder.getLayoutModel();
			if(treeModel_shadow != null) {
		        final RegisterPopupTable newTable = new RegisterPopupTable(treeModel_shadow, flashPage);
		        flashPage.setTable(newTable);

		        treeModel_shadow.setView(newTable);
		        newTable.getColumnModel().getColumn(0).setPreferredWidth(120);
		        newTable.getColumnModel().getColumn(1).setPreferredWidth(80);
		        newTable.getColumnModel().getColumn(2).setPreferredWidth(100);
				newTable.getColumnModel().getColumn(3).setPreferredWidth(100);
				newTable.getColumnModel().getColumn(4).setPreferredWidth(100);
				
		        // Flash images are refreshed only after the table is registered on the page and
		        // attached as the model's view.
		        flashPage.refreshFlashImages();
		        
		        return newTable;
			}
		}
		return null;
	}
	
	@Override
	protected void populateData(String tableToken) {
		// Without a flash page the data is parsed with no base address alias.
		OtpTableIo.parseConfigFile(nodes, values, types, addresses, lengths, flags, data.getType().toString(), false, flashPage != null ? flashPage.getBaseAddressAlias() : -1, tableToken);		
	}
	
}
