/*
 * Adds a "multiple of" rule on top of DecimalRangeValidator. checkValue first runs the parent's
 * blank, number, range and decimal-digit checks. Only when those pass does it read the text again
 * and test it against multiple, so a range error keeps the message the parent set. The fields copy
 * constructor arguments already handed to the parent, and only label and multiple are read here.
 */
package com.Framework;

import java.math.BigDecimal;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.ralsanex.widget.RoundedTextField;

public class DecimalMultipleValidator extends DecimalRangeValidator{

    private String label;
    private Double min;
    private Double max;
    private Integer decimalDigits;
    private boolean minInclusive;
    private boolean required;
    private double multiple;

    public DecimalMultipleValidator(JComponent component, String label, boolean required, Double min, boolean minInclusive, Double max, Integer decimalDigits, Object[] options, double multiple){
        super(component, label, required, min, minInclusive, max, decimalDigits, options);
        this.label = label;
        this.min=min;
        this.max=max;
        this.decimalDigits = decimalDigits;
        this.minInclusive = minInclusive;
        this.required = required;
        this.multiple = multiple;

    }

    @Override
    public boolean checkValue(JComponent input) {
    	// A false from the parent returns at once, leaving the parent's message in place.
    	if(super.checkValue(input)){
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
    		
    		double number = 0.0;
            try {
                    // Parsing can fail here only for blank text that the parent accepted as
                    // optional. number then stays 0.0, which is a multiple of any nonzero finite
                    // multiple, so the empty field passes.
                    number = Double.parseDouble(value);
            } catch (NumberFormatException e) {

            }
            // Decimal remainder: with multiple 2.5, 7.5 gives 0.0 and passes while 7.0 gives 2.0
            // and fails. A multiple of 0 gives NaN, which rejects every value.
            if(!isMultiple(number, multiple)){
            	super.setMessage(label + " field must be a multiple of " + multiple + ".");
                return false;
            }
            super.setMessage("");
            return true;
            
    	}
    	else
    		return false;
    }

    /**
     * Non-finite values and a zero multiple use the double % operator. A NaN or infinite number, a
     * NaN multiple or a zero multiple give NaN, which is never 0.0, so they fail. A finite number
     * against an infinite multiple passes only when it is 0. Other values go through
     * BigDecimal.valueOf, which uses the shortest decimal string of each double. For 0.3 and 0.1
     * the remainder is then exactly 0, whereas 0.3 % 0.1 in double arithmetic gives about
     * 0.09999999999999998.
     */
    private static boolean isMultiple(double number, double multiple){
        if(Double.isNaN(number) || Double.isInfinite(number) || Double.isNaN(multiple) || Double.isInfinite(multiple) || multiple == 0.0)
            return number % multiple == 0.0;
        return BigDecimal.valueOf(number).remainder(BigDecimal.valueOf(multiple)).signum() == 0;
    }
}
