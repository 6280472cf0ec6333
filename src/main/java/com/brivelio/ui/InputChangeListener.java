/*
 * Callback run by an InputFieldBinder on each change to its text.
 */
package com.brivelio.ui;

public interface InputChangeListener {
	public abstract void onChanged();
}
