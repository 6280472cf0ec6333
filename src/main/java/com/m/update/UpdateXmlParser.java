/*
 * Reads an update info XML while holding a shared file lock and validates it against an XSD in the
 * SDK directory. It builds an UpdateEntry for each AppWebUpdate element whose OS and product
 * refids match the running platform and product and whose version is newer than the running one.
 * parse returns false when the document cannot be read or has no AppWebUpdate elements; otherwise
 * the collected list is sorted newest first.
 */
package com.m.update;

import com.Framework.DeviceUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.ResourceFileName;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpdateXmlParser 
{
    private final String xmlPath;
    /**
     * The schema is taken from the SDK directory, not from the download location.
     */
    private final String xsdPath = AbstractMain.getSdkDir() + "/XMLs_XSDs/" + ResourceFileName.AppWebUpdates_xsd.getFileName();
    private ArrayList updates = new ArrayList();
    
    
    protected UpdateXmlParser(String xmlPath) 
    { 
    	this.xmlPath = xmlPath;
    }
    
    protected boolean parse()
    {
        // open the document readable and validated
    	Document document = readLockedXml(xmlPath, xsdPath);
        if (document != null)		
        {
            if (parseDocument(document))				
                return true;			
        }
		return false;
    }

	/**
	 * Open and read XML only if not locked or wait until lock released.
	 */
	@SuppressWarnings("resource")
	private Document readLockedXml(String xpath, String xsdPath)
	{
        RandomAccessFile memoryFile = null;
        FileChannel channel = null;
        FileLock fileLock = null;

        try
        {
        	// Mode "rw" opens the file for writing, which creates it if it does not exist.
        	memoryFile = new RandomAccessFile(xpath, "rw");
            channel = memoryFile.getChannel();
            if (channel != null)
            {
                // A shared lock over the whole file; validation below runs while it is held, and
                // the finally block releases it.
                fileLock = channel.lock(0, Long.MAX_VALUE, true);
                while (fileLock == null)
                {
                    try
                        { TimeUnit.SECONDS.sleep(1); }
                    catch (InterruptedException ex) { }
                   	fileLock = channel.tryLock();
                }
                return DeviceUtils.parseAndValidateXml(xpath, xsdPath);
             }
            else
               return null;
        }
        catch (Exception ex)
        {
            // Any failure during locking or validation yields null, which parse reports as false.
            return null;
        }
        finally 
        {
            try
            {
                if (fileLock != null)
                    fileLock.release();                                        
                if (channel != null)                
                    channel.close();                
                if (memoryFile != null)                
                    memoryFile.close();
            }
            catch (IOException ex) { }
        }
	}
	
    private boolean parseDocument(Document document)
    {
		if (document == null)
			return false;
		
		Element root = document.getDocumentElement();
		NodeList nodes = root.getElementsByTagName("AppWebUpdate");
		
		// Returning false only when there are no entries at all; a file whose entries all get
		// filtered out still returns true with an empty list.
		if (nodes == null || nodes.getLength() == 0)
			return false;

		for (int i = 0; i < nodes.getLength(); i++)
		{
			Node node = nodes.item(i);
			if (node.getNodeType() == (Node.ELEMENT_NODE))
			{
				Element element = (Element) node;

				// OS refid
				NodeList list = element.getElementsByTagName("OS");
				// Only the first OS descendant's refid is checked, and entries for other platforms
				// are skipped.
				String osRefid = ((Element) list.item(0)).getAttribute("refid");
				if (!AbstractMain.getPlatform().equals(osRefid))
					continue;
				
				
				// product refid
				list = element.getElementsByTagName("product");
				String product = ((Element) list.item(0)).getAttribute("refid");
				if (!AbstractMain.getProduct().toString().equals(product))
					continue;
				
				// version
				list = element.getElementsByTagName("version");
				String version = list.item(0).getTextContent();
				// Entries whose version is not strictly newer are skipped before the remaining
				// fields are read.
				if (!isNewerVersion(version))
					continue;
				
				// timestamp
				list = element.getElementsByTagName("timestamp");
				String timestamp = list.item(0).getTextContent();
				
				// file
				list = element.getElementsByTagName("file");
				String file = list.item(0).getTextContent();
				
				// sha1
				list = element.getElementsByTagName("sha1");
				String sha1 = list.item(0).getTextContent();
				
				// changesFile
				list = element.getElementsByTagName("changesFile");
				String changesTxt = list.item(0).getTextContent();
				
				UpdateEntry update = new UpdateEntry(product, version, timestamp, file, sha1, changesTxt);
				updates.add(update);
			}
		}
		
		// Uses UpdateEntry.compareTo, so the newest version ends up first.
		Collections.sort(updates);
		return true;
	}
	
	private boolean isNewerVersion(String version)
	{
		if (version == null)
			return false;
		
		String currVersion = AbstractMain.getProduct().getVersion();
		
		// Example: with current "3.2.1-rc" and offered "3.3", suffixes are dropped and 2 < 3 in
		// the second part, so it returns true; equal versions return false.
		version = version.contains("-") ? version.substring(0, version.indexOf("-")) : version; 
		currVersion = currVersion.contains("-") ? currVersion.substring(0, currVersion.indexOf("-")) : currVersion; 
		
		String[] myParts = currVersion.split("\\.");
		String[] otherParts = version.split("\\.");
		
		int length = Math.max(myParts.length, otherParts.length);
		for (int i = 0; i < length; i++) 
		{
			int mine = i < myParts.length ? Integer.parseInt(myParts[i]) : 0;
			int others = i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0;

			if (mine < others)
				return true;
			if (mine > others)
				return false;
		}
		return false;
	}
	
	public ArrayList getUpdates() { return updates; }
	
	
}
