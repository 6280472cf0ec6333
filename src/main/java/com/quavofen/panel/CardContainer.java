/*
 * Shows one WizardPage at a time in a CardLayout, using each page's id as its card name.
 */
package com.quavofen.panel;

import com.quavofen.WizardPage;

import java.awt.CardLayout;

public class CardContainer extends BasePanel {
	private final CardLayout cardLayout;

	public CardContainer() {
		cardLayout = new CardLayout();
		setLayout(cardLayout);
	}

	@Override
	public void showPage(WizardPage page) {
		// Removing the page first stops a page shown again from being added twice.
		remove(page);
		validate();
		add(page, page.getPageId());
		cardLayout.show(this, page.getPageId());
	}
}
