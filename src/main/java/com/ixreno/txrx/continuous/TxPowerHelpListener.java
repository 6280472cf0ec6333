/*
 * Shows a one-line information dialog over the main frame saying that the control sets the Tx
 * power; ContinuousTxRxPanel attaches it to the power label.
 */
package com.ixreno.txrx.continuous;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class TxPowerHelpListener implements ActionListener {
	
	final ContinuousTxRxPanel panel;
	
	TxPowerHelpListener(ContinuousTxRxPanel panel){
		this.panel=panel;
	}
	
	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent arg0) {
			JOptionPane
					.showMessageDialog(
							AbstractMain.getMainFrame(),
							"Sets the Tx power.",
							"Tx Power Configuration", 1);
		}

}
