/*
 * PlainDocument that lets an edit through only if the text it would produce passes its
 * TextFieldFormatter's validate. insertString builds the would-be text by splicing the inserted
 * string into the current content; on rejection it tries the formatter's format of that text as a
 * full replacement and beeps if there is none. remove checks the text left after deletion and
 * beeps instead of deleting when it fails.
 */
package com.brivelio.ui;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class ValidatingDocument extends PlainDocument {

	private static final long serialVersionUID = 1L;
	private TextFieldFormatter validator;

	public ValidatingDocument(TextFieldFormatter validator) {
		this.validator = validator;
	}

	public void insertString(int fieldOffset, String string,
			AttributeSet attributeSet) throws BadLocationException {
		if (string == null) {
			return;
		} else {
			String newValue;
			int length = getLength();
			if (length == 0) {
				newValue = string;
			} else {
				// e.g. content "12" with "3" inserted at offset 1 gives "132" to validate.
				String currentContent = getText(0, length);
				StringBuffer currentBuffer = new StringBuffer(currentContent);
				currentBuffer.insert(fieldOffset, string);
				newValue = currentBuffer.toString();
			}
			try {
				if (this.validator.validate(null, newValue)) {
					super.insertString(fieldOffset, string, attributeSet);
				} else {
					// try to replace the content with a formatted value
					String replacement = this.validator.format(newValue);
					if (replacement != null) {
						// Removes the whole current length before inserting, so the replacement
						// overwrites rather than merges.
						super.remove(0, length);
						super.insertString(0, replacement, attributeSet);
					} else {
						Toolkit.getDefaultToolkit().beep();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}

	public void remove(int offset, int length) throws BadLocationException {
		int currentLength = getLength();
		String currentContent = getText(0, currentLength);
		String before = currentContent.substring(0, offset);
		String after = currentContent.substring(length + offset,
				currentLength);
		String newValue = before + after;
		try {
			if (this.validator.validate(null, newValue)) {
				super.remove(offset, length);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		} catch (Exception e) {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
