// Action run when the user picks an item of a CheckList.
package com.i.devices;

public interface SelectionCallback {

	/**
	 * Called after the list has updated its selection, so getSelectedKeys already holds the pick.
	 */
	void onAction();
}
