/*
 * Validates an int typed in decimal or hexadecimal against a list of intervals, accepting it if it
 * lies in any one of them. checkValue handles the blank case and parses in the chosen radix. It
 * then walks the list in order, testing membership while building a printable list of intervals
 * for the error message. Failures are reported through setMessage, and success clears it.
 */
package com.Framework;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.ralsanex.widget.RoundedTextField;

/*List ranges is a list of two-element Integer arrays. A valid number needs to be between the first and second element 
* of any of the arrays. The first number included, the second not included. Example:
* 	{{1, 5}, {10, 20}} allows numbers from 1 to 5 (without 5), and from 10 to 20 (without 20).
*/

public class RangeListValidator extends ErrorBalloonVerifier{

    private String label;
    /**
     * A raw list. Each element is cast to Integer[] and its first two entries are read, so an
     * element of another type or a shorter array throws at check time.
     */
    private List ranges;
    private boolean required;
    private Radix radix;

    public RangeListValidator(JComponent component, String label, boolean required, List ranges, Object[] options, Radix radix){
        super(component, options);
        this.label = label;
        this.ranges=ranges;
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
            // "0X10" becomes "10" and parses to 16.
            if(value.toLowerCase().startsWith("0x")){
                value = value.substring(2);
            }
            try {
                    number = Integer.parseInt(value,16);

            } catch (NumberFormatException e1) {
                    // Hex and decimal parse failures share the same message.
                    super.setMessage("Please type in " + label + " field a valid integer number.");
                    return false;
            }

        }
        else{
            try {
                    number = Integer.parseInt(value);

            } catch (NumberFormatException e1) {
                    super.setMessage("Please type in " + label + " field a valid integer number.");
                    return false;
            }
        }

        String rangetext;
        boolean contained = false;
        rangetext = "";
        // An empty list never sets contained, so every number is rejected and the message ends
        // with no ranges.
        for(int i=0; i<ranges.size(); i++){
        	Integer minmax[];
        	minmax = (Integer[]) ranges.get(i);
        	int min = minmax[0];
        	int max = minmax[1];
        	String minStr;
            if(radix.equals(Radix._10))
                minStr = String.format("%d", min);
            else
                minStr = String.format("0x%08X", min);

            String maxStr;
            if(radix.equals(Radix._10))
                maxStr = String.format("%d", max);
            else
                maxStr = String.format("0x%08X", max);
            
            rangetext += "[" + minStr + " - " + maxStr + ")";
            // Items are comma-separated and the last ends with a period. The text lists every
            // range only when the loop runs to the end, which is exactly the rejection case.
            rangetext += (i==ranges.size()-1)?".":", ";

            // For ranges {1,5},{10,20} and input 12, the first pair fails, the second matches and
            // the loop stops.
            if(number>=min && number<max){
            	contained = true;
            	break;
            }
        }
        if(!contained){
            super.setMessage("Please type in " + label + " field an integer number in one of these ranges: " + rangetext);
            return false;
        }

        super.setMessage("");
        return true;

    }

}
