/*
 * Holds one log record stamped with its creation time, and renders it as a console line of the
 * form [source severity @time] message.
 */
package com.m.log;

import com.Framework.docking.ToolType;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

public class LogEntry {

	/**
	 * Shared by all entries. Timestamps are formatted on each call, so setDateFormat also changes
	 * how existing entries print.
	 */
	private static String dateFormat = "yy-MM-dd HH:mm:ss";
	
	private final ToolType source;
	private final Severity severity;
	private final String message;
	private final Timestamp timestamp;
		
	public LogEntry(ToolType source, Severity severity, String message) {
		this.source = source;
		this.severity = severity;
		this.message = message;
		this.timestamp = new Timestamp(System.currentTimeMillis());
	}
	
	public ToolType getSource() {
		return source;
	}
	
	public Severity getSeverity() {
		return severity;
	}
	
	public String getMessage() {
		return message;
	}
	
	public Timestamp getTimestamp() {
		return timestamp;
	}
	
	public String getFormattedTimestamp() {
		// A new SimpleDateFormat is built per call, so no formatter instance is shared between
		// threads.
		return new SimpleDateFormat(dateFormat).format(timestamp);
	}
	
	public static void setDateFormat(String format) {
		dateFormat = format;
	}
	
	void print() {
		System.out.println("[" + source.getDisplayName() + " " + severity.getLabel() + " @" + getFormattedTimestamp()  + "] " + message);
	}
}
