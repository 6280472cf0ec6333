/*
 * Starts a download for whichever update radio button is selected when Download is clicked.
 */
package com.app.dialogs;

import com.m.update.UpdateEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JRadioButton;

class DownloadClickListener implements ActionListener {
	
	final UpdateDialog owner;

	DownloadClickListener(UpdateDialog dialog) {
		this.owner = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Set<JRadioButton> radKeys = owner.radioUpdates.keySet();
        // All radio buttons share one ButtonGroup, so at most one is selected and at most one
        // download starts per click.
        for (final JRadioButton radio : radKeys) {
            if(radio.isSelected()){
                UpdateEntry updateEntry = (UpdateEntry) owner.radioUpdates.get(radio);
                owner.startDownload(updateEntry);
            }
        }
	}
}
