/*
 * Passes a press of the dialog cell editor's button to that editor as an editing-stopped event.
 */
package com.ai.configtable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EditorStopListener implements ActionListener {
	final DialogCellEditor editor;

	EditorStopListener(DialogCellEditor editor) {
		this.editor = editor;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		this.editor.fireEditingStopped();
	}
}
