package com.lorriren;

import com.Framework.FlashUtils;
import com.Framework.PortDetector;
import com.Framework.ProgrammingInterface;
import com.Framework.docking.ToolType;
import com.Framework.Main.ProgrammerMain;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortList;

/**
 * SerialPortManager manages serial port and a singular resource.
 *
 */
public class SerialPortManager {

	private SerialPort serialPort;
	private String portName;
	private ToolType owner;
	/**
	 * Shared by all managers: port name to owning ToolType. Used to name the holder in "Port busy"
	 * warnings.
	 */
	private static final HashMap openPorts = new HashMap(); 


	public SerialPortManager (ToolType owner)
	{
		this.owner = owner;
	}


	/**
	 * Performs port open, and if already open, does checks for the active transport connection.
	 * @param isAbortInProgress
	 * @param useDefaultPort
	 * @return 1 if connection is active / 2 if just connected/ otherwise -1
	 */
	public final int connect (boolean isAbortInProgress, boolean useDefaultPort)
	{
		if(serialPort != null && serialPort.isOpened()){
			return 1; // already connected
		}
		else if(isAbortInProgress){
			return -1;
		}
		else if(serialPort != null && serialPort.isOpened()){
			return -1;
		}		
		else{ // connect
			openPort(useDefaultPort);
			// The nested call takes the abort branch, so it returns 1 if the open succeeded and -1
			// otherwise, without opening again.
			if(connect(true, useDefaultPort)>0)
			{
				LogBuffer.log( owner,  Severity.Info, "UART port \""+ portName+ "\" has been opened.");
				return 2;

			}
			else if (portName != null)
			{
				// No error is logged when no port name was resolved, for example after Cancel in
				// the selection dialog.
				LogBuffer.log( owner , Severity.Error, "UART port \""+this.portName + "\" has not been opened.");
			}
		}
		return -1;
	}

	/**
	 * Tries to open the port.
	 * 
	 * @param useDefaultPort
	 */
	private final void openPort(boolean useDefaultPort){

		// The status checker is disabled before opening and is not re-enabled here.
		ProgrammerMain.getFramework().getUartController().disableConnectionStatusChecker();
		// Assigned even when the open fails, so serialPort can be non-null but not opened.
		this.serialPort = new SerialPort(resolvePortName(useDefaultPort));
		try {
			//Open serial port
			serialPort.openPort(); 
			// A port is recorded only after it opens.
			openPorts.put(portName, owner);
		}
		catch (SerialPortException ex) {
			// Only "Port busy" failures are reported; other open errors pass silently.
			if(ex.getExceptionType().equals("Port busy")){
				String currentOwner = openPorts.get(portName)!=null ? " by " + ((ToolType)openPorts.get(portName)).getDisplayName().trim() + " tool." : ".";
				LogBuffer.log( owner, Severity.Warning, "UART port \"" + portName + "\" is used" + currentOwner  );
			}
		}

	}

	private final String resolvePortName(boolean defaultPort){

		// With defaultPort set, a known name is reused without asking the framework.
		if (defaultPort && portName!=null){
			return portName;
		}

		// A non-null UART port name from the framework always replaces the stored one.
		if (  portName == null || ProgrammerMain.getFramework().getUartPort() != null )
		{
			this.portName = ProgrammerMain.getFramework().getUartPort();
		}

		// select a port to use
		if (this.portName == null  && (ProgrammerMain.getFramework().getActiveMode() == null || !ProgrammerMain.getFramework().getActiveMode().equals( ProgrammingInterface.UART)) ) 
		{ 
			LogBuffer.log( owner , Severity.Warning, "No UART is selected for communication with the target"); 

			String ports[] = listPortNames();

			// A single port is taken without asking. Zero or several ports open the dialog, and
			// Cancel leaves the name null.
			if (ports.length == 1){
				this.portName = ports[0];
			}else{
				PortSelectionDialog dialog = new PortSelectionDialog( ports);
				dialog.setVisible(true);
				this.portName = dialog.getSelectedPort();
			}

			if(this.portName != null)
				LogBuffer.log( owner, Severity.Info, "UART port \""+this.portName+"\" was selected for communication");
		}

		return this.portName;
	}


