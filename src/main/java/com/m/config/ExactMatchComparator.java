package com.m.config;

import java.util.Comparator;

/** 
 * Comparator that checks if two strings are equal, ignoring case.
 *
 */
@SuppressWarnings("rawtypes")
public class ExactMatchComparator implements Comparator
{
	/**
	 * Returns only 0 or -1: an equality test, not an ordering. Arguments must be Strings.
	 */
	public int compareIgnoreCase(String a, String b)
	{
		if (a.equalsIgnoreCase(b))
		{
			return 0;
		}
		else
		{
			return -1;
		}
	}

	@Override
	public int compare(Object arg0, Object arg1)
	{
		return compareIgnoreCase((String) arg0, (String) arg1);
	}
}
