/*
 * Checks the length of a name typed into a text component, counting only printable ASCII
 * characters. The filtered text is never written back to the field, so the check only decides pass
 * or fail.
 */
package com.Framework;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.ralsanex.widget.RoundedTextField;

public class NameValidator extends ErrorBalloonVerifier{ 
    
    private int maxLength;
    
    //maxLength: the name will be checked to be at most this length. If it is longer, 
    //a warning will be shown. A negative value will have no constraint in the length. 
    public NameValidator(JComponent component, Object[] options, int maxLength){
            super(component, options);
            this.maxLength = maxLength;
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

        // Line breaks go first, then every run of characters outside the space-to-tilde range.
        // "Café\n" therefore counts as 3 characters.
        value = value.replaceAll("[\n\r]", "").replaceAll("[^ -~]+", "");
        // A positive maxLength limits the filtered length: with a limit of 3, "Café" passes.
        if(maxLength > 0){
            if(value.length() > maxLength){
                String message = "Name must be at most " + maxLength + " characters long.";
                super.setMessage(message);
                return false;
            }
        }
        else if(maxLength==0){
        	String message = "Name cannot be empty.";
            super.setMessage(message);
        	return false;
        }
        
        return true;
    }

}
