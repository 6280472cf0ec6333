/*
 * Stops packet reception started by StartPacketRxListener once startProgramming accepts the
 * panel's type, then re-enables Start and disables Stop.
 */
package com.ixreno.ui;

import com.Framework.ChipFamily;
import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class handles stopping packet receiving in RF mode.
 */
class StopPacketRxListener implements ActionListener
{
    final RfTestPanel panel;

    StopPacketRxListener( RfTestPanel panel )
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
        // The Rx statistics are requested before the stop command, the opposite of the Tx stop path.
        ProgrammerHelper.getPinListener().setRxStatsRequested( true );
        // This is the same test as in StartPacketRxListener: DA1469x, DA1459x and DA1470x, or a
        // stats combo reading No, end with endTest, and any other entry ends with
        // stopPacketRxStats. Either way the Rx statistics request has already been set above.
        if ( (
             RfTestPanel.deviceType.equals( ChipFamily.DA1469x )
          || RfTestPanel.deviceType.equals( ChipFamily.DA1459x )
          || RfTestPanel.deviceType.equals( ChipFamily.DA1470x )
        )
          || ( ( String ) panel.model.getRfStatsCombo().getSelectedItem() )
                .equalsIgnoreCase( "No" )
        )
        {
            LogBuffer.log( panel.type, Severity.Info,
                    "Stopped packet reception." );
            ProgrammerHelper.getStateListener().endTest();
        }
        else
        {
            LogBuffer.log( panel.type, Severity.Info,
                    "Stopped packet reception with RF stats." );
            ProgrammerHelper.getStateListener().stopPacketRxStats();
        }
        // Restores the idle button state that bindTransmitControls sets up.
        panel.model.getRfStartButton().setEnabled( true );
        panel.model.getRfStopButton().setEnabled( false );
    }
}
