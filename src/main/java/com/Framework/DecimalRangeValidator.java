/*
 * Checks a text component holding a decimal number, in this order: emptiness when the field is
 * required, parsing as a double, a lower bound that may be inclusive or exclusive, an inclusive
 * upper bound, and a cap on digits after the point. Each failed check sets a message through
 * ErrorBalloonVerifier.setMessage and returns false, and success clears it.
 * DecimalMultipleValidator calls this checkValue first and adds its own rule only when it returns
 * true.
 */
package com.Framework;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.ralsanex.widget.RoundedTextField;

public class DecimalRangeValidator extends ErrorBalloonVerifier{

    private String label;
    private Double min;
    private Double max;
    private Integer decimalDigits;
    private boolean minInclusive;
    private boolean required;

    /**
     * A null decimalDigits skips the fraction-length check. min and max are unboxed for
     * comparison, so they must be non-null once any number is parsed.
     */
    public DecimalRangeValidator(JComponent component, String label, boolean required, Double min, boolean minInclusive, Double max, Integer decimalDigits, Object[] options){
        super(component, options);
        this.label = label;
        this.min=min;
        this.max=max;
        this.decimalDigits = decimalDigits;
        this.minInclusive = minInclusive;
        this.required = required;

    }

    @Override
    public boolean checkValue(JComponent input) {
        String value = null;

        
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
        
        if(value.matches("\\s*")){
    		if(required){
    			super.setMessage(label + " field can not be empty. Please type a decimal number.");
                return false;
    		}
    		else{
    			return true;
    		}
    	}
        
        double number = 0.0;
        try {
                // Double.parseDouble trims surrounding whitespace and accepts exponent forms, so "
                // 2.5 " and "1e3" both reach the range checks.
                number = Double.parseDouble(value);
        } catch (NumberFormatException e) {

                super.setMessage("Please type in " + label + " field a valid decimal number.");
                return false;
        }

        String range;
        if(minInclusive){
            range = "[ " + min + ", " + max + " ]";
        }
        else{
            // With min 0.0 and max 1.0, an exclusive minimum shows "( 0.0, 1.0 ]" and rejects
            // exactly 0.
            range = "( " + min + ", " + max + " ]";
        }
        if(minInclusive && number < min){
            super.setMessage("Please type in '" + label + "' field a decimal number in the range " + range + ".");
            return false;
        }
        if(!minInclusive && number <= min){
            super.setMessage("Please type in '" + label + "' field a decimal number in the range " + range + ".");
            return false;
        }
        if(number > max){
            super.setMessage("Please type in '" + label + "' field a decimal number in the range " + range + ".");
            return false;
        }

        // Digits are counted from the raw text, not the parsed value. "2.50" counts 2, "5." splits
        // into one token and counts 0, and "1e-5" has no dot and also counts 0. With decimalDigits
        // 1, "2.50" is therefore rejected even though it equals 2.5.
        String[] tokens = value.split("\\.");
        int decimalLength = 0;
        if(tokens.length==2)
        	decimalLength = tokens[1].length();
        if(decimalDigits!=null){
        	if(decimalLength > decimalDigits){
        		super.setMessage(label + " field can have up to " + decimalDigits + " decimal digits.");
        		return false;
        	}
        }

        super.setMessage("");
        return true;
    }

}
