/*
 * Disposes the owning XtalSettleDialog on any action, leaving its result null.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XtalCancelListener implements ActionListener
{
	final XtalSettleDialog owner;

	XtalCancelListener(XtalSettleDialog aOwner)
	{
		owner = aOwner;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		owner.dispose();
	}
}
