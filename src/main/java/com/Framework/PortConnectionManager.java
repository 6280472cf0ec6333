package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.programmer.BootloaderProgrammer;
import com.TorriNor.TorriNor;
import com.TorriNor.SuperFamily6XX.JTAG_Communicator_68x_69x;
import com.lorravo.FTDIException;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks, for each programming interface, whether it is enabled and its port value, and opens or
 * closes the matching controller when either changes.
 */
public class PortConnectionManager implements HashMapProvider{
	
	/**
	 * Always holds one Map.Entry<Boolean,String> per interface, seeded by ConnectionStateMap; the
	 * getters below cast and unbox these entries and rely on all three keys being present.
	 */
	private HashMap stateMap;
	protected PortDetector portDetector;
	protected SerialConnection uartController;
	protected TorriNor jtagManager;
	protected BootloaderProgrammer bootloaderProgrammer;
	private ProgrammingInterface activeMode;// current working mode e.g. UART or JTAG
	
	public PortConnectionManager() {
		stateMap = new ConnectionStateMap(this);
	}
	
	public void initialize() {
		
		
	}
	/**
	 * changeModeValue must run before the put below, because it compares the new value with the
	 * stored one; storing first would mean a changed port is never closed.
	 */
	public void connect(ProgrammingInterface type, String value){
		
		changeModeValue(type, value);
	
		stateMap.put(type, new AbstractMap.SimpleEntry<Boolean,String>(true, value));
		
		updateActiveMode(type);
		
		ProgrammerMain.callShowStatus(false,null);
		ToolboxMain.updateToolButtons(type);
		
	}
	
	/**
	 * Keeps the stored port value and flips only the enabled flag.
	 */
	public void setModeEnabled(ProgrammingInterface interf,boolean state){
		 
		String value = ((Map.Entry<Boolean, String>)stateMap.get(interf)).getValue();// retrive previous values stored 
		
		stateMap.put(interf, new AbstractMap.SimpleEntry<Boolean,String>(state, value));
		
		
		// The active mode is recomputed from the new flag before the port is opened or closed.
		updateActiveMode(interf);
		
		if(!state)
			
			closeMode(interf,false);
		
		else
			
			openMode(interf, value);
		
			// The if/else above has no braces, so this runs after either branch.
			ProgrammerMain.callShowStatus(false,null);
		
	}
	
	/**
	 * SPI never becomes the active mode. With the two programmer products, or with chip detect
	 * off, the last interface passed in becomes active, even when it is being disabled. Otherwise
	 * JTAG wins whenever it is enabled, then UART, and if neither is enabled the previous mode
	 * stays.
	 */
	private void updateActiveMode(ProgrammingInterface newActiveInterface) {
		

		if(newActiveInterface.equals(ProgrammingInterface.SPI))
			return;
		
		if(AbstractMain.getProduct().equals(SmartSnippetsTool.FlashProgrammer)||
				AbstractMain.getProduct().equals(SmartSnippetsTool.ParallelProgrammer)
				|| !AbstractMain.isChipDetectEnabled()  ){
			
			this.activeMode = newActiveInterface;
			return;
			
		}
		
		if(((Boolean)((Map.Entry)stateMap.get(ProgrammingInterface.JTAG)).getKey()).equals(true) &&
				((Boolean)((Map.Entry)stateMap.get(ProgrammingInterface.UART)).getKey()).equals(true)
				)
			this.activeMode = ProgrammingInterface.JTAG;
		
		
		else if(((Boolean)((Map.Entry)stateMap.get(ProgrammingInterface.JTAG)).getKey()).equals(true) ){
			
			this.activeMode = ProgrammingInterface.JTAG;
			}
		else if(((Boolean)((Map.Entry)stateMap.get(ProgrammingInterface.UART)).getKey()).equals(true) ){
			
			this.activeMode = ProgrammingInterface.UART;
			
		}
		
		
		
		
	}

