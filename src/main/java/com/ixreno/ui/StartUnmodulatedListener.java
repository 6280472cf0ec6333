/*
 * Starts an unmodulated Tx or Rx test at the selected frequency index after startProgramming
 * accepts the panel's type, then disables Start and enables Stop so StopUnmodulatedListener can
 * end it.
 */
package com.ixreno.ui;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class handles beginning unmodulated test.
 */
class StartUnmodulatedListener implements ActionListener
{
    final RfTestPanel panel;

    StartUnmodulatedListener( RfTestPanel panel )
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
        // Index 5 is sent as byte 5; only the low eight bits of the index are kept.
        byte freq =
                ( byte ) ( panel.model.getUnmodFrequencyCombo().getSelectedIndex() & 0xff );
    
        String mode = ( String ) panel.model.getUnmodModeCombo().getSelectedItem();
        
        // Mode text is matched ignoring case: Tx sends MODE_TX ('T', 84) and Rx sends MODE_RX
        // ('R', 82) through the same unmodulatedTxRx call, with the same frequency byte.
        if ( mode.equalsIgnoreCase( "Tx" ) )
        {
            LogBuffer.log( panel.type, Severity.Info,
                    "Started unmodulated transmission with frequency "
                            + panel.model.getUnmodFrequencyCombo().getSelectedItem()
                            + "." );
            ProgrammerHelper.getStateListener().unmodulatedTxRx( RfTestPanel.MODE_TX,
                    freq );
        }
        else if ( mode.equalsIgnoreCase( "Rx" ) )
        {
            LogBuffer.log( panel.type, Severity.Info,
                    "Started unmodulated reception with frequency "
                            + panel.model.getUnmodFrequencyCombo().getSelectedItem()
                            + "." );
            ProgrammerHelper.getStateListener().unmodulatedTxRx( RfTestPanel.MODE_RX,
                    freq );
        }
        panel.model.getUnmodStartButton().setEnabled( false );
        panel.model.getUnmodStopButton().setEnabled( true );
    }
}
