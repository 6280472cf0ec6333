/*
 * Keeps one process-wide list of log entries that pollers read by absolute index. The static log
 * methods send each message either to AlertHandler or to this list, depending on whether chip
 * detection is enabled. Creating the single instance starts a timer that runs TrimTask every
 * trimPeriod ms. Indexes given to getEntry and getEntriesFrom are shifted by removedCount before
 * they reach the list.
 */
package com.m.log;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogBuffer {

	
	/**
	 * Built lazily by getInstance. That method is synchronized, so concurrent first calls create
	 * one buffer and therefore one trim timer.
	 */
	private static LogBuffer instance;
	/**
	 * The copy-on-write list lets pollers and the trim timer read while other threads add; each
	 * add copies the backing array. Elements are LogEntry, or null once TrimTask has cleared a
	 * slot.
	 */
	final CopyOnWriteArrayList entries = new CopyOnWriteArrayList();
	private int removedCount = 0;// 紀錄被從buffer移除的log數量
	private final int trimPeriod = 5000;// 移除log的時間間隔
	int trimIndex = 0;// 下次要被移除的log index

	public static synchronized LogBuffer getInstance() {
		if (instance == null) {
			instance = new LogBuffer();
		}

		return instance;
	}

	private LogBuffer() {

		schedulePurge();
	}

	private void schedulePurge() {

		// Timer() starts a non-daemon thread. TrimTask runs at once (delay 0) and then every
		// trimPeriod, which is 5000 ms.
		Timer timer = new Timer();
		TimerTask task = new TrimTask(this);
		timer.schedule(task, 0, trimPeriod);
	}

	private boolean isValidIndex(int index) {

		if (index >= 0 && index < entries.size()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Raises an absolute index that falls below removedCount up to removedCount. For example, with
	 * removedCount 10, index 3 becomes 10 and index 12 stays 12.
	 */
	public int clampIndex(int index) {
		
		if (index < removedCount) {
			return removedCount;
		} else {
			return index;
		}
	}

	public int size() {
		return entries.size();
	}

	public void addEntry(LogEntry entry) {
		entries.add(entry);
	}
	
	public void addMessage(ToolType source, Severity severity, String message) {
		entries.add(new LogEntry(source, severity, message));
	}

	// 回傳指定index的log
	public LogEntry getEntry(int index) {

		// The absolute index minus removedCount gives the list position. A position out of range
		// yields null instead of an exception.
		int rIndex = index - removedCount;

		try {
			if (!isValidIndex(rIndex)) {

				return null;
			} else {
				return (LogEntry) entries.get(rIndex);
			}
		} catch (IndexOutOfBoundsException e) {

			return null;
		} catch (IllegalArgumentException e) {

			return null;
		}
	}

	/**
	 * Returns a new list holding the entries from the absolute index to the current end, or null
	 * when that index is not in the list yet. For example, with size 8 and index 8 it returns
	 * null, which PollTask treats as no new entries.
	 */
	public ArrayList getEntriesFrom(int index) {
		
		int rIndex = index - removedCount;

		try {
			if (!isValidIndex(rIndex)) {

				return null;
			} else {
				
				// The size is read once, so entries added during the copy wait for the next call.
				int numEntries = size();
				ArrayList msgs = new ArrayList();
				for (int i=rIndex; i<numEntries; i++) {
					msgs.add((LogEntry)entries.get(i));
				}
				
				return msgs;
			}
		} catch (IndexOutOfBoundsException e) {

			return null;
		} catch (IllegalArgumentException e) {

			return null;
		}
	}
	
	/**
	 * With chip detection off, the message is only printed through AlertHandler. Otherwise it is
	 * buffered, and the source is replaced by OTP while ProgrammerMain.isFlagK() is true.
	 */
	public static void log(ToolType source, Severity severity, String message) {
		
		if (!AbstractMain.isChipDetectEnabled()) {
			AlertHandler.printLine(new LogMessage(LogMessage.levelOf(severity), message));
		} else {
			if (ProgrammerMain.isFlagK()) {
				source = ToolType.OTP;
			}

			getInstance().addMessage(source, severity, message);
		}
	}
	
	/**
	 * Unlike log, this path does not apply the OTP override.
	 */
	public static void logMessage(String toolType, Severity severity, String message) {
		
		if (!AbstractMain.isChipDetectEnabled()) {
					
			AlertHandler.printLine(new LogMessage(LogMessage.levelOf(severity), message));
		} else {
			logByTypeName(severity, message, toolType);
		}
	}
	
	public static void logByTypeName(Severity severity, String message, String toolType) {
		
		ToolType source = ToolType.GENERAL;
		// Tests name() and then toString() of each constant, and the first match wins. If nothing
		// matches, the entry is filed under GENERAL.
		for (ToolType type : ToolType.values()) {
			if (toolType.equals(type.name()) || toolType.equals(type.toString())) {
				source = type;
				break;
			}
		}

		getInstance().addMessage(source, severity, message);
	}
}
