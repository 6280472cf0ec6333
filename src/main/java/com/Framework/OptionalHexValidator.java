/*
 * Handles blank text according to the required flag, then hands off to HexValidator.checkValue on
 * the same component. That parent call reads the text again from the component, so the prefix
 * stripping done here affects only the local length test, not what the parent validates.
 */
package com.Framework;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.ralsanex.widget.RoundedTextField;

public class OptionalHexValidator extends HexValidator{
	
	private boolean required;
	
	public OptionalHexValidator(JComponent component, Object[] options, int maxHexLength, boolean required){
		super(component, options, maxHexLength);
		this.required = required;
	}
	
	@Override
	protected boolean checkValue(JComponent input) {
		
		// Starting from "" means a component of no listed text type is treated as blank rather
		// than null.
		String value = "";
	        
	    if(input instanceof JTextField){
	        JTextField textField = (JTextField) input;
	        value = textField.getText();
	    }
	    else if (input instanceof RoundedTextField){
	    	RoundedTextField textField = (RoundedTextField) input;
	        value = textField.getText();
	    }
	    else if (input instanceof JTextArea) {
	        JTextArea textArea = (JTextArea) input;
	        value = textArea.getText();
	    }
	    else if (input instanceof JTextComponent){
	        JTextComponent textComponent = (JTextComponent) input;
	        value = textComponent.getText();
	    }
	    
	    // Both blank tests reject only when required is false. When it is true, blank text goes on
	    // to the parent check.
	    if(value.matches("\\s*") && !required){
	    	super.setMessage("Field cannot be empty. Please enter a hex value.");
	    	return false;
	    }
	    
	    if(value.toLowerCase().startsWith("0x")){
			value = value.substring(2);
	    }
	    
	    // Input of just "0x" becomes empty after stripping and is caught here under the same
	    // condition.
	    if(value.length()==0 && !required){
	    	super.setMessage("Field cannot be empty. Please enter a hex value.");
	    	return false;
	    }

	    return super.checkValue(input);
	}
}
