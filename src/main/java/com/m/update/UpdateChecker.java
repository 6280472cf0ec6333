/*
 * Downloads an update info XML from a server URL, which a setting can override, and parses it into
 * entries newer than the running product. It then downloads each entry's changes text into a
 * folder named after the product and records the local path on the entry. checkForUpdates drives
 * the steps in order: info download, parse, then changes downloads. A single shared instance keeps
 * the latest list for getUpdates.
 */
package com.m.update;

import com.Framework.Main.AbstractMain;
import com.Framework.ResourceFileName;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.dorvitra.download.FileDownloader;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.velverex.SettingKey;

import java.io.File;
import java.util.ArrayList;

public class UpdateChecker
{
	private String serverUrl = "http://updates.example/sp/ApplicationUpdates/info.xml";
	
	/**
	 * Extra attempts after the first download fails, so the info file is fetched at most four
	 * times.
	 */
	private final int maxAttempts = 3;
	
	private static UpdateChecker instance;
	/**
	 * Holds UpdateEntry objects sorted newest first; stays null until the first successful parse.
	 */
	private ArrayList updates;
	
	public static UpdateChecker getInstance()
	{
		if (instance == null)
			instance  = new UpdateChecker();
		
		return instance;
	}
	
	
	public boolean checkForUpdates()
	{	
		Object o = AbstractMain.getProperties().getValue(SettingKey.AppWebUpdatesURL);
		// A configured update URL replaces the default for this check and all later ones.
		if (o != null) serverUrl = (String) o;
		
		String xmlPath = downloadInfoXml();
		if (xmlPath != null)
		{
			// The old list is cleared before parsing, so after a parse failure getUpdates returns
			// an empty list instead of stale entries.
			if (updates != null) updates.clear();
			
			UpdateXmlParser parser = new UpdateXmlParser(xmlPath);
			if (parser.parse())			
			{
				updates = parser.getUpdates();
				downloadUpdates();
				
				// Entries whose changes text failed to download still count, so true means at
				// least one newer entry was found.
				return updates.size() > 0 ? true : false;
			} 
		}
		return false;
	}

	
	private boolean downloadUpdates()
	{
		if (updates != null)
		{
			for (UpdateEntry update : (ArrayList<UpdateEntry>) updates)
			{
				String url = update.getChangesTxtUrl();
				
				if (url == null)
					continue;
				
				String product = update.getProduct();
				String fullPath = AbstractMain.getAppWebUpdatesDir() + ToolSettings.fileSeparator + product;

				// create directory if it doesn't exist
                if (!(new File(fullPath).exists()))
                    (new File(fullPath)).mkdir();
                
                // The local file name is the URL's last path segment, so ".../notes/changes.txt"
                // is saved as "changes.txt".
                String name = new File(url).getName();

		        FileDownloader downloader = new FileDownloader(url, fullPath, name, true);
		        downloader.startAsync();
		        while (downloader.isRunning()) {}
		        
		        String localPath = downloader.getFilePath();
		        
		        File f = new File(localPath);
            	
		        // A missing, directory or empty result counts as failed; the entry is kept but its
		        // changes path stays null.
		        if (!f.exists() || f.isDirectory() || f.length() == 0)
            	{
            		LogBuffer.log(ToolType.AWU, Severity.Warning, "Failed downloading " + name + ".");
                }
		        else
		        	update.setChangesTxtPath(localPath);
				
			}
		}
		
		return true;
	}
	
	private String downloadInfoXml()
	{
		String path = AbstractMain.getAppWebUpdatesDir();
		String fileName = ResourceFileName.AppWebUpdates_xml.getFileName();
		
		// just in case...create directory
		if (!(new File(path).exists()))
			(new File(path)).mkdir();
		
		FileDownloader downloader = new FileDownloader(serverUrl, path, fileName, true);
		downloader.startAsync();
		while (downloader.isRunning()) { }
		String localPath = downloader.getFilePath();
		
		File f = new File(localPath);
		// Retries only when the first result is unusable, and each retry stops the loop as soon as
		// progress reaches 100.
		if (!f.exists() || f.isDirectory() || f.length() == 0)
		{
			for (int i = 0; i < maxAttempts; i++)
			{
				downloader.startAsync();
				while (downloader.isRunning()) {}
				if (downloader.getProgress() == 100)
					break;
			}
		}
		
		localPath = downloader.getFilePath();
		f = new File(localPath);
		if (f.exists() && !f.isDirectory() && f.length() != 0)
			return localPath;
		else
		{
			LogBuffer.log(ToolType.AWU, Severity.Warning, "Failed contacting Example Web Updates Server." +
			" Cannot check for updates.");
			return null;
		}
	}
	
	
	public ArrayList getUpdates() { return updates; }
	
}
