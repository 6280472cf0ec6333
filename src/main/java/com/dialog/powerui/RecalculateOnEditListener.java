/*
 * Calls the panel's recalculate on every insert, removal or attribute change in the attached
 * document; this class does not validate the text.
 */
package com.dialog.powerui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RecalculateOnEditListener implements DocumentListener {
    final EstimatorPanel panel;

    RecalculateOnEditListener(EstimatorPanel panel) {
        this.panel = panel;
    }

	@Override
	public void insertUpdate(DocumentEvent e) {
		this.panel.recalculate();
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		this.panel.recalculate();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		this.panel.recalculate();
	}
}
