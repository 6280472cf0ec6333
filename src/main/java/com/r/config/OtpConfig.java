package com.r.config;

import com.pridarix.burn.OtpHeaderEditor;

/**
 * Sets the word length inherited from OtpHeaderEditor to 4.
 */
public class OtpConfig extends OtpHeaderEditor {
	/**
	 * Constructor.
	 */
	public OtpConfig() {
		// The word length is fixed at 4 for every instance.
		wordLength = 4;
	}

	/**
	 * Get the Label
	 * @return String
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * Set the Label
	 * @param lab
	 */
	public void setLabel(String lab) {
		label = lab;
	}

	private String label;
}
