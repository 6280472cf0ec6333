/*
 * Runs an erase request on its own thread: takes the end-minus-start length and, if positive,
 * parses that range and hands it to readToTable with the verify-erase checkbox state.
 */
package com.norvetra.memory;

import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.ArrayList;

class EraseTask implements Runnable
{
	final EraseActionListener owner;
	
	EraseTask(EraseActionListener owner){ this.owner = owner; }

	
    @Override
    public void run()
    {
        int len = owner.owner.getLength();
        
    	// Zero also covers unparseable fields, because getLength returns 0 on a
    	// NumberFormatException.
    	if (len > 0)
        {
        	// The length goes in as unprefixed hex, e.g. 4096 becomes 1000.
        	ArrayList<Number> addressRange = owner.owner.memoryAccessor.parseRange(owner.owner.getControls().getStartAddressField().getText(), String.format("%02X", len), false, owner.owner.getMemorySize());
        	owner.owner.readToTable(addressRange, owner.owner.controls.getVerifyEraseCheckBox().isSelected(), true);
        }
        else
        {
        	LogBuffer.log(owner.owner.type, Severity.Error, "Length to erase (End - Start address) is " + len + " bytes. Please correct Start/End address and try again.");
        }
    }
	
}
