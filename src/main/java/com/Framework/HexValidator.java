/*
 * Accepts text made only of hexadecimal digits, after removing colons, line breaks and one leading
 * 0x or 0X prefix. The constructor's maxHexLength selects between two modes. A positive value caps
 * how many characters remain. Zero or a negative value instead requires the digits to parse as an
 * int in base 16. OptionalHexValidator extends this class and calls this checkValue last.
 */
package com.Framework;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.ralsanex.widget.RoundedTextField;

public class HexValidator extends ErrorBalloonVerifier{
	
	private int maxHexLength;
	
	//maxHexLength: the hex value will be checked to be at most this length. If it is longer, 
	//a warning will be shown. A value <= 0 instead requires the value to parse as a hex integer. 
	public HexValidator(JComponent component, Object[] options, int maxHexLength){
		super(component, options);
		this.maxHexLength = maxHexLength;
	}
	
	@Override
	protected boolean checkValue(JComponent input) {
		String value = null;
		// Digits in either letter case; anything else, including spaces and signs, makes the loop
		// below reject the text.
		char allowedChars[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F','a','b','c','d','e','f'};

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

		// Colon-separated byte strings such as "0A:1B" become "0A1B" before the character check.
		value = value.replaceAll(":","").replaceAll("[\n\r]", "");
		if(value.startsWith("0x") || value.startsWith("0X")){
			value = value.substring(2);
		}
		// An empty result passes this loop, so emptiness is decided only by the mode below.
		char valueChars[] = value.toCharArray();
		for(int i=0; i<valueChars.length; i++){
			boolean badChar = true;
			char c = valueChars[i];
			for(int j=0; j<allowedChars.length; j++){
				if(c==allowedChars[j]){
					badChar=false;
					break;
				}
			}
			if(badChar){
				String message = "Invalid input. Please insert text in Hex format.";
				super.setMessage(message);
				return false;
			}
		}
		if(maxHexLength > 0){
			if(value.length() > maxHexLength){
				String message;
				// For an even limit the message also gives a byte count: a limit of 8 characters
				// is shown as 4 bytes.
				if(maxHexLength%2==0)
					message = "Hex value must be at most " + maxHexLength + " characters long (" + maxHexLength/2 + " bytes).";
				else
					message = "Hex value must be at most " + maxHexLength + " characters long.";
				super.setMessage(message);
				return false;
			}
		}
		else{
			if(value.startsWith("0x") || value.startsWith("0X")){
				value = value.substring(2);
			}
			try {
				// Without a sign, only values up to 0x7FFFFFFF fit. "80000000" overflows and is
				// rejected, and the empty string also throws here.
				Integer.parseInt(value,16);

			} catch (NumberFormatException e1) {
				super.setMessage("Please insert a hex integer number in the range " + String.format("[0x01 - %02X]", 0x7FFFFFFF) + ".");
				return false;
			}
		}
		
		return true;
	}

}
