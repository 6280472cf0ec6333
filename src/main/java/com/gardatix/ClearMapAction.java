/*
 * Forwards a button press to RamTool.clearMap, which resets the code region and empties the list
 * of data sections.
 */
package com.gardatix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearMapAction implements ActionListener {
	
	final RamTool owner;
	
	ClearMapAction( RamTool owner ) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		owner.clearMap( );
	}
	
}
