/*
 * Sends one sleep command built from the mode combo and the minutes and seconds spinners, after
 * startProgramming accepts the panel's type; no buttons change state because sleep has no stop
 * step.
 */
package com.ixreno.ui;

import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class handles entering sleep mode.
 */
class StartSleepListener implements ActionListener
{
    final RfTestPanel panel;

    StartSleepListener( RfTestPanel panel )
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
    
        String sleepModeStr =
                ( String ) panel.model.getSleepModeCombo().getSelectedItem();
        // None, Extended and Deep map to 0, 1 and 2, ignoring case; any other text leaves the mode
        // at 0, the same as None.
        int sleepMode = 0;
        if ( sleepModeStr.equalsIgnoreCase( "None" ) )
        {
            sleepMode = 0;
        }
        else if ( sleepModeStr.equalsIgnoreCase( "Extended" ) )
        {
            sleepMode = 1;
        }
        else if ( sleepModeStr.equalsIgnoreCase( "Deep" ) )
        {
            sleepMode = 2;
        }
        
        int sleepMin =
                ( Integer ) panel.model.getSleepMinutesSpinner()
                        .getValue();
        int sleepSec =
                ( Integer ) panel.model.getSleepSecondsSpinner()
                        .getValue();
    
        // Each value keeps only its low eight bits: 255 minutes goes out as 0xFF, while 300 would
        // go out as 44; the log still prints the full spinner values.
        byte sleepModeByte = ( byte ) ( sleepMode & 0xff );
        byte sleepMinByte = ( byte ) ( sleepMin & 0xff );
        byte sleepSecByte = ( byte ) ( sleepSec & 0xff );
        
        LogBuffer.log( panel.type, Severity.Info,
                "Executing sleep with mode " + sleepModeStr + " for "
                        + sleepMin + " minutes and " + sleepSec
                        + " seconds." );
        ProgrammerHelper.getStateListener().sleep( sleepModeByte, sleepMinByte,
                sleepSecByte );
    }
}
