/*
 * Runs the read-modify-write update only when the BradeVel button is selected and all value cells
 * pass validation. With any other selection it shows an error dialog instead.
 */
package com.ixtarex;

import com.Framework.Main.AbstractMain;
import com.Framework.ByteUtils;
import com.Framework.docking.ToolType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * The listener triggered when the update button is pressed.
 */
class UpdateListener implements ActionListener {
	final ProprietaryHeaderPanel owner;
	
	UpdateListener(ProprietaryHeaderPanel proprietaryHeaderPanel) {
		this.owner = proprietaryHeaderPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		if (owner.controls.getBradeVelButton().isSelected()) {
			
			// Validation comes first, so the update task never packs unverified cell text through
			// getImportedData.
			if (owner.areValuesValid()) {

				owner.startUpdate();

			}
			
		} else 
			ByteUtils.showMessage(AbstractMain.getMainFrame(), 
					"Invalid operation!", 
					"The update operation is only allowed for the SPI Flash memory.", 
					JOptionPane.ERROR_MESSAGE, ToolType.MP);
		
	}
	
}
