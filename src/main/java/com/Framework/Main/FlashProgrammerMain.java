/*
 * Starts up and shuts down the flash programmer application. handleArgs runs the setup steps in a
 * fixed order and loads the FTDI library. When chip detection is enabled, it waits up to two
 * seconds for the UI helper's load task, then builds and shows the main frame on the event thread.
 * closeConnections tears down the UART controller, the JTAG communicator and the FTDI manager.
 * reloadForChipFamily reloads or creates the JTAG programmer for the 68x and 69x families.
 */
package com.Framework.Main;

import com.Framework.ChipFamily;
import com.Framework.HexNumber;
import com.Framework.PortConnectionManager;
import com.Framework.ProgrammingInterface;
import com.TorriNor.JTAG_Communicator;
import com.TorriNor.TorriNor;
import com.TorriNor.SuperFamily6XX.JTAG_Communicator_68x_69x;
import com.app.dialogs.UpdateDialog;
import com.app.layout.MainFrame;
import com.lorravo.FTDIException;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class FlashProgrammerMain extends ProgrammerMain {
	@Override
	protected boolean handleArgs(String[] args) {
		boolean result = false;
		JTAG_Communicator.setLogJLinkArmMessages(false);

		verboseMode = true;
		// set the look and feel
		setLookAndFeel("flatlaf", true); //$NON-NLS-1$

		ensureDataDir();

		initMessages();
		initSession();
		locateExecutable();

		initResources();
		initDeviceRegistry();

		loadPreferences();
		loadProperties();
		checkRamXml();
		checkUpdates();
		initSubsystem();

		// If the FTDI library fails to load, false is returned before any frame is built, and the
		// launcher then exits.
		if(!loadFtdiLibrary()) return result;

		secondaryMode = true;
		if (chipDetectEnabled) {
			long startTime = System.currentTimeMillis();
			long crtTime = startTime;
			long timeOut = 2000;

			// Both loops busy-wait against the same two-second deadline measured from startTime:
			// first until the load task exists, then until it is done.
			while ((getUiHelper().getLoadTask() == null) && (crtTime < startTime + timeOut)) {
				crtTime = System.currentTimeMillis();
			}
			while ((getUiHelper().getLoadTask() != null) && !getUiHelper().getLoadTask().isDone() && (crtTime < startTime + timeOut)) {
				crtTime = System.currentTimeMillis();
			}
			// If the deadline passes before the task is done, no frame is built and result stays
			// false.
			if ((getUiHelper().getLoadTask() != null) && getUiHelper().getLoadTask().isDone()) {
				getUiHelper().dispose();

				// built on the event thread: its log is written there while the frame is laid out
				try {
					SwingUtilities.invokeAndWait(() -> {
						configure();
						getMainFrame().setVisible(true);
					});
				} catch (InterruptedException | InvocationTargetException e) {
					// An interrupted or failing configure returns false here, which also skips the
					// update dialog.
					return result;
				}
				result = true;
			}
			if (updatesAvailable) new UpdateDialog(false);
		}
		return result;
	}

	/**
	 * Creates the main frame of the flash programmer application.
	 */
	@Override
	protected final void configure() {
		setMainFrame(new MainFrame());
	}

	private void initSubsystem() {
		this.framework = new PortConnectionManager();
	}
	/**
	 * Stops the connection checkers and closes the open UART, JTAG and FTDI interfaces.
	 */
	@Override
	protected final void closeConnections() {
		// A connected UART is disconnected; a disconnected one that is still busy has its work
		// cancelled instead.
		if(getFramework().getUartController()!=null){
			if(!getFramework().getUartController().isDisconnected()){
				getFramework().getUartController().disconnect(true);
			}else {
				if (getFramework().getUartController().isBusy()) {
					getFramework().getUartController().cancel(true);
				}
			}

			// The checker is disabled first, then its executor is stopped with shutdownNow, which
			// interrupts running tasks and drops queued ones.
			if (getFramework().getUartController().getConnectionCheckerExecutor() != null){
				getFramework().getUartController().disableConnectionStatusChecker();
				getFramework().getUartController().getConnectionCheckerExecutor().shutdownNow();
			}
		}

		if ((getFramework().getJtagManager() != null) && 
		   (getFramework().getJtagManager().getCommunicator() != null)) {
			
			if (getFramework().getJtagManager().getCommunicator() instanceof JTAG_Communicator_68x_69x){
				((JTAG_Communicator_68x_69x) getFramework().getJtagManager().getCommunicator()).disconnect_stop_JlinkGdbServerCL();
			}
			
			// Every communicator has its status checker disabled; only the 68x/69x type also stops
			// its GDB server first.
			getFramework().getJtagManager().getCommunicator().disableConnectionStatusChecker();
			if (getFramework().getJtagManager().getCommunicator().getConnectionCheckerExecutor() != null) {
				getFramework().getJtagManager().getCommunicator().getConnectionCheckerExecutor().shutdownNow();
			}
		}
		
		if(isFtdiLoaded()){
			try {
				// FTDI close errors are swallowed so that shutdown continues.
				if(getFtdiManager().isDriverIntalled()) {
					getFtdiManager().close();
				}
			} catch (FTDIException ex) {
			}
		}
	}

	@Override
	protected final void reloadForChipFamily()
	{
		// Applies only to DA1468x or DA1469x with JTAG active. An existing 68x/69x communicator
		// has its native library disposed and reloaded, and a missing manager is replaced by a new
		// TorriNor for the current family.
		if((getChipFamily().equals(ChipFamily.DA1468x) || getChipFamily().equals(ChipFamily.DA1469x)) && getFramework().getActiveMode() == ProgrammingInterface.JTAG)
		{
			if (getFramework().getJtagManager() != null)
			{
				if(getFramework().getJtagManager().getCommunicator() instanceof JTAG_Communicator_68x_69x){
					((JTAG_Communicator_68x_69x)getFramework().getJtagManager().getCommunicator()).disposeLibProgrammerDLL();
					((JTAG_Communicator_68x_69x)getFramework().getJtagManager().getCommunicator()).loadLibProgrammerDLL();
				}
				
			} else {
				getFramework().setJtagManager(new TorriNor(null, getChipFamily()));
			}
		}
	}

	@Override
	protected void checkRamXml() {
		super.checkRamXml();
	}

	@Override
	protected boolean confirmRfMasterPortRelease() {
		return false;
	}

	@Override
	protected void enableDeviceMenuCommands() {
	}

	@Override
	protected void setUp() {

	}

	@Override
	protected void applyDockTheme(boolean state) {

	}

	@Override
	protected void writeProject(boolean state) {
	}

	@Override
	public void exitApplication(boolean state) {
		System.exit(0);
	}

	@Override
	protected void showRfMasterFirmwarePath(boolean force) {
	}

	@Override
	protected void showStatus(boolean arg, String message){
	   MainFrame.logStatus(arg,message);
	}

	@Override
	protected String selectFromTable(JTable table, HexNumber hexFilter, String cellValue) {
		return null;
	}

	@Override
	protected boolean isRightPaddedRow(String attribute, int i) {
		return false;
	}

	@Override
	public int getPowerProfilerPortIndex() {
		return -1;
	}

	@Override
	protected void setCloseDebugSessionEnabled(boolean enabled) {

	}

}
