/*
 * Copies each channel's color from the dialog's buttons into the plot's trigger colors by index,
 * then redraws the plot and closes the dialog.
 */
package com.soldavia;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import com.Framework.ToolSettings;

class ApplyListener implements ActionListener {

	final ColorSelectionDialog dialog;
	
	ApplyListener(ColorSelectionDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		for (int i=0; i < ToolSettings.digitalChannelCount; i++) {
			JButton colorButton = (JButton)dialog.colorButtons.get(i);
			Color color = colorButton.getBackground();
			
			dialog.plot.getTriggerColors()[i] = color;
			
		}
		
		// Called once after every color is written, so a single refresh covers all channels.
		dialog.plot.refresh();
		
		dialog.dispose();
	}
}
