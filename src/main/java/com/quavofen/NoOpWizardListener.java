/*
 * Wizard listener whose callbacks all do nothing, so subclasses override only the ones they need.
 */
package com.quavofen;

import java.util.List;

public class NoOpWizardListener implements WizardListener {

    @Override
    @SuppressWarnings("rawtypes")
	public void onProgram(List pages, SettingsMap settings) {
    }

    @Override
    @SuppressWarnings("rawtypes")
	public void onCancel(List pages, SettingsMap settings) {
    }

    @Override
    @SuppressWarnings("rawtypes")
	public void onSelect(WizardPage page, List settings) {
    }

    @Override
    @SuppressWarnings("rawtypes")
	public void onDeselect(WizardPage page, List settings) {
    }
}
