/*
 * Option table like FirmwareOtpHeaderOptions but with no -offset among its optional flags; both
 * arrays are stored under the Mandatory and Optional keys.
 */
package com.Framework.help;

import java.util.HashMap;

class FirmwareOtpWriteOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;

	FirmwareOtpWriteOptions(final CommandRegistry owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-cmd","-file"});
		this.put("Optional", new String[]{"-sdk","-baudrate","-gpio","-uart","-firmware","-y","-nomessages","-writeReadOnlyOTPHeaderFields","-simulate"});
	}
}
