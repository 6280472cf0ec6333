/*
 * Orders strings by the integer before their first space, so "10 mAh" sorts after "2 mAh"; a first
 * token that is not an integer makes parseInt throw NumberFormatException.
 */
package com.lormenix;

import java.util.Comparator;

class LeadingNumberComparator implements Comparator {
	final BatterySizeEditor owner;
	LeadingNumberComparator(BatterySizeEditor owner) {
		this.owner=owner;
	}
    public int compareLeadingNumbers(String o1, String o2){
    	String[] parts1=o1.split(" ");
    	String[] parts2=o2.split(" ");
    	return
        Integer.parseInt(parts1[0]) -
        Integer.parseInt(parts2[0]);
    }
	@Override
	public int compare(Object o1, Object o2) {
		return this.compareLeadingNumbers((String)o1, (String)o2);
	}
}
