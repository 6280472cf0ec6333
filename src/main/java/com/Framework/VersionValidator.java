/*
 * Validates a version typed as major.minor, or as a bare major number. The two parts have separate
 * upper limits and share one lower limit. checkValue splits on dots, parses each part leniently
 * and range-checks it, so a part that fails to parse is reported as out of range rather than as
 * malformed. Messages through setMessage describe the expected form, and success clears the
 * message.
 */
package com.Framework;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.ralsanex.widget.RoundedTextField;

public class VersionValidator extends ErrorBalloonVerifier{

    private String label;
    private Integer min;
    private Integer max;
    private boolean spare;
    private boolean required;
    private Integer minorMax;

    /**
     * min bounds both parts; max bounds the major part and minorMax the minor part.
     */
    public VersionValidator(JComponent component, String label, boolean required, Integer min, Integer max, Integer minorMax, Object[] options){
        super(component, options);
        this.label = label;
        this.min=min;
        this.max=max;
        this.minorMax=minorMax;
        this.required = required;

    }

    @Override
    protected boolean checkValue(JComponent input) {
        String value = null;
        String majorString = null;
        String minorString = null;
        int major = -1;
        int minor = -1;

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
            	if (max==minorMax){
            		super.setMessage(label + " field can not be empty. Please type version in the form M.m, where M=major, m=minor. M and m should be in the range " + min + " - " + max + ".");
            	}
            	else{
            		super.setMessage(label + " field can not be empty. Please type version in the form M.m, where M=major, m=minor. M should be in the range " + min + " - " + max + " and m should be in the range " + min + " - " + minorMax + ".");
            	}
                return false;
            }
            else
                return true;
        }

        Integer number = null;
        
        if(value.contains(".")){
        	// A limit of -1 keeps trailing empty tokens, so "1." yields an empty minor part
        	// instead of dropping it. Extra parts, as in "1.2.3", are ignored.
        	String tokens[] = value.split("\\.", -1);
            majorString = tokens[0];
            minorString = tokens[1];
        } else {
        	majorString = value;
        }
        if(majorString!=null){
    		try{
    			// If parsing fails, major stays -1 and is then rejected by the range check
    			// whenever min is 0 or more. "x.1" therefore reports an invalid major number.
    			major = Integer.parseInt(majorString);
    		}catch (NumberFormatException e1) {
    			
    		}
    		if(major < min || major > max){
    			if (max==minorMax){
    				super.setMessage("Invalid major number. Please type version in the form M.m, where M=major, m=minor. M and m should be in the range " + min + " - " + max + ".");
        		}
        		else{
        			super.setMessage("Invalid major number. Please type version in the form M.m, where M=major, m=minor. M should be in the range " + min + " - " + max + " and m should be in the range " + min + " - " + minorMax + ".");
        		}
    	        return false;
    		}
        }
        
    	// minorString is null only when the text had no dot, and then only the major part is
    	// checked: "3" with min 0 and max 5 passes.
    	if(minorString!=null){
    		try{
    			minor = Integer.parseInt(minorString);
    		}catch (NumberFormatException e1) {
    			
    		}
    		// With min 0, max 5 and minorMax 10, "2.15" passes the major check, then fails here
    		// because 15 exceeds 10. "1." fails here because the empty part leaves minor at -1.
    		if(minor < min || minor > minorMax){
    			if (max==minorMax){
    				super.setMessage("Invalid minor number. Please type version in the form M.m, where M=major, m=minor. M and m should be in the range " + min + " - " + max + ".");
        		}
        		else{
        			super.setMessage("Invalid minor number. Please type version in the form M.m, where M=major, m=minor. M should be in the range " + min + " - " + max + " and m should be in the range " + min + " - " + minorMax + ".");
        		}
    	        return false;
    		}
    	}

        super.setMessage("");
        return true;

    }

}
