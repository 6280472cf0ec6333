/*
 * Contract for objects holding a read table and a burn table, with getters and setters.
 */
package com.selratix;

import javax.swing.JTable;

public interface ReadBurnTableHolder 
{
	public JTable getReadTable();
	public JTable getBurnTable();
	public void setReadTable (JTable readTable);
	public void setBurnTable (JTable burnTable);
}
