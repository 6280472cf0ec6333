/*
 * Shared base for the programmer tools' main windows. It keeps process-wide static state: the
 * loaded native FTDI library, the connection framework, values parsed from the tool's properties
 * file, and UI flags. It also offers static helpers that other code calls without holding an
 * instance. Subclasses supply the UI behaviour through abstract hooks, which static code reaches
 * through the call* wrappers by casting getInstance to this class. detectChips and
 * detectChipOnPort drive the JTAG manager to name each connected chip's family and variant. The
 * apply* methods copy individual properties into static fields that the matching getters then
 * expose.
 */
package com.Framework.Main;

import com.Framework.ChipFamily;
import com.Framework.ByteUtils;
import com.Framework.FlashUtils;
import com.Framework.GlobFileFinder;
import com.Framework.HashMapProvider;
import com.Framework.ProgrammingInterface;
import com.Framework.MemoryType;
import com.Framework.PortConnectionManager;
import com.Framework.PortDetector;
import com.Framework.ProductLevel;
import com.Framework.HexNumber;
import com.Framework.ToolSettings;
import com.Framework.programmer.BootloaderProgrammer;
import com.TorriNor.JTAG_Communicator;
import com.TorriNor.JTAG_Library;
import com.TorriNor.TorriNor;
import com.TorriNor.SuperFamily6XX.JTAG_Communicator_68x_69x;
import com.velraria.packs.ToolboxConfigLoader;
import com.selratix.SelraTixLoader;
import com.m.log.Severity;
import com.gui.layout.LayoutCallbacks;
import com.lorravo.Device;
import com.lorravo.FTDIException;
import com.lorravo.FTDIManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RootPaneContainer;

import jssc.SerialPort;
import jssc.SerialPortList;

/**
* Common parts of the programmer tools' Main classes.
* This class extends the AbstractMain.
*/
public abstract class ProgrammerMain extends AbstractMain{

	/*
	 ******************************************************************************************************
	 * 			Static Member Variables
	 ******************************************************************************************************
	 */
    private static final boolean flagTrue = true;
    /**
     * Only setOfflineMode writes this and only isOfflineMode reads it; nothing else in this class
     * checks it.
     */
    private static boolean offlineMode = false;
    private static boolean ignoreXmlValidations = false;
    private static boolean familySwitching = false;
    private static boolean otpSectionRead = false;
    private static boolean spotaDownload = false;
    private static boolean pmm2 = false;
    private static boolean parallelSettingsOpen = false;
    protected static boolean debugEnabled = false;
    /**
     * Stays null until loadLabels runs, so getLabelProperties returns null before then. Each later
     * call replaces the object instead of adding to it.
     */
    private static Properties labelProperties = null;
	/**
	 * Captured when the class is initialised, before any redirection, so silenceErr(true) can
	 * restore the console error stream after silenceErr(false) has replaced it.
	 */
	private static PrintStream originalErr = System.err;
	
	private static JTAG_Library jtagLibrary = null;
	/**
	 * On Linux and mac this is set to ftd2xx. On Windows loadFtdiFromPath sets it to the matched
	 * file's base name, and loadFtdiLibrary may then overwrite it with a full quoted-free path
	 * ending in .dll.
	 */
	private static String ftdiLibName = null;
	private static boolean ftdiLoaded = false;
	private static boolean portsChecked = false;
	/**
	 * While true, logText prints even when DEBUG is off; listDevices sets it for the duration of
	 * its device and port listing.
	 */
	private static boolean listingDevices = false;
	private static boolean spiMode = false;
	private static boolean firstStart = true;
	/**
	 * Null until initFrameworkAndFinder assigns it. createView, getFramework, getConnection and
	 * the static lib-programmer helpers all hand out or use this same object.
	 */
	protected static PortConnectionManager framework;
	/**
	 * Created by loadFtdiLibrary; listDevices and getFtdiManager use it.
	 */
	private static FTDIManager ftdiManager;
		
	private static int powerEnabledFlags = 0;
	
	private static String detailText = null;
	private static boolean showZeroLocationWarning = false;

	private static int jtagTimeoutOverride = 0;
	private static SelraTixLoader flashConfigLoader = null;

	/**
	 * Holds the Java default of 0 until applyStxValue runs; after that it is
	 * ToolSettings.DEFAULT_STX unless the property parses.
	 */
	private static byte stxValue;
	/**
	 * Zero until applyPowerTransferSize sets a per-platform default or the configured value.
	 */
	private static int powerTransferSize;
	/**
	 * Zero until applyJtagReadTimeout runs; that method resets it to 10000 before reading the
	 * property.
	 */
	private static int jtagReadTimeout;
	/**
	 * Zero until applyJtagWriteTimeout runs, which likewise starts from 10000.
	 */
	private static int jtagWriteTimeout;
	private static boolean csInQspi = false;
	private static boolean usePvCBoard = false;
	private static boolean enableOtpBurn68xAD = false;
	private static boolean autoResetTestMode = false;
	private static boolean useJavaForSerial = false;
	private static boolean allowFwImgSecurity = false;
	private static boolean treatAsPowerModuleV2 = false;
	private static boolean measurementRunning = false;
	/**
	 * getReadCmdsBuffer returns this value on Windows and readCmdsBufferFallback on other
	 * platforms. applyReadCmdsBuffer overwrites both with one configured value.
	 */
	private static int readCmdsBufferPmm2 = 2950;
	private static int readCmdsBufferFallback = 1550;
	/**
	 * Replaced only when RANGE_SWITCHING_CHANNEL_DIFF parses as a double; otherwise this initial
	 * value stays.
	 */
	private static double rangeSwitchingChannelDiff = 0.0001;
	private static LayoutCallbacks logger = null;
	
	/**
	 * getPackageCodes returns this list itself rather than a copy, so callers fill and clear it in
	 * place. The same holds for the other ArrayList fields further down.
	 */
	private static ArrayList packageCodes = new ArrayList();
	
	/*
	 ******************************************************************************************************
	 * 			Abstract and Callback Methods
	 ******************************************************************************************************
	 */
    protected abstract void closeConnections();
    protected abstract void reloadForChipFamily();
    protected abstract void enableDeviceMenuCommands();
    protected abstract void setCloseDebugSessionEnabled(boolean enabled);
    public abstract int getPowerProfilerPortIndex();
    protected abstract void showStatus(boolean cancelable, String statusMessage);
    protected abstract boolean confirmRfMasterPortRelease();
    protected abstract boolean isRightPaddedRow(String token, int row);
    protected abstract String selectFromTable(JTable table, HexNumber address, String itemName);
    
    @Override
    protected HashMapProvider createView(){
    	// Returns the shared static framework, which is still null if this runs before
    	// initFrameworkAndFinder.
    	return framework;
    }
    
