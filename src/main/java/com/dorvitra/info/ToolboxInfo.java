/*
 * Holds, for one chip family, the toolbox version, timestamp and support pack URL with its SHA-1,
 * plus URL and SHA-1 pairs for the release notes and the license. Each constructor fills only one
 * of these groups and leaves the others null until the matching setter is called, so an instance
 * is built up in steps. printInfo writes every field to standard output, showing null for any
 * group never set.
 */
package com.dorvitra.info;

import com.Framework.ChipFamily;

class ToolboxInfo {

	/**
	 * Set only by the constructors; no setter replaces it.
	 */
	private ChipFamily family;

	private String toolboxVersion;
	private String timestamp;
	private String supportPackUrl;
	private String supportPackSha1;
	private String releaseNotesUrl;
	private String releaseNotesSha1;
	private String licenseUrl;
	private String licenseSha1;

	/**
	 * Fills the pack fields only; release notes and license stay null.
	 */
	public ToolboxInfo(ChipFamily family, String toolboxVersion, String timestamp, String supportPackUrl, String supportPackSha1) {
		this.family = family;

		setPackInfo(toolboxVersion, timestamp, supportPackUrl, supportPackSha1);
	}

	public ToolboxInfo(ChipFamily family, boolean bReleaseNotes, String url, String sha1) {
		this.family = family;

		/* the flag selects whether url and sha1 belong to the release notes or to the license */
		if (bReleaseNotes) {
			setReleaseNotes(url, sha1);
		} else {
			setLicense(url, sha1);
		}
	}

	/**
	 * Replaces all four pack fields together, overwriting earlier values.
	 */
	public void setPackInfo(String toolboxVersion, String timestamp, String supportPackUrl, String supportPackSha1) {
		this.toolboxVersion = toolboxVersion;
		this.timestamp = timestamp;
		this.supportPackUrl = supportPackUrl;
		this.supportPackSha1 = supportPackSha1;
	}

	public void setReleaseNotes(String url, String sha1) {
		this.releaseNotesUrl = url;
		this.releaseNotesSha1 = sha1;
	}

	public void setLicense(String url, String sha1) {
		this.licenseUrl = url;
		this.licenseSha1 = sha1;
	}

	public void printInfo() {
		System.out.println("Family:             " + family);
		System.out.println("Toolbox Version:    " + toolboxVersion);
		System.out.println("Timestamp:          " + timestamp);
		System.out.println("Support Pack URL:   " + supportPackUrl);
		System.out.println("Support Pack SHA1:  " + supportPackSha1);
		System.out.println("Release Notes URL:  " + releaseNotesUrl);
		System.out.println("Release Notes SHA1: " + releaseNotesSha1);
		System.out.println("License URL:  " + licenseUrl);
		System.out.println("License SHA1: " + licenseSha1);
	}

	public ChipFamily getFamily() {
		return family;
	}

	public String getToolboxVersion() {
		return toolboxVersion;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSupportPackUrl() {
		return supportPackUrl;
	}

	public String getSupportPackSha1() {
		return supportPackSha1;
	}

	public String getReleaseNotesUrl() {
		return releaseNotesUrl;
	}

	public String getReleaseNotesSha1() {
		return releaseNotesSha1;
	}

	public String getLicenseUrl() {
		return licenseUrl;
	}

	public String getLicenseSha1() {
		return licenseSha1;
	}

}
