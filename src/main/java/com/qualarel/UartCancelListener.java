/*
 * Disposes the owning UartTimeoutDialog on any action, so its result stays null.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UartCancelListener implements ActionListener
{
	final UartTimeoutDialog owner;

	UartCancelListener(UartTimeoutDialog aOwner)
	{
		owner = aOwner;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		owner.dispose();
	}
}
