/*
 * Abstract base for panels that display a WizardPage through showPage, holding one optional
 * PageListener that only subclasses can read.
 */
package com.quavofen.panel;

import com.quavofen.PageListener;
import com.quavofen.WizardPage;

import javax.swing.JPanel;

public abstract class BasePanel extends JPanel{
	private PageListener listener = null;

	public abstract void showPage(WizardPage page);

	public void setListener(PageListener listener) {
		this.listener = listener;
	}

	protected PageListener getListener() {
		return listener;
	}
}
