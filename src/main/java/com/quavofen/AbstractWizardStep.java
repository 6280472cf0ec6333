/*
 * Base for wizard steps that by default refuses advancing; nextPage stays abstract.
 */
package com.quavofen;

import java.util.List;

public abstract class AbstractWizardStep implements WizardStep {

	@Override
	@SuppressWarnings("rawtypes")
	public boolean canAdvance(List pages, SettingsMap settings) {
		// Subclasses must override this to ever let the wizard advance.
		return false;
	}

}
