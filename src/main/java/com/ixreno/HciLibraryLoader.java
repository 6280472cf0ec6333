/*
 * Loads the HCI native library once and caches it in a static field. load builds the path from the
 * bundled file, chip family and chip name, then checks that the file exists before loading it.
 * Every failure is logged under the caller's source, and load then returns null.
 */
package com.ixreno;

import com.Framework.BundledFile;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.sun.jna.Native;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.File;
import java.util.ArrayList;

public class HciLibraryLoader 
{	
	private static String	logSource;
	private static HciLibrary	hciLib;
	private static String		libraryName = "hci_lib";

	public static HciLibrary load(final String source) 
	{		
		logSource = source;
		// Index 0 holds the full library path and index 1 holds its parent directory.
		ArrayList listPath=getLibraryPaths();
		if ( listPath!= null && checkDllExists((String) listPath.get(0)))
		{
			if(loadLibrary((String) listPath.get(0), (String) listPath.get(1)))
			{
				// load library successfully
				return hciLib;
			}
		}
		// fail to load library
		return null;
	}
	
	private static ArrayList getLibraryPaths()
	{
		BundledFile libraryFile = BundledFile.hci_lib;
		String newPath = AbstractMain.getResourcePath(libraryFile.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName());
		String newPathWithoutFileName = new File(newPath).getParent();
		
		ArrayList listPath = new ArrayList();
		listPath.add(newPath);
		listPath.add(newPathWithoutFileName);
		return listPath;
	}
	
	static boolean loadLibrary(String newPath,String newPathWithoutFileName)
	{
		// A library that is already loaded is reused, so a later call never loads a second copy.
		if (hciLib != null)
		{
			return true;
		}
		
		String architecture = System.getProperty("os.arch");
		try
		{
			// This load puts the library's symbols into the process; the nameless x86 binding
			// below depends on that.
			System.load(newPath);
		}
		catch (UnsatisfiedLinkError e) 
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Unsatisfied link exception while trying to load dll:" + newPath);
			return false;
		}
		// The parent directory joins the search path before JNA looks the library up by name.
		ProgrammerMain.addLibraryPath(newPathWithoutFileName);
		String s = System.getProperty("java.library.path");
		try 
		{
			// When os.arch ends in 86, such as x86 or i386, JNA binds the current process with
			// decorated names from OPTIONS; other architectures load "hci_lib" with plain method
			// names.
			if (architecture.endsWith("86"))
			{
				hciLib = (HciLibrary) Native.loadLibrary(HciLibrary.class, HciLibrary.OPTIONS);
			}
			else
			{
				hciLib = (HciLibrary) Native.loadLibrary(libraryName, HciLibrary.class);
			}
			return true;
		}
		catch (UnsatisfiedLinkError e) 
		{
			LogBuffer.logMessage(logSource, Severity.Error, "Unsatisfied link exception while trying to load dll:" + libraryName);
			return false;
		}
	}
	
	private static boolean checkDllExists(String newPath)
	{
		File dll = new File(newPath);
		if (!dll.exists()) 
		{
			LogBuffer.logMessage(logSource, Severity.Error, "DLL " + newPath + " could not be found.");
			return false;
		}
		return true;
	}
}
