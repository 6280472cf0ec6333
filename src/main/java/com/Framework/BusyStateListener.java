// Host told by a long-running chooser when it is busy and when its work was cancelled.
package com.Framework;

public interface BusyStateListener {

	/** Marks the host busy or idle. */
	void setBusy(boolean busy);

	/** Tells the host the current selection is dropped, so it rebuilds its state. */
	void cancel();
}
