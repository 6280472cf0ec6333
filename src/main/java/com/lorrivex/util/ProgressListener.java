/*
 * Callbacks a simplifier run makes: start, each added level, then completion or cancellation.
 */
package com.lorrivex.util;

public interface ProgressListener{
	void onStart();
	void onLevelAdded(int levelCount);
	void onCompleted();
	void onCancelled();
}
