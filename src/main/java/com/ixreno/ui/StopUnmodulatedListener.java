/*
 * Ends an unmodulated test by sending MODE_STOP ('O', 79) through the same unmodulatedTxRx call
 * that starts one, after startProgramming accepts the panel's type.
 */
package com.ixreno.ui;

import com.ProgrammerHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class handles stopping unmodulated test.
*/
class StopUnmodulatedListener implements ActionListener
{
    final RfTestPanel panel;

    StopUnmodulatedListener( RfTestPanel panel )
    {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed( ActionEvent actionEvent )
    {
        if ( !ProgrammerHelper.startProgramming( panel.type ) )
        {
            return;
        }
        // The frequency byte is taken from the combo at stop time and masked to eight bits like
        // the start value; no log entry is written.
        byte freq =
                ( byte ) ( panel.model.getUnmodFrequencyCombo()
                        .getSelectedIndex() & 0xff );
        
        
        ProgrammerHelper.getStateListener().unmodulatedTxRx( RfTestPanel.MODE_STOP,
                freq );
        
        panel.model.getUnmodStopButton().setEnabled( false );
        panel.model.getUnmodStartButton().setEnabled( true );
    }
}
