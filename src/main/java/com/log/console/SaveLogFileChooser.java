/*
 * Save dialog used by ConsolePanel.saveLog. It writes the console document's plain text to the
 * chosen file and asks before overwriting an existing one.
 */
package com.log.console;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;

class SaveLogFileChooser extends JFileChooser {
	final ConsolePanel panel;

	SaveLogFileChooser(ConsolePanel consolePanel) {
		this.panel = consolePanel;
	}

	private static final long serialVersionUID = 1L;

	@Override
	public void approveSelection() {
		File f = getSelectedFile();
		if (f.exists() && (getDialogType() == SAVE_DIALOG)) {
			int result = JOptionPane.showConfirmDialog(this, "The file exists, overwrite?", "Existing file",
					JOptionPane.YES_NO_CANCEL_OPTION);
			// Yes writes and closes. No, or closing the prompt, keeps the chooser open so another
			// name can be picked. Cancel closes the chooser without writing.
			switch (result) {
			case JOptionPane.YES_OPTION:
				try {
					// A failed write only shows a message; the chooser still closes as approved.
					if (!panel.writeFile(f, panel.document.getText(0, panel.document.getLength()))) {
						JOptionPane.showMessageDialog(this,
								"Cannot write to file. Please check permission and try again.");
					}
				} catch (BadLocationException ex) {
				}

				super.approveSelection();
				return;
			case JOptionPane.NO_OPTION:
				return;
			case JOptionPane.CLOSED_OPTION:
				return;
			case JOptionPane.CANCEL_OPTION:
				cancelSelection();
				return;
			}
		}
		try {
			if (!panel.writeFile(f, panel.document.getText(0, panel.document.getLength()))) {
				JOptionPane.showMessageDialog(this, "Cannot write to file. Please check permission and try again.");
			}
		} catch (BadLocationException ex) {
		}
		super.approveSelection();
	}
}
