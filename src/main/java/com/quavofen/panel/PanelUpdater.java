/*
 * Runnable that SplitPanel hands to the Swing event thread; it shows the page in the owner's body,
 * sets the header to the page title, and sets the header font size to 16.
 */
package com.quavofen.panel;

import com.quavofen.WizardPage;

import java.awt.Font;

class PanelUpdater implements Runnable {
	final SplitPanel owner;
	private final WizardPage page;

	PanelUpdater(SplitPanel owner, WizardPage page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void run() {
		owner.body.showPage(page);
		owner.header.setText(page.getTitle());
		Font pageTitleFont = owner.header.getFont().deriveFont(16f);
		owner.header.setFont(pageTitleFont);
	}
}
