/*
 * Holds the data of one available update: product, version, timestamp, file, hash and changes text
 * URL, plus the local changes and installer paths filled in later. Entries are ordered by version
 * with the newest first.
 */
package com.m.update;

public class UpdateEntry implements Comparable
{
	private String version;
	private String timestamp;
	private String file;
	private String product;
	private String sha1;
	private String changesTxtUrl;
	private String changesTxtPath;
	private String installerPath;
	
	
	protected UpdateEntry(String product, String version, String timestamp, String file, String sha1, String changesTxtUrl)
	{
		this.product = product;
		this.version = version;
		this.timestamp = timestamp;
		this.file = file;
		this.sha1 = sha1;
		this.changesTxtUrl = changesTxtUrl;
	}
	
	@Override
	public String toString()
	{ 
		return "verion: " + version + " timestamp:" + timestamp + " file:" + file + " sha1:" + sha1 
		+ " changesTxtUrl:" + changesTxtUrl + " changesTxtPath:" + changesTxtPath + " installerPath:" + installerPath; 
	}
	
	public String getVersion() 					{ return version; }
	public String getTimestamp() 				{ return timestamp; }
	public String getFile() 					{ return file; }
	public String getProduct()					{ return product; }
	public String getSha1()						{ return sha1; }
	public String getChangesTxtUrl()			{ return changesTxtUrl; }
	public void setInstallerPath(String path)	{ installerPath = path; }
	public String getInstallerPath() 			{ return installerPath; }
	public String getChangesTxtPath() 			{ return changesTxtPath; }
	public void setChangesTxtPath(String path)	{ changesTxtPath = path; }


	/**
	 * Returns -1 when this version is higher, so sorting puts the newest first. Text from the
	 * first "-" on is ignored and missing parts count as 0, so "2.1-beta" against "2.1.0" gives 0,
	 * and "2.10" against "2.9" gives -1 because 10 > 9. A null other or null version gives 0.
	 */
	public int compareVersion(UpdateEntry other)
	{
		if (other == null) return 0;
		
		if (version == null || other.getVersion() == null)
			return 0;
		
		String myVersion = version.contains("-") ? version.substring(0, version.indexOf("-")) : version; 
		String otherVersion = other.getVersion().contains("-") ? other.getVersion().substring(0, other.getVersion().indexOf("-")) : other.getVersion();
		
		String[] myParts = myVersion.split("\\.");
		String[] otherParts = otherVersion.split("\\.");
		
		int length = Math.max(myParts.length, otherParts.length);
		for (int i = 0; i < length; i++) 
		{
			// A part that is not a number throws NumberFormatException to the caller, including to
			// a sort.
			int mine = i < myParts.length ? Integer.parseInt(myParts[i]) : 0;
			int others = i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0;

			if (mine > others)
				return -1;
			else if (mine < others)
				return 1;
		}
		
		return 0;
	}
	
	@Override
	public int compareTo(Object o) { return compareVersion((UpdateEntry) o); }
}
