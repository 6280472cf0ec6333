/*
 * Option table registered in CommandMap under make_image with the DA1469x chip label; it requires
 * no -type or -com_port, and two optional entries join key flags with ||.
 */
package com.Framework.help;

import java.util.HashMap;

class MakeImageDa1469xOptions extends HashMap
{

    private static final long serialVersionUID = 1L;
	final CommandMap owner;

	MakeImageDa1469xOptions(final CommandMap owner)
	{
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-chip","-in_file","-make_image"}); 
		this.put("Optional", new String[] { "-sdk", "-out_file", "-priv_key||-generate_priv_key", "-pub_key_index" , "-sym_key||-generate_sym_key" , "-sym_key_index" , "-nonce" , "-rev" });
	}
}