	/**
	 * Closing UART is two-step: while the controller is not yet timed out this only sets the flag,
	 * and a disconnect happens only once it was already timed out and is still connected. The
	 * checker executor is stopped only when the port value changes; the executor is shared, so
	 * shutdownNow stops every checker.
	 */
	private void closeMode(ProgrammingInterface mode,boolean ifUserWantsToChangeTheValue){
		
		switch(mode){
		
			
		case UART:
	
			if(getUartController() != null){
				
				if(!getUartController().isTimedOut())//set the timout time out flas to true
					getUartController().setTimedOut(true);
				else
					// disconnect immediately
					if(getUartController().isConnected())
						getUartController().disconnect(true);
				
				
			if(ifUserWantsToChangeTheValue && getUartController().getConnectionCheckerExecutor() != null  ){
				
				 getUartController().disableConnectionStatusChecker();
				 getUartController().getConnectionCheckerExecutor().shutdownNow();
	    				
	    	}
	    	
			}
		
	    break;
		
	    case SPI:
	    	
			// The FTDI driver is closed only when the library is loaded and the driver installed;
			// an FTDIException is ignored.
			try {
				
				if(ProgrammerMain.isFtdiLoaded()){
					
					if(ProgrammerMain.getFtdiManager().isDriverIntalled())// if FTDI driver has already been installed
						ProgrammerMain.getFtdiManager().close();
				
				}
				
			} catch (FTDIException exception) {
					
			  }
	    	
			break;
	    
	    case JTAG:
	    	
	    	if(jtagManager != null){
	    		
	    		if(jtagManager.getCommunicator() != null){
	    				
	    				// This communicator type needs its own disconnect step before the checker
	    				// is stopped.
	    				if(getJtagManager().getCommunicator() instanceof JTAG_Communicator_68x_69x)
	    					((JTAG_Communicator_68x_69x)getJtagManager().getCommunicator()).disconnect_stop_JlinkGdbServerCL();
	    				
	    				
	    				if(ifUserWantsToChangeTheValue){
	    						
	    					 getJtagManager().getCommunicator().disableConnectionStatusChecker();
		    				 if(getJtagManager().getCommunicator().getConnectionCheckerExecutor() != null)
		    					 getJtagManager().getCommunicator().getConnectionCheckerExecutor().shutdownNow();
		    				
		    		}
		    			
	    				
	    				
	    	}
	    
	    	}
	    break;
	}
	
	}
	
	// opens the given mode on the given port
	private void openMode(ProgrammingInterface mode,String value){
		
		// A null value means no port is set, so nothing opens, although the caller may already
		// have marked the mode enabled.
		if(value == null)
			return;
		
		switch(mode){	
		
			case UART:
				
				// Each open replaces the controller reference with a new object; the previous one
				// is disconnected first if it is still connected.
				if(uartController != null && uartController.isConnected())
					uartController.disconnect(true);
				uartController = new SerialConnection();
				uartController.setPortName(value);
				// The bootloader programmer is created only for the alpha family; otherwise it keeps its earlier
				// value.
				if(DeviceUtils.isFamilyAlpha())
					bootloaderProgrammer = new BootloaderProgrammer();
				
				break;
			case SPI:
				
				portDetector = new PortDetector();
				// Opening SPI replaces the UART controller with whatever the detector reports.
				uartController = portDetector.getSerialConnection();
				break;
				
			case JTAG:
				
				try{
					// The JTAG value must be a decimal index, e.g. "0"; any other text leaves the
					// manager and the Close Debug Session item unchanged.
					int index = Integer.parseInt(value);
					jtagManager = new TorriNor(index,AbstractMain.getChipFamily());
					ProgrammerMain.callSetCloseDebugSessionEnabled(true);
				}catch (NumberFormatException e) {
				}
				
				break;
				
			}
			
		}
	

	// changes the port name for the specified mode
	public void changeModeValue(ProgrammingInterface mode,String value){
		
		// value must not be null here. The old port is closed only when the mode is enabled and
		// the value differs, but openMode always runs, so the same value still opens a fresh
		// controller.
		if(((Boolean)((Map.Entry)stateMap.get(mode)).getKey()).equals(true) &&
				!value.equals(((Map.Entry<Boolean, String>)stateMap.get(mode)).getValue())){
			
		closeMode(mode,true);
		
		}
		
		
	
		openMode(mode,value);
		
	}
	
	
	/**
	 * Ends a busy spell such as chip detection, which closes the probe library for every manager:
	 * the JTAG session counts as closed, so the next tool connects again, and the tools' buttons
	 * return to their idle state.
	 */
	public void release() {
		jtagManager.setConnected(false);
		FlashUtils.setProgress(0);
	}

