/*
 * Shows an information box over the main frame when the Board menu's "Cannot See my Board" item
 * fires. The text tells the user how to get a board's serial port or JTAG interface listed: move
 * the board to another USB port and wait for the list to refresh.
 */
package com.board.ui.menu;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CannotSeeBoardListener implements ActionListener {
	final DebugMenuBuilder owner;
	CannotSeeBoardListener(DebugMenuBuilder owner) {
		this.owner = owner;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		DeviceUtils.showMessage(AbstractMain.getMainFrame(),
				"Cannot see my board", "If you cannot see the Virtual COM Port or " + 
						"JTAG Interface for your board listed above, please try connecting "
						+ "it to another USB port and wait a few seconds for the avaiable interfaces to be refreshed.",
						JOptionPane.INFORMATION_MESSAGE, null);
	}
}
