package com.app.settings;

public enum UserRole {
	/**
	 * Each label is the same as its constant name.
	 */
	Programmer("Programmer"), Manager("Manager"), Configurator("Configurator"), Monitor("Monitor"), Estimator("Estimator");
	/** Text to be displayed for the role. */
	private String label;

	private UserRole(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
