// One page of a Wizard: a panel with a title and an id; it drives the wizard's Next/Finish buttons while shown.
package com.quavofen;

import java.util.List;

import javax.swing.JPanel;

public abstract class WizardPage extends JPanel {
	private static final long serialVersionUID = 1L;

	private final String title;
	private final String pageId;
	private Wizard wizard;

	public WizardPage(String title, String pageId) {
		this.title = title;
		this.pageId = pageId;
	}

	public String getTitle() {
		return title;
	}

	public String getPageName() {
		return title;
	}

	public String getPageId() {
		return pageId;
	}

	void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * Called each time the page is shown; pages in the middle of the wizard go on with Next, not Finish.
	 */
	@SuppressWarnings("rawtypes")
	public void enter(List pages, SettingsMap settings) {
		setNextEnabled(true);
		setFinishEnabled(false);
	}

	/**
	 * Checked before the wizard leaves the page forward or finishes; false keeps the page shown.
	 */
	public boolean validate(SettingsMap settings) {
		return true;
	}

	public void setNextEnabled(boolean enabled) {
		if (wizard != null) {
			wizard.nextButton.setEnabled(enabled);
		}
	}

	public void setFinishEnabled(boolean enabled) {
		if (wizard != null) {
			wizard.finishButton.setEnabled(enabled);
		}
	}
}
