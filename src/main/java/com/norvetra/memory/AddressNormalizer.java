/*
 * Rewrites the start-address field on each change: strips any hex prefix, turns blank text into 0,
 * and writes back the HexNumber form of the value.
 */
package com.norvetra.memory;

import com.Framework.HexNumber;
import com.Framework.ByteUtils;
import com.ralsanex.widget.ChangeHandler;

final class AddressNormalizer extends ChangeHandler
{
	final FlashPanel o;
	
	private AddressNormalizer(FlashPanel gui){ o = gui; }
	
	@Override 
	public void onChange()
	{
		String value = ByteUtils.stripHexPrefix(o.controls.getStartAddressField().getText());
		// Blank text is replaced with 0 so HexNumber always gets a digit string.
		if (value.isBlank()) value = "0";
		value = new HexNumber(value).toString();
		o.controls.getStartAddressField().setText(value);
	}
}
