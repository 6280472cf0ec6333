// The newest installed support pack of one chip family, as recorded in LatestSupportPacks.xml.
package com.dorvitra.info;

import com.Framework.ChipFamily;

/**
 * One supportPack entry of LatestSupportPacks.xml: the product version it was made for, its
 * timestamp, where it is installed, its release notes file and the URL it was downloaded from.
 */
class LatestSupportPack {

	private final ChipFamily family;
	private final String toolboxVersion;
	private final String timestamp;
	private final String localPath;
	private final String releaseNotesPath;
	private final String onlineUrl;

	public LatestSupportPack(ChipFamily family, String toolboxVersion, String timestamp, String localPath, String releaseNotesPath, String onlineUrl) {
		this.family = family;
		this.toolboxVersion = toolboxVersion;
		this.timestamp = timestamp;
		this.localPath = localPath;
		this.releaseNotesPath = releaseNotesPath;
		this.onlineUrl = onlineUrl;
	}

	public void printInfo() {
		System.out.println("Family:             " + family);
		System.out.println("Toolbox Version:    " + toolboxVersion);
		System.out.println("Timestamp:          " + timestamp);
		System.out.println("Local Path:         " + localPath);
		System.out.println("Release Notes:      " + releaseNotesPath);
		System.out.println("Online URL:         " + onlineUrl);
	}

	public String getToolboxVersion() {
		return toolboxVersion;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getReleaseNotesPath() {
		return releaseNotesPath;
	}

	public String getOnlineUrl() {
		return onlineUrl;
	}
}
