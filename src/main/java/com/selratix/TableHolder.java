/*
 * Getter and setter for a single JTable held by a component.
 */
package com.selratix;

import javax.swing.JTable;

public interface TableHolder {
	JTable getTable();
	void setTable(JTable table);
}
