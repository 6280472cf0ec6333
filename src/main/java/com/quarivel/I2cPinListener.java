/*
 * Item callback for both I2C tables: any change sends the first selected SCL and SDA keys to
 * PinConfig. The keys are read fresh from both tables each time, so each table needs a selection.
 */
package com.quarivel;

import com.m.PinConfig;
import com.i.devices.CheckList;
import com.i.devices.SelectionCallback;

class I2cPinListener implements SelectionCallback
{
	final PinConfigPanel owner;

	private final CheckList sclTable;
	
	private final CheckList sdaTable;
	
	public I2cPinListener(PinConfigPanel owner, CheckList sclTable, CheckList sdaTable)
    {
        super();
        this.owner = owner;

        this.sclTable = sclTable;
        this.sdaTable = sdaTable;
    }
    
    @Override
    public void onAction()
    {
    	PinConfig.getInstance().setI2cPins( (String) sclTable.getSelectedKeys().get(0), (String) sdaTable.getSelectedKeys().get(0) );
    }
}
