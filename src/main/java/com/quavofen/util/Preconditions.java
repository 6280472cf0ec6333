/*
 * Throws IllegalArgumentException with the given message when a reference is null.
 */
package com.quavofen.util;

public class Preconditions {
	public static void checkNotNull(final Object reference, String errorMessage) {
		if (reference == null) {
			throw new IllegalArgumentException(errorMessage);
		}
	}
}
