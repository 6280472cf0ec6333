/*
 * Holds each mkimage option's value, with defaults chosen for the getters that unbox them. The two
 * index entries and -min_fw_version start at -1, -fw_version at 0 and the two generate entries at
 * false, so those getters work before set is called. The strings and -rev start as null.
 */
package com.Framework.commands.options;

import java.util.HashMap;

class MkimageValues extends HashMap {
	
	final MkimageOptions owner;
	
	private static final long serialVersionUID = 1L;

	MkimageValues(MkimageOptions owner) {

		super();
		this.owner = owner;
		put("-in_file",				null);
		put("-out_file", 			null);
		put("-priv_key",			null);
		put("-pub_key_index",		-1);
		put("-sym_key",				null);
		put("-generate_priv_key",	false);
		put("-generate_sym_key",	false);
		put("-sym_key_index",		-1);
		put("-nonce", 				null);
		put("-rev", 				null);
		put("-fw_version", 			0);
		put("-min_fw_version", 		-1);
	
	}
}
