/*
 * Holds one trigger rule as built from the form: the capture action, the channel, edge and count
 * for one or two channels, and the stop delay. Two-channel rules also carry an operator and an
 * optional sync window. toString gives the sentence shown in the rule table, and describe gives a
 * result-style wording of the same settings. The remaining fields (enabled, started, stopped,
 * done, paused, start and stop times, timer) are run-time state that callers set and read through
 * plain accessors; no code in the class changes them.
 */
package com.alletro.trigger;

import java.util.Timer;

public class TriggerCondition {
	/**
	 * Two-channel constructor; it sets every rule field.
	 */
	public TriggerCondition(TriggerType type, CaptureAction action, String trigger1, Slope slope1, int value1, int delay, String trigger2, Slope slope2, int value2, LogicOperator operator,
			boolean syncEnabled, int syncWindow, boolean enabled) {
		super();
		this.type = type;
		this.action = action;
		channel = trigger1;
		slope = slope1;
		count = value1;
		delayMs = delay;
		secondChannel = trigger2;
		secondSlope = slope2;
		secondCount = value2;
		logic = operator;
		this.syncEnabled = syncEnabled;
		this.syncWindowMs = syncWindow;
		this.enabled = enabled;
	}

	/**
	 * Single-channel constructor. The second-channel, operator and sync fields keep their defaults
	 * (null, zero, false), which toString and describe never read for OneTrigger.
	 */
	public TriggerCondition(TriggerType type, CaptureAction action, String trigger, Slope slope, int count, int delayMs, boolean enabled) {
		super();
		this.type = type;
		this.action = action;
		channel = trigger;
		this.slope = slope;
		this.count = count;
		this.delayMs = delayMs;
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		String result = "";
		// Example: START, channel T1, rising, count 3 gives "Start data capture when T1 rises 3
		// times.". The same rule as STOP with delay 200 ends "3 times after 200 ms.".
		if (type == TriggerType.OneTrigger) {
			result = action.getLabel() + " data capture when " + channel + " " + slope.getLabel().toLowerCase() + " " + count + " times"
					+ (action == CaptureAction.STOP ? " after " + delayMs + " ms." : ".");
		} else {
			// Every type other than OneTrigger lands here and reads logic and secondSlope, so both
			// must be set.
			result = action.getLabel() + " data capture when " + channel + " " + slope.getLabel().toLowerCase() + " " + count + " times " + logic.toString().toLowerCase() + " "
					+ secondChannel + " " + secondSlope.getLabel().toLowerCase() + " " + secondCount + " times" + (action == CaptureAction.STOP ? " after " + delayMs + " ms." : ".");
			if (syncEnabled) {
				result += " Event sync. window: " + getSyncWindow() + " ms.";
			}
		}
		return result;
	}

	public String describe() {
		String result = "";
		if (type == TriggerType.OneTrigger) {
			// For a STOP rule with delay 200 the text ends "Stopped data capture after 200 ms.";
			// otherwise it ends "Started data capture.".
			result = channel + " " + slope.getLabel().toLowerCase() + " " + count + " times. "
					+ (action == CaptureAction.STOP ? "Stopped data capture after " + delayMs + " ms." : "Started data capture.");
		} else {
			result = channel + " " + slope.getLabel().toLowerCase() + " " + count + " times " + logic.toString().toLowerCase() + " " + secondChannel + " "
					+ secondSlope.getLabel().toLowerCase() + " " + secondCount + " times. "
					+ (action == CaptureAction.STOP ? "Stopped data capture after " + delayMs + " ms." : "Started data capture.");
			// The sync window is appended only when sync is on, as in toString.
			if (syncEnabled) {
				result += " Event synchronization window: " + getSyncWindow() + " ms.";
			}
		}
		return result;
	}

	public TriggerType getType() {
		return type;
	}

	public String getChannel() {
		return channel;
	}

	public int getCount() {
		return count;
	}

	public int getDelay() {
		return delayMs;
	}

	public String getSecondChannel() {
		return secondChannel;
	}

	public int getSecondCount() {
		return secondCount;
	}

	public LogicOperator getLogic() {
		return logic;
	}

	public Slope getSlope() {
		return slope;
	}

	public Slope getSecondSlope() {
		return secondSlope;
	}

	public boolean isSyncEnabled() {
		return syncEnabled;
	}

	public int getSyncWindow() {
		return syncWindowMs;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * TriggerPanel.getRules copies the table's active checkbox into this flag.
	 */
	public void setEnabled(boolean value) {
		this.enabled = value;
	}

	public boolean isStarted() {
		return started;
	}

	public void setStarted(boolean value) {
		this.started = value;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean value) {
		this.stopped = value;
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(boolean value) {
		this.done = value;
	}

	public Timer getTimer() {
		return timer;
	}

	public void setTimer(Timer value) {
		this.timer = value;
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean value) {
		this.paused = value;
	}

	/**
	 * toString and describe read the channel names on every call, so a rename shows up in later
	 * text.
	 */
	public void setChannel(String newName) {
		this.channel = newName;
	}

	public void setSecondChannel(String newSecondChannelName) {
		this.secondChannel = newSecondChannelName;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getStopTime() {
		return stopTime;
	}

	public void setStopTime(long stopTime) {
		this.stopTime = stopTime;
	}

	public CaptureAction getAction() {
		return action;
	}

	private TriggerType type;

	private CaptureAction action;

	private String channel;

	private Slope slope;

	private int count;

	private int delayMs;

	private String secondChannel;

	private Slope secondSlope;

	private int secondCount;

	private LogicOperator logic;

	private boolean syncEnabled;

	private int syncWindowMs;

	private boolean enabled;

	private boolean started = false;

	private boolean stopped = false;

	private long startTime;

	private boolean done = false;

	private long stopTime;

	private boolean paused = false;

	private Timer timer;
}
