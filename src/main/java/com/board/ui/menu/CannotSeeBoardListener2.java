/*
 * Shows an information dialog, parented on the main frame, advising the user to try another USB
 * port when their board's interfaces are missing from the device menu.
 */
package com.board.ui.menu;

import com.Framework.Main.AbstractMain;
import com.Framework.DeviceUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class CannotSeeBoardListener2 implements ActionListener {
	final DeviceMenuInit owner;

	CannotSeeBoardListener2(DeviceMenuInit owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The final argument is passed as null.
		DeviceUtils.showMessage(AbstractMain.getMainFrame(), "Cannot see my board",
		                        "If you cannot see the Virtual COM Port or JTAG Interface for your board listed above, please try connecting it to another USB port and wait a few seconds for the avaiable interfaces to be refreshed.",
		                        JOptionPane.INFORMATION_MESSAGE, null);
	}
}
