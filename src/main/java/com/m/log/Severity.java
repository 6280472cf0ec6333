/*
 * Log severities, each with a label padded for column output and a numeric level. Several
 * severities share a level; Error, InternalError and OperationFailed are all level 2.
 */
package com.m.log;

public enum Severity {

	Info("INFO    ", 0),
	Warning("WARNING ", 1),
	Error("ERROR   ", 2),
	
	UserAction("ACTION  ", 3),
	
	InternalError("INTERNAL ERROR ", 2),
	OperationStart("OPERATION START     ", 0),
	OperationSucceeded("OPERATION SUCCEEDED ", 0),
	OperationFailed("OPERATION FAILED    ", 2),
	
	Tx("Tx      ", 0),
	Rx("Rx      ", 0);
	
	private String label;
	private int level;
	
	Severity(String label, Integer level) {
		this.label = label;
		this.level = level;
	}
	
	public String getLabel() {
		return label;
	}
	
	public int getLevel() {
		return level;
	}
}
