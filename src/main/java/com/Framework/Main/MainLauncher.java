package com.Framework.Main;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;
import com.torvinor.trace.ConnectResult;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;
import com.Framework.help.MessageLevel;
import com.velraria.packs.ToolboxConfigLoader;

import java.util.ArrayList;

/**
 * <h1>Main application entry point implementation.</h1>
 * The MainLauncher is the implementation of the abstract ToolboxMain class.<br>
 * It runs the initialization steps of the application at startup.<br>
 * The class is also responsible for the routing of the command line arguments parsed at startup, under the headless
 * mode.<br>
 * MainLauncher creates AlertHandler objects to check and execute the incoming arguments.
 */
public class MainLauncher extends ToolboxMain {

	/**
	 * Application startup method
	 * 
	 * @param args
     *            the command line arguments
	 * @return false, if the startup or the command line execution failed
	 */
	@Override
	protected boolean handleArgs(String[] args) {
		verboseMode = true;
		if (chipDetectEnabled) {
			setLookAndFeel("flatlaf", true);
		}
		/** Sequence of Initialization Steps **/
		ensureDataDir();
		initMessages();
		initSession();
		locateExecutable();
		initResources();
		initDeviceRegistry();
		loadProperties();
		checkRamXml();
		openDebugLog();
		// Any initialization step that failed stops startup here, before a chip family is chosen
		// or any UI is built.
		if (!isReady()) {
			return false;
		}
		if (!loadFtdiLibrary()) {
			return false;
		}
		/* Select the DA1470x family and its default chip */
		saveParallelProject();

		/* UI typed launch */
		if (chipDetectEnabled) { // chip detect has been enabled
			this.configure();
			this.initDockingFrontend();
			this.loadDockLayout();
			this.prepareProjectDirectory();
			this.initDevicePanel(); 
			this.refreshNorthPanel();
			this.scheduleStatusTimer();
			this.resetDockables();
			this.initPowerMonitor();
			// the power profiler is this product's only tool: loaded as in the toolbox, Start off until Initialize detects the module
			invokeLaterOnUi(ConnectResult.FAILED);
		} else {
			this.initDevicePanel();
		}
		/** Finished Core Initialization Sequence ^^^ */

		/* User application launch */
		secondaryMode = true;
		if (!chipDetectEnabled) { // chip detect has been disabled										
			System.out.println("Command line arguments: ");
			for (String arg : args) {
				System.out.print(arg + " ");
			}
			System.out.println();
			AlertHandler alertHandlerChecks = AlertHandler.forChip(null);
			// Codes: 0 means no -bundle option, so a single command follows. 1 means a valid
			// bundle file in args[1]. Negative codes mean the usage or error text has already been
			// printed.
			switch (alertHandlerChecks.checkBundleArgs(args)) {
			case 0: // continuing
				break;
			case 1: // bundle file
				alertHandlerChecks.runBundle(args[1]);
				return true;
			default: 
				return false;
			}
			ArrayList<Object> chipInfo = alertHandlerChecks.resolveChip(args);
			// Null means -chip was missing or not recognised, and the message has already been
			// printed.
			if (chipInfo == null) {
				return false;
			} else {
				setChipFamily((ChipFamily) chipInfo.get(0));
				// A recognised name can still map to no family in the chip name map.
				if (getChipFamily() == null) {
					return false;
				}
				// The device configuration is set before the resource error check below.
				setFamilyResources((ToolboxConfigLoader) getDeviceDb().getActiveInfo().get(getChipFamily()));
				if (getFamilyResources().getErrorMessage() != null) {
					AlertHandler.printLine(
							new LogMessage(MessageLevel.ERROR, getFamilyResources().getErrorMessage(), true));
					return false;
				}
				// Families other than Beta and Alpha end here successfully without executing the
				// command.
				if (!DeviceUtils.isFamilyBeta() && !DeviceUtils.isFamilyAlpha()) {
					return true;
				}
				AlertHandler CommandhandlerExecution = AlertHandler.forChip(getChipFamily());
				boolean executionSucceeded = CommandhandlerExecution.execute(args, true);	
				/** Error/success signals **/						
				if (!executionSucceeded && getSelectedPath() != null) {
					AlertHandler.printLine(new LogMessage(MessageLevel.ERROR, ToolSettings.ERROR_EXECUTION_FAILED, true));
				}		
				if (!executionSucceeded)
					return false;				
				return true;
			}
		} else {
			/* Restart the main view once the pending task is done */
			if (getUiHelper().getLoadTask() != null && getUiHelper().getLoadTask().isDone()) {
				restartMainView();
			}
		}
		return true;
	}

	@Override
	protected void showRfMasterFirmwarePath(boolean force) {
	}
	
	private void saveParallelProject()
	{
		/** Selects the DA1470x family and the default chip name */
		setChipFamily(ChipFamily.DA1470x);
		setChip(getDefaultChipName());
	}
}