    @SuppressWarnings("unchecked")
    protected final boolean loadFtdiLibrary(){
    	// Returns true only when the platform's library file was actually passed to System.load
    	// without error. On a platform other than linux, mac or windows it returns false and
    	// creates no FTDIManager.
    	boolean loaded = false;
    	if (AbstractMain.getPlatform().equals("linux")) {
    		// The folder mixes a literal slash with the platform separator. For example, an app
    		// dir of /opt/tool gives /opt/tool/libs/libftd2xx/linux64/libftd2xx.so.
    		String libDirPath = getAppDir() + "/libs/libftd2xx" 
    				+ System.getProperty("file.separator") + "linux64"
    				+ System.getProperty("file.separator");
    		String libFilePath = libDirPath + "libftd2xx.so";
    		
    		// Checking isFile first turns a missing file into an error dialog naming the expected
    		// path, instead of an UnsatisfiedLinkError from System.load.
    		if(new File(libFilePath).isFile())
    			loaded = true;
    		else{
    			ByteUtils.showMessage(AbstractMain.getUiHelper(), "", "Cannot find " + libFilePath, JOptionPane.ERROR_MESSAGE, null);
    			loaded = false;
    		}
    		
    		// loading libftd2xx
    		if(loaded){
    			// On failure, loaded becomes false while ftdiLoaded and ftdiManager keep their
    			// earlier values. The manager is only built after a successful load on this
    			// platform.
    			try {
    				System.load(libFilePath);
    				ftdiLibName = "ftd2xx";
    		    	ftdiLoaded = true;
    		    	ftdiManager = new FTDIManager();
    			} catch (Exception | UnsatisfiedLinkError e) {
    				loaded = false;
    			}
    		}
    	}
    	else if (AbstractMain.getPlatform().equals("mac")) {
    		String libDirPath = getAppDir() + "/libs/libftd2xx" 
    				+ System.getProperty("file.separator") + "macOS"
    				+ System.getProperty("file.separator");
    		// The mac library is looked up under one fixed versioned file name in the macOS
    		// folder; a file with any other name is not found.
    		String libFilePath = libDirPath + "libftd2xx.1.4.16.dylib";
    		
    		if(new File(libFilePath).isFile())
    			loaded = true;
    		else{
    			ByteUtils.showMessage(AbstractMain.getUiHelper(), "", "Cannot find " + libFilePath, JOptionPane.ERROR_MESSAGE, null);
    			loaded = false;
    		}
    		
    		// loading libftd2xx
    		if(loaded){
    			try {
    				System.load(libFilePath);
    				ftdiLibName = "ftd2xx";
    		    	ftdiLoaded = true;
    		    	ftdiManager = new FTDIManager();
    			} catch (Exception | UnsatisfiedLinkError e) {
    				loaded = false;
    			}
    		}
    	}
        else if (AbstractMain.getPlatform().equals("windows")){
        	// Falls back to C:\Windows when the windir environment variable is absent, so the
        	// System32 path is always defined.
        	String windir = System.getenv("windir");
        	if(windir == null ){
        		windir = "C:\\Windows";
        	}
        	String ftdiDllPathSystem32 = windir + "\\System32";
        	String ftdiDllPathFromProperties = null;
        	// The FTD2XXDLL_PATH property, when present, is tried before System32. With
        	// isWindowsSystem32Path false, loadFtdiFromPath accepts the first matching DLL
        	// anywhere in its search results.
        	if (getProperties().getValue("FTD2XXDLL_PATH") != null){
        		//Try to get ftdi dll path from properties file of tool
        		ftdiDllPathFromProperties = (String)getProperties().getValue("FTD2XXDLL_PATH");
        		loaded = loadFtdiFromPath(ftdiDllPathFromProperties, false);
        		//check whether library loading was successful
        		if(loaded){
	        		try {
	        			// Normalises the configured folder and loads the DLL again by full path.
	        			// For example, a quoted C:\ftdi with a matched base name ftd2xx64 becomes
	        			// C:\ftdi\ftd2xx64.dll.
	        			if (ftdiDllPathFromProperties.startsWith("\"")) {
	        				ftdiDllPathFromProperties = ftdiDllPathFromProperties.substring(1);
	        			}
	        			if (ftdiDllPathFromProperties.endsWith("\"")) {
	        				ftdiDllPathFromProperties = ftdiDllPathFromProperties.substring(0, ftdiDllPathFromProperties.length()-1);
	        			}
	        			if (!ftdiDllPathFromProperties.endsWith(System.getProperty("file.separator"))) {
	        				ftdiDllPathFromProperties = ftdiDllPathFromProperties + System.getProperty("file.separator");
	        			}
	        			ftdiLibName = ftdiDllPathFromProperties + ftdiLibName + ".dll";
	        			System.load(ftdiLibName);
	        		} catch (UnsatisfiedLinkError e) {
	        			loaded = false;
	        		}
        		}
        	}
        	
        	if(loaded == false){
        		// Passing true makes loadFtdiFromPath prefer a DLL located directly in System32
        		// and use other matches only if none loads there.
        		loaded = loadFtdiFromPath(ftdiDllPathSystem32, true);
        	}
        	
        	if(loaded == false){
        		// When both attempts fail, the failure is logged as an error notification rather
        		// than shown as a dialog. The message names both searched folders only if the
        		// property was set.
        		String displayWarning = null;
        		if(getProperties().getValue("FTD2XXDLL_PATH") != null){
        			displayWarning = " ftd2xx.dll could not be found in folders " + ftdiDllPathFromProperties + " and " + ftdiDllPathSystem32 + ".";
        		}
        		else{
        			displayWarning = " ftd2xx.dll could not be found in folder " + ftdiDllPathSystem32 + ".";
        		}
        		FlashUtils.logNotification(Severity.Error, "FTDI Drivers' installation is not valid." + displayWarning, "");
        	}
        	
        	// On Windows the manager is created whether or not a DLL was loaded.
        	ftdiManager = new FTDIManager();
        }
    	
    	return loaded;
    }
    
    private final boolean loadFtdiFromPath(String ftdiLibPath, boolean isWindowsSystem32Path){
    	
    	// The System32 folder is rebuilt here, with the same windir fallback, so that matches can
    	// be compared against it.
    	String windowsDir = System.getenv("windir");
    	if (windowsDir == null) {
    		windowsDir = "C:\\Windows";
    	}
    	String system32Dir = windowsDir + "\\System32";
    	// Surrounding quotes are stripped because path values in the properties file may be
    	// written quoted.
    	if (ftdiLibPath.startsWith("\"")) {
    		ftdiLibPath = ftdiLibPath.substring(1);
    	}
    	if (ftdiLibPath.endsWith("\"")) {
    		ftdiLibPath = ftdiLibPath.substring(0, ftdiLibPath.length()-1);
    	}
    	// Each match is used as a two-element list: index 0 is the file name and index 1 is its
    	// directory. The glob ftd2xx*.dll guarantees a dot in every file name.
    	GlobFileFinder ftdiLibFinder = new GlobFileFinder("ftd2xx*.dll", ftdiLibPath);
    	ArrayList libs = ftdiLibFinder.getMatches();
    	boolean loaded = false;

    	// In System32 mode, only matches whose directory string equals system32Dir exactly are
    	// tried. The first of them either loads or ends this loop through break.
    	if(isWindowsSystem32Path == true){
    		//Try to load FTD2xx.dll from windows system 32 path.
    		for(int i=0; i<libs.size(); i++){
    			if(((String)((ArrayList)libs.get(i)).get(1)).equals(system32Dir)){
    				// The base name is the text before the first dot, so ftd2xx.dll yields ftd2xx.
    				ftdiLibName = ((String)((ArrayList)libs.get(i)).get(0)).substring(0,((String)((ArrayList)libs.get(i)).get(0)).indexOf('.'));
    				try {
    					System.load(((String)((ArrayList)libs.get(i)).get(1)) + System.getProperty("file.separator") + ((String)((ArrayList)libs.get(i)).get(0))); // Actually load the library .dll file
    				} catch (UnsatisfiedLinkError e) {
    					break;
    				}
	    			// After a successful load the flags are set and the DLL's folder is prepended
	    			// to java.library.path, so later lookups of the library can find that
	    			// directory.
	    			loaded = true;
	    			ftdiLoaded = true;
	    			addLibraryPath(((String)((ArrayList)libs.get(i)).get(1)));
	    			break;
    			}
    		}
    	}
    	//If windows system 32 was not specified, or if FTD2XX.dll was not found in windows system 32 folder, then try to load the eventually found FTD2XX.dll from one of the other paths.
    	if( (isWindowsSystem32Path == true && loaded == false) || (isWindowsSystem32Path == false) ){	    	
	    	// Matches are tried in the finder's order. loaded is reset on each failure, so the
	    	// result reflects the first DLL that loads, or false if none does.
	    	for(int i=0; i<libs.size(); i++){
	    		try {
					System.load(((String)((ArrayList)libs.get(i)).get(1)) + System.getProperty("file.separator") + ((String)((ArrayList)libs.get(i)).get(0))); // Actually load the library .dll file
					loaded = true;
				} catch (UnsatisfiedLinkError e) {
					loaded = false;
				}
	    		
	    		if(loaded){
	    			ftdiLibName = ((String)((ArrayList)libs.get(i)).get(0)).substring(0,((String)((ArrayList)libs.get(i)).get(0)).indexOf('.'));
				    ftdiLoaded = true;
					addLibraryPath(((String)((ArrayList)libs.get(i)).get(1)));
					
					break;
	    		}
	    	}
    	}
    	
    	return loaded;
    	
    }
    
