/*
 * Decides the next wizard page and whether advancing is allowed.
 */
package com.quavofen;

import java.util.List;

public interface WizardStep {

	WizardPage nextPage(List pages, SettingsMap settings);

	@SuppressWarnings("rawtypes")
	boolean canAdvance(List pages, SettingsMap settings);

}
