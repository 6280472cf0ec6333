/*
 * Shows a modal information dialog over the main frame that describes the Continuous Tx/Rx test:
 * the Tx and Rx modes, what Start and Stop do, and that a spectrum analyzer is needed to see the
 * results.
 */
package com.ixreno.txrx.continuous;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class ContinuousHelpListener implements ActionListener {
	
	final ContinuousTxRxPanel panel;
	
	ContinuousHelpListener(ContinuousTxRxPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent arg0) {
		// The last argument 1 is JOptionPane.INFORMATION_MESSAGE; the message is HTML so the bold
		// tags and line breaks render in the dialog.
		JOptionPane
				.showMessageDialog(
						AbstractMain.getMainFrame(),
						"<html>\r"
								+ "This tool is used to perform <b>Continuous Tx/Rx</b> tests. Mode can be Tx or Rx. <br>\r" +
								"<br>\r"+
								"When <b>Tx mode</b> is selected and Start button is pressed, the continuous Tx test starts. <br>\r" +
								"<br>\r"+
								"When <b>Rx mode</b> is selected and Start button is pressed, the continuous Rx test starts. <br>\r" +
								"<br>\r"+
								"When <b>Stop</b> button is presed the Rx or Tx test stops. <br>\r" +
								"<br>\r"+
								"In order to see the results of this test, a <b>spectrum analyzer</b> has to be connected to the target.\r"
								+"</html>",
						"Continuous Tx/Rx Test", 1);
		
	}

}