    protected final void listDevices() {
        // Does nothing unless CREATE_DEVICE_INFO_LISTS equals true, ignoring case.
        Object listDevInfo = (String)getProperties().getValue("CREATE_DEVICE_INFO_LISTS");
        if ((listDevInfo == null) || !((String)listDevInfo).equalsIgnoreCase("true")) {
                return;
        }
        // Forces logLine output while listing, even without DEBUG; it is cleared again at the end
        // of the method.
        listingDevices = true;
        logLine("Listing FTDI devices with FTD2XX DLL:");
        Device[] devices = null;
        try {
        	// Each FTDI device is opened and closed once in turn, and only the exception message
        	// is logged. An FTDIException stops the loop but not the port listing that follows.
        	devices = ftdiManager.listDevices("GENERAL");
        	if (devices != null) {
        		for (int i=0; i<devices.length; i++) {
        			int idev = devices[i].getIndex();
        			ftdiManager.open(devices[idev], "GENERAL", false);
        			ftdiManager.close();
        		}
        	}
        } catch (FTDIException e) {
        	logLine("Excepttion while listing devices with FTD2XX DLL: " + e.getMessage());
        }
        
        // The no-devices line is written both for an empty result and when an exception left
        // devices null.
        if ((devices == null) || (devices != null && devices.length == 0)) {
                logLine("No FTDI devices found.");
        }
        logLine("\n\nListing USB ports with JSSC:");
        SerialPort serialPort = null;
        String[] portNames = null;

        // If the JSSC native part cannot load, the tool shows a dialog explaining how to set
        // USER_HOME, disposes the UI and exits the process with status 0.
        try{
                portNames = SerialPortList.getPortNames();
        }catch (UnsatisfiedLinkError ex) {
                JOptionPane.showMessageDialog(null, "<html>" +
                                        "JSSC library could not be loaded. <br>" +
                                        "Please verify that your user home folder is writable.<br>" +
                                        "Alternatively you can set your user home folder using <i>USER_HOME</i> variable " +
                                        "at the properties file. <br>" +
                                        "e.g. USER_HOME=C:/Users/username</html>",

                        "JSSC library load error", JOptionPane.ERROR_MESSAGE);
                AbstractMain.getUiHelper().dispose();

                System.exit(0);
                return;
        }

        // Each SerialPort is built only to print its name; no port is opened here.
        for(int i = 0; i < portNames.length; i++){
                logLine("");
                serialPort = new SerialPort(portNames[i]);
                logLine(String.format(" Name: %s", serialPort.getPortName()));
        }
        listingDevices = false;
        return;
    }
    
    /**
     * Counterpart of loadLibProgrammer; both act only when ByteUtils.isFamilyAlpha is true. Over
     * UART, the bootloader programmer releases its library. Otherwise a JTAG communicator of type
     * JTAG_Communicator_68x_69x disposes its DLL. framework must already exist.
     */
    public static final void disposeLibProgrammer() {
  		// only unload/load dlls for alpha family
  		if (ByteUtils.isFamilyAlpha()) {
  			if (framework.getActiveMode() == ProgrammingInterface.UART) {	
  				if (framework.getBootloaderProgrammer() != null) {
  					framework.getBootloaderProgrammer().releaseLibrary();
  				}
  			}
  			else if (framework.getJtagManager() != null) {
  				if (framework.getJtagManager().getCommunicator() instanceof JTAG_Communicator_68x_69x)
  					((JTAG_Communicator_68x_69x) framework.getJtagManager().getCommunicator()).disposeLibProgrammerDLL();
  			}
  		}
  	}
      
    /**
     * In UART mode an existing bootloader programmer is re-initialised, otherwise a new one is
     * installed. Outside UART, an existing 68x/69x communicator reloads its DLL. When no JTAG
     * manager exists at all, one is created with a null port for the current chip family.
     */
    public static final void loadLibProgrammer() {
  		// only unload/load dlls for alpha family
  		if (ByteUtils.isFamilyAlpha()) {
  			if (framework.getActiveMode() == ProgrammingInterface.UART) {
  				if (framework.getBootloaderProgrammer() != null) {
  					framework.getBootloaderProgrammer().init();
  				}
  				else {
  					framework.setBootloaderProgrammer(new BootloaderProgrammer());
  				}
  			}
  			else if (framework.getJtagManager() != null) {
  				if (framework.getJtagManager().getCommunicator() instanceof JTAG_Communicator_68x_69x)
  					((JTAG_Communicator_68x_69x) framework.getJtagManager().getCommunicator()).loadLibProgrammerDLL();
  			}
  			else
  				framework.setJtagManager(new TorriNor(null, AbstractMain.getChipFamily()));
  		}
  	}
    
    /**
     * Prepends the folder using ; on Windows and : elsewhere. For example, adding /opt/x to
     * /usr/lib on Linux gives /opt/x:/usr/lib. The check is a substring test, so a path already
     * contained in a longer entry counts as present and is not added.
     */
    public static final void addLibraryPath(String pathToAdd){
    	final String usrPathKey = "java.library.path";
    	String userPath = System.getProperty(usrPathKey);
    	String newPath = userPath;
    	if( userPath.contains(pathToAdd) == false ){
    		if (AbstractMain.getPlatform().equals("windows")){
    			newPath = pathToAdd + ";" + newPath;
    		}
    		else{
    			newPath = pathToAdd + ":" + newPath;
    		}
    		System.setProperty(usrPathKey, newPath); 
    	}
    	userPath = System.getProperty(usrPathKey);
    }
    
    /**
     * Same prepend rule as addLibraryPath. When jna.library.path is unset, the property is simply
     * set to the given folder.
     */
    public static final void addJnaLibraryPath(String pathToAdd){
    	final String usrPathKey = "jna.library.path";
    	String userPath = System.getProperty(usrPathKey);
    	String newPath = userPath;
    	if(userPath != null){
	    	if( userPath.contains(pathToAdd) == false ){
	    		if (AbstractMain.getPlatform().equals("windows")){
	    			newPath = pathToAdd + ";" + newPath;
	    		}
	    		else{
	    			newPath = pathToAdd + ":" + newPath;
	    		}
	    		System.setProperty(usrPathKey, newPath); 
	    	}
	    	userPath = System.getProperty(usrPathKey);
    	}
    	else{
    		System.setProperty(usrPathKey, pathToAdd);
    	}
    }
    
	/*
	 ******************************************************************************************************
	 * 			Callback Methods, make static calls to non-static methods.
	 ******************************************************************************************************
	 */
	public static final void callCloseConnections() {
		// getInstance is cast to ProgrammerMain, so every wrapper here requires the running main
		// object to be a subclass of this class. Otherwise the cast throws ClassCastException.
		ProgrammerMain ptr = (ProgrammerMain) ProgrammerMain.getInstance();
		ptr.closeConnections();
	}
	
	public static final void callReloadForChipFamily() {
		ProgrammerMain ptr = (ProgrammerMain) ProgrammerMain.getInstance();
		ptr.reloadForChipFamily();
	}
	
	public static final void callOnReset(){
		// A reset re-enables the device menu commands and then clears the status display, passing
		// a non-cancelable null message.
		ProgrammerMain ptr = (ProgrammerMain) ProgrammerMain.getInstance();
		ptr.enableDeviceMenuCommands(); 
		callShowStatus(false, null);
	}
	
	public static final void callSetCloseDebugSessionEnabled(boolean enabled) {
		ProgrammerMain ptr = (ProgrammerMain) ProgrammerMain.getInstance();
		ptr.setCloseDebugSessionEnabled(enabled);
	}
	
	/**
	 * Dispatches to getPowerProfilerPortIndex on the instance.
	 */
	public static final int callGetPowerProfilerPortIndex() { 
		ProgrammerMain ptr = (ProgrammerMain) ProgrammerMain.getInstance();
		return ptr.getPowerProfilerPortIndex();
	}
	
	public static final void callShowStatus(boolean cancelable, String statusMessage) {
		ProgrammerMain ptr = (ProgrammerMain) ProgrammerMain.getInstance();
		ptr.showStatus(cancelable, statusMessage);
	}
	
	/**
	 * Dispatches to confirmRfMasterPortRelease on the instance.
	 */
	public static final boolean callConfirmRfMasterPortRelease() {
		ProgrammerMain ptr = (ProgrammerMain) ProgrammerMain.getInstance();
		return ptr.confirmRfMasterPortRelease();
	}
	
	/**
	 * Dispatches to isRightPaddedRow on the instance.
	 */
	public static final boolean callIsRightPaddedRow(String token, int row) {
		ProgrammerMain ptr = (ProgrammerMain) ProgrammerMain.getInstance();
		return ptr.isRightPaddedRow(token, row);
	}
	
