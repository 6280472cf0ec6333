package com.ralsanex.widget;

import java.awt.font.TextAttribute;
import java.util.HashMap;

/**
 * The Class UnderlineAttributes. Font attributes that turn on underlining.
 */
class UnderlineAttributes extends HashMap {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new underline attributes.
	 */
	UnderlineAttributes() {
		super();

		// Only UNDERLINE is set, so a font derived from this map keeps its other attributes.
		put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
	}

}
