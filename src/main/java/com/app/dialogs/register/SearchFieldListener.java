/*
 * Re-filters the register tree with the search field's full current text on every kind of document
 * change. The dialog wraps it in a DebouncedDocumentListener, and each call also sets a wait
 * cursor on the main frame.
 */
package com.app.dialogs.register;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SearchFieldListener implements DocumentListener {
	final RegisterSelectionDialog owner;

	SearchFieldListener(RegisterSelectionDialog owner) {
		this.owner = owner;
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		owner.treeBuilder.filter(owner.searchField.getText());
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		owner.treeBuilder.filter(owner.searchField.getText());
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		owner.treeBuilder.filter(owner.searchField.getText());
	}
}
