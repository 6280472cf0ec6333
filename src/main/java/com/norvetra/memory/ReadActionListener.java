/*
 * Starts a background read of the start-to-end span, with the length capped at
 * ToolSettings.maxDataLength.
 */
package com.norvetra.memory;

import com.Framework.ToolSettings;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

class ReadActionListener implements ActionListener
{
	final FlashPanel o;
	
	ReadActionListener(FlashPanel gui){ o = gui; }

	
	@Override
	public void actionPerformed(ActionEvent evt)
	{
        int len = o.getLength();
        // Zero, from equal or unparseable fields, is treated as a request for the maximum, as is
        // anything over the cap; e.g. equal start and end read maxDataLength bytes.
        if (len == 0 || len > ToolSettings.maxDataLength)
        {
        	len = ToolSettings.maxDataLength; // caps the read length
        }
        // Only a negative length, where end is before start, reaches the error branch.
        if (len > 0)
        {
        	// The length is passed as 0x-prefixed eight-digit hex, e.g. 4096 becomes 0x00001000.
        	ArrayList<Number> addressRange = o.memoryAccessor.parseRange(o.getControls().getStartAddressInput().getText(), String.format("0x%08X", len), false, o.getMemorySize());
            o.readInBackground(addressRange);
        }
        else
        {
        	LogBuffer.log(o.type, Severity.Error, "Length to read (End - Start address) is " + len + " bytes. Please correct Start/End address and try again.");
        }
	}
}
