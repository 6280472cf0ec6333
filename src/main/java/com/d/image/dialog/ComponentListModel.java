/*
 * Lists the dialog model's wizard pages by page name, in the order of the model's page array, for
 * a Swing list.
 */
package com.d.image.dialog;

import javax.swing.AbstractListModel;

class ComponentListModel extends AbstractListModel { 

	final ImageDialog dialog;

	ComponentListModel(ImageDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public int getSize() {
		return dialog.model.components.length;
	}

	public String getComponentName(int index) {
		return dialog.model.components[index].getPageName();
	} 

	@Override
	public Object getElementAt(int index) { 
		return getComponentName(index);
	} 
}
