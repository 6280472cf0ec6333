package com.quavofen;

import java.util.List;

public class NoOpWizardListener implements WizardListener {

    @Override
    @SuppressWarnings("rawtypes")
	public void onEnter(List pages, SettingsMap settings) {
    }

    @Override
    @SuppressWarnings("rawtypes")
	public void onLeave(List pages, SettingsMap settings) {
    }

    @Override
    @SuppressWarnings("rawtypes")
	public void onPageEnter(WizardPage page, List settings) {
    }

    @Override
    @SuppressWarnings("rawtypes")
	public void onPageLeave(WizardPage page, List settings) {
    }
}
