/*
 * Asks the dialog for a generated symmetric key and writes it into symmetricKeyField; a null
 * result leaves the field's text as it was.
 */
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FillSymmetricKeyListener implements ActionListener{
	final FlashImageDialog owner;
	
	FillSymmetricKeyListener(FlashImageDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		String sKey = owner.generateSymmetricKey();
		if (null != sKey){
			owner.symmetricKeyField.setText(sKey);
		}
	}

}
