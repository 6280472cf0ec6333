/*
 * Binds a Swing text component to a TextFieldFormatter and offers static helpers to read and write
 * numbers as text. bind installs a ValidatingDocument on the component, attaches a
 * DocumentChangeRelay to it and records the binder in a static map keyed by component, where
 * getBinder and the setFloat and setDouble helpers look it up. Registered InputChangeListeners are
 * then called on each document change.
 */
package com.brivelio.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.text.JTextComponent;

public class InputFieldBinder {
	/**
	 * Maps each bound component to its binder; binding a component again replaces the earlier
	 * entry.
	 */
	protected static HashMap instances = new HashMap(); 
	protected JTextComponent textComponent = null;
	protected TextFieldFormatter validator = null;
	/**
	 * Holds InputChangeListener objects, read in order by DocumentChangeRelay on each change.
	 */
	protected List listeners = new ArrayList();
	
	public static InputFieldBinder bind(JTextComponent component, TextFieldFormatter formatter) {
		InputFieldBinder binder = new InputFieldBinder(component, formatter);
		instances.put(component, binder);
		return binder;
	}
	
	public static InputFieldBinder getBinder(JTextComponent component) {
		return (InputFieldBinder)instances.get(component);
	}
	
	protected InputFieldBinder(JTextComponent component, TextFieldFormatter formatter) {
		this.textComponent = component;
		this.validator = formatter;
		// Replaces the component's document, so text held by the old document is not carried over.
		this.textComponent.setDocument(new ValidatingDocument(formatter));
		// Must run after setDocument, since the listener attaches to whatever document the
		// component holds at that moment.
		this.installListener();
	}
	
	private void installListener() {
		DocumentChangeRelay l = new DocumentChangeRelay(this);							
		this.textComponent.getDocument().addDocumentListener(l);
	}
	
	/**
	 * Duplicates, judged by equals, are ignored, so a listener is notified once per change.
	 */
	public void addListener(InputChangeListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
	
	public void removeListener(InputChangeListener listener) {
		listeners.remove(listener);
	}
	
	public TextFieldFormatter getValidator() {
		return validator;
	}
	
	/**
	 * Any exception counts as not parseable, so null gives false as well as malformed text.
	 */
	public static boolean isInteger(String value) {
		try {
		  Integer.valueOf(value);
		  return true;
		} catch (Exception e) {
		  return false;
		}
	}
	
	public static boolean isIntegerText(JTextComponent component) {
		return isInteger(component.getText());
	}

	/**
	 * Float.valueOf trims surrounding whitespace, so " 1.5 " passes here while " 1 " fails
	 * isInteger.
	 */
	public static boolean isFloat(String value) {
		try {
		  Float.valueOf(value);
		  return true;
		} catch (Exception e) {
		  return false;
		}
	}

	public static boolean isFloatText(JTextComponent component) {
		return isFloat(component.getText());
	}
	
	public static boolean isDouble(String value) {
		try {
		  Double.valueOf(value);
		  return true;
		} catch (Exception e) {
		  return false;
		}
	   }
	
	public static boolean isDoubleText(JTextComponent component) {
		return isDouble(component.getText());
	}

	/**
	 * Returns null rather than throwing for text Integer.valueOf rejects, e.g. "1.0" or "".
	 */
	public static Integer parseInteger(String value) {
		return parseIntegerOrDefault(value, (Integer)null);
	}

	public static Integer parseIntegerText(JTextComponent component) {
		return parseIntegerOrDefault(component, (Integer)null);
	}

	public static Integer parseIntegerOrDefault(String value, Integer defaultValue) {
		try {
		  return Integer.valueOf(value);
		} catch (Exception e) {
		  return defaultValue;
		}
	}

	public static Integer parseIntegerOrDefault(JTextComponent component, Integer defaultValue) {
		return parseIntegerOrDefault(component.getText(), defaultValue);
	}

	public static Float parseFloat(String value) {
		return parseFloatOrDefault(value, (Float)null);
	}

	public static Float parseFloatText(JTextComponent component) {
		return parseFloatOrDefault(component, (Float)null);
	}
	
	public static Float parseFloatOrDefault(String value, Float defaultValue) {
		try {
		  return Float.valueOf(value);
		} catch (Exception e) {
		  return defaultValue;
		}
	}
	
	public static Float parseFloatOrDefault(JTextComponent component, Float defaultValue) {
		return parseFloatOrDefault(component.getText(), defaultValue);
	}
	
	public static Double parseDouble(String value) {
		return parseDoubleOrDefault(value, (Double)null);
	}

	public static Double parseDoubleText(JTextComponent component) {
		return parseDoubleOrDefault(component, (Double)null);
	}
	
	public static Double parseDoubleOrDefault(String value, Double defaultValue) {
		try {
		  return Double.valueOf(value);
		} catch (Exception e) {
		  return defaultValue;
		}
	}
	
	public static Double parseDoubleOrDefault(JTextComponent component, Double defaultValue) {
		return parseDoubleOrDefault(component.getText(), defaultValue);
	}
	
	public static String getText(JTextComponent component) {
		return component.getText();
	}
	
	/**
	 * setText replaces content through the document's remove and insertString, so a bound
	 * ValidatingDocument can still reject the text.
	 */
	public static void setInteger(JTextComponent component, int value) {
		component.setText(Integer.toString(value));
	}
	
	/**
	 * Does nothing when the component has no binder; with one, the binder's formatter decides the
	 * digits, e.g. a default NumericFieldFilter writes 1.5f as "1.50000000".
	 */
	public static void setFloat(JTextComponent component, float value) {
		InputFieldBinder binder = InputFieldBinder.getBinder(component);
		if (binder != null) {
			if (binder.getValidator() != null) {
				component.setText(binder.getValidator().format(value));
			} else {
				// Locale.US keeps "." as the decimal separator, matching what the parse helpers
				// accept; "%f" gives six decimals, e.g. "1.500000".
				component.setText(String.format(Locale.US, "%f", value));
			}
		}
	}

	public static void setFloatFormatted(JTextComponent component, float value, String format) {
		String text;
		try {
			// A format string that doesn't fit a float, such as "%d", throws and falls back to
			// "%f".
			text = String.format(Locale.US, format, value);
		} catch (Exception e) {
			text = String.format(Locale.US, "%f", value);
		}
		component.setText(text);
	}
	
	public static void setDouble(JTextComponent component, double value) {
		InputFieldBinder binder = InputFieldBinder.getBinder(component);
		if (binder != null) {
			if (binder.getValidator() != null) {
				component.setText(binder.getValidator().format(value));
			} else {
				component.setText(String.format(Locale.US, "%f", value));
			}
		}
	}

	public static void setDoubleFormatted(JTextComponent component, double value, String format) {
		String text;
		try {
			text = String.format(Locale.US, format, value);
		} catch (Exception e) {
			text = String.format(Locale.US, "%f", value);
		}
		component.setText(text);
	}
	
	public static void setRawText(JTextComponent component, String text) {
		component.setText(text);
	}
	
	/**
	 * String.matches must match the whole text: "12" matches "\d+" but "12a" does not.
	 */
	public static boolean matchesPattern(JTextComponent component, String pattern) {
	    return component.getText().matches(pattern);
	}
}
