package com.ixreno.ui;

import java.text.ParseException;

import javax.swing.text.DefaultFormatter;

/**
 * Formats provided data into hexadecimal string
 */
public class HexShortFormatter extends DefaultFormatter
{
	private static final long serialVersionUID = 1L;

	protected HexShortFormatter()
	{
		
	}
	
	@Override
	public Object stringToValue(String val) throws ParseException
	{
		// Only the first lowercase "0x" is stripped.
		String toValue = (val.replaceFirst("0x", ""));
		try
		{
			// The text is parsed as a 16-bit value. "7FFF" gives 32767, while "8000" to
			// "FFFF" wrap to the matching negative short, as valueToString prints them.
			int parsed = Integer.parseInt(toValue, 16);
			if (parsed < Short.MIN_VALUE || parsed > 0xFFFF)
			{
				throw new NumberFormatException(toValue);
			}
			return Short.valueOf((short) parsed);
		}
		catch (NumberFormatException xx)
		{
			throw new ParseException(toValue, 0);
		}
	}

    /**
     * @see javax.swing.text.DefaultFormatter#valueToString(java.lang.Object)
     */
	@Override
	public String valueToString(Object value)
	{
		Short sh = (Short) value;
		// Masking to 16 bits prints negatives as unsigned, so -1 gives "0xFFFF". There is no zero
		// padding, so 10 gives "0xA".
		return "0x" + Integer.toHexString(0x0000FFFF & (int) sh.shortValue()).toUpperCase();
	}
}
