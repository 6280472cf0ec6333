/*
 * Save button handler. Each click opens the owner's save-memory dialog through
 * showSaveMemoryDialog.
 */
package com.ralrifen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveListener implements ActionListener
{
	final EepromPanel owner;
	
	SaveListener(EepromPanel owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		this.owner.showSaveMemoryDialog();
	}
}
