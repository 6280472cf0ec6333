/*
 * Comparator that returns 0 when two strings are equal ignoring case and -1 otherwise.
 */
package com.qualarel;

import java.util.Comparator;

public class IgnoreCaseComparator  implements Comparator {
	
	public int matchIgnoreCase ( String a, String b ) {
		if ( a.equalsIgnoreCase(b)) {
			return 0;
		}
		return -1;
	}
	
	@Override
	public int compare(Object o1, Object o2) {
		return matchIgnoreCase((String) o1, (String) o2);
	}
}