	public static String callSelectFromTable(JTable table, HexNumber address, String itemName) {
		ProgrammerMain ptr = (ProgrammerMain) ProgrammerMain.getInstance();
		return ptr.selectFromTable(table, address, itemName);
	}
	
	
	/*
	 ******************************************************************************************************
	 * 			Static Methods, Function Definitions
	 ******************************************************************************************************
	 */
	protected static final ToolboxConfigLoader getChipInfo(ChipFamily chip) {
		// The chip's config is registered as the family resources before the error check. A
		// failing lookup therefore still replaces them. Null is returned only when the device
		// database error log is non-empty and lacks the phrase Using bundled support.
		ToolboxConfigLoader chipInfo = (ToolboxConfigLoader) AbstractMain.getDeviceDb().getActiveInfo().get(chip);
		AbstractMain.setFamilyResources(chipInfo);
		if(AbstractMain.getDeviceDb().getErrorLog().length() > 0) {
			if(AbstractMain.getDeviceDb().getErrorLog().contains("Using bundled support")) {
				return chipInfo;
			}
			else {
				return null;
			}
		}
		else{
			return chipInfo;
		}
	}
	
	/**
	 * Detects the chips connected to every J-Link port.
	 * @param fast boolean;
	 * passed on as the J-Link ARM message logging setting during detection
	 * @return
	 *  map of detection results keyed by port serial number; key -1 if no device is connected
	 */
	public static final HashMap detectChips(boolean fast) { 
		// Bundled definitions are merged in first so detection can use them; reloadFromConfig
		// afterwards restores the configured set. The fast flag becomes the J-Link ARM message
		// logging setting during detection and is reset to true at the end.
		AbstractMain.getDeviceDb().mergeBundled();
		JTAG_Communicator.setLogJLinkArmMessages(fast);
		// detectChipOnPort changes the selected chip family for each device it identifies, so the
		// user's selection is saved here and restored before returning.
		ChipFamily previousSelectedChipFamily = AbstractMain.getChipFamily();
		HashMap chipsPerArea = new HashMap();
		// if modules were already loaded this would return fast.
		TorriNor jtagManager = new TorriNor(null, null);
		
		// check which jtag areas have some device connected
		ArrayList connectedPorts = jtagManager.getCommunicator().getConnectedSerialNumbers();
		// With no connected ports, the map gets the single key -1 and returns at once. That skips
		// closeConnection, reloadFromConfig, the logging reset and the family restore below.
		if(connectedPorts.size() == 0) {
			chipsPerArea.put(-1, new ChipNameMap());
			return chipsPerArea;
		}
		// for each jtag area that connected device(s)... 
		for(int i = 0; i < connectedPorts.size(); i++) {
			
			int jtagArea = (Integer) connectedPorts.get(i);
			
			// A port whose detection returns null, because a needed chip config failed to load, is
			// left out of the result rather than stored as an empty entry.
			HashMap devicePerArea = detectChipOnPort(jtagManager, jtagArea);
			if(devicePerArea != null){
				chipsPerArea.put(jtagArea, devicePerArea);
			}
		}
		jtagManager.getCommunicator().closeConnection();
		AbstractMain.getDeviceDb().reloadFromConfig();
		JTAG_Communicator.setLogJLinkArmMessages(true);
		AbstractMain.setChipFamily(previousSelectedChipFamily);
		return chipsPerArea;
	}
		
	
	public static final HashMap detectChipOnPort(TorriNor jtagManager, int port){
    	// Null for a missing manager or a non-positive port. Otherwise the result is a map from
    	// ProductLevel to text, which stays empty if connect fails or the family lookup returns
    	// null.
    	if(jtagManager == null) return null;
    	if(port <= 0) return null;
    	boolean connected = jtagManager.getCommunicator().connect(port);
		boolean error = false;
		HashMap devicePerArea = new HashMap();

		if(connected) {
			// Element 0 of the result is a chip code that chipFromCode maps to a family; element
			// 1, when present, is a package variant string.
			ArrayList jlinkFindReturns = jtagManager.getCommunicator().findChipFamilyWithJlinkARM();
			if(jlinkFindReturns != null) {
				ChipFamily bifProduct = chipFromCode((String) jlinkFindReturns.get(0));
				// Setting the family here makes the later getChipFamily calls inside this method
				// return the detected family.
				AbstractMain.setChipFamily(bifProduct);
				
				//Add family to port hashmap.
				devicePerArea.put(ProductLevel.Family, bifProduct.getLabel());
				
				//Check if there are any licenses on the connected module.
				try {
					// Null licenses are recorded as UNDETECTED. A communicator that throws
					// UnsupportedOperationException leaves the Motherboard key absent.
					byte[] licensesFound = jtagManager.getCommunicator().jtag_get_licenses();
					if(licensesFound != null) {
						devicePerArea.put(ProductLevel.Motherboard, ByteUtils.bytesToAsciiString(licensesFound));
					} else{
						devicePerArea.put(ProductLevel.Motherboard, "UNDETECTED");
					}
				} 
				catch (UnsupportedOperationException uoe) {
					// licenses are not supported by every communicator
				}
				
				// ChipFamily.UNKNOWN and families without a case fall to default, so their map
				// holds only Family and possibly Motherboard.
				switch(bifProduct){
					// No reads are made for this family; the chip is always recorded as
					// UNDETECTED.
					case DA1458x: 
						devicePerArea.put(ProductLevel.Chip, "UNDETECTED");
						break;
					case DA14585_586:
						ToolboxConfigLoader dialog585 = getChipInfo(ChipFamily.DA14585_586);
						if(dialog585 == null)
							error = true; // abort detection
						else {
							// force to detect ...
							TorriNor tempJtagManager = new TorriNor(port,ChipFamily.DA14585_586);
							String jtagProgrammerPath = AbstractMain.getProgrammerPathFor(false, false, false, ChipFamily.DA14585_586, null);
							boolean isDown = tempJtagManager.getCommunicator().download_firmware("GENERAL", false, jtagProgrammerPath, true);
							if(isDown){
								// The OTP read address is a fixed value minus OTP_START_ADDRESS.
								// For example, a start of 0x07F80000 gives 0x07F8FEE0 - 0x07F80000
								// = 0xFEE0.
								int offset = dialog585.getDefaultValue(("OTP_START_ADDRESS"), AbstractMain.getChipName(), AbstractMain.getChipFamily());
								int readValueAddress = 0x07F8FEE0 - offset;				 
								byte[] content = tempJtagManager.getCommunicator().jtag_read(readValueAddress,8, MemoryType.OTP,"GENERAL", false);
								String version;
								if(content != null && content.length > 0)	{
									// Only the second of the eight bytes read decides the version:
									// 00 gives 585 and AA gives 586. Any other value leaves the
									// text empty, so the chip is recorded as DA14.
									String contentStr = ByteUtils.bytesToHex(new byte[]{content[1]});
									version = "";
									if(contentStr.equals("00"))
										version = "585";
									else if(contentStr.equals("AA"))
										version = "586";

									devicePerArea.put(ProductLevel.Chip, "DA14"+version);
								}
							}

							int address = 0x50003203;				  				  	
							byte[] ccopt = new byte[1];
							// A zero return from the static JTAG library read counts as success,
							// so getJtagLibrary must already be set. A low nibble of 1 adds an
							// AC-suffixed entry, but only when a chip name other than UNDETECTED
							// was recorded above.
							if(ProgrammerMain.getJtagLibrary().JLINKARM_ReadMem(address, ccopt.length, ccopt) == 0){
								if((ccopt[0] & 0x0F) == 1){
									String chip585586 = (String) devicePerArea.get(ProductLevel.Chip);
									if(chip585586 != null && !chip585586.equals("UNDETECTED")){
										devicePerArea.put(ProductLevel.ARMCC5_CCOPT, 
											chip585586 + "AC");
									}
								}
							}
							
							// Each temporary manager closes its own connection before the switch
							// ends.
							tempJtagManager.getCommunicator().closeConnection();
						}
						break;
					case DA1453x:
						ToolboxConfigLoader dialog531 = getChipInfo(ChipFamily.DA1453x);
						if(dialog531 == null)
							error = true;
						else {
							TorriNor tempJtagManager = new TorriNor(port,ChipFamily.DA1453x);

							String chip531OTPHeaderPackageFlagAddress;
							// The package variant is read from OTP at
							// OTP_HEADER_PACKAGE_FLAG_ADDRESS - OTP_START_ADDRESS.
							boolean isDown;
							// Code 3081 downloads firmware chosen for the DA14535-00 name and
							// looks up the flag address under that name. Other codes use the
							// default programmer path and the current chip name.
							if(((String) jlinkFindReturns.get(0)).equalsIgnoreCase("3081")){
								isDown = tempJtagManager.getCommunicator().download_firmware("GENERAL", false,
										AbstractMain.getProgrammerPathFor(false, false, false, ChipFamily.DA1453x, "DA14535-00"), true);
								if(isDown){
									int OTPStartAddr = dialog531.getDefaultValue("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
								    chip531OTPHeaderPackageFlagAddress = "OTP_HEADER_PACKAGE_FLAG_ADDRESS";
								    int PackageFlagAddr = dialog531.getDefaultValue(chip531OTPHeaderPackageFlagAddress, "DA14535-00", AbstractMain.getChipFamily());
								    // A negative value from getDefaultValue means the address is
								    // missing from the config, so the ToolSettings default is used
								    // instead.
								    if(PackageFlagAddr < 0){
								    	//If default parameters for the current chip returned -1, probably they do not exist in 
										// the xml, so use fail safe defaults.
										PackageFlagAddr = ToolSettings.DA14535_PACKAGE_FLAG_ADDRESS;
									}

								    // The flag's absolute address is converted to an OTP-relative
								    // one. For example, a flag at 0x1040 with a start of 0x1000
								    // passes offset 0x40 to jtag_read.
								    int OffsetAddress = PackageFlagAddr-OTPStartAddr;
								    // The two-byte read happens only when the family lookup also
								    // returned a package variant, even though this branch does not
								    // use the variant.
								    if(jlinkFindReturns.size() > 1){
										int toRead = 2;
										byte[] data = tempJtagManager.getCommunicator().jtag_read(OffsetAddress, toRead, MemoryType.OTP, "GENERAL", false);
										if(data != null && data.length > 0)	{
											byte flag = data[0];
											byte version = data[1];
											String otpVersion = "Unknown"; 
											// Byte.compare returning 0 means equal bytes. The
											// second byte picks DA14535, DA14533 or DA14534 by the
											// listed values, and any other value gives Unknown.
											if(Byte.compare(version, (byte)0x35) == 0)
	           									otpVersion = "DA14535"; 
											else if(Byte.compare(version, (byte)0x33) == 0) 
	           									otpVersion = "DA14533"; 
											else if(Byte.compare(version, (byte)0x34) == 0) 
	           									otpVersion = "DA14534"; 				           		
											devicePerArea.put(ProductLevel.Chip, otpVersion);
										}								    	
								    }
								}
							}else{
								isDown = tempJtagManager.getCommunicator().download_firmware("GENERAL", false,
		                        		AbstractMain.getProgrammerPathFor(false, false, false, ChipFamily.DA1453x, null), true);
			                    if(isDown) {
			                    	int OTPStartAddr2 = dialog531.getDefaultValue("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
								    chip531OTPHeaderPackageFlagAddress = "OTP_HEADER_PACKAGE_FLAG_ADDRESS";
								    int PackageFlagAddr2 = dialog531.getDefaultValue(chip531OTPHeaderPackageFlagAddress, AbstractMain.getChipName(), AbstractMain.getChipFamily());
								    if(PackageFlagAddr2 < 0){
								    	//If default parameters for the current chip returned -1, probably they do not exist in 
										// the xml, so use fail safe defaults.
										PackageFlagAddr2 = ToolSettings.DA14531_PACKAGE_FLAG_ADDRESS;
									}

								    int OffsetAddress2 = PackageFlagAddr2-OTPStartAddr2;
								    if(jlinkFindReturns.size() > 1){
                    					int toRead2 = 2;
										byte[] data2 = tempJtagManager.getCommunicator().jtag_read(OffsetAddress2, toRead2, MemoryType.OTP, "GENERAL", false);
									    String packageVar = (String) jlinkFindReturns.get(1);
										if(data2 != null && data2.length > 0)	{

											byte msb = data2[0];
											byte lsb = data2[1];
											
											String otpVersion;
											// An AG variant always maps to DA14531-01. Otherwise a
											// second byte of 0xFF gives DA14531 and any other
											// value gives DA14530.
											if(packageVar.equalsIgnoreCase("AG"))
												otpVersion = "DA14531-01";
											else
												otpVersion = Byte.compare(lsb, (byte)0xFF) == 0 ? "DA14531" : "DA14530"; 

											switch(otpVersion) {
											case "DA14531": 
											case "DA14530":
												// Variants made only of uppercase hex digits are
												// incremented when the first byte is 0xAA. For
												// example, variant 00 with msb 0xAA and lsb 0xFF is
												// recorded as DA14531-01.
												if(packageVar.matches("[0-9A-F]+")){
													int pkgVar = Integer.parseInt(packageVar, 16);
													if(Byte.compare(msb, (byte)0xaa) == 0){
														pkgVar++;
														packageVar = String.format("%02X", pkgVar);
													}
												}
												devicePerArea.put(ProductLevel.Chip, otpVersion + "-" + packageVar);
												break;
							            		
											case "DA14531-01": 	
												// The AG case stores the fixed text DA14531-01
												// (DA14531AG) rather than appending the variant.
												devicePerArea.put(ProductLevel.Chip, otpVersion + " (DA14531AG)");
												break;
											}
			           					}
			                    	}
		                    	}
			                }
							tempJtagManager.getCommunicator().closeConnection();
						}
						break;
					case DA1459x:
						String da1459x;
						// These three families are identified by the communicator of the shared
						// manager, with no temporary manager or firmware download. A null answer
						// is recorded as UNDETECTED.
						da1459x = jtagManager.getCommunicator().detectDA1459xChip();
						if(da1459x != null){
							devicePerArea.put(ProductLevel.Chip, da1459x);							
						}else{
							devicePerArea.put(ProductLevel.Chip, "UNDETECTED");
						}
						break;
					case DA1469x:
						String da1469x;
						da1469x = jtagManager.getCommunicator().detectDA1469xChip();
						if(da1469x != null) {
							devicePerArea.put(ProductLevel.Chip, da1469x);	
						}else{
							devicePerArea.put(ProductLevel.Chip, "UNDETECTED");
						}
						break;
					case DA1470x:
						String da1470x;
						da1470x = jtagManager.getCommunicator().detectDA1470xChip();
						if(da1470x != null) {
							devicePerArea.put(ProductLevel.Chip, da1470x);	
						}else{
							devicePerArea.put(ProductLevel.Chip, "UNDETECTED");
						}
						break;
					case DA1468x: // DA1468x 
						ToolboxConfigLoader daDialog = getChipInfo(ChipFamily.DA1468x);
						if(daDialog == null)
							error = true;
						else {
							TorriNor tempJtagManager = new TorriNor(port,ChipFamily.DA1468x); 
							// On Linux the new manager's connection is closed right after
							// creation, before the firmware download.
							if(AbstractMain.getPlatform().equals("linux")){
								tempJtagManager.getCommunicator().closeConnection();
							}
							String jtagProgrammerPath;
							jtagProgrammerPath = AbstractMain.getProgrammerPathFor(false,false,false, ChipFamily.DA1468x, null);
							// A package variant containing AD switches to the programmer path for
							// DA14680-00.
							if(jlinkFindReturns.size() > 1){
								String packageVar = (String) jlinkFindReturns.get(1);
								if(packageVar.contains("AD"))
									jtagProgrammerPath = AbstractMain.getProgrammerPathFor(false,false,false, ChipFamily.DA1468x, "DA14680-00");
							}
							boolean isDown = tempJtagManager.getCommunicator().download_firmware("GENERAL", false, jtagProgrammerPath, true);
							if(isDown){
								int OTPStartAddr = daDialog.getDefaultValue("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
								int variantOffsetInOTP = 2;
								int variantAddr = 0x07F8EA20;
								// The byte distance from OTP start is divided by 8 to get the word
								// offset passed to jtag_read. For example, a distance of 0xEA20
								// gives 0x1D44.
								int offsetForVariant = (variantAddr - OTPStartAddr)/ 8;
								if(AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) offsetForVariant = (variantAddr - OTPStartAddr)/ 4;
								byte[] data = tempJtagManager.getCommunicator().jtag_read(offsetForVariant,variantOffsetInOTP, MemoryType.OTP, "OH", true);
								String variant;
								if(data != null && data.length > 0)	{
									String variantStr = ByteUtils.bytesToAsciiString(data);
									// The last three characters of the decoded text are dropped
									// and DA is prefixed, then 15400 and 15401 are rewritten. For
									// example, 15400ABC becomes DA15000.
									variantStr = variantStr.substring(0, variantStr.length() - 3);
									variant = "DA" + variantStr;
									if(variant.contains("15400"))
										variant = variant.replace("15400", "15000");
									if(variant.contains("15401"))
										variant = variant.replace("15401", "15001");
									devicePerArea.put(ProductLevel.Chip, variant);	
								}
							}
							((JTAG_Communicator_68x_69x)tempJtagManager.getCommunicator()).disconnect_stop_JlinkGdbServerCL();
							tempJtagManager.getCommunicator().closeConnection();
						}
						break;
					default: 
						break;
				}
			}

		}
		// A config-load failure in any case above discards everything gathered for this port.
		if(error == false){
			return devicePerArea;
		}else{
			return null;
		}
	}
	
	/**
	 * Sets the parent's component cursor to a wait(busy) cursor.
	 */
	public static final void showBusyCursor() {
		// Does nothing unless chip detection is enabled. The wait cursor is shown on the top-level
		// window's glass pane, and hideBusyCursor undoes both the cursor and the visibility.
		if(AbstractMain.isChipDetectEnabled()) {
			Cursor hourglassCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
			RootPaneContainer rootPaneContainer = (RootPaneContainer) AbstractMain.getMainFrame().getRootPane().getTopLevelAncestor();
			rootPaneContainer.getGlassPane().setCursor(hourglassCursor);
			rootPaneContainer.getGlassPane().setVisible(true);
		}
	}
	
	/**
	 * Unsets the parent's component wait(busy) cursor and replaces it with the default cursor.
	 */
	public static final void hideBusyCursor() {
		if(AbstractMain.isChipDetectEnabled()) {
			RootPaneContainer rootPaneContainer = (RootPaneContainer) AbstractMain.getMainFrame().getRootPane().getTopLevelAncestor();
			rootPaneContainer.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			rootPaneContainer.getGlassPane().setVisible(false);
		}
	}
	
    public static Dimension getUsableScreenSize(){
    	Dimension screenSize2;
    	
    	// Only the default screen device is measured, so other monitors are ignored.
    	final GraphicsDevice gd = GraphicsEnvironment
    		    .getLocalGraphicsEnvironment().getDefaultScreenDevice();
    	
    	final Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(gd.getDefaultConfiguration());
    	screenSize2 = Toolkit.getDefaultToolkit().getScreenSize();
    	// Insets are subtracted from the full screen size. For example, 1920x1080 with a 40-pixel
    	// bottom inset gives 1920x1040.
    	screenSize2.height -= insets.top;
    	screenSize2.height -= insets.bottom;
    	screenSize2.width -= insets.right;
    	screenSize2.width -= insets.left;

    	return new Dimension(screenSize2.width, screenSize2.height);
  	}

    /**
     * Any code not listed maps to ChipFamily.UNKNOWN. A null code throws NullPointerException,
     * because a switch on a String dereferences it.
     */
    public static final ChipFamily chipFromCode(String chipCode) {
        ChipFamily da14xxx = ChipFamily.UNKNOWN;
        switch(chipCode) {
            case "DA1469x-00":
            case "690":
            case "2522":
            case "3080":
                da14xxx = ChipFamily.DA1469x; break;
            case "531":
            case "533":
            case "535":
            case "2632":
            case "3081":
                da14xxx = ChipFamily.DA1453x; break;
            case "580":
                da14xxx = ChipFamily.DA1458x; break;
            case "585":
                da14xxx = ChipFamily.DA14585_586; break;
            case "680":
                da14xxx = ChipFamily.DA1468x; break;
            case "2634":
                da14xxx = ChipFamily.DA1459x; break;
            case "2798":
            case "3107":
                da14xxx = ChipFamily.DA1470x; break;
        }
        return da14xxx;
    }
    
	
	/**
	 * Connects or disconnects the error output to the console window
	 * 
	 * @param enable
	 *            a value <code>true</code> restores the original error stream,
	 *            <code>false</code> discards the error output
	 */
	public static void silenceErr(boolean enable) {
		// The first else pairs with the os.name test and the second else with !enable. The OS is
		// read from os.name here, not from getPlatform.
		if(!enable)
			if(System.getProperty("os.name").startsWith("Windows")) {
				PrintStream nOut = null;
				try {
					nOut = new PrintStream(new FileOutputStream("NUL:"));
				} catch (FileNotFoundException e) {
					//do nothing
				}
				System.setErr(nOut);
			} else {
				PrintStream nOut = null;
				try {
					nOut = new PrintStream(new FileOutputStream("/dev/null"));
				} catch (FileNotFoundException e) {
					//do nothing
				}
				System.setErr(nOut);
			}
		else
			System.setErr(ProgrammerMain.originalErr);
	}
	
	public static void loadLabels(){
		String propertiesResourcePath = "/resources/docs/labels.properties";
		//Load chip specific properties resource file for 585 chip family.
		if(AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) || AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)){
			propertiesResourcePath = "/resources/docs/labels_585.properties";
		}
		labelProperties = new Properties();

		final InputStream propertiesResource = ProgrammerMain.class.getResourceAsStream(propertiesResourcePath);

		try {
			// An IOException is swallowed, leaving whatever keys were read before the failure.
			labelProperties.load(propertiesResource);
			propertiesResource.close();
		} catch (IOException ex) {
			;
		}
	}
	
	public static void logLine(String msg) {
		// Adds a newline; logText then appends another newline for the output writer, and println
		// adds its own for the console.
		logText(msg + "\n");
	}
	
	public static void logText(String msg) {
		String debug = (String) getProperties().getValue("DEBUG");
		// Output is dropped unless DEBUG equals true, ignoring case, or a device listing is in
		// progress.
		if((debug == null || !debug.equalsIgnoreCase("true")) && !listingDevices) 
			return;
		
		System.out.println(msg);
		
		try {
			// Each message goes both to standard output and to the output writer when one exists.
			// Write errors are ignored.
			if (getOutputWriter() != null)
				getOutputWriter().write(msg + "\n");
		} catch (IOException e) {
			//no such file, do nothing
		}
	}
	
	
	
	public static void showPortWarning(JDialog parent) {
		// Shows nothing unless both the zero-location flag and the app-update flag are set. The
		// app-update flag is then cleared whether or not a dialog appeared, so the warning is not
		// repeated until it is set again.
		if (getShowZeroWarning() && AbstractMain.isAppUpdateEnabled()) {
			String messageShow = getDetailText();
			if(messageShow != null) {
				String optionShow = "These ports can not be selected in UART/SPI mode.</html>";
				// The appended text closes the html, so detailText is expected to open it. The
				// dialog is modal and centred on the screen rather than on the parent.
				messageShow += optionShow;

				JDialog dialog = new JOptionPane(messageShow, JOptionPane.WARNING_MESSAGE).createDialog(parent, "Zero Location Ids detected");  
				dialog.setLocationRelativeTo(null);  
				dialog.setVisible(true);
			}
			AbstractMain.setAppUpdateEnabled(false);
		}
	}
	
	protected final void applyUserHome() {
		// The stored user.home value is replaced only when USER_HOME is set.
		Object props = getProperties().getValue("USER_HOME");
		if (props != null) {
			System.setProperty("user.home", (String)props);
		}
	}

	protected final void applyOtpBurnSetting() {
		// Like the other boolean apply methods, this one only ever sets its flag to true; a false
		// or missing value leaves the earlier state. This one and the three after it do not trim,
		// unlike the later ones.
		Object props = getProperties().getValue("ENABLE_OTP_BURN_68xAD");
		if (props != null && ((String)props).equalsIgnoreCase("true")) {
			enableOtpBurn68xAD = true;
		}
	}

	protected final void applyIgnoreXmlSetting() {
		Object props = getProperties().getValue("IGNORE_XML_VALIDATIONS");
		if (props != null && ((String)props).equalsIgnoreCase("true")) {
			ignoreXmlValidations = true;
		}
	}

	protected final void applyKeepLookAndFeel() {
		Object props = getProperties().getValue("KEEPLOOKANDFEEL");
		if (props != null && ((String)props).equalsIgnoreCase("true")) {
			// A true value marks the GUI as ready through setGuiReady.
			setGuiReady(true);
		}
	}

	protected final void applyJavaSerialSetting() {
		Object props = getProperties().getValue("DA1468x_DA1469x_USE_JAVA_FOR_SERIAL_COMMUNICATION");
		if (props != null && ((String)props).equalsIgnoreCase("true")) {
			useJavaForSerial = true;
		}
	}

	protected final void applyStxValue() {
		Object props = getProperties().getValue("STX_VALUE");
		// The default is set before parsing, so a malformed value still ends at DEFAULT_STX. The
		// text is always read as hex, prefix or not. The cast keeps the low 8 bits, so 0x1FF
		// becomes 0xFF.
		stxValue = ToolSettings.DEFAULT_STX;
		if (props != null) {
			String stx = ((String) props).trim();
			if (stx.startsWith("0x") || stx.startsWith("0X")) {
				stx = stx.substring(2);
			}
			try {
				stxValue = (byte) Integer.parseInt(stx, 16);
			} catch (NumberFormatException e) {
				// do nothing, already initialized
			}
		}
	}
	
	protected final void applyAutoResetSetting() {
		Object obj = getProperties().getValue("AUTO_RESET_TEST_MODE");
		if (obj != null && ((String)obj).trim().equalsIgnoreCase("true")) {	
			autoResetTestMode = true;
		}
	}

	protected final void applyPvCBoardSetting() {
		Object obj = getProperties().getValue("USE_PV_C_BOARD");
		if (obj != null && ((String)obj).trim().equalsIgnoreCase("true")) {	
			usePvCBoard = true;
		}
	}
	
	protected final void applyCsInQspiSetting() {
		Object obj = getProperties().getValue("CS_IN_QSPI");
		if (obj != null && ((String)obj).trim().equalsIgnoreCase("true")) {	
			csInQspi = true;
		}
	}
	
	protected final void applyFwImgSecuritySetting() {
		Object obj = getProperties().getValue("ALLOW_FW_IMG_SECURITY");
		if (obj != null && ((String)obj).trim().equalsIgnoreCase("true")) {	
			allowFwImgSecurity = true;
		}
	}

	protected final void applyPowerTransferSize() {
		Object props = getProperties().getValue("POWER_PROFILER_TRANSFER_SIZE");
		// Per-platform defaults are applied first; on a platform other than these three, the
		// previous value stays. A configured value of 0x4000 is read as hex and gives 16384, while
		// 4000 gives 4000.
		if (getPlatform().equalsIgnoreCase("linux")) {
			powerTransferSize = 16000;
		}
		if (getPlatform().equalsIgnoreCase("windows")) {
			powerTransferSize = 65536;
		}
		if (getPlatform().equalsIgnoreCase("mac")) {
			powerTransferSize = 16000;
		}
		if (props != null) {
			String tSize = ((String) props).trim();
			int radix = 10;
			if (tSize.startsWith("0x") || tSize.startsWith("0X")) {
				tSize = tSize.substring(2);
				radix = 16;
			}
			try {
				powerTransferSize = Integer.parseInt(tSize, radix);
			} catch (NumberFormatException e) {
				// do nothing, already initialized
			}
		}
	}

	protected final void applyJtagReadTimeout() {
		Object props = getProperties().getValue("JTAG_READ_TIMEOUT");
		// The timeout is reset to 10000 on every call, so a later failed parse undoes an earlier
		// configured value.
		jtagReadTimeout = 10_000; // default
		if (props != null) {
			String tSize = ((String) props).trim();
			int radix = 10;
			if (tSize.startsWith("0x") || tSize.startsWith("0X")) {
				tSize = tSize.substring(2);
				radix = 16;
			}
			try {
				jtagReadTimeout = Integer.parseInt(tSize, radix);
			} catch (NumberFormatException e) {
				// do nothing, already initialized
			}
		}
	}
	
	protected final void applyPowerModuleV2Setting() {
		Object pMV2String = getProperties().getValue("TREAT_AS_POWER_MEASUREMENT_MODULE_V2");
		if (pMV2String != null && ((String)pMV2String).trim().equalsIgnoreCase("true")) {
			treatAsPowerModuleV2 = true;
		}
	}
	
	protected final void applyRangeSwitchingDiff() {
		Object rangeSwDiff = getProperties().getValue("RANGE_SWITCHING_CHANNEL_DIFF");
		if (rangeSwDiff != null) {
			String diffSt = ((String) rangeSwDiff).trim();
			try {
				rangeSwitchingChannelDiff = Double.parseDouble(diffSt);
			} catch (NumberFormatException e) {
				// do nothing, already initialized
			}
		}
	}
	
	protected final void applyReadCmdsBuffer() {
		Object pMV2String = getProperties().getValue("READ_CMDS_BUFFER_PMM2");
		if (pMV2String != null) {
			String tSize = ((String) pMV2String).trim();
			int radix = 10;
			if (tSize.startsWith("0x") || tSize.startsWith("0X")) {
				tSize = tSize.substring(2);
				radix = 16;
			}
			try {
				// One configured value replaces both buffers. For example, 3000 makes
				// getReadCmdsBuffer return 3000 on every platform instead of 2950 or 1550.
				readCmdsBufferPmm2 = readCmdsBufferFallback = Integer.parseInt(tSize, radix);
			} catch (NumberFormatException e) {
				// do nothing, already initialized
			}
		}
	}

	protected final void applyJtagWriteTimeout() {
		Object props = getProperties().getValue("JTAG_WRITE_TIMEOUT");
		// Same parsing as applyJtagReadTimeout: decimal, or hex with a 0x prefix, with 10000
		// restored before each read.
		jtagWriteTimeout = 10_000; // default
		if (props != null) {
			String tSize = ((String) props).trim();
			int radix = 10;
			if (tSize.startsWith("0x") || tSize.startsWith("0X")) {
				tSize = tSize.substring(2);
				radix = 16;
			}
			try {
				jtagWriteTimeout = Integer.parseInt(tSize, radix);
			} catch (NumberFormatException e) {
				// do nothing, already initialized
			}
		}
	}
	
	public static boolean isDA1469x(String packageVersion) {
		// Unlike isDA1458x, this check and its siblings call equals on the lookup result directly,
		// so getFamilyByName must return a non-null family for the name.
		if(AbstractMain.getFamilyByName(packageVersion).equals(ChipFamily.DA1469x))
			return true;
		return false;				
	}
	
	public static boolean isDA1459x(String packageVersion) {
		if(AbstractMain.getFamilyByName(packageVersion).equals(ChipFamily.DA1459x))
			return true;
		return false;				
	}
	
	public static boolean isDA1470x(String packageVersion) {
		if(AbstractMain.getFamilyByName(packageVersion).equals(ChipFamily.DA1470x))
			return true;
		return false;				
	}
	
	public static boolean isDA1458x(String packageVersion) {
		ChipFamily type = AbstractMain.getFamilyByName(packageVersion);
		if(type != null && type.equals(ChipFamily.DA1458x))
			return true;
		return false;				
	}
	
	public static boolean isDA14585_586(String packageVersion) {
		if(AbstractMain.getFamilyByName(packageVersion).equals(ChipFamily.DA14585_586))
			return true;
		return false;				
	}
	
	public static boolean isDA1468x(String packageVersion) {
		if(AbstractMain.getFamilyByName(packageVersion).equals(ChipFamily.DA1468x))
			return true;
		return false;				
	}
	
	public static boolean isDA1458x583(String packageVersion) {
		// The model number may appear anywhere in the name, provided the name belongs to the
		// family.
		if(isDA1458x(packageVersion) && packageVersion.contains("583")) 
			return true;
		return false;				
	}
	
	public static boolean isDA1453x535(String packageVersion) {
		// This check and the one below look only for the substring, with no family check. Any name
		// containing 535 or 533 matches.
		if(packageVersion.contains("535"))
			return true;
		return false;				
	}	
	public static boolean isDA1453x533(String packageVersion) {
		if(packageVersion.contains("533"))
			return true;
		return false;				
	}	
	
	public static boolean isDA1458x580(String packageVersion) {
		if(isDA1458x(packageVersion) && packageVersion.contains("580")) 
			return true;
		return false;				
	}
	
	public static boolean isDA1458x581(String packageVersion) {
		if(isDA1458x(packageVersion) && packageVersion.contains("581")) 
			return true;
		return false;				
	}	
	
	public static boolean isDA14585_586586(String packageVersion) {
		if(isDA14585_586(packageVersion) && packageVersion.contains("586")) 
			return true;
		return false;				
	}		
	
	public static boolean isDA14680Plain(String packageVersion) {
		// This check applies no family lookup. The prefix and suffix tests ignore case, so
		// da14681-00 returns true.
		if((packageVersion.toUpperCase().startsWith("DA14680") || packageVersion.toUpperCase().startsWith("DA14681")) && packageVersion.toUpperCase().endsWith("00"))  
			return true;
		return false;				
	}
	
	public static boolean isDA1468x01(String packageVersion) {
		if(isDA1468x(packageVersion) && (packageVersion.toUpperCase().startsWith("DA14680") || packageVersion.toUpperCase().startsWith("DA14681")) && packageVersion.toUpperCase().endsWith("01"))  
			return true;
		return false;				
	}
	
	public static boolean isDA1468xOther(String packageVersion) {
		// True for names of the family that are neither the 01 nor the plain 00 form of DA14680 or
		// DA14681.
		if(isDA1468x(packageVersion) && !isDA1468x01(packageVersion) && !isDA14680Plain(packageVersion))  
			return true;
		return false;				
	}
	
	public static boolean isDA1469x00(String packageVersion) {
		if(isDA1469x(packageVersion) && packageVersion.endsWith("00"))  
			return true;
		return false;				
	}

	protected void checkRamXml() {
		// Re-reads both JTAG timeouts from the properties, resetting each to 10000 first.
		applyJtagReadTimeout();
		applyJtagWriteTimeout();
	}
	
	protected static void createUsbDetector() {
		// Each call replaces the loader that getFlashConfigLoader returns; that getter returns
		// null before this has run.
		flashConfigLoader = new SelraTixLoader();
	}

	public static boolean alwaysTrue() {
		return flagTrue;
	}

	public static boolean isSerialJava() {
		return useJavaForSerial;
	}
	
	public static boolean isOtpBurnEnabled() {
		return enableOtpBurn68xAD;
	}

	public static boolean isAutoResetTestMode() {
		return autoResetTestMode;
	}

	public static boolean isPvCBoard() {
		return usePvCBoard;
	}
	
	public static boolean isFwImgSecurity() {
		return allowFwImgSecurity;
	}
		
	public static boolean isCsInQspi() {
		return csInQspi;
	}
	
	public static int getPowerTransferSize() {
		return powerTransferSize;
	}

	public static int getJtagReadTimeout() {
		return jtagReadTimeout;
	}

	public static int getJtagWriteTimeout() {
		return jtagWriteTimeout;
	}

	public static byte getStxValue() {
		return stxValue;
	}

	public static JTAG_Library getJtagLibrary() {
		return jtagLibrary;
	}
	
	public static void setJtagLibrary(JTAG_Library jtag_library) {
		jtagLibrary = jtag_library;
	}

	public static int getPowerFlags() {
		return powerEnabledFlags;
	}
	
	public static void setPowerFlags(int flags) {
		powerEnabledFlags = flags;
	}

	public static Properties getLabelProperties() {
		return labelProperties;
	}

	public static boolean isSpiMode() {
		return spiMode;
	}
	
	public static void setSpiMode(boolean s) {		
		spiMode = s;
	}
	
	public static String getDetailText() {
		return detailText;
	}
	
	public static void setDetailText(String text) {
		detailText = text;
	}

	public static boolean getShowZeroWarning() {
		return showZeroLocationWarning;
	}
	
	public static void setShowZeroWarning(boolean warn) {
		showZeroLocationWarning = warn;
	}
	
	public static boolean isPortsChecked() {
		return portsChecked;
	}

	public static void setPortsChecked(boolean checked) {
		portsChecked = checked;
	}

	public static ArrayList getPackageCodes() {
		return packageCodes;
	}

	// Tables and filter fields the memory panels register as they create them.
	private static ArrayList tableList = new ArrayList();
	private static ArrayList filterFields = new ArrayList();

	public static ArrayList getTableList() {
		return tableList;
	}

	public static ArrayList getFilterFields() {
		return filterFields;
	}

	private static ArrayList packageIds = new ArrayList();

	private static ArrayList packageSizes = new ArrayList();
	
	public static ArrayList getPackageIds() {
		return packageIds;
	}

	public static ArrayList getPackageSizes() {
		return packageSizes;
	}

	private static ArrayList jedecVersions = new ArrayList();
	
	public static ArrayList getJedecVersions() {
		return jedecVersions;
	}

	public static ArrayList getJedecCommonVersions() {
		return jedecCommonVersions;
	}

	private static ArrayList jedecCommonVersions = new ArrayList();

	public static boolean isFirstStart() {
		return firstStart;
	}

	public static void setFirstStart(boolean t) {
		firstStart = t;
	}
	
	public static void setDebugEnabled(boolean flag) {
		debugEnabled = flag;
	}
	
	public static String getMajorMinorVersion() {
		// Keeps the first two dot-separated parts. For example, 3.2.7 gives 3.2. The version needs
		// at least one dot, or the index 1 access throws.
		String fullVersionString = AbstractMain.getProductVersion();
		String[] versionSplit = fullVersionString.split("\\."); // major.minor.fix
		return new String(versionSplit[0] + "." + versionSplit[1]);
	}

	/**
	 * @return the ftdiLibName
	 */
	public static String getFtdiLibName() {
		return ftdiLibName;
	}
	
	public static boolean isFtdiLoaded() {
		return ftdiLoaded;
	}

	public static FTDIManager getFtdiManager() {
		return ftdiManager;
	}

	public static void setChipDetectEnabled(boolean setting) {
		// Writes AbstractMain's static field directly instead of going through a setter.
		AbstractMain.chipDetectEnabled = setting;
	}

	public static LayoutCallbacks getLogger() {
		return logger;
	}

	protected static void setLogger(LayoutCallbacks newLogger) {
		logger = newLogger;
	}

	public static PortConnectionManager getFramework() {
		return framework;
	}

	public static PortConnectionManager getConnection() {
		// Returns the same object as getFramework.
		return framework;
	}

	public static boolean isPowerModuleV2() {
		return treatAsPowerModuleV2;

	}

	public static boolean isMeasurementRunning() {
		return measurementRunning;
	}
	
	public static void setMeasurementRunning(boolean running){
		measurementRunning = running;
	}
	
	public static int getReadCmdsBuffer() {
		// With the initial values, Windows returns 2950 and every other platform 1550.
		if (AbstractMain.getPlatform().equals("windows")) {
			return readCmdsBufferPmm2;
		}
		return readCmdsBufferFallback;
	}

	public static int getJtagTimeoutOverride() {
		return jtagTimeoutOverride;
	}

	public static void setJtagTimeoutOverride(int timeout) {
		jtagTimeoutOverride = timeout;
	}

	public static SelraTixLoader getFlashConfigLoader() {
		return flashConfigLoader;
	}
	
	public static boolean isOfflineMode() {
		return offlineMode;
	}

	public static void setOfflineMode(boolean offline) {
		offlineMode = offline;
	}

	public static double getRangeSwitchingDiff() {
		return rangeSwitchingChannelDiff;
	}

	public static boolean isIgnoreXmlValidations() {
		return ignoreXmlValidations;
	}

	/**
	 * Set when a device is being selected; the next library reload then rebuilds the ribbon and
	 * the tool layout for the (possibly new) family.
	 */
	public static void setSwitching(boolean switching) {
		familySwitching = switching;
	}

	protected static boolean isFamilyChanged() {
		return familySwitching;
	}

	/**
	 * Set while an OTP section is read into a table; log entries then go to the OTP source.
	 */
	public static boolean isFlagK() {
		return otpSectionRead;
	}

	public static void setFlagK(boolean reading) {
		otpSectionRead = reading;
	}

	/**
	 * Set while a SPOTA firmware download runs.
	 */
	public static boolean getFlagS() {
		return spotaDownload;
	}

	public static void setFlagS(boolean downloading) {
		spotaDownload = downloading;
	}

	/**
	 * Whether the power measurement module is a PMM2: from the project or the chip, and from the
	 * version detected when the module connects.
	 */
	public static boolean isPmm2() {
		return pmm2;
	}

	public static void setPmm2(boolean isPmm2) {
		pmm2 = isPmm2;
	}

	/**
	 * isPmm2Detected, isPmmV2 and isPmm2Device all return the same field as isPmm2; setPmm2 is the
	 * only writer.
	 */
	public static boolean isPmm2Detected() {
		return pmm2;
	}

	public static boolean isPmmV2() {
		return pmm2;
	}

	public static boolean isPmm2Device() {
		return pmm2;
	}

	/**
	 * Set while the parallel programmer's settings dialog is open.
	 */
	public static boolean isParallelSettingsOpen() {
		return parallelSettingsOpen;
	}

	public static void setParallelSettingsOpen(boolean open) {
		parallelSettingsOpen = open;
	}

	/**
	 * Creates the connection framework and the port finder, which registers itself and its
	 * serial connection with the framework.
	 */
	protected final void initFrameworkAndFinder() {
		// The framework is assigned before the detector is constructed. The detector's reference
		// is not kept in a field here.
		framework = new PortConnectionManager();
		new PortDetector();
	}
}
