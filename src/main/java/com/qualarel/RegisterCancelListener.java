/*
 * Disposes the register dialog when Cancel is pressed, without assigning address or value.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterCancelListener implements ActionListener
{
	final RegisterSelectDialog dialog;

	RegisterCancelListener(RegisterSelectDialog registerSelectDialog)
	{
		this.dialog = registerSelectDialog;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		dialog.dispose();

	}
}
