/*
 * Saves the layout under the typed name and closes the dialog only on success, so a blank name
 * keeps it open.
 */
package com.app.settings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener
{
	final SaveLayoutDialog dialog;

	SaveButtonListener(SaveLayoutDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent actionEvent)
	{
		if (dialog.saveLayout(dialog.nameField.getText()))
		{
			dialog.dispose();
		}
	}
}
