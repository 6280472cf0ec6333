// Save dialog of Terminal Scripting: writes the console text to the chosen file, asking before an existing file is overwritten.
package com.app;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class SaveOutputChooser extends JFileChooser {
	private static final long serialVersionUID = 1L;

	final SaveOutputListener owner;

	SaveOutputChooser(SaveOutputListener owner) {
		this.owner = owner;
	}

	@Override
	public void approveSelection() {
		File f = getSelectedFile();
		if (f.exists() && getDialogType() == SAVE_DIALOG) {
			int result = JOptionPane.showConfirmDialog(this, "The file exists, overwrite?", "Existing file",
					JOptionPane.YES_NO_CANCEL_OPTION);
			// No, or closing the prompt, keeps the chooser open; Cancel closes it without saving.
			if (result == JOptionPane.CANCEL_OPTION) {
				cancelSelection();
				return;
			}
			if (result != JOptionPane.YES_OPTION) return;
		}
		if (!owner.terminal.writeFile(f, owner.terminal.ui.getConsolePane().getText())) {
			JOptionPane.showMessageDialog(this, "Cannot write to file. Please check permission and try again.");
		}
		super.approveSelection();
	}
}
