/*
 * Validates a Swing text component's contents as an integer of any size, with a lower bound that
 * can be inclusive or exclusive and an upper bound that is always inclusive. The component and
 * options go to ErrorBalloonVerifier. checkValue reads the text, then runs its checks in order:
 * blank, parse, lower bound, upper bound. Each failure sets a message through setMessage and
 * returns false, and success clears the message with an empty string. BigInteger holds any value,
 * so no input overflows, unlike the int-based validators.
 */
package com.Framework;

import java.math.BigInteger;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.ralsanex.widget.RoundedTextField;

public class BigIntegerRangeValidator extends ErrorBalloonVerifier{

    private String label;
    private BigInteger min;
    private BigInteger max;
    /**
     * When false, min itself is rejected, and the message opens the range with a parenthesis
     * instead of a bracket.
     */
    private boolean minInclusive;
    private boolean required;

    public BigIntegerRangeValidator(JComponent component, String label, boolean required, BigInteger min, boolean minInclusive, BigInteger max, Object[] options){
        super(component, options);
        this.label = label;
        this.min=min;
        this.max=max;
        this.minInclusive = minInclusive;
        this.required = required;
    }

    @Override
    protected boolean checkValue(JComponent input) {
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


        // Blank or whitespace-only text returns before parsing: false with a message when the
        // field is required, true otherwise.
        if(value.matches("\\s*")){
            if(required){

                super.setMessage(label + " field can not be empty. Please type an integer number.");
                return false;
            }
            else
                return true;
        }

        BigInteger number = null;

        try {
            // BigInteger accepts an optional leading sign but no surrounding whitespace, so " 12"
            // fails here while "-0005" parses to -5.
            number = new BigInteger(value);

        } catch (NumberFormatException e1) {
            super.setMessage("Please type in " + label + " field a valid integer number.");
            return false;
        }

        String range;
        // With min 1 and max 10, the message shows "[ 1, 10 ]" for an inclusive minimum and "( 1,
        // 10 ]" for an exclusive one.
        if(minInclusive){
            range = "[ " + min + ", " + max + " ]";
        }
        else{
            range = "( " + min + ", " + max + " ]";
        }
        if(minInclusive && number.compareTo(min) < 0){
            super.setMessage("Please type in " + label + " field an integer number in the range " + range + ".");
            return false;
        }
        if(!minInclusive && number.compareTo(min) <= 0){
            super.setMessage("Please type in " + label + " field an integer number in the range " + range + ".");
            return false;
        }
        // With max 10, 10 passes and 11 fails.
        if(number.compareTo(max) > 0){
            super.setMessage("Please type in " + label + " field an integer number in the range " + range + ".");
            return false;
        }
        super.setMessage("");
        return true;

    }

}
