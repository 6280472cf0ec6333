/*
 * Starts a continuous modulated transmission: after startProgramming accepts the panel's type, it
 * sends the frequency and payload selections as bytes to the state listener, logs the choice and
 * swaps the Start and Stop buttons.
 */
package com.ixreno.ui;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class handles beginning continuous test.
*/
class StartContinuousListener implements ActionListener
{

    final RfTestPanel panel;
    
    StartContinuousListener( RfTestPanel panel )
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
        // Combo indices, not the displayed items, are sent; the displayed items only appear in the
        // log.
        int freq =
                panel.model.getContinuousFrequencyCombo()
                        .getSelectedIndex();

        int payload =
                panel.model.getContinuousPayloadCombo()
                        .getSelectedIndex();

        // Only the low eight bits survive the cast: index 39 becomes 0x27, and index 300 would
        // become 44.
        byte freqByte = ( byte ) ( freq & 0xff );
        byte payloadByte = ( byte ) ( payload & 0xff );
        byte duration = ( byte ) ( 0 & 0xff);
        
        LogBuffer.log( panel.type, Severity.Info,
                "Started continuous transmission with frequency "
                        + panel.model.getContinuousFrequencyCombo()
                                .getSelectedItem() + " and payload "
                        + panel.model.getContinuousPayloadCombo()
                                .getSelectedItem() + "." );
    
        ProgrammerHelper.getStateListener().startContinuousTx( freqByte, payloadByte, duration );
    
        panel.model.getContinuousStopButton().setEnabled( true );
        panel.model.getContinuousStartButton().setEnabled( false );
    }
}
