/*
 * Keeps the data range label in step with the base address field. Every document change runs the
 * field's verifier, and the label is redrawn only when the text passes. A partial or out-of-range
 * address therefore leaves the last valid range showing.
 */
package com.gardatix;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class StartAddressListener implements DocumentListener {

	final RamTool owner;
	
	StartAddressListener( RamTool owner ) {
		this.owner = owner;
	}

	private void validateAndUpdate( ) {
		if ( owner.view.getDataBaseAddressField( ).getInputVerifier( ).verify( owner.view.getDataBaseAddressField( ) ) )
			owner.updateRangeLabel( );
	}
	
	@Override
	public void changedUpdate( DocumentEvent e ) {
		validateAndUpdate( );
	}
	
	@Override
	public void insertUpdate( DocumentEvent e ) {
		validateAndUpdate( );
	}
	
	@Override
	public void removeUpdate( DocumentEvent e ) {
		validateAndUpdate( );
	}
	
}
