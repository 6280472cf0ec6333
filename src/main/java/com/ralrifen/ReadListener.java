package com.ralrifen;

import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReadListener implements ActionListener
{
	final EepromPanel owner;
	
	ReadListener(EepromPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		// The range runs endAddress bytes from the offset field, formatted as eight hex digits (for
		// example 0x00008000). It is bounded by the current EEPROM length.
		this.owner.readInBackground(this.owner.memoryAccessor.parseRange(
			this.owner.getControls().getOffsetField().getText(),
			String.format("0x%08X", Integer.valueOf(ToolSettings.endAddress)),
			false,
			this.owner.getMemorySize()));
	}
}
