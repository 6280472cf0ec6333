/*
 * Closes the owning ManageConfigScriptDialog on any action by disposing it, without producing any
 * entries.
 */
package com.qualarel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCancelListener implements ActionListener
{
	final ManageConfigScriptDialog owner;

	DialogCancelListener(ManageConfigScriptDialog aOwner)
	{
		owner = aOwner;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		owner.dispose();
	}
}
