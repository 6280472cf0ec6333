package com.norvetra.memory;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class StartAddressListener implements DocumentListener
{
	final FlashPanel o;
	
	StartAddressListener(FlashPanel gui){ o = gui; }
	
	/**
	 * Re-checks the start field on every edit. The field must already have a verifier, set by
	 * applyRegionBounds, and the result of verify is ignored.
	 */
	private void refreshStartVerifier()
	{
		o.controls.getStartAddressField().getInputVerifier().verify(o.controls.getStartAddressField());
	}
	
	@Override
	public void changedUpdate(DocumentEvent evt)		{ refreshStartVerifier(); }

	@Override
	public void insertUpdate(DocumentEvent evt) 		{ refreshStartVerifier(); }

	@Override
	public void removeUpdate(DocumentEvent evt) 		{ refreshStartVerifier(); }
}
