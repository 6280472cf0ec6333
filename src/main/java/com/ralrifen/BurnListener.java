/*
 * Burn button handler: writes owner.dataBuffer over a range parsed from the offset field and
 * ToolSettings.endAddress, limited by getMemorySize(). The final false is its only difference from
 * BurnVerifyListener.
 */
package com.ralrifen;

import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BurnListener implements ActionListener 
{
	final EepromPanel owner;
	
	BurnListener(EepromPanel owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		this.owner.downloadData(this.owner.dataBuffer, this.owner.memoryAccessor.parseRange(this.owner.getControls().getOffsetField().getText(),String.format("0x%08X", Integer.valueOf(ToolSettings.endAddress)),false, this.owner.getMemorySize()), false);
	}
}
