package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.tty.TtyAcmDevice;
import com.Framework.tty.TtyUsbDevice;
import com.TorriNor.JTAG_Communicator;
import com.i.devices.CheckList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public abstract class ConnectionCheckerBase {
	
	 protected CheckList list;
	 protected String frameTitleToSet="";
	 /**
	  * Static: one executor is shared by every UART and JTAG checker, so shutting it down from any
	  * instance stops them all.
	  */
	 protected static ScheduledExecutorService connectionCheckerExecutor ;
	
	 public boolean isConnectionStatusCheckerEnabled = false;
	 
		public String connectionStatus="None";
		/**
		 * Instances scheduled in parallel mode, kept so the shutdown can disable each one.
		 */
		private static ArrayList connectionCheckers=new ArrayList();
		private static int numOfCalls = 0;// count number of checkers scheduled in parallel mode
		
		
		public String getFrameTitleToSet() {
			return frameTitleToSet;
		}
		public CheckList getList() {
			return list;
		}
		
		
		
		/**
    	 * starts the executor thread to check if the com port is still connected, used for UART and JTAG
     	* */
     
		    public void initConectionStatusCheckerThread(){
		    	// shutdown lets a check already running finish. With chip detect off, the old
		    	// executor is stopped and none replaces it, though the status still reads
		    	// "active".
		    	if(connectionCheckerExecutor != null ){
		    		if(!connectionCheckerExecutor.isShutdown()){
		    			connectionCheckerExecutor.shutdown();//reset the scheduler for the new port,if there is already a checker command started
		    		}
		    	}
		    	connectionStatus="active";
		    	
		    	
		    	if(AbstractMain.isChipDetectEnabled()){

		    		 enableConnectionStatusChecker();
			    	ConnectionStatusThread thr=null;

			    	// Picks the checker from the framework's active mode, not from this instance's
			    	// type, so that mode's controller must already exist.
			    	if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
			    		thr=ProgrammerMain.getFramework().getJtagManager().getCommunicator().new JTAGConnectionChecker();
			    	else// we are using UART
			    		thr=new ConnectionStatusChecker(ProgrammerMain.getFramework().getUartController());

			    	

			    	connectionCheckerExecutor = Executors.newScheduledThreadPool(1);
			    	// The first check runs at once, then every connectionCheckPeriod seconds.
			    	connectionCheckerExecutor.scheduleAtFixedRate(thr, 
			    			0, ToolSettings.connectionCheckPeriod,TimeUnit.SECONDS);
		    	}
		    	
		    }
		    
		    /**
		     * The pool is sized by noOfPorts only when first created; later calls reuse it at that
		     * size. If this is neither a SerialConnection nor a JTAG_Communicator, the task is
		     * null and scheduling throws NullPointerException.
		     */
		    public void initConectionStatusCheckerThreadParallelMode(int noOfPorts){
		    	
		    	connectionStatus="active";
		    	
		    	if(AbstractMain.isChipDetectEnabled()){
		    		
		    		enableConnectionStatusChecker();
		    		
		    		//Initialize connection checker thread for the received instance
		    		ConnectionStatusThread connectionStatusThread = null;
		    		if (this instanceof SerialConnection) {
		    			connectionStatusThread = new ConnectionStatusChecker((SerialConnection)this);
		    		}else if (this instanceof JTAG_Communicator){
		    			connectionStatusThread = ((JTAG_Communicator)this).new JTAGConnectionChecker();
		    		}
		    		
		    		//Add the instance to the list
		    		connectionCheckers.add(this);
		    		//Initialize connection status checker executor
		    		if(connectionCheckerExecutor == null || connectionCheckerExecutor.isShutdown()){
		    			connectionCheckerExecutor = Executors.newScheduledThreadPool(noOfPorts);
		    		}
		    		
		    		connectionCheckerExecutor.scheduleAtFixedRate(connectionStatusThread, 0, ToolSettings.connectionCheckPeriod,TimeUnit.SECONDS);		    		
			    
		    		numOfCalls++;  
		    		
		    	}
		    	
		    }
		       public boolean isConnectionStatusCheckerEnabled() {
		    	return isConnectionStatusCheckerEnabled;
		    }
		    
		    /**
		     * Clears every checker's flag before stopping the executor. The reference is set to
		     * null only when the executor was not already shut down.
		     */
		    public static void shutDownConnectionCheckerExecutorParallelMode(){
		    	
				
	    		if (connectionCheckers != null) {
					
					for(int i=0;i < connectionCheckers.size();i++){
						
						((ConnectionCheckerBase)connectionCheckers.get(i)).disableConnectionStatusChecker();
					
					}
					connectionCheckers.clear();
				}
	    		
	    		if(connectionCheckerExecutor != null)
	    			
	    		{
	    		if(!connectionCheckerExecutor.isShutdown()){
	    			connectionCheckerExecutor.shutdown();//reset the scheduler for the new port,if there is already a checker command started
	    			connectionCheckerExecutor = null;
	    		}
	    		
	    		}		    	
		    }	    
		    
		    
		    public void enableConnectionStatusChecker() {
		    	
		    	if(AbstractMain.isChipDetectEnabled())
		    		isConnectionStatusCheckerEnabled = true;

		    }

		    /**
		     * When chip detect is on, each call blocks about 100 ms, so the parallel shutdown loop
		     * waits that long for every checker.
		     */
		    public void disableConnectionStatusChecker() {
		    	isConnectionStatusCheckerEnabled = false;
		    	
		    	if(AbstractMain.isChipDetectEnabled())
		    	try{Thread.sleep(100);}catch (InterruptedException e) {}

		    }

		    public abstract void checkIfUsedStatusOfPortChanged(boolean silentMode);
		    
		    
		    public ScheduledExecutorService getConnectionCheckerExecutor() {
				return connectionCheckerExecutor;
			}
		  
		  
		    
		    /**
		     * Returns the whole stream as text, with each line ending in the platform separator;
		     * an empty stream gives "". The stream is closed through the reader.
		     */
		    protected String processBuilderOutput (InputStream stream) throws IOException{
		  	    
		  	   BufferedReader br = null;
		  	   StringBuilder stDetectedDevInfo=new StringBuilder();
		  	   String sCurrentLine=null;

		  	   try {	

		  		 	br = new BufferedReader(new InputStreamReader(stream));

		  		  	 while ((sCurrentLine = br.readLine()) != null) {
		  				stDetectedDevInfo.append(new StringBuilder(sCurrentLine).append(System.getProperty("line.separator")).toString());
		  			}

		  		 } finally {
		  			br.close();
		  		 }
		  		 return stDetectedDevInfo.toString();

		  	 }
		    
		  /**
		     * set details of attached device to object
		     * @param inputLine - String passed to method, inputLine is tokenized using regExp based on WhiteSpace and last token is extracted to get device location eg: attached devices contains string "/dev/ttyUSB1"
		     * @param list - list the detected device is added to
		     */
		    protected void setTTYUsbDevice(String inputLine, ArrayList list) {
		  	  if(!inputLine.contains("ttyUSB"))
		  		  return;
		  	  	  
		  	  	TtyUsbDevice d = new TtyUsbDevice();
		    			    	
		    	// Takes the last whitespace-separated token, e.g. "... /dev/ttyUSB1" gives
		    	// "/dev/ttyUSB1"; split drops trailing empty tokens.
		    	String[] arrItems = new String(inputLine).split("\\s+");
		    	//Get the last element of next i.e. ttyUSBX
		    	String ttyUSB = arrItems[arrItems.length - 1];
		    	d.setDevicePath(new String(ttyUSB));
		    	
		    			
		    	list.add(d);
		    	
		  	  
		    }
		    
		    protected void setTTYAcmDevice(String inputLine, ArrayList list) {
				if(!inputLine.contains("ttyACM"))
					return;
				TtyAcmDevice d = new TtyAcmDevice();
				String temp = new String(inputLine);
				// Keeps everything from the first "ttyACM" to the end of the line, e.g. "...
				// /dev/ttyACM0" gives "ttyACM0".
				d.setTtyName(temp.substring(temp.indexOf("ttyACM")));											
				list.add(d);
			}

}
