/*
 * Turns a characteristic properties byte into readable text.
 */
package com.ixreno;

import java.util.ArrayList;
import java.util.List;

public class CharacteristicProperties 
{
	public int handle;
	public String uuid;
	public String name;
	public String format;
	public List descriptors;

	/**
	 * Each set bit adds its label, and labels are joined with ", ". For example, 0x12 gives "Read,
	 * Notify" and 0 gives "-". Masking the sign-extended byte still isolates 0x80.
	 */
	public static String describeProperties(byte p) 
	{
		List<String> properties = new ArrayList<String>();
		
		if ((p & 0x01) > 0) properties.add("Broadcast");
		if ((p & 0x02) > 0) properties.add("Read");
		if ((p & 0x04) > 0) properties.add("Write w/o Resp.");
		if ((p & 0x08) > 0) properties.add("Write");
		if ((p & 0x10) > 0) properties.add("Notify");
		if ((p & 0x20) > 0) properties.add("Indicate");
		if ((p & 0x40) > 0) properties.add("Auth. Signed Write");
		if ((p & 0x80) > 0) properties.add("Extended");
		if (properties.size() == 0) 
		{
			properties.add("-");
		}
		
		String result = new String();
		for(int i=0; i< properties.size(); i++) 
		{
			String s = properties.get(i);
			result += s;
			if (i != properties.size()-1) result += ", ";
		}
		return result;
	}
}
