/*
 * Gives access to a settable value and its display title.
 */
package com.quavofen;

public interface ValueHolder {
	public Object getValue();
	public void setValue(Object v);
	public String getTitle();
}
