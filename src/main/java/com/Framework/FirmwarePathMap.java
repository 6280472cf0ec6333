// Files of the firmware_upload tool folder, as paths relative to the application folder.
package com.Framework;

import static com.Framework.Constants.commonResourcesDir;
import static com.Framework.Constants.fileSeparator;

import java.util.HashMap;

/**
 * "firmware_upload" is the folder itself; the other keys name the files the tools run from it.
 */
class FirmwarePathMap extends HashMap {
	private static final long serialVersionUID = 1L;

	FirmwarePathMap() {
		String folder = commonResourcesDir + fileSeparator + "firmware_upload";
		put("firmware_upload", folder);
		put("firmware_upload_loadhex", folder + fileSeparator + "loadhex.bat");
		put("firmware_upload_hex2bin", folder + fileSeparator + "hex2bin.exe");
	}
}
