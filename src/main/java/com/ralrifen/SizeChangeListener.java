/*
 * Keeps the EEPROM length in AbstractMain in step with the size field: every insert, removal or
 * attribute change calls updateSize, which parses the value through the owner. That length then
 * bounds every read, burn and erase range.
 */
package com.ralrifen;

import com.Framework.Main.AbstractMain;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SizeChangeListener implements DocumentListener
{
	final EepromPanel owner;
	
	SizeChangeListener(EepromPanel owner)
	{
		this.owner = owner;
	}
	
	// stores the size typed into the size field as the EEPROM memory length
	private void updateSize()
	{
		int size = this.owner.parseAddress();
		
		// Zero or negative results are ignored, so the stored length keeps its last positive
		// value.
		if (size > 0) 
		{
			AbstractMain.setEepromMemLength(size);
		}
	}
	
	@Override
	public void changedUpdate(DocumentEvent e) 
	{
		updateSize();
	}
	
	@Override
	public void insertUpdate(DocumentEvent e) 
	{
		updateSize();
	}
	
	@Override
	public void removeUpdate(DocumentEvent e) 
	{
		updateSize();
	}
}
