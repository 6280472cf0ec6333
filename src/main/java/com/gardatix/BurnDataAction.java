/*
 * Starts a BurnDataTask on a new thread for each button press, so the data burn runs off the event
 * thread.
 */
package com.gardatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BurnDataAction implements ActionListener {

	final RamTool owner;
	
	BurnDataAction(RamTool owner) {
		this.owner = owner;
	}
	
	@Override
	public void actionPerformed( ActionEvent e ) {
		new Thread( new BurnDataTask( this ) ).start( );
	}
	
}
