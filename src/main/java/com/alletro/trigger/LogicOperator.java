/*
 * Operators that join a rule's two channel conditions, with a case-insensitive name lookup that
 * returns null when nothing matches.
 */
package com.alletro.trigger;

public enum LogicOperator {
	AND;

	public static LogicOperator parse(String name) {
		for (LogicOperator operator : LogicOperator.values()) {
			if (operator.toString().equalsIgnoreCase(name)) {
				return operator;
			}
		}
		return null;
	}

}
