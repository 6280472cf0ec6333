/*
 * Roles that each carry a display label and an index equal to the constant's ordinal, 0 through 3.
 */
package com.ixreno.hci;

public enum GapRole {
	ADVERTISING("Advertising", 0),
	SCANNING("Scanning", 1),
	INITIATION("Initiation", 2),
	RF_TEST("RF Test", 3);
	
	private final String label;
	private final int index;
	private GapRole(String label, int index) {
		this.label = label;
		this.index = index;
	}
	
	public String getLabel() {
		return label;
	}
	public int getIndex() {
		return index;
	}
	
	
	

}
