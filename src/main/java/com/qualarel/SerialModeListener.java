/*
 * Keeps the panel's speed controls in step with the chosen serial interface. On each action from
 * interfaceCombo it reads the selection as text and enables the UART or I2C combo and its caption,
 * disabling the other pair.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Enables only the speed controls that belong to the selected serial interface.
 */
class SerialModeListener implements ActionListener
    {
    final SerialConfigPanel panel;
    
    SerialModeListener(SerialConfigPanel panel)
	{
	this.panel = panel;
	}
    @Override
    public void actionPerformed( ActionEvent ie)
	{
    	String mode = (String)panel.interfaceCombo.getSelectedItem();
    	// Matched with contains, UART first: text naming both enables UART, and text naming
    	// neither disables all four controls.
    	if (mode.contains("UART"))
    	    {
    	    panel.uartBaudCombo.setEnabled(true);
    	    panel.uartSpeedLabel.setEnabled(true);
    	    panel.i2cBaudCombo.setEnabled(false);
    	    panel.i2cSpeedLabel.setEnabled(false);
    	    }
    	else if (mode.contains("I2C"))
    	    {
    	    panel.uartBaudCombo.setEnabled(false);
    	    panel.uartSpeedLabel.setEnabled(false);
    	    panel.i2cBaudCombo.setEnabled(true);
    	    panel.i2cSpeedLabel.setEnabled(true);
    	    }
    	else
    	    {
    	    panel.uartBaudCombo.setEnabled(false);
    	    panel.uartSpeedLabel.setEnabled(false);
    	    panel.i2cBaudCombo.setEnabled(false);
    	    panel.i2cSpeedLabel.setEnabled(false);
    	    }
	}
    }
