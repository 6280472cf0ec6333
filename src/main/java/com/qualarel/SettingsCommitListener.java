/*
 * On commit, reads the hex address typed into the owner's field and combines it with the BOOTER
 * entry's value. The resulting text is stored in owner.entries and the dialog is closed. Nothing
 * happens unless the field's input verifier accepts the text.
 */
package com.qualarel;

import com.m.config.ConfigKey;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

final class SettingsCommitListener implements ActionListener
{
	final ManageConfigScriptDialog owner;

	SettingsCommitListener(ManageConfigScriptDialog aOwner)
	{
		owner = aOwner;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		if (owner.addressField.getInputVerifier()
				.verify(owner.addressField))
		{
			String strVal = owner.addressField.getText();
			// Kept when parsing fails, for example on an empty field.
			int val = 0xfffffff;
			if (strVal.toLowerCase().startsWith("0x"))
			{
				strVal = strVal.substring(2);
			}
			try
			{
				val = Integer.parseInt(strVal, 16);
			}
			catch (final NumberFormatException nfe)
			{
			}
			final String prefix = owner.owner.getCurrentScript().getEntry(ConfigKey.BOOTER)
					.getValue();
			final int size = owner.owner.getCurrentScript().getEntry(ConfigKey.BOOTER)
					.getSize();
			owner.entries = new ArrayList<String>();
			// Size 1 gives one entry, the prefix plus seven digits (0x40 gives the prefix plus
			// "0000040"). Size 2 gives the prefix and eight digits as two entries. Any other size
			// leaves the list empty.
			if (size == 1)
			{
				owner.entries.add(String.format(prefix + "%07X", val));
			}
			else if (size == 2)
			{
				owner.entries.add(prefix);
				owner.entries.add(String.format("%08X", val));
			}
			owner.dispose();
		}
	}
}
