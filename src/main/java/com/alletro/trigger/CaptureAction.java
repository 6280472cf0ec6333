package com.alletro.trigger;

/**
 * Represents one of the possible structured trigger actions when all of its conditions are met.
 */
public enum CaptureAction {
	/**
	 * The label is the first word of TriggerCondition.toString, e.g. "Stop data capture when…".
	 */
	START("Start"), STOP("Stop");

	public String getLabel() {
		return label;
	}

	private CaptureAction(String label) {
		this.label = label;
	}

	private String label;

	/**
	 * Matches case-insensitively and returns null when no constant matches.
	 */
	public static CaptureAction parse(String name) {
		for (CaptureAction type : CaptureAction.values()) {
			if (type.toString().equalsIgnoreCase(name)) {
				return type;
			}
		}
		return null;
	}

}
