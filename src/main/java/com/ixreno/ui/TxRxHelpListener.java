/*
 * Shows an information dialog over the main frame for the LE Tx/Rx test. It explains that two
 * instances are needed, one transmitting and one receiving, describes the two transmitter modes
 * (continuous until Stop, or a set number of packets) and says what the receiver user selects.
 */
package com.ixreno.ui;

import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class TxRxHelpListener implements ActionListener {
	
	final RfTestPanel panel;
	
	TxRxHelpListener(RfTestPanel panel){
		this.panel=panel;
	}

	@Override
	public void actionPerformed(
			@SuppressWarnings(value = { "unused" }) ActionEvent arg0) {
		// The HTML message renders as bold headings and bullet lists; type 1 is
		// JOptionPane.INFORMATION_MESSAGE.
		JOptionPane
				.showMessageDialog(
						AbstractMain.getMainFrame(),
						"<HTML>\r"
								+ "Two instances are needed for the test, one operating as a transmitter and other as a receiver.<br><br>\r"
								+ "<b>Transmitter:</b>\r" + "<ul>\r"
								+ "<li><i>Continuous packet transmission</i>: The device under test sends test reference packets at a fixed interval, until the Stop button pressed.</li><br>\r"
								+ "<li><i>Specific number of packets transmission</i>: Same as above. User can specify the number of packets to be send.</li>\r"
								+ "</ul>\r" + "<b>Receiver:</b><br>\r" + "<ul>\r"
								+ "<li>User selects the frequency and if extra RF statistics info are required for the test.</li>\r"
								+ "</ul>\r" + "</HTML>",
						"LE Tx/Rx Test", 1);
		
	}

}
