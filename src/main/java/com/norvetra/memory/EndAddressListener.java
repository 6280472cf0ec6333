/*
 * Re-runs the end-address field's input verifier after every insert, remove or attribute change;
 * the boolean result of verify is discarded.
 */
package com.norvetra.memory;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class EndAddressListener implements DocumentListener
{
	final FlashPanel o;
	
	EndAddressListener(FlashPanel gui){ o = gui; }
	
	private void refreshEndVerifier()
	{
		// The field must already have a verifier, installed by applyRegionBounds or
		// updateEraseRange, before its text changes.
		o.controls.getEndAddressField().getInputVerifier().verify(o.controls.getEndAddressField());
	}
	
	@Override
    public void changedUpdate(DocumentEvent evt)		{ refreshEndVerifier(); }

    @Override
    public void insertUpdate(DocumentEvent evt) 		{ refreshEndVerifier(); }

    @Override
    public void removeUpdate(DocumentEvent evt) 		{ refreshEndVerifier(); }
}
