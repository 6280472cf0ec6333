/*
 * Shows an information dialog over the main frame for the unmodulated Tx test, explaining Start
 * and Stop and that a spectrum analyzer is needed to see the results.
 */
package com.ixreno.txrx.continuous;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class UnmodulatedHelpListener implements ActionListener {
	
	final ContinuousTxRxPanel panel;
	
	UnmodulatedHelpListener(ContinuousTxRxPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent arg0) {
		// Type 1 is JOptionPane.INFORMATION_MESSAGE; ContinuousTxRxPanel attaches this listener to
		// the unmodulated header.
		JOptionPane
				.showMessageDialog(
						AbstractMain.getMainFrame(),
						"<html>\r"
								+ "This tool is used to perform <b>Unmodulated Tx</b> tests. <br>\r" +
								"<br>\r"+
								"When Start button is pressed, an unmodulated Tx test starts." +
								"When <b>Stop</b> button is presed, unmodulated Tx test stops. <br>\r" +
								"<br>\r"+
								"In order to see the results of this test, a <b>spectrum analyzer</b> has to be connected to the target.\r"
								+"</html>",
						"Unmodulated Tx Test", 1);
		
	}

}
