/*
 * Records whether MkimageOptions.set has accepted a value for each of the twelve mkimage options;
 * all of them start false. These keys also decide which names set recognises: set returns -3 for
 * any name missing here, before it reaches its switch.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class MkimageFlags extends HashMap {

	private static final long serialVersionUID = 1L;	
	final MkimageOptions owner;

	MkimageFlags(MkimageOptions owner) {

		super();
		this.owner = owner;
		put("-in_file", 			Boolean.valueOf(false));
		put("-out_file", 			Boolean.valueOf(false));
		put("-priv_key",			Boolean.valueOf(false));
		put("-pub_key_index",		Boolean.valueOf(false));
		put("-sym_key",				Boolean.valueOf(false));
		put("-generate_priv_key",	Boolean.valueOf(false));
		put("-generate_sym_key",	Boolean.valueOf(false));
		put("-sym_key_index",		Boolean.valueOf(false));
		put("-nonce",				Boolean.valueOf(false));
		put("-rev",					Boolean.valueOf(false));
		put("-fw_version",			Boolean.valueOf(false));
		put("-min_fw_version",		Boolean.valueOf(false));

	}
}
