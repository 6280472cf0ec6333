/*
 * Deferred task that refocuses the text field editor's component and selects all its text, so a
 * new entry replaces the old one.
 */
package com.ai.configtable;

class TextFieldFocusRequest implements Runnable {
	final TextFieldFocusListener listener;

	TextFieldFocusRequest(TextFieldFocusListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.editor.textComponent.requestFocus();
		listener.editor.textComponent.selectAll();
	}

}
