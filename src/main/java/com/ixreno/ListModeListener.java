package com.ixreno;

import com.Framework.HexValidator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultComboBoxModel;

class ListModeListener implements ActionListener{
	final SpotaController window;
	private final Object[] options;
	
	ListModeListener(SpotaController w, Object[] opt){this.window = w; this.options = opt;}
	
	public void actionPerformed(ActionEvent arg0) {
		window.ui.getMemoryComboBox().setModel(new DefaultComboBoxModel(window.getMemoryTypes()));
		window.ui.getMemoryComboBox().setSelectedIndex(0);
		window.ui.getExtraField().setVisible(false);
		window.ui.getExtraFieldLabel().setVisible(false);
		window.ui.getParameterLabel().setText(window.baseAddressLabel);
		window.ui.getParameterLabel().setVisible(false);
		window.ui.getParameterField().setVisible(false);
		window.ui.getDownloadButton().setText(window.downloadPatchLabel);
		window.ui.getParameterField().setInputVerifier(new HexValidator(window.ui.getParameterField(), options, 4));
	}
}
