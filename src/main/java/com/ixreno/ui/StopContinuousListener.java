/*
 * Ends a continuous transmission begun by StartContinuousListener: after startProgramming accepts
 * the panel's type, it logs, calls stopContinuousTx and re-enables Start.
 */
package com.ixreno.ui;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class handles stopping continuous test.
 */
class StopContinuousListener implements ActionListener
{
    final RfTestPanel panel;

    StopContinuousListener( RfTestPanel panel )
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
        // The log reads the combos at stop time, so it shows their current selections, which may
        // differ from those used at start.
        LogBuffer.log( panel.type, Severity.Info,
                "Ended continuous transmission with frequency "
                        + panel.model.getContinuousFrequencyCombo()
                                .getSelectedItem() + " and payload "
                        + panel.model.getContinuousPayloadCombo()
                                .getSelectedItem() + "." );
        
        ProgrammerHelper.getStateListener().stopContinuousTx();
        
        // Buttons return to the idle state set up by bindContinuousControls.
        panel.model.getContinuousStopButton().setEnabled( false );
        panel.model.getContinuousStartButton().setEnabled( true );
    }
}
