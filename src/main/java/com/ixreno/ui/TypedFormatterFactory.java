/*
 * Formatter factory that picks a hex formatter from the type name given at construction.
 */
package com.ixreno.ui;

import javax.swing.JFormattedTextField;
import javax.swing.text.DefaultFormatterFactory;

public class TypedFormatterFactory extends DefaultFormatterFactory {
	private static final long serialVersionUID = 1L;
	private String type;

	public TypedFormatterFactory(String type){
		this.type = type;
	}
	
	 @Override 
	 public JFormattedTextField.AbstractFormatter getDefaultFormatter() { 
		// Each call builds a new formatter; a name other than Short, Integer or Long yields null,
		// and a null name makes the string switch throw NullPointerException.
		switch(type){
		case "Short":
			return new HexShortFormatter();
		case "Integer":
			return new HexIntegerFormatter();
		case "Long":
			return new HexLongFormatter();
		default:
			return null;
		}
	 } 
}
