package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exits the dialog without saving changes when pressing the Cancel button
 */
class CancelAction implements ActionListener{

	final ScriptEditorDialog dialog;

	CancelAction(ScriptEditorDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event){
		// A null script tells callers the dialog was cancelled.
		dialog.scriptText = null;
		dialog.dispose();
	}
}
