package com.m.config;

import java.util.Comparator;

/**
 * Comparator that checks if the first string starts with the second string, ignoring case.
 *
 */
@SuppressWarnings("rawtypes")
public class PrefixMatchComparator implements Comparator
{
	/**
	 * Not symmetric: ("b12", "B") gives 0 but ("B", "b12") gives -1. Only 0 or -1 is returned.
	 */
	public int comparePrefixIgnoreCase(String a, String b)
	{
		if (a.toUpperCase().startsWith(b.toUpperCase()))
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
		return comparePrefixIgnoreCase((String) arg0, (String) arg1);
	}
}
