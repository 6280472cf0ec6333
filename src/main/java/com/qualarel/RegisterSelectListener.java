/*
 * Opens a register picker owned by the register dialog and copies the name it returns into
 * selectedLabel, replacing any earlier choice.
 */
package com.qualarel;

import com.app.dialogs.register.RegisterSelectionDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterSelectListener implements ActionListener
{
	final RegisterSelectDialog dialog;

	RegisterSelectListener(RegisterSelectDialog registerSelectDialog)
	{
		this.dialog = registerSelectDialog;
	}

	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		RegisterSelectionDialog d = new RegisterSelectionDialog(dialog.self, dialog.registers);

		// A null name becomes empty text, which OK's blank check then reports as no register
		// selected.
		String selected = d.getSelectedName();

		// use "" if no name was selected
		if(selected == null)
			selected = "";

		dialog.selectedLabel.setText(selected);
	}
}
