/*
 * Loads the J-Link native library through JNA, picks the JTAG communicator that fits the chip
 * family and opens the debug connection. loadNativeLibrary asks getDllPath for the file and
 * directory, has checkDllExistence confirm the file or copy it from the application's libs folder,
 * adds the directory to the JNA search path and stores the library in ProgrammerMain. When
 * setLoadAlternateDll has been given a positive id, a numbered copy such as JLink_x642.dll is made
 * under the workspace's DLLS folder and loaded instead. The first constructor reuses a library
 * already held by ProgrammerMain and connects. The second always loads and only lists emulators.
 */
package com.TorriNor;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ChipFamily;
import com.Framework.ToolSettings;
import com.TorriNor.SuperFamily5XX.AbstractJTAGCommunicatorSuperFamily5XX;
import com.TorriNor.SuperFamily6XX.JTAG_Communicator_68x_69x;
import com.app.layout.ProgressListener;
import com.m.log.Severity;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class TorriNor{
	
	/**
	 * Static and reassigned by every constructor; loadNativeLibrary reads it to find the shipped
	 * file to copy from, whatever name is being loaded.
	 */
	private static String DLL_NAME = null; // Library name chosen by platform and system bits
	
	private JTAG_Communicator communicator;
	private boolean isConnected = false;
	
	private static int loadCnt = 0;
	
	/**
	 * Shared by all instances: 0 loads the shipped library in place, while a positive id loads a
	 * numbered copy from the workspace.
	 */
	private static int loadAlternateDll_ID;

	/**
	 * Affects only instances built after the call, since constructors read the id while loading.
	 */
	public static void setLoadAlternateDll(int id) {
		loadAlternateDll_ID = id;
	}


	private JTAG_Library JTAG = null;
	/**
	 * Set only when this instance attempted a load itself; disposeNativeLibrary disposes by this
	 * name.
	 */
	private String loaded_dll_name = null;
	
	private ProgressListener projectChooser;
	
	
	public TorriNor(int debugConnection,ChipFamily predefinedChipType){
		
		DLL_NAME = getJlinkLibraryNameByPlatform();
		// An unsupported platform or Windows architecture returns here with no library and a null
		// communicator.
		if(DLL_NAME == null) return;
		
		boolean isLibLoaded = false;

		// A library already stored in ProgrammerMain is reused, so loaded_dll_name stays null for
		// this instance.
		if(ProgrammerMain.getJtagLibrary()==null){
			
			String dll_name = loadAlternateDll_ID > 0 ? alternateDllName(DLL_NAME, loadAlternateDll_ID) : DLL_NAME;
			this.JTAG = loadNativeLibrary(dll_name);
			
			if (this.JTAG!=null)
				isLibLoaded = true;
			
			loaded_dll_name = dll_name;
			
		}else{
			this.JTAG = ProgrammerMain.getJtagLibrary();
			isLibLoaded = true;
		}
		
		if (isLibLoaded){
			
			// A missing or UNKNOWN family falls back to the 5XX factory with DA1458x. The three
			// 5XX families go to the factory as given, and any other family gets the 68x/69x
			// communicator.
			if(predefinedChipType==null || predefinedChipType.equals(ChipFamily.UNKNOWN)){
				
				communicator = 
					AbstractJTAGCommunicatorSuperFamily5XX.factory(this.JTAG, this,
							ChipFamily.DA1458x);
				
			}else// predefinedChipType is specified
			{
			
				if( 
				    predefinedChipType.equals(ChipFamily.DA1458x)  ||
				    predefinedChipType.equals(ChipFamily.DA14585_586) ||
				    predefinedChipType.equals(ChipFamily.DA1453x)
				  )
				{
					communicator = 
						AbstractJTAGCommunicatorSuperFamily5XX.factory(this.JTAG, this,
								predefinedChipType);
				}
				else{// SuperFamily:  6XX,683_686_691_696
					communicator = new JTAG_Communicator_68x_69x(this.JTAG, this);
				}
			}
			
			// connect runs before listing emulators; if the library failed to load, neither runs
			// and isConnected stays false.
			isConnected = communicator.connect(debugConnection);
			communicator.listConnectedEmulators(true);
		}
		
		// Registered even when loading failed, so getCommunicator on this manager may then return
		// null.
		if(AbstractMain.isParallelProgrammer()){
			ProgrammerMain.getFramework().setJtagManager(this);
		}
	}
	
	/**
	 * Unlike the first constructor, this one always loads a library, registers before building the
	 * communicator and never calls connect, so isConnected stays false.
	 */
	public TorriNor(Object listener,ChipFamily predefinedChipType){
		
		// A listener that is not a ProgressListener is dropped, leaving getProjectChooser null.
		if(listener != null && listener instanceof ProgressListener){
			this.projectChooser = (ProgressListener) listener;
		}else{
			this.projectChooser= null;
		}
		
		DLL_NAME = getJlinkLibraryNameByPlatform();
		if(DLL_NAME == null) return;
		
			String dll_name = loadAlternateDll_ID > 0 ? alternateDllName(DLL_NAME, loadAlternateDll_ID) : DLL_NAME;
			this.JTAG = loadNativeLibrary(dll_name);
			loaded_dll_name = dll_name;
			
			boolean isLibLoaded = this.JTAG!=null ? true : false;

		if(AbstractMain.isParallelProgrammer()){
			ProgrammerMain.getFramework().setJtagManager(this);
		}
		
		if (isLibLoaded){
			
			if(predefinedChipType==null || predefinedChipType.equals(ChipFamily.UNKNOWN))
			{
				communicator = 
					AbstractJTAGCommunicatorSuperFamily5XX.factory(this.JTAG, this,
							ChipFamily.DA1458x);
	
				
				
			}else// predefinedChipType is specified
			{

				if( 
				    predefinedChipType.equals(ChipFamily.DA1458x)  ||
				    predefinedChipType.equals(ChipFamily.DA14585_586) ||
				    predefinedChipType.equals(ChipFamily.DA1453x)
				  )
				{
					communicator = 
						AbstractJTAGCommunicatorSuperFamily5XX.factory(this.JTAG, this,
								predefinedChipType);
				}
				else{// SuperFamily:  6XX,683_686_691_696
					communicator = new JTAG_Communicator_68x_69x(this.JTAG, this);
				}
			}
			
			communicator.listConnectedEmulators(true);

		}	
		
	}
	
	private String getJlinkLibraryNameByPlatform() {
		String dll_name = null;
		if(AbstractMain.getPlatform().equals("windows")){
			String arch = System.getProperty("os.arch");
			// An os.arch ending in "86" (e.g. "x86") selects the 32-bit name and one ending in
			// "64" (e.g. "amd64") the 64-bit name; anything else leaves null.
			if(arch.endsWith("86")) {
				dll_name = "JLinkARM";
			}else if(arch.endsWith("64")){
				dll_name = "JLink_x64";
			}
		}else if(AbstractMain.getPlatform().equals("linux")){
			dll_name = "libjlinkarm.so";
		}
		else if(AbstractMain.getPlatform().equals("mac")){
			dll_name = "libjlinkarm.6.40.0.dylib";
		}
		return dll_name;
	}
	
	/**
	 * Returns the shipped library's directory under the application's libs/JLinkArm folder, or
	 * null after reporting an error.
	 */
	private static String getOriginalDllPath(){
		String dllPathSelected="";
		
		String appDir = AbstractMain.getAppDir();
		String arch = System.getProperty("os.arch");
		
		if(AbstractMain.getPlatform().equals("windows")){
			
			String resDir = appDir + "\\libs\\JLinkArm";
			if(arch.endsWith("86")){
				// Load 32 bit DLL
				dllPathSelected = resDir + ToolSettings.fileSeparator + "win32";
			}else if(arch.endsWith("64")){
				// load 64bit DLL
				dllPathSelected = resDir + ToolSettings.fileSeparator + "win64";
			}else{
				//show error and exit
				ProgrammerMain.getFramework().getJtagManager().getCommunicator()
							 .appendToMessagePanel(Severity.Error,
									 "Could not read the system architecture in order to load the " +
									 "appropriate jtag_lib dll (32 or 64 bits).", "OI");
				return null;
			}
			
		}else if(AbstractMain.getPlatform().equals("linux")){
			
			String resDir = appDir + "/libs/JLinkArm";
			dllPathSelected = resDir + ToolSettings.fileSeparator + "linux64";
		
		}else if(AbstractMain.getPlatform().equals("mac")){
			
			String resDir = appDir + "/libs/JLinkArm";
			dllPathSelected = resDir + ToolSettings.fileSeparator + "mac";
		
		}else{
			//show error and exit
			ProgrammerMain.getFramework().getJtagManager().getCommunicator()
						 .appendToMessagePanel(Severity.Error,
								 "Unknown platform in order to load the appropriate jtag_lib library.", "OI");
			return null;
		}
		
		return dllPathSelected;
	}
	
	/**
	 * Only this object's reference is cleared; ProgrammerMain still holds the instance that
	 * loadNativeLibrary stored.
	 */
	public void disposeNativeLibrary(){
		
		if(this.JTAG !=null){
			
			// is this code necessary?
			WeakReference<JTAG_Library> ref = new WeakReference<JTAG_Library>(this.JTAG);

			// When the library was reused from ProgrammerMain, no name was recorded, so only the
			// unregister step runs.
			if (this.loaded_dll_name != null)
				NativeLibrary.getInstance(this.loaded_dll_name).dispose();
			Native.unregister(JTAG_Library.class);

			this.JTAG = null;
			
			System.gc();
			
			ref = new WeakReference<JTAG_Library>(this.JTAG);
		}
	
	}
	
	/**
	 * Returns a two-element list holding the full file name to load, then its directory, or null
	 * if a directory could not be created.
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList getDllPath(String libName){
		
		String dllName;
		String dllPathSelected = "";
		//  e.g.    D:\\WorkSpaces\\NativeLibraryTesting\\libs\\win32\\JLinkARM.dll
				
		if(loadAlternateDll_ID==0){
			// 1. Checks application resources and load 32 or 64 bit DLL
			dllPathSelected = getOriginalDllPath(); 

			if(AbstractMain.getPlatform().equals("windows"))
				dllName = dllPathSelected + ToolSettings.fileSeparator +  libName + ".dll";
			else
				dllName = dllPathSelected + ToolSettings.fileSeparator +  libName;
		
		}else{// 2. generates a copy in application workspace out of the dll in resources
			
			// 2.1 checks for the DLLs directory in the workspace or create it
			dllPathSelected = AbstractMain.getWorkspaceDir() + ToolSettings.fileSeparator + "DLLS";
			
			File dllDirectory = new File(dllPathSelected);	
			// mkdir creates one level only, so the workspace directory itself must already exist.
			if(!dllDirectory.exists()){
				if(!dllDirectory.mkdir()){
					reportLibraryError("Error while creating directory " + dllPathSelected + ".");
					return null;
				}
			}

			// 2.2 checks for win32|win64|linux64|mac directory
			if(AbstractMain.getPlatform().equals("windows")){
				String arch = System.getProperty("os.arch");
				
				// Same architecture test as getJlinkLibraryNameByPlatform; an architecture
				// matching neither leaves the path at the DLLS folder.
				if(arch.endsWith("86"))
					dllPathSelected += ToolSettings.fileSeparator + "win32";
				else if(arch.endsWith("64"))
					dllPathSelected += ToolSettings.fileSeparator + "win64";
				
			}else if(AbstractMain.getPlatform().equals("linux"))
				dllPathSelected += ToolSettings.fileSeparator + "linux64"; 
			else if(AbstractMain.getPlatform().equals("mac"))
				dllPathSelected += ToolSettings.fileSeparator + "mac"; 
			
			
			dllDirectory = new File(dllPathSelected);	
			if(!dllDirectory.exists()){
				if(!dllDirectory.mkdir()){
					reportLibraryError("Error while creating directory " + dllPathSelected + ".");
					return null;
				}
			}

			// 2.3 set the plugin name to load 
			if(AbstractMain.getPlatform().equals("windows"))
				dllName =  dllPathSelected + ToolSettings.fileSeparator + libName + ".dll";
			else
				dllName =  dllPathSelected + ToolSettings.fileSeparator + libName; 
			
		}// end of loadAlternateDLL_ID==0 checking 
		
		ArrayList<String> libAndDllPath = new ArrayList<String>();
		libAndDllPath.add(dllName);
		libAndDllPath.add(dllPathSelected);

		return libAndDllPath;
	}
	
	/**
	 * dest_path is where the library will be loaded from; source_path is the shipped file, read
	 * only for an alternate id.
	 */
	private boolean checkDllExistence(String dest_path,String source_path) {
		
		boolean result = false;
		
		//  e.g.    D:\\WorkSpaces\\NativeLibraryTesting\\libs\\win32\\JLinkARM.dll
		File dest_file = new File(dest_path);

		if(loadAlternateDll_ID==0){
			// checks that the dll exists in the application resources
			if(!dest_file.exists())
				return false;
			else
				return true;
			
		}else{// 2. copies dll to application workspace DLLS directory and checks existance
		
			// An existing copy is reused as is, without comparing it to the source.
			if(!new File(dest_path).exists()){
				
				FileChannel inChannel = 	null;
				FileChannel outChannel= 	null;
				
				try {
					try {
					    inChannel = new FileInputStream(source_path).getChannel();
					} catch (FileNotFoundException e) {
					    reportLibraryError("Library " + source_path + " could not be found.");
						return false;
					}
					
					try {
					    outChannel = new FileOutputStream(dest_path).getChannel();
					} catch (FileNotFoundException e) {
						reportLibraryError("Library " + dest_path + " could not be copied.");
						return false;
					}
					
					try {
						outChannel.transferFrom(inChannel, 0, inChannel.size());
					} catch (IOException e) {
						try {
							outChannel.close();
						} catch (IOException closeError) {
						}
						// Deletes the partly written copy so the existence check above will not
						// reuse it later.
						dest_file.delete();
				    	reportLibraryError("Error while copying library " + source_path 
										+ " to library " + dest_path + ".");
						return false;
					}
				}
				finally {
				    try {
				        if (inChannel != null)
				            inChannel.close();
				        if (outChannel != null)
				            outChannel.close();
				    } catch (IOException e) {
				    	reportLibraryError("Error while copying library " + source_path 
										+ " to library " + dest_path + ".");
										return false;
				    }
				}
				
			}//end of checking that selected dll to be loaded found in the application workspace folder

			result = true;

		}// end of loadAlternateDLL_ID==0 checking
		
		return result;
		
	}//end of checkDllExistence
	
	
	private JTAG_Library loadNativeLibrary(String libName) {

		JTAG_Library INSTANCE = null; 
		
		ArrayList dllPathInfo = getDllPath(libName);
		if(dllPathInfo==null) return null;
		
		String dllName = (String)dllPathInfo.get(0);
		String dllDirPath = (String)dllPathInfo.get(1);
		
		
		String sourcePath = null;
		
		// The copy source always uses the unnumbered DLL_NAME, while dllName may carry the
		// alternate id.
		if(AbstractMain.getPlatform().equals("windows"))
			sourcePath = getOriginalDllPath() + ToolSettings.fileSeparator +  DLL_NAME + ".dll";
		else
			sourcePath = getOriginalDllPath() + ToolSettings.fileSeparator +  DLL_NAME;
		

		if(!checkDllExistence(dllName,sourcePath))
			return null;
		
		
		// Add location of the DLL to the jna.library.path property
		ProgrammerMain.addJnaLibraryPath(dllDirPath);
		
		// load the native library
		try {
			// Runs after the directory was added to the JNA path; a library that is found but
			// cannot be linked is reported and yields null instead of propagating the error.
			INSTANCE = Native.load(libName, JTAG_Library.class);
		} catch (UnsatisfiedLinkError e) {
			reportLibraryError("Unsatisfied link exception while trying to load library:" + DLL_NAME + ".");
			return null;
		}

		// Stored so a later instance built with the first constructor reuses it.
		ProgrammerMain.setJtagLibrary(INSTANCE);
		loadCnt++;
		
		return INSTANCE;
	}
	
	/**
	 * Inserts the id before the first dot, or appends it when there is none: "libjlinkarm.so" with
	 * 2 gives "libjlinkarm2.so", and "JLink_x64" with 2 gives "JLink_x642".
	 */
	private static String alternateDllName(String baseName, int id) {
		int dot = baseName.indexOf('.');
		if (dot < 0)
			return baseName + id;
		return baseName.substring(0, dot) + id + baseName.substring(dot);
	}

	/**
	 * Falls back to standard error when no JTAG manager or communicator exists yet, as during the
	 * first load.
	 */
	private static void reportLibraryError(String message) {
		if (ProgrammerMain.getFramework().getJtagManager() != null
				&& ProgrammerMain.getFramework().getJtagManager().getCommunicator() != null)
			ProgrammerMain.getFramework().getJtagManager().getCommunicator()
					.appendToMessagePanel(Severity.Error, message, "OI");
		else
			System.err.println(message);
	}

	public JTAG_Communicator getCommunicator() {
		return this.communicator;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public ProgressListener getProjectChooser() {
		return projectChooser;
	}

}
