/*
 * Contract for objects that accept a list of items through setItems.
 */
package com.selratix;

import java.util.ArrayList;

public interface ItemListReceiver 
{
	public void setItems(ArrayList items);
}
