/*
 * Passes each button action to the controller given at construction by calling its startHciLink
 * method, ignoring the event.
 */
package com.ixreno;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DisconnectButtonListener implements ActionListener {

	final SpotaController appHandle;

	DisconnectButtonListener(SpotaController frame) {

		appHandle = frame;

	}

	@Override
	public void actionPerformed(ActionEvent arg0) {

		appHandle.startHciLink();

	}

}
