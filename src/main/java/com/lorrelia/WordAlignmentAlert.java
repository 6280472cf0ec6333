/*
 * Runnable that parseOffset hands to SwingUtilities.invokeLater, so the error dialog is shown on
 * the event thread. The dialog says the given offset kind, memory or header, must be word aligned.
 */
package com.lorrelia;

import com.Framework.Main.AbstractMain;

import javax.swing.JOptionPane;

class WordAlignmentAlert implements Runnable{

	private final String message;
	
	WordAlignmentAlert(String value){
		this.message = value;
	}
	
  	@Override
	public void run() {
   		JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), message + " offset must be word aligned.", "Invalid " + message + " offset!", JOptionPane.ERROR_MESSAGE);
	}
}
