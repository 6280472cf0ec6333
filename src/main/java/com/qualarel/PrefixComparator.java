/*
 * Comparator returning 0 when the first string starts with the second, ignoring case, and -1
 * otherwise.
 */
package com.qualarel;

import java.util.Comparator;

public class PrefixComparator  implements Comparator {
	
	public int startsWithIgnoreCase ( String a, String b ) {
		if (a.toUpperCase().startsWith(b.toUpperCase())) {
			return 0;
		}
		return -1;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return startsWithIgnoreCase((String) o1, (String) o2);
	}
}
