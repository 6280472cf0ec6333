/*
 * Numeric input rule for a ValidatingDocument: validate accepts the candidate text only if
 * BigDecimal parses it and it passes the sign, minimum, maximum and digit-count limits, and format
 * renders a number with decimalDigits decimals. The set methods return this so limits can be
 * chained after construction.
 */
package com.brivelio.ui;

import java.math.BigDecimal;
import java.util.Locale;

import javax.swing.text.JTextComponent;

public class NumericFieldFilter extends TextFieldFormatter {

	static final String POSSESSIVE_INT_PATTERN = "\\b\\d{0,%d}+\\b";
	static final String INT_PATTERN = "\\b\\d{0,%d}\\b";
	static final String NEGATIVE_INT_PATTERN = "\\b\\d{0,%d}-\\b";

	static final String POSSESSIVE_DECIMAL_PATTERN = "\\d{0,%d}+\\.\\d{0,%d}";
	static final String DECIMAL_PATTERN = "\\d{0,%d}\\.\\d{0,%d}";
	static final String NEGATIVE_DECIMAL_PATTERN = "\\d{0,%d}-\\.\\d{0,%d}";
	static final String SIGNED_PATTERN = "-?\\d{0,2}+\\?.\\d{0,3}";

	String pattern = "";

	/**
	 * Limits on digits before and after the decimal point; both are 8 with the no-argument
	 * constructor.
	 */
	int integerDigits;
	int decimalDigits;

	boolean nonNegative = false;
	boolean nonPositive = false;

	Double maximum;
	Double minimum;

	public NumericFieldFilter() {
		integerDigits = 8;
		decimalDigits = 8;

		pattern = String.format(DECIMAL_PATTERN, integerDigits, decimalDigits);
		pattern += "|" + String.format(INT_PATTERN, integerDigits);
	}

	public NumericFieldFilter(int integerDigits, int decimalDigits) {
		this.integerDigits = integerDigits;
		this.decimalDigits = decimalDigits;

		pattern = String.format(DECIMAL_PATTERN, integerDigits, decimalDigits);
		pattern += "|" + String.format(INT_PATTERN, integerDigits);
		this.pattern = SIGNED_PATTERN;
	}

	/**
	 * Clears nonPositive, so only the last of setNonNegative and setNonPositive applies.
	 */
	public NumericFieldFilter setNonNegative() {
		nonNegative = true;
		nonPositive = false;
		pattern = String.format(POSSESSIVE_DECIMAL_PATTERN, integerDigits,
				decimalDigits);
		pattern += "|" + String.format(POSSESSIVE_INT_PATTERN, integerDigits);
		return this;
	}

	public NumericFieldFilter setNonPositive() {
		nonNegative = false;
		nonPositive = true;
		pattern = String.format(NEGATIVE_DECIMAL_PATTERN, integerDigits,
				decimalDigits);
		pattern += "|" + String.format(NEGATIVE_INT_PATTERN, integerDigits);
		return this;
	}

	/**
	 * Inclusive bound: validate rejects only values strictly above it.
	 */
	public NumericFieldFilter setMaximum(double limit) {
		maximum = limit;
		return this;
	}

	public NumericFieldFilter setMinimum(double limit) {
		minimum = limit;
		return this;
	}

	@Override
	protected boolean validate(JTextComponent text, String newValue) {
		// Lets partial input through while typing: empty text, and a lone minus sign unless
		// nonNegative is set.
		if ((newValue == null) || (newValue.equals(""))
				|| (newValue.equals("-") && !nonNegative))
			return true;

		try {
			BigDecimal value = new BigDecimal(newValue);
			if ((nonNegative == true) && (value.doubleValue() < 0))
				return false;
			if ((nonPositive == true) && (value.doubleValue() > 0))
				return false;

			if ((maximum != null) && (value.doubleValue() > maximum)) {
				return false;
			}

			if ((minimum != null) && (value.doubleValue() < minimum)) {
				return false;
			}

			// make sure digits prior to the decimal point don't exceed precision
			if ((value.precision() - value.scale()) > this.integerDigits)
				return false;

			// With integerDigits 2 the step above rejects "123" (precision 3, scale 0). Scale
			// counts digits after the point: "1.25" has scale 2 and passes when decimalDigits is
			// 2, while "1.250" has scale 3 and fails.
			if (value.scale() <= this.decimalDigits) {
				return true;
			}
		} catch (Exception e) {
		}
		// Reached on parse failure, e.g. "1a", and on too many decimals.
		return false;
	}

	@Override
	protected String format(Object testObj) {
		// e.g. decimalDigits 3 gives "%.3f", so 2.0 becomes "2.000"; returns null when the
		// argument isn't a number %f accepts, such as a String.
		String formatString = "%." + decimalDigits + "f";
		String text = null;
		try {
			text = String.format(Locale.US, formatString, testObj);
		} catch (Exception e) {
		}
		return text;
	}
}
