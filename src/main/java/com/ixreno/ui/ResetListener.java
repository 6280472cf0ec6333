/*
 * Resets the target through ProgrammerHelper's state listener when a north-panel reset button is
 * clicked, doing nothing if startProgramming refuses this panel's type.
 */
package com.ixreno.ui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener
{
    final RfTestPanel panel;

    ResetListener(RfTestPanel panel)
    {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
    	if(!ProgrammerHelper.startProgramming(panel.type))
    	{
    		return;
    	}
		ProgrammerHelper.getStateListener().reset();
    }
}
