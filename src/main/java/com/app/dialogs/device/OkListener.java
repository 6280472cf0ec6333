package com.app.dialogs.device;

import com.Framework.Main.ToolboxMain;
import com.dorvaza.upload.UploadEntry;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JRadioButton;

/**
 * This class handles closing the dialog once a device is selected
 */
class OkListener implements ActionListener {

	final DeviceSelectionDialog dialog;
	
	OkListener(DeviceSelectionDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		this.dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE); //Prevent closing while the selection is applied
		this.dialog.okButton.setEnabled(false); //Disable
		this.dialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); //Set wait cursor
		
		//Find which is selected
		for(Object button : this.dialog.radioToDevice.keySet()) {
			// The ButtonGroup allows at most one selected button; with no devices nothing matches
			// and the dialog just closes.
			if(((JRadioButton)button).isSelected()) {
				ToolboxMain.getNorthPanel().updateDeviceMenu((UploadEntry) this.dialog.radioToDevice.get(button));			
				break;
			}
		}
		// Disposed only after updateDeviceMenu returns, so the wait cursor covers the whole selection.
		this.dialog.dispose();
		this.dialog.setCursor(Cursor.getDefaultCursor()); //Restore default cursor
	}

}
