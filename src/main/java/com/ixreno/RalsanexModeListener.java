/*
 * Reconfigures the shared form when this mode is chosen: the type combo gets the controller's
 * interface names, the block size and address inputs are shown, and the address and action labels
 * are changed.
 */
package com.ixreno;

import com.Framework.IntegerRadixValidator;
import com.Framework.Radix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class RalsanexModeListener implements ActionListener{
	final SpotaController window;
	
	RalsanexModeListener(SpotaController w){this.window = w;}
	
	public void actionPerformed(ActionEvent arg0) {
		window.ui.getMemoryTypeCombo().setModel(new DefaultComboBoxModel(window.getInterfaceNames()));
		// setSelectedIndex throws on an empty model, so the names array must be non-empty.
		window.ui.getMemoryTypeCombo().setSelectedIndex(0);
		window.ui.getBlockSizeLabel().setVisible(true);
		window.ui.getBlockSizeField().setVisible(true);
		window.ui.getAddressLabel().setText(window.imageBankLabel);
		window.ui.getAddressLabel().setVisible(true);
		window.ui.getAddressField().setVisible(true);
		window.ui.getActionButton().setText(window.downloadFirmwareLabel);
		// Replaces the hex verifier that SpotaModeListener installs, so AddressFieldListener
		// checks base-10 image bank values from now on.
		window.ui.getAddressField().setInputVerifier(new IntegerRadixValidator(window.ui.getAddressField(), "Image bank", false, 0, true, 2, null, Radix._10));
	}
}
