package com.ixtarex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The listener triggered when the connect button is pressed.
 */
class ConnectListener implements ActionListener {
	final ProprietaryHeaderPanel owner;
	
	ConnectListener(ProprietaryHeaderPanel proprietaryHeaderPanel) {
		this.owner = proprietaryHeaderPanel;
	}

	/**
	 * The connect button starts the panel's asynchronous load.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		owner.runAsync();
		
	}

}
