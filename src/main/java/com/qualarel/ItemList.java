/*
 * A single-selection list whose cells are drawn by ItemCellRenderer, with a lookup that selects a
 * ProjectItem by name and scrolls to it.
 */
package com.qualarel;

import com.Framework.ProjectItem;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class ItemList extends JList {
	public ItemList(DefaultListModel model) {
		super(model);
		setCellRenderer(new ItemCellRenderer(this));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	// just create the item list
	public ItemList() {
		setCellRenderer(new ItemCellRenderer(this));
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	
	/**
	 * Select and show a project by name
	 * @param name
	 */
	public void selectByName(String name) {
		// The model is cast to DefaultListModel, so this method needs a list whose model is of
		// that type.
		DefaultListModel list_model = (DefaultListModel) this.getModel();
		for (int i = 0; i < list_model.size(); i++) {
			Object element = this.getModel().getElementAt(i);
			if (element instanceof ProjectItem) {
				ProjectItem item = (ProjectItem) element;
				// Only the first item whose name equals the argument is selected. If nothing
				// matches, the current selection is left unchanged.
				if (item.getName().equals(name)) {
					this.setSelectedIndex(i);
					this.ensureIndexIsVisible(this.getSelectedIndex());
					return;
				}
			}
		}
	}	
}