	/**
	 * After a chip family switch the JTAG communicator type must follow the new family: an
	 * enabled JTAG link is reopened on its port, otherwise an unconnected manager replaces the old
	 * one.
	 */
	public void update() {
		String jtagPort = ((Map.Entry<Boolean, String>) stateMap.get(ProgrammingInterface.JTAG)).getValue();
		if (isJtagEnabled() && jtagPort != null) {
			closeMode(ProgrammingInterface.JTAG, false);
			openMode(ProgrammingInterface.JTAG, jtagPort);
		} else {
			jtagManager = new TorriNor(null, AbstractMain.getChipFamily());
		}
	}

	public String getUartPort(){
		
		return (String)((Map.Entry)stateMap.get(ProgrammingInterface.UART)).getValue();
		
		
	}
	
	public boolean isUartEnabled(){
		
		return (Boolean)((Map.Entry)stateMap.get(ProgrammingInterface.UART)).getKey();
	
	}
	
	
	public String getSpiPort(){
		
		return (String)((Map.Entry)stateMap.get(ProgrammingInterface.SPI)).getValue();
		
		
	}
	public boolean isSpiEnabled(){
		
			return (Boolean)((Map.Entry)stateMap.get(ProgrammingInterface.SPI)).getKey();
		}
	/**
	 * Returns -1 when no port is stored or it is not a number.
	 */
	public int getJtagPortNumber(){
		
		String str = (String) ((Map.Entry)stateMap.get(ProgrammingInterface.JTAG)).getValue();
		
		if(str != null){
			
			try{
			
				return Integer.parseInt(str);
				
			}catch (NumberFormatException exception) {
								
				return -1;
			}
				
		}else
			return -1;
	}
	
	public boolean isJtagEnabled(){
		
		return (Boolean)((Map.Entry)stateMap.get(ProgrammingInterface.JTAG)).getKey();
	}
	
	@Override
	public HashMap getMap() {
		
		// Returns the live map, so changes made by callers affect this manager's state.
		return stateMap;
	}

	public SerialConnection getUartController() {
		return uartController;
	}

	public void setUartController(SerialConnection uartController) {
		this.uartController = uartController;
	}

	public PortDetector getPortDetector() {
		return portDetector;
	}

	public void setSpiController(PortDetector portDetector) {
		this.portDetector = portDetector;
	}

	public TorriNor getJtagManager() {
		return jtagManager;
	}

	public void setJtagManager(TorriNor jtagManager) {
		this.jtagManager = jtagManager;
	}

	/**
	 * In parallel-programmer mode each new JTAG manager registers itself; the latest one is
	 * the framework's manager.
	 */
	public void registerJtagManager(TorriNor jtagManager) {
		this.jtagManager = jtagManager;
	}

	/**
	 * UART/SPI port pairs found by the registered port detector, keyed "UART - SPI"; empty while
	 * no detector is registered.
	 */
	public HashMap getConnectedDevices() {
		return portDetector != null ? portDetector.getPortMap() : new HashMap();
	}

	public ProgrammingInterface getActiveMode() {
		return activeMode;
	}

	public void setActiveMode(ProgrammingInterface activeMode) {
		this.activeMode = activeMode;
	}


	// Names under which ToolboxMain reaches the members above (the ConnectionController view).
	public SerialConnection getSerialCommunicator() { return uartController; }
	public void setSerialConnection(SerialConnection connection) { this.uartController = connection; }
	public void setPortDetector(PortDetector detector) { this.portDetector = detector; }
	public ProgrammingInterface getProgrammingInterface() { return activeMode; }
	public boolean isUartConnected() { return isUartEnabled(); }
	public boolean isJtagConnected() { return isJtagEnabled(); }
	/** The power profiler measures through the SPI side of the USB port pair. */
	public boolean isPowerProfilerConnected() { return isSpiEnabled(); }
	public String getPowerProfilerPort() { return getSpiPort(); }
	/** The JTAG value is the probe's USB serial number; -1 when none is set. */
	public int getJtagSerialNumber() { return getJtagPortNumber(); }

	public BootloaderProgrammer getBootloaderProgrammer() {
		return bootloaderProgrammer;
	}

	public void setBootloaderProgrammer(BootloaderProgrammer bootloaderProgrammer) {
		this.bootloaderProgrammer = bootloaderProgrammer;
	}

}
