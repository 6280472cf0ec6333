/*
 * Formats the XTAL settling result when OK is pressed and the settling field verifies. The result
 * is the config value as prefix, then one hex digit from the property key of the selected radio
 * button, then the settling time padded to maxPrefixDigits hex digits. The owning dialog is then
 * closed.
 */
package com.qualarel;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XtalOkListener implements ActionListener
{
	final XtalSettleDialog owner;
	private final int maxPrefixDigits;

	XtalOkListener(XtalSettleDialog aOwner, int maxPrefixDigits)
	{
		this.owner = aOwner;
		this.maxPrefixDigits = maxPrefixDigits;
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		if (owner.settlingField.getInputVerifier()
				.verify(owner.settlingField))
		{
			final String item = owner.useRadio.isSelected()
					? owner.useRadio.getText()
					: owner.ignoreRadio.getText();
			String key = "";
			for (String k : owner.config.getProperties().keySet())
			{
				if (owner.config.getProperties().get(k).equals(item))
				{
					key = k;
				}
			}
			// The key is parsed as decimal; when no label matches, the empty key fails to parse
			// and 1 is kept.
			int val = 1;
			try
			{
				val = Integer.parseInt(key);
			}
			catch (final NumberFormatException nfe)
			{
			}
			final String strVal = owner.settlingField.getText();
			// Fallback when the field cannot be parsed: all F digits, filling the five or six
			// digits the dialog chose for the same chip family.
			int ch = AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)
					? 0xfffff
					: 0xffffff;
			try
			{
				ch = Integer.parseInt(DeviceUtils.stripHexPrefix(strVal), 16);
			}
			catch (final NumberFormatException nfe)
			{
			}
			final String prefix = owner.config.getValue();
			// With key "1", value 0x28 and six digits, this gives the prefix plus "1000028".
			owner.result = String.format(prefix + "%01X%0" + maxPrefixDigits + "X", val, ch);
			owner.dispose();
		}
	}
}
