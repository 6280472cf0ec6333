/*
 * Validates an int in one text component together with the int in a second, related component. The
 * lower bound applies to this field alone, while the upper bound applies to the sum of both fields
 * plus a fractional offset. checkValue parses this field first and fails on bad input, then reads
 * the other field leniently. Failures go through setMessage, and success clears it. The other
 * component is only read, never given its own message here.
 */
package com.Framework;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.ralsanex.widget.RoundedTextField;

public class SumRangeValidator extends ErrorBalloonVerifier{

    private String label;
    private String otherLabel;
    private Integer min;
    private Integer max;
    /**
     * Added in double arithmetic, so a fractional offset can push a sum just over max.
     */
    private double offset;
    private boolean minInclusive;
    private boolean required;
    private JComponent otherComponent;

    public SumRangeValidator(JComponent component, JComponent otherComponent, double offset, String label, String otherLabel, boolean required, Integer min, boolean minInclusive, Integer max, Object[] options){
        super(component, options);
        this.label = label;
        this.otherLabel= otherLabel;
        this.min=min;
        this.max=max;
        this.offset = offset;
        this.minInclusive = minInclusive;
        this.required = required;
        this.otherComponent = otherComponent;
    }

    @Override
    protected boolean checkValue(JComponent input) {
        String value = null;
        String otherValue = null;
        int n1 = 0;
        int n2 = 0;
        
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

        // Blank text that is not required returns before the other field is read.
        if(value.matches("\\s*")){
            if(required){
                super.setMessage(label + " field can not be empty. Please type an integer number.");
                return false;
            }
            else
                return true;
        }

        try {
                // The text is not trimmed, so " 7" fails here.
                n1 = Integer.parseInt(value);
        } catch (NumberFormatException e1) {
            super.setMessage("Please type in " + label + " field a valid integer number.");
            return false;
        }
        
        if(otherComponent instanceof JTextField){
            JTextField textField = (JTextField) otherComponent;
            otherValue = textField.getText();
        }
        else if (otherComponent instanceof RoundedTextField){
            RoundedTextField textField = (RoundedTextField) otherComponent;
            otherValue = textField.getText();
        }
        else if (otherComponent instanceof JTextArea) {
            JTextArea textArea = (JTextArea) otherComponent;
            otherValue = textArea.getText();
        }
        else if (otherComponent instanceof JTextComponent){
            JTextComponent textComponent = (JTextComponent) otherComponent;
            otherValue = textComponent.getText();
        }

        // Unparseable or empty text in the other field leaves n2 at 0. A component of no listed
        // text type leaves otherValue null, and Integer.parseInt(null) also throws
        // NumberFormatException, so that case also counts as 0.
        try {
                n2 = Integer.parseInt(otherValue);
        } catch (NumberFormatException e1) {
        	
        }
        
        String range;
        if(minInclusive){
            range = "[ " + min + ", " + max + " ]";
        }
        else{
            range = "( " + min + ", " + max + " ]";
        }
        
        // Only n1 is checked against min; the other field's value gets no lower bound here.
        if(minInclusive && n1 < min){
            super.setMessage("Please type in " + label + " field an integer number in the range " + range + ".");
            return false;
        }
        if(!minInclusive && n1 <= min){
        	
            super.setMessage("Please type in " + label + " field an integer number in the range " + range + ".");
            return false;
        }
        // With n1 3, n2 4, offset 0.5 and max 7, the sum 7.5 is rejected; with offset 0 the same
        // fields pass.
        if(n1 + n2 + offset > max){
            super.setMessage("Sum of " + otherLabel + " should be an integer number in the range " + range + ".");
            return false;
        }
        super.setMessage("");
        return true;

    }

}
