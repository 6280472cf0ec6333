/*
 * Asks the dialog for a generated asymmetric key and writes it into privateKeyField; a null result
 * leaves the field's text as it was.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillPrivateKeyListener implements ActionListener{
	final FlashImageDialog owner;
	
	FillPrivateKeyListener(FlashImageDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String aKey = owner.generateAsymmetricKey();
		if (null != aKey){
			owner.privateKeyField.setText(aKey);
		}
	}

}