	/**
	 * Lists the port names.
	 * 
	 * @return the known port names followed by the remaining system ports
	 */
	private final String[] listPortNames(){

		String ports[]=null; 
		try{
			ports = SerialPortList.getPortNames();
		}
		catch (UnsatisfiedLinkError ex ){
			// If the native library fails to load, ports stays null and only ports known to the
			// detector are returned.
			SwingUtilities.invokeLater(new JssLoadErrorDialog(this));
		}

		PortDetector portDetector = ProgrammerMain.getFramework().getPortDetector();
		ArrayList shortNames = new ArrayList();
		ArrayList longNames = new ArrayList();

		if (portDetector != null){

			// Each detector key holds two fields. The first is listed, and both are used to skip
			// system ports already known under either name.
			for (Iterator it = portDetector.getPortMap().keySet().iterator(); it.hasNext();) {
				String portNames = (String) it.next();
				shortNames.add( FlashUtils.getFirstField(portNames));
				longNames.add( FlashUtils.getSecondField(portNames));
			}
		}

		if ( ports != null){

			for (int i = 0; i < ports.length; i++) {

				if (!shortNames.contains(ports[i]) && !longNames.contains(ports[i])){
					shortNames.add(ports[i]);
				}
			}
		}

		String [] resultPorts = new String [shortNames.size()]; 
		resultPorts = (String[]) shortNames.toArray(resultPorts);

		return resultPorts;
	}

	/**
	 * Closes the port. When asserted, or when closing fails, the port is forgotten.
	 * 
	 */
	public final void closePort(boolean asserted){

		if(serialPort != null && serialPort.isOpened()){

			try {
				serialPort.removeEventListener();
			} catch (SerialPortException e2) {
				// port is released in below
			}
			try {
				serialPort.closePort();
				LogBuffer.log(  owner, Severity.Info, "UART port has been released.");
			} catch (SerialPortException e) {
				LogBuffer.log(  owner,  Severity.Error, "UART port could not be released."); 
				// A failed close forces the port to be forgotten.
				asserted = true;
			}
		}	
		// After a plain successful close, portName and its openPorts entry are kept, so a later
		// connect with useDefaultPort reuses that name.
		if (asserted) {
			serialPort = null;
			openPorts.remove(portName);
			portName=null;
		}	
	}

	/**
	 * Disconnects port freeing the system resource.
	 *
	 */
	public final void releasePort() {

		if(serialPort != null && serialPort.isOpened()){
			try {
				serialPort.removeEventListener();
			} catch (SerialPortException e2) {
				// port is released in below
			}
			try {
				serialPort.closePort();
			} catch (SerialPortException e) {
				// port is released in below
			}
		}				
		// serialPort is always cleared here, but portName and the openPorts entry stay.
		serialPort = null;
	}

	/**
	 * Answer the serialPort.
	 * 
	 * @return the serial port, or <code>null</code>
	 */
	public SerialPort getSerialPort() {
		return serialPort;
	}

	/**
	 * Answers the open port names.
	 * @return the names of the opened ports
	 */
	public static ArrayList getOpenPortNames(){
		return new ArrayList(openPorts.keySet());
	}

	/**
	 * Updates the owner of a given port.
	 * 
	 * @param newOwner
	 */
	public void setOwner(ToolType newOwner) {
		
		// A null owner is ignored and the current owner is kept.
		if(newOwner == null)
			return;
		
		if(openPorts.containsValue(this.owner)){
			
			Iterator iter = openPorts.keySet().iterator();
			while(iter.hasNext()){
				String key = (String)iter.next();
				if(((ToolType)openPorts.get(key)).equals(this.owner)) {
					openPorts.put(key, newOwner);
					// Only the first port held by the old owner is handed over.
					break;
				}
			}
		}
		this.owner = newOwner;
	}


	/**
	 * Setter of the portName attribute.
	 * 
	 * @param portName new value for the attribute
	 */
	public void setPortName(String portName) {
		this.portName = portName;
	}


}
