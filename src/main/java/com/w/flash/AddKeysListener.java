// Add Keys button of the image dialog: rebuilds the keys table with the number of rows in the spinner.
package com.w.flash;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddKeysListener implements ActionListener{
	final FlashImageDialog owner;
	
	AddKeysListener(FlashImageDialog owner){
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		owner.createKeysTable((Integer) owner.keyCountSpinner.getValue());
	}
}
