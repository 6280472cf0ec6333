/*
 * Forwards every insert, remove or attribute change in a bound field's document to the
 * InputChangeListeners registered on the owning InputFieldBinder, without passing the event on.
 */
package com.brivelio.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeRelay implements DocumentListener {
	final InputFieldBinder owner;
	DocumentChangeRelay(InputFieldBinder o)  {
		owner = o;
	}
	
	public void insertUpdate(DocumentEvent event) {
		notifyListeners();
	}

	public void removeUpdate(DocumentEvent event) {
		notifyListeners();
	}

	public void changedUpdate(DocumentEvent event) {
		notifyListeners();
	}
	
	/**
	 * Reads the owner's list on each call, so listeners added after binding are still reached.
	 */
	private void notifyListeners() {
		for(int pos = 0; pos < owner.listeners.size(); pos++) {
			InputChangeListener l1 = (InputChangeListener)owner.listeners.get(pos);
			l1.onChanged();
		}
	}
}
