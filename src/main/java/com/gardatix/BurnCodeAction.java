/*
 * Starts a BurnCodeTask on a new thread for each button press, so the burn runs off the event
 * thread.
 */
package com.gardatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BurnCodeAction implements ActionListener {
	
	final RamTool owner;
	
	BurnCodeAction( RamTool owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		new Thread( new BurnCodeTask( this ) ).start( );
	}

}
