/*
 * Checks text typed into an integer field against a digit-count pattern and optional inclusive
 * bounds. It also formats values as right-aligned integers. Each builder method returns this, so
 * calls can be chained. A pattern method builds its pattern from digitCount at the moment it is
 * called.
 */
package com.brivelio.ui;

import java.util.Locale;

import javax.swing.text.JTextComponent;

public class IntegerFieldFormatter extends TextFieldFormatter {
	static final String POSSESSIVE_PATTERN = "\\b\\d{0,%d}+\\b";
	static final String DIGITS_PATTERN = "\\b\\d{0,%d}\\b";
	static final String HYPHEN_PATTERN = "\\b\\d{0,%d}\\b-?";
	
	String pattern = "";
	/**
	 * Width used both for the maximum digit count in the patterns and for the padding in format.
	 */
	int digitCount = 5;
	Integer maxValue;
	Integer minValue;
	
	public IntegerFieldFormatter() {
		pattern = String.format(DIGITS_PATTERN, digitCount);
	}
	
	/**
	 * Switches to a possessive quantifier, so the digit run is never backtracked.
	 */
	public IntegerFieldFormatter usePossessivePattern() {
		pattern = String.format(POSSESSIVE_PATTERN, digitCount);
		return this;
	}
	
	/**
	 * Allows one trailing hyphen after the digits; validate strips it before parsing, so "12-" is
	 * read as 12.
	 */
	public IntegerFieldFormatter useHyphenPattern() {
		pattern = String.format(HYPHEN_PATTERN, digitCount);
		return this;
	}
	
	public IntegerFieldFormatter setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		return this;
	}
	
	public IntegerFieldFormatter setMinValue(int minValue) {
		this.minValue = minValue;
		return this;
	}

	@Override
	protected boolean validate(JTextComponent field, String text) {
		 // Null or empty text is valid, so the field can be cleared.
		 if (text == null || text.equals("")) {
			 return true;
		 }
		 
		 // matches() must match the whole text, so "12a" fails and returns false.
		 if ( text.matches(pattern) ) {
			 Integer value = Integer.valueOf(text.endsWith("-") ? text.substring(0, text.length() - 1) : text);
			 
			 // Both bounds are inclusive: with maxValue 100, "100" passes and "101" fails.
			 if (this.maxValue != null && value > this.maxValue) {
				 return false;
			 }
			 
			 if (this.minValue != null && value < this.minValue) {
				 return false;
			 }
		 }else {
			 return false;
		 }
		 
		 return true;
	}

	@Override
	protected String format(Object value) {
		String s = null;

		try {
			// Pads to digitCount columns, so 42 becomes "   42". A non-integer value throws inside
			// format, and the method returns null.
			s = String.format(Locale.US, "%" + digitCount + "d", value);
		} catch (Exception e) {
		}

		return s;
	}

}
