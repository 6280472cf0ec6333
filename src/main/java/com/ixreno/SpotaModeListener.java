/*
 * Puts the shared form into the other mode: the type combo lists the controller's memory types,
 * the block size and address inputs are hidden, and the action button takes the patch label.
 */
package com.ixreno;

import com.Framework.HexValidator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class SpotaModeListener implements ActionListener{
	final SpotaController window;
	/**
	 * Options given at construction are handed to each HexValidator this listener creates.
	 */
	private final Object[] options;
	
	SpotaModeListener(SpotaController w, Object[] opt){this.window = w; this.options = opt;}
	
	public void actionPerformed(ActionEvent arg0) {
		window.ui.getMemoryTypeCombo().setModel(new DefaultComboBoxModel(window.getMemoryTypes()));
		// setSelectedIndex throws on an empty model, so getMemoryTypes must return at least one
		// entry.
		window.ui.getMemoryTypeCombo().setSelectedIndex(0);
		window.ui.getBlockSizeField().setVisible(false);
		window.ui.getBlockSizeLabel().setVisible(false);
		window.ui.getAddressLabel().setText(window.baseAddressLabel);
		window.ui.getAddressLabel().setVisible(false);
		window.ui.getAddressField().setVisible(false);
		window.ui.getActionButton().setText(window.downloadPatchLabel);
		// Replaces the base-10 verifier from RalsanexModeListener, so the address field's check
		// follows whichever mode was chosen last.
		window.ui.getAddressField().setInputVerifier(new HexValidator(window.ui.getAddressField(), options, 4));
	}
}
