/*
 * Switches the interface section between SPI and I2C when the interface box changes. Index 0 is
 * SPI and shows the DO and CS pins. Any other index is I2C and shows the address field. The clock
 * and data labels are renamed to match.
 */
package com.ixreno.test.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BusSelectListener implements ActionListener
{
	final RfTestPanel panel;
	
	BusSelectListener(RfTestPanel panel)
	{
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		// An empty selection (index -1) is not 0, so it gets the I2C layout.
		boolean isSpi = panel.ui.getSpiInterfaceBox().getSelectedIndex() == 0;
		// I2C address is shown only for I2C
		panel.ui.getI2cAddressLabel().setVisible(!isSpi);
		panel.ui.getI2cAddressField().setVisible(!isSpi);
		panel.ui.getSpiClkLabel().setText(isSpi ? "SPI CLK" : "I2C SCL");
		panel.ui.getSpiDiLabel().setText(isSpi ? "SPI DI" : "I2C SDA");
		// DO and CS fields are shown only for SPI
		panel.ui.getSpiDoLabel().setVisible(isSpi);
		panel.ui.getSpiCsLabel().setVisible(isSpi);
		panel.ui.getSpiDoBox().setVisible(isSpi);
		panel.ui.getSpiCsBox().setVisible(isSpi);
	}
}
