/*
 * Callback with no arguments, run when a change is accepted.
 */
package com.ralsanex.widget;

public abstract class ChangeHandler {
	public abstract void onChange();
}
