/*
 * Option table with no -cmd among its mandatory flags; its Optional array lists -sys_ctrl_reg and
 * -gp_ctrl_reg along with -close, -gpio and -uart.
 */
package com.Framework.help;

import java.util.HashMap;

class GpioRegisterOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandRegistry owner;

	GpioRegisterOptions(final CommandRegistry owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-type","-chip","-com_port||-jtag","-file"}); 
		this.put("Optional", new String[]{"-sdk","-gpio","-uart","-y","-nomessages","-close","-sys_ctrl_reg","-gp_ctrl_reg"});
	}
}
