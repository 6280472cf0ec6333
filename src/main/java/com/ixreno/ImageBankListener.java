package com.ixreno;

import com.Framework.IntegerRadixValidator;
import com.Framework.Radix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class ImageBankListener implements ActionListener{
	final SpotaController window;
	
	ImageBankListener(SpotaController w){this.window = w;}
	
	public void actionPerformed(ActionEvent arg0) {
		window.ui.getMemoryComboBox().setModel(new DefaultComboBoxModel(window.getInterfaceNames()));
		window.ui.getMemoryComboBox().setSelectedIndex(0);
		window.ui.getExtraFieldLabel().setVisible(true);
		window.ui.getExtraField().setVisible(true);
		window.ui.getParameterLabel().setText(window.imageBankLabel);
		window.ui.getParameterField().setVisible(true);
		window.ui.getDownloadButton().setText(window.downloadFirmwareLabel);
		window.ui.getParameterField().setInputVerifier(new IntegerRadixValidator(window.ui.getParameterField(), "Image bank", false, 0, true, 2, null, Radix._10));
	}
}
