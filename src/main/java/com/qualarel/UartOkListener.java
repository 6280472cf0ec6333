/*
 * Builds the UART timeout result when OK is pressed and the timeout field verifies. The hex
 * timeout is appended to the config entry's value; for DA1470x it is preceded by one digit for the
 * chosen baudrate. The owning dialog is then closed.
 */
package com.qualarel;

import com.Framework.ChipFamily;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UartOkListener implements ActionListener
{
	final UartTimeoutDialog owner;

	UartOkListener(UartTimeoutDialog aOwner)
	{
		owner = aOwner;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		if (owner.timeoutField.getInputVerifier()
				.verify(owner.timeoutField))
		{
			String strVal = owner.timeoutField.getText();
			if (strVal.toLowerCase().startsWith("0x"))
			{
				strVal = strVal.substring(2);
			}
			int val = 0xfffffff;
			try
			{
				val = Integer.parseInt(strVal, 16);
			}
			catch (final NumberFormatException nfe)
			{
			}
			final String prefix = owner.config.getValue();
			if (owner.deviceType.equals(ChipFamily.DA1470x))
			{
				String item = (String) owner.baudrateCombo.getSelectedItem();
				String key = "";
				// Reverse lookup of the selected baudrate label: if several keys match, the last
				// one wins, and no match leaves the key empty so the digit falls back to 0.
				for (String k : owner.config.getProperties().keySet())
				{
					if (owner.config.getProperties().get(k).equals(item))
					{
						key = k;
					}
				}
				int ch = 0;
				try
				{
					ch = Integer.parseInt(key);
				}
				catch (final NumberFormatException nfe)
				{
				}
				// Only the low 20 bits fit into five digits; key "2" and timeout 0x40 give the
				// prefix plus "200040".
				owner.result = String.format(prefix + "%01X%05X", ch, val & 0xFFFFF);
			}
			else
			{
				owner.result = String.format(prefix + "%07X", val);
			}
			owner.dispose();
		}
	}
}
