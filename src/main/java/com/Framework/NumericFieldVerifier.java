/*
 * Verifier that accepts a field only when its text, read as a number, equals one of allowedValues;
 * fieldName and valuesText only build the message shown in the error balloon when no value
 * matches.
 */
package com.Framework;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

public class NumericFieldVerifier extends ErrorBalloonVerifier
{

	private String fieldName;
	private String allowedValues[];
	private String valuesText;

	public NumericFieldVerifier(JComponent c,String fieldName,  boolean allowStrings, Integer maxLength, String allowedValues[], String valuesText, Object buttons[])
	{
		super(c, buttons);
		this.fieldName = fieldName;
		this.allowedValues = allowedValues;
		this.valuesText = valuesText;

	}

	
	
	@Override
	public boolean checkValue(JComponent c)
	{
		String value = null;
		double num = 0.0;
		if(c instanceof JTextField)
			value = ((JTextField)c).getText();
		else
		if(c instanceof com.ralsanex.widget.RoundedTextField)
			value = ((com.ralsanex.widget.RoundedTextField)c).getText();
		else
		if(c instanceof JTextArea)
			value = ((JTextArea)c).getText();
		else
		if(c instanceof JTextComponent)
			value = ((JTextComponent)c).getText();
		try
		{
			// Text that does not parse matches no allowed value.
			num = Double.parseDouble(value);
		}
		catch(NumberFormatException numberformatexception) { num = Double.NaN; }
		String as[];
		int j = (as = allowedValues).length;
		// Values are compared as doubles, so "5", "5.0" and "05" all match an allowed "5", while
		// unparsed text is NaN and equals nothing.
		for(int i = 0; i < j; i++)
		{
			String s = as[i];
			if(Double.parseDouble(s) == num)
			{
				super.setMessage("");
				return true;
			}
		}

		// Exactly two allowed values change only the wording to a range, turning each space in
		// valuesText into " - ": "1 10" reads "1 - 10"; the loop above still matches just those
		// two values.
		if(allowedValues.length != 2)
			super.setMessage((new StringBuilder(String.valueOf(fieldName))).append(" field accepts one of the following values: ").append(valuesText).append(".").toString());
		else
		{
			String rangeText = valuesText.replace(" ", " - ");
			super.setMessage((new StringBuilder(String.valueOf(fieldName))).append(" field accepts values in the range: ").append(rangeText).append(".").toString());
		}
		return false;
	}
}
