/*
 * Starts packet reception at the selected frequency index once startProgramming accepts the
 * panel's type, choosing between a plain Rx test and one with RF statistics. StopPacketRxListener
 * repeats the same family and stats check, so a test is stopped the way it was started as long as
 * the stats combo is unchanged.
 */
package com.ixreno.ui;

import com.Framework.ChipFamily;
import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class handles beginning packet receiving.
 */
class StartPacketRxListener implements ActionListener
{
    final RfTestPanel panel;

    StartPacketRxListener( RfTestPanel panel )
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
        byte freq =
                ( byte ) ( panel.model.getRfFrequencyCombo().getSelectedIndex() & 0xff );
        // DA1469x, DA1459x and DA1470x always take the plain rxTest path. Other families take it
        // only when the stats combo reads No, ignoring case, so DA1458x with any other entry calls
        // startPacketRxStats. The family comes from the static field set by createForDevice.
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
                    "Started receiving packets with frequency "
                            + panel.model.getRfFrequencyCombo().getSelectedItem()
                            + "." );
            ProgrammerHelper.getStateListener().rxTest( freq );
        }
        else
        {
            LogBuffer.log( panel.type, Severity.Info,
                    "Started receiving packets with RF stats and frequency "
                            + panel.model.getRfFrequencyCombo().getSelectedItem()
                            + "." );
            ProgrammerHelper.getStateListener().startPacketRxStats( freq );
        }
        panel.model.getRfStartButton().setEnabled( false );
        panel.model.getRfStopButton().setEnabled( true );
    }
}
