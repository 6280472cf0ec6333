package com.ixreno;

import com.Framework.ProgrammingInterface;
import com.Framework.Main.ProgrammerMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

class ConnectButtonListener implements ActionListener{
	final SpotaController window;
	ConnectButtonListener(SpotaController w){this.window = w;}
	
	/**
	 * Connects the selected port, passing the JTAG setting as a number when it is enabled.
	 */
	public void actionPerformed(ActionEvent arg0) {
		int param = 0xFFFFFFFF;
		Map.Entry<Boolean, String> input = (Map.Entry<Boolean, String>) ProgrammerMain.getFramework().getMap().get(ProgrammingInterface.JTAG);
		if (input.getKey().equals(true) && input.getValue() != null)
			try {
				param = Integer.parseInt(input.getValue());
			} catch (NumberFormatException nfe) {}//not a number: keep the default
		window.connectPort((String)window.ui.getPortCombo().getSelectedItem(), param);
	}
}
