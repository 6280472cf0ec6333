/*
 * Item callback shared by the four SPI tables. On any change it sends the first selected key of
 * each table to PinConfig, in cs, clk, mosi, miso order, then asks the SPI panel to show device
 * info.
 */
package com.quarivel;

import com.Framework.Main.ToolboxMain;
import com.m.PinConfig;
import com.i.devices.CheckList;
import com.i.devices.SelectionCallback;

class SpiPinListener implements SelectionCallback
{
	final PinConfigPanel owner;

	private final CheckList csTable;
	
	private final CheckList clkTable;
	
	private final CheckList mosiTable;
	
	private final CheckList misoTable;
	
	public SpiPinListener(PinConfigPanel owner, CheckList csTable, CheckList clkTable, CheckList mosiTable, CheckList misoTable)
    {
        super();
        this.owner = owner;

        this.csTable = csTable;
        this.clkTable = clkTable;
        this.mosiTable = mosiTable;
        this.misoTable = misoTable;
    }
    
    @Override
    public void onAction()
    {
    	// Each of the four tables needs at least one selected key, or get(0) throws.
    	PinConfig.getInstance().setSpiPins( (String) csTable.getSelectedKeys().get(0), (String) clkTable.getSelectedKeys().get(0), (String) mosiTable.getSelectedKeys().get(0), (String) misoTable.getSelectedKeys().get(0) );
    	ToolboxMain.getPanelContext().getSpiPanel().showDeviceInfo();
    }
}
