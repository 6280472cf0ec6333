/*
 * Validates an int typed in decimal or hexadecimal, chosen by the Radix passed in. The value is
 * checked against a lower bound that may be inclusive or exclusive and an upper bound that is
 * always inclusive. checkValue reads the text, handles the blank case, parses in the chosen radix,
 * then compares. The bounds in the error message print in the same radix as the input. Each
 * failure sets a message through setMessage, and success clears it.
 */
package com.Framework;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.ralsanex.widget.RoundedTextField;

public class IntegerRadixValidator extends ErrorBalloonVerifier{

    private String label;
    private Integer min;
    private Integer max;
    private boolean minInclusive;
    private boolean required;
    private Radix radix;

    /**
     * min and max are unboxed in the comparisons, so both need values. radix must be non-null
     * because equals is called on it.
     */
    public IntegerRadixValidator(JComponent component, String label, boolean required, Integer min, boolean minInclusive, Integer max, Object[] options, Radix radix){
        super(component, options);
        this.label = label;
        this.min=min;
        this.max=max;
        this.minInclusive = minInclusive;
        this.required = required;
        this.radix = radix;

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

        if(value.matches("\\s*")){
            if(required){

                super.setMessage(label + " field can not be empty. Please type an integer number.");
                return false;
            }
            else
                return true;
        }

        Integer number = null;

        if(radix.equals(Radix._16)){
            // The prefix test ignores letter case, so "0x1F" and "0X1F" both become "1F" and parse
            // to 31.
            if(value.toLowerCase().startsWith("0x")){
                value = value.substring(2);
            }
            try {
                    // Integer.parseInt takes an optional sign, so "-1F" gives -31. Surrounding
                    // whitespace is not trimmed and makes the parse fail.
                    number = Integer.parseInt(value,16);

            } catch (NumberFormatException e1) {
                    super.setMessage("Please type in " + label + " field a valid hex number.");
                    return false;
            }

        }
        else{
            try {
                    // Any radix other than _16 parses as decimal.
                    number = Integer.parseInt(value);

            } catch (NumberFormatException e1) {
                    super.setMessage("Please type in " + label + " field a valid integer number.");
                    return false;
            }
        }

        String minStr;
        // In hex mode a min of 5 prints as "0x05" and 255 as "0xFF". A negative bound prints in
        // two's complement, so -1 shows as "0xFFFFFFFF".
        if(radix.equals(Radix._10))
            minStr = String.format("%d", min);
        else
            minStr = String.format("0x%02X", min);

        String maxStr;
        if(radix.equals(Radix._10))
            maxStr = String.format("%d", max);
        else
            maxStr = String.format("0x%02X", max);

        String range;
        if(minInclusive){
            range = "[ " + minStr + ", " + maxStr + " ]";
        }
        else{
            range = "( " + minStr + ", " + maxStr + " ]";
        }
        // With min 0 and an inclusive minimum, 0 passes. With an exclusive minimum, 0 fails and 1
        // is the smallest accepted value.
        if(minInclusive && number < min){
            super.setMessage("Please type in " + label + " field an integer number in the range " + range + ".");
            return false;
        }
        if(!minInclusive && number <= min){
            super.setMessage("Please type in " + label + " field an integer number in the range " + range + ".");
            return false;
        }
        if(number > max){
            super.setMessage("Please type in " + label + " field an integer number in the range " + range + ".");
            return false;
        }
        super.setMessage("");
        return true;

    }

}
