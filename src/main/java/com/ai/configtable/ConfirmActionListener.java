/*
 * Handles the confirm button of a text input dialog for one table cell. The text is applied and
 * the dialog closed only when the dialog's hex verifier accepts it.
 */
package com.ai.configtable;

import com.Framework.HexNumber;
import com.Framework.HexValidator;
import com.app.dialogs.TextInputDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmActionListener implements ActionListener {
	private final int row;
	private final TextInputDialog dialog;
	private final HexNumber data;
	private final int col;
	private final String label;
	final MemoryTable table;

	ConfirmActionListener(MemoryTable table, int row,
			TextInputDialog dialog, HexNumber data, int col, String label) {
		this.table = table;

		this.row = row;

		this.dialog = dialog;
		this.data = data;
		this.col = col;
		this.label = label;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The row handed on is twice the stored row, e.g. row 3 is applied as row 6.
		int otpRow = this.row * 2;
		// If verification fails, nothing is applied and the dialog stays open.
		if (((HexValidator) this.dialog.getTextPane().getInputVerifier())
				.verify(this.dialog.getTextPane())) {
			this.table.applyEditedText(this.dialog.getTextPane(), this.data,
					otpRow, this.col, this.label);

			this.dialog.dispose();
		}
	}
}
