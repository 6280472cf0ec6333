/*
 * Loads OTP content. It builds no table of its own, so in write mode fillTable uses the superclass
 * table, and it parses the config with a base address alias of -1.
 */
package com.ui.widgets.table;

import com.ai.grid.register.RegisterPopupTable;
import com.selratix.TableContentProvider;
import com.pridarix.OtpTableIo;

class DefaultTableLoader extends AbstractTableLoader {

	/**
	 * Constructor
	 */
	public DefaultTableLoader(TableContentProvider content, boolean writeToFile, String token) {
		super(content, writeToFile, token);
	}

	@Override
	protected RegisterPopupTable createTable(byte[] memoryContent, boolean readFromFile) {
		return null;
	}
	
	@Override
	protected void populateData(String tableToken) {
		OtpTableIo.parseConfigFile(nodes, values, types, addresses, lengths, flags, data.getType().toString(), false, -1, tableToken);		
	}
}
