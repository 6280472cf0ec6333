/*
 * Deferred task that refocuses the register editor's text component and selects all of its text,
 * so typing replaces the old value.
 */
package com.ai.configtable;

class EditorFocusRequest implements Runnable {
	final EditorFocusListener listener;

	EditorFocusRequest(EditorFocusListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.editor.textComponent.requestFocus();
		listener.editor.textComponent.selectAll();
	}

}
