/*
 * Contract for field formatters: validate decides whether candidate text is acceptable for a
 * field, and format turns a value into display text.
 */
package com.brivelio.ui;

import javax.swing.text.JTextComponent;

public abstract class TextFieldFormatter {
	protected abstract boolean validate(JTextComponent field, String text);
	protected abstract String format(Object value);
}
