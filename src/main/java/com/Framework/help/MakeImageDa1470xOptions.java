/*
 * Option table for the DA1470x make_image entry, differing from the DA1469x table by requiring
 * -fw_version and accepting -min_fw_version.
 */
package com.Framework.help;

import java.util.HashMap;

class MakeImageDa1470xOptions extends HashMap {

	private static final long serialVersionUID = 1L;
	final CommandMap owner;

	MakeImageDa1470xOptions(final CommandMap owner) {
		super();
		this.owner = owner;
		this.put("Mandatory", new String[]{"-chip", "-in_file", "-make_image", "-fw_version"});
		this.put("Optional", new String[]{"-sdk", "-out_file", "-priv_key||-generate_priv_key", "-pub_key_index", "-sym_key||-generate_sym_key", "-sym_key_index", "-nonce", "-rev", "-min_fw_version" });
	}
}
