/*
 * Loads and unloads the two JNA-bound native libraries from the resource location that matches the
 * current chip family and name. loadNativeLibrary resolves the file and its folder, checks that
 * the file exists, registers the folder and binds the matching interface. Each path that loads is
 * recorded in a static per-type map. disposeNativeLibrary later walks those recorded paths, so it
 * relies on an earlier successful load of the same type.
 */
package com.Framework.Libs;

import com.Framework.BundledFile;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class DllLoader {
	/**
	 * Per-type lists of slash-normalized paths that loaded successfully. Entries are never
	 * removed, so disposal sees every path that has ever loaded for a type.
	 */
	private static HashMap loadedLibPaths = new HashMap(); 
	
	/**
	 * Returns null until a library of that type has loaded.
	 */
	public static ArrayList getLoadedLibPaths(LibraryType libType){
		return (ArrayList)loadedLibPaths.get(libType);
	}
	
	public static Library loadNativeLibrary(LibraryType libType) {
		Library lib = null;
		ArrayList libPaths = getLibraryPath(libType);
		// Element 0 is the library file and element 1 its parent folder. The result is null when
		// no resource is found, the file is missing or binding fails.
		if(libPaths != null && checkLibraryExistence((String)libPaths.get(0)))
			lib = doLoadNativeLibrary((String)libPaths.get(0), (String)libPaths.get(1), libType);
		
		return lib;
	}
	
	public static void disposeNativeLibrary(Library lib, LibraryType libType) {
		@SuppressWarnings("unused")
		WeakReference<Library> weak = new WeakReference<Library>(lib);

		final ArrayList libPaths = getLoadedLibPaths(libType);
		for (int i = 0; i < libPaths.size(); i++){
			// A link error while disposing is ignored, so the remaining paths and the unregister
			// call still run.
			try {
				NativeLibrary.getInstance((String)libPaths.get(i)).dispose();
			} catch (java.lang.UnsatisfiedLinkError e) {
				// unloading failed, reason unknown
			}

			if (libType.equals(LibraryType.LIBPROGRAMMER)) 
				Native.unregister(com.Framework.Libs.LibProgrammer.class);
			else if (libType.equals(LibraryType.LIBMKIMAGE))
				Native.unregister(com.Framework.Libs.LibMkimage.class);
		}

		// The collection request and the 500 ms pause run once, after all paths, so each call
		// takes at least half a second.
		System.gc();

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			// nothing to be taken care of
		}

		weak = new WeakReference<Library>(lib);
	}
	
	private static ArrayList getLibraryPath(LibraryType libType) {
		String libFileName = null;
		if(libType == LibraryType.LIBPROGRAMMER)
			libFileName = BundledFile.libprogrammer.getFileName();
		else if(libType == LibraryType.LIBMKIMAGE)
			libFileName = BundledFile.libmkimage.getFileName();
		
		// A null here makes loadNativeLibrary skip loading altogether.
		String libPath = AbstractMain.getResourcePath(libFileName, AbstractMain.getChipFamily(), AbstractMain.getChipName());
		if(libPath == null)
			return null;
		File libFile = new File(libPath);
		// For example, dir/sub/lib.so gives the list [dir/sub/lib.so, dir/sub].
		String jnaPath = libFile.getParent();
		ArrayList list = new ArrayList();
		list.add(libPath);
		list.add(jnaPath);
		return list;
	}
	
	private static void updateLoadedLibPaths(LibraryType libType, String libPath){
		ArrayList list = (ArrayList)loadedLibPaths.get(libType); 
		if(list == null)
			list = new ArrayList();
		if(!list.contains(libPath))
			list.add(libPath);
		loadedLibPaths.put(libType, list);
	}

	private static Library doLoadNativeLibrary(String file, String jnaPath, LibraryType libType) {
		Library libObject = null;
		// The regex matches a single backslash, so C:\tools\lib.dll becomes C:/tools/lib.dll. This
		// form is what gets recorded and later disposed.
		file = file.replaceAll("\\\\", "/");

		final String libraryName = new File(file).getName();

		// The folder is registered before binding, even when binding then fails.
		ProgrammerMain.addJnaLibraryPath(jnaPath);

		try {
			if (libType == LibraryType.LIBPROGRAMMER) {
				LibProgrammer libProg = Native.loadLibrary(file, LibProgrammer.class);
				libObject = (Library)libProg;
				// The path is recorded only after the bind succeeds.
				updateLoadedLibPaths(libType, file);
			} else if (libType == LibraryType.LIBMKIMAGE) {
				LibMkimage libMkimage = Native.loadLibrary(file, LibMkimage.class);
				libObject = (Library)libMkimage;
				updateLoadedLibPaths(libType, file);
			}
		} catch (UnsatisfiedLinkError e) {
			// Only the file name is logged, and null is returned to the caller.
			LogBuffer.log(ToolType.GENERAL, Severity.Error,
					"Unsatisfied link exception while trying to load shared library:" + libraryName);
		}
		
		return libObject;
	}
	
	private static boolean checkLibraryExistence(String path) {
		File file = new File(path);
		if (!file.exists()) {
			LogBuffer.log(ToolType.GENERAL, Severity.Error, "Shared library " + path + " could not be found.");
			return false;
		}

		return true;
	}

	public enum LibraryType {
		LIBPROGRAMMER, LIBMKIMAGE
	}
}
