/*
 * Burn & Verify handler that makes the same downloadData call as BurnListener, but passes true as
 * the last argument. The end value is written as eight hex digits, so 32768 gives 0x00008000.
 */
package com.ralrifen;

import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BurnVerifyListener implements ActionListener 
{
	final EepromPanel owner;
	
	BurnVerifyListener(EepromPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		this.owner.downloadData(this.owner.dataBuffer, this.owner.memoryAccessor.parseRange(this.owner.getControls().getOffsetField().getText(),String.format("0x%08X", Integer.valueOf(ToolSettings.endAddress)),false, this.owner.getMemorySize()), true);
	}
}
