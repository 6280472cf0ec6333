/*
 * Kinds of rule, by how many channels take part, each with a display label and a description.
 * parse matches the constant name ignoring case and returns null when nothing fits.
 */
package com.alletro.trigger;

public enum TriggerType {
	OneTrigger("Single trigger", "Event is observed in one trigger."),

	TwoTriggers("Two Triggers", "Events are observed in two different triggers.");

	private TriggerType(String label, String description) {
		title = label;
		this.description = description;
	}

	public String getLabel() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public static TriggerType parse(String name) {
		for (TriggerType val : TriggerType.values()) {
			if (val.toString().equalsIgnoreCase(name)) {
				return val;
			}
		}
		return null;
	}

	private String title;

	private String description;
}
