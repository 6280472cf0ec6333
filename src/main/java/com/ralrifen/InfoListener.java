/*
 * Show Info button handler. Each click opens the owner's info dialog through showInfoDialog.
 */
package com.ralrifen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InfoListener implements ActionListener 
{
	final EepromPanel owner;
	
	InfoListener(EepromPanel owner) 
	{
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		this.owner.showInfoDialog();
	}
}
