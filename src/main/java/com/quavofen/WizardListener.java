// Receives the wizard's cancel and finish (program) events and each page being shown or left.
package com.quavofen;

import java.util.List;

public interface WizardListener {
	@SuppressWarnings("rawtypes")
	public void onCancel(List pages, SettingsMap settings);
	@SuppressWarnings("rawtypes")
	public void onProgram(List pages, SettingsMap settings);
	@SuppressWarnings("rawtypes")
	public void onSelect(WizardPage page, List pages);
	@SuppressWarnings("rawtypes")
	public void onDeselect(WizardPage page, List pages);
}
