package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog, keeping the changes, when the OK button is pressed
 */
class OkAction implements ActionListener{

	final ScriptEditorDialog dialog;

	OkAction(ScriptEditorDialog dialog){
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent event){
		// Closes when canClose allows it. Otherwise it closes only when the ignore-errors box is
		// ticked.
		if(dialog.canClose()){
			dialog.dispose();
		} else {
			if((dialog.ignoreErrorsCheckBox != null) && (dialog.ignoreErrorsCheckBox.isSelected())) {
         	    dialog.dispose();
			}
		}

	}
}
