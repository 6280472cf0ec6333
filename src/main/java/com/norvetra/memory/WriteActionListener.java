/*
 * Burns the buffer last loaded by importFile at the start address, always requesting
 * ToolSettings.maxDataLength bytes rather than the end-minus-start span.
 */
package com.norvetra.memory;

import com.Framework.ToolSettings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class WriteActionListener implements ActionListener
{
	final FlashPanel o;
	
	WriteActionListener(FlashPanel gui){ o = gui; }

	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
        ArrayList<Number> addressRange = o.memoryAccessor.parseRange(o.getControls().getStartAddressInput().getText(), String.format("0x%08X", ToolSettings.maxDataLength), false, o.getMemorySize());
        o.downloadData(o.dataBuffer, addressRange, false);
	}
}
