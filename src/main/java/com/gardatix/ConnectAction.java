/*
 * Opens the shared register options dialog for this tool's device type when the options button is
 * pressed.
 */
package com.gardatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConnectAction implements ActionListener {

	final RamTool owner;
	
	ConnectAction( RamTool owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.optionsDialog.showDialog( owner.type );
	}
	
}
