/*
 * Drives a UART link to a target board through jssc: it finds candidate serial ports, opens one at
 * a requested speed, and exchanges framed, CRC32-checked commands and replies for memory writes,
 * reads, erase, GPIO setup, register reads and configuration. The connect-and-* style methods
 * share one pattern: pause the inherited connection status checker, retry connectPort while the
 * port reports busy, send with writeFrame, read the reply with readResponse, disconnect, then turn
 * the checker back on (in some only when isCritical). Outgoing frames carry a length, a CRC32 and
 * a payload; replies carry the same header plus a leading status byte that readResponse
 * interprets. Fields such as serialPort, connected, portName, speed, logSource and lastError are
 * set by one call and read by later ones, so connectPort must have opened the port before any
 * write or read. connectAsync and readBlock hand their work to single-thread executors, and
 * connectAsync waits with a speed-scaled timeout.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.tty.TtyAcmDevice;
import com.Framework.tty.TtyUsbDevice;
import com.TorriNor.TorriNor;
import com.i.devices.CheckList;
import com.i.devices.DevicePanel;
import com.m.PinConfig;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.lorriren.SerialPortManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.CRC32;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortList;
import jssc.SerialPortTimeoutException;

public class SerialConnection extends ConnectionCheckerBase {

	/**
	 * Port name to jssc SerialPort, rebuilt by refreshPorts; connectPort picks its port from here.
	 */
	HashMap ports;
	/**
	 * Detected port names that are not claimed by an entry in the framework's connected devices,
	 * sorted; these are the ones shown in the CheckList.
	 */
	private List missingPortNames;
	/**
	 * Detected port names that do match a connected device's port, sorted.
	 */
	private List foundPortNames;
	/**
	 * Set to "IDLE" by the constructors; connectAsync compares it to "IDLE" to choose how to
	 * handle a timeout.
	 */
	String state;
	/**
	 * The port currently in use; null until connectPort picks one from ports.
	 */
	SerialPort serialPort;
	/**
	 * Consecutive failed operations; incrementFailureCount acts when it reaches 3, and any
	 * successful operation resets it.
	 */
	private int failureCount;
	/**
	 * Future of the DownloadTask started by connectAsync; isBusy and cancel read it.
	 */
	private Future connectFuture;

	/**
	 * Tracked separately from serialPort.isOpened(); disconnect does nothing unless this is true.
	 */
	boolean connected;
	/**
	 * Pause in milliseconds after a "Port busy" failure, before the caller's retry loop tries
	 * again.
	 */
	private final static int RETRY_DELAY_MS = 10;

	String receivedText;
	/**
	 * When this is null, refreshPorts may run the port-usage check.
	 */
	JTextPane terminalPane;
	/**
	 * Set when a transfer or payload read ran out of time.
	 */
	boolean timedOut;
	/**
	 * Log channel for messages; each public operation overwrites it with its own argument.
	 */
	String logSource;

	/**
	 * Baud rate of the last operation; connectAndSendByte and connectAndVerifyDevice reuse it, and
	 * readResponse scales its read timeout from it.
	 */
	int speed;
	/**
	 * Message explaining the last connectPort failure; callers log it and then clear it to null.
	 */
	String lastError;
	String portName;
	private boolean pending;
	String deviceSerial;
	long lastTime;
	/**
	 * Milliseconds since lastTime, recomputed on each connectPort call that does not return early;
	 * -1 until then.
	 */
	long elapsedTime = -1;
	/**
	 * Set by writeFrames only after the last frame has been acknowledged.
	 */
	private boolean allSent;
	private SerialDataListener eventListener = null;
	/**
	 * Returned by connectAsync; this class only initialises it and never assigns it afterwards.
	 */
	boolean result = false;
	/**
	 * Set by connectPort after a "Port busy" failure; the retry loops keep calling connectPort
	 * only while it is true.
	 */
	boolean portBusy = false;
	/**
	 * Lets incrementFailureCount open the communication error dialog.
	 */
	boolean showDialog = true;

	public boolean isPortBusy() {
		return portBusy;
	}

	/**
	 * Builds the port map and port lists without touching the pin configuration.
	 */
	public SerialConnection() {
		ports = new HashMap();
		state = "IDLE";
		serialPort = null;
		failureCount = 0;
		connected = false;
		receivedText = "";
		timedOut = false;
		initPorts();
	}

	/**
	 * txRxPins must hold two pin names separated by ", ", for example "P0_0, P0_1", which sets TX
	 * to "P0_0" and RX to "P0_1"; without the separator the [1] index throws. writeFrame later
	 * compares these two names to choose between the single-wire and two-wire write paths.
	 */
	public SerialConnection(String portName, String txRxPins, String deviceSerial) {
		super();
		this.ports = new HashMap();
		this.state = "IDLE";
		this.serialPort = null;
		this.failureCount = 0;
		this.connected = false;
		this.receivedText = "";
		this.terminalPane = null;
		this.timedOut = false;
		this.lastError = null;
		this.pending = false;
		this.eventListener = null;
		this.result = false;
		this.portBusy = false;
		this.showDialog = true;
		this.deviceSerial = deviceSerial;
		this.portName = portName;
		initPorts();
		
		PinConfig.getInstance().setTxRx(txRxPins.split(", ")[0], txRxPins.split(", ")[1]);
	}

	/**
	 * Splits the freshly refreshed ports into those that belong to a device the framework already
	 * knows and those that don't, then builds the inherited CheckList from the second group only.
	 */
	private void initPorts() {
		refreshPorts(false);
		
		ArrayList<String> allDevices = new ArrayList<>();
		
		// Device COM ports
		allDevices.addAll(ports.keySet());

		// Keys of the framework's connected-device map; the second field of each key is compared
		// with the detected port names, ignoring case.
		String[] connectedDevices = (String[])ProgrammerMain.getFramework().getConnectedDevices().
			keySet().toArray(new String[ProgrammerMain.getFramework().getConnectedDevices().size()]);
		
		foundPortNames = new ArrayList();
		
		// Separate the ports of connected devices from the remaining ones
		for (int i = 0; i < connectedDevices.length; i++) {
			String portToCheck = FlashUtils.getSecondField(connectedDevices[i]);
			
			for (String pn : allDevices) {
				if (pn.equalsIgnoreCase(portToCheck)) {
					foundPortNames.add(portToCheck);
				}
			}
		}
	
		// allDevices is reused as missingPortNames, so sorting one sorts the other, and the copy
		// below already comes out sorted.
		allDevices.removeAll(foundPortNames);
		missingPortNames = allDevices;
		
		Collections.sort(missingPortNames);
		Collections.sort(foundPortNames);
		
		ArrayList<String> sortedPortsList = new ArrayList<>();
		
		for (String p : allDevices) {
			sortedPortsList.add(p);
		}
		
		list = new CheckList(null, createPortMap(sortedPortsList), sortedPortsList, true, false);
		
	}

	/**
	 * Wraps each port name in a DevicePanel, keyed by that name, for the CheckList.
	 */
	private HashMap createPortMap(ArrayList<String> portList) {
		HashMap map = new HashMap();
		for (String portName : portList) {
			DevicePanel dp = new DevicePanel(portName);
			map.put(portName, dp);
		}

		return map;
	}

	/**
	 * Rebuilds ports from scratch. On Linux it lists FTDI-driven ttyUSB devices from sysfs and any
	 * /dev/ttyACM* nodes, keyed as "/dev/<name>". If that yields nothing, or on other platforms,
	 * it falls back to jssc's port list. When checkIfUsedInitialized is true and several global
	 * modes allow it, it then checks whether the current port is held elsewhere.
	 */
	public void refreshPorts(boolean checkIfUsedInitialized) {
		ports.clear();
		
		String[] portNames = null;
		
		if (AbstractMain.getPlatform().equals("linux")) {

			ArrayList ftdiFindCommand = new ArrayList();
			ArrayList<TtyUsbDevice> ftdiDevices = new ArrayList<>();
			ArrayList<TtyAcmDevice> acmDevices = new ArrayList<>();
	
			// find lists the symbolic links in the ftdi_sio driver directory, one per bound
			// device, with -ls output that setTTYUsbDevice parses.
			ftdiFindCommand.add("/usr/bin/find");
			ftdiFindCommand.add("/sys/bus/usb-serial/drivers/ftdi_sio");
			ftdiFindCommand.add("-type");
			ftdiFindCommand.add("l");
			ftdiFindCommand.add("-ls");
	
			ProcessBuilder pb = new ProcessBuilder(ftdiFindCommand);
			
			Process p;
			try {
				
				p = pb.start();
				// The output is read only after the process has exited; on a non-zero exit status
				// or an I/O or interrupt failure, no FTDI ports are added.
				int ret = p.waitFor();
				String stdout = processBuilderOutput(p.getInputStream());
				
				if (ret == 0) {
					
					// StringTokenizer treats each character of the delimiter string as a
					// separator, so the output is split at '\r', '?' and '\n'.
					StringTokenizer st = new StringTokenizer(stdout, "\r?\n", false);
					while (st.hasMoreTokens()) {
						String line = st.nextToken();
	
						if (!line.contains("ttyUSB")) {
							continue;
						}
	
						this.setTTYUsbDevice(line, ftdiDevices);
					}
				}
			}	catch (IOException | InterruptedException e) {
			}
	
			for (TtyUsbDevice device : ftdiDevices) {
				ports.put("/dev/" + device.getTtyName(), new SerialPort("/dev/" + device.getTtyName()));			
			}
	
			// The second search lists /dev entries matching ttyACM*, one full path per line.
			ArrayList acmFindCommand = new ArrayList();
	
			acmFindCommand.add("/usr/bin/find");
			acmFindCommand.add("/dev");
			acmFindCommand.add("-name");
			acmFindCommand.add("ttyACM*");
	
			ProcessBuilder pb2 = new ProcessBuilder(acmFindCommand);
			Process p2;
			try {
				
				p2 = pb2.start();
				int ret2 = p2.waitFor();
				String stdout2 = processBuilderOutput(p2.getInputStream());
							
				if (ret2 == 0) {
					
					StringTokenizer st2 = new StringTokenizer(stdout2, "\r?\n", false);
					while (st2.hasMoreTokens()) {
						String line2 = st2.nextToken();
	
						if (!line2.contains("ttyACM")) {
							continue;
						}
	
						this.setTTYAcmDevice(line2, acmDevices);
					}
				}
			} catch (IOException | InterruptedException e) {
			}
	
			for (TtyAcmDevice device : acmDevices) {
				ports.put("/dev/" + device.getTtyName(), new SerialPort("/dev/" + device.getTtyName()));
			}
		}
		
		// Ports found on Linux take priority; the jssc scan runs only when none were found.
		if (ports.isEmpty()) {
			SerialPort port = null;
			
			try {
				portNames = SerialPortList.getPortNames();
				
			} catch (UnsatisfiedLinkError e) {	
				SwingUtilities.invokeLater(new JsscLoadErrorDialog(this));
				AbstractMain.getUiHelper().dispose();
				System.exit(0);
				return;
			} 
			
			// Sorting gives a stable order, so the map is filled in port-name order.
			Arrays.sort(portNames);
	
			/* Create a SerialPort class variable for each portName. */
			for (int i = 0; i < portNames.length; i++) {
				port = new SerialPort(portNames[i]);
				ports.put(port.getPortName(), port);
			}
		
		}
		
		if (AbstractMain.isChipDetectEnabled() && terminalPane == null && checkIfUsedInitialized && !AbstractMain.isParallelProgrammer() && !AbstractMain.isRfMasterLaunch()) {
			checkIfUsedStatusOfPortChanged(false); //checks if port is externally used
		}
	}

	/**
	 * Probes by opening and at once closing the port; only a "Port busy" failure counts as in use.
	 * Names not in ports, and any other failure such as "Port already opened", give false.
	 */
	public boolean isPortInUse(String portName) {
		if (ports == null) {
			return false;
		}
		
		if (!ports.containsKey(portName)) {
			return false;
		}
		
		SerialPort port = (SerialPort) ports.get(portName);
		boolean result = false;

		try {
			port.openPort();
			port.closePort();
		} catch (SerialPortException ex) {
			if (ex.getExceptionType().equals("Port busy")) {
				result = true;
			}
		}
			
		return result;
	}

	/**
	 * Opens portName from the ports map at the given speed. If serialPort is already open it
	 * returns true at once, even if portName names a different port. On failure it returns false
	 * and leaves a message in lastError. When chip detection is off, the name must be in ports. A
	 * "Port busy" failure also sets portBusy, which drives the callers' retry loops.
	 */
	public boolean connectPort(String portName, int speed) {	
		if (serialPort != null && serialPort.isOpened()) {
			return true;
		}
		
		lastError = null;
		elapsedTime = new Date().getTime() - lastTime;

		// An empty map is refreshed once before the lookup, without the in-use check.
		if (ports == null || ports.size() == 0) {
			refreshPorts(false);
		} 
		
		if (!AbstractMain.isChipDetectEnabled() && (ports == null || (ports != null && ports.size() == 0))) {
			lastError = "No FTDI devices detected yet.";
			return false;
		}

		if (!AbstractMain.isChipDetectEnabled() && !ports.containsKey(portName)) {
			lastError = portName + " port is not a valid FTDI device uart port.";
			return false;
		}
			
		serialPort = (SerialPort) ports.get(portName);
		if (serialPort == null) {
			return false;
		}
		
		if (!serialPort.isOpened()) { //connect to port
			boolean connectSuccessful = true;
			try {
				serialPort.openPort();

				// connected is set before setParams so that, if setParams throws, the disconnect
				// below is not skipped by its !connected guard and the opened port gets closed.
				setConnected(true);

				// 8 data bits, 1 stop bit, parity 0 (none) in jssc's constants.
				serialPort.setParams(speed, 8, 1, 0);
			} catch (SerialPortException ex) {
				connectSuccessful = false;
				if (serialPort.isOpened()) {
					disconnect(false);
				}
				if (ex.getExceptionType().equals("Port busy")) {
					// The returned answer becomes portBusy, so the caller retries only when this
					// call returns true.
					portBusy = ProgrammerMain.callConfirmRfMasterPortRelease();
					
					lastError = portName + " is in use. Please replug the board and try again.";					
					
					try {
						Thread.sleep(RETRY_DELAY_MS);
					} catch (InterruptedException ex1) {
					}
					
				} else if (ex.getExceptionType().equals("Port already opened")) {
					lastError = portName + " is already open.";					
				} else if (ex.getExceptionType().equals("Port not found")) {
					lastError = portName + " could not be found.";				
				} else {
					lastError = portName + " could not be opened.";				
				}
			}
			return connectSuccessful;
		} 
		
		return true; //already opened
	}

	/**
	 * The first call attaches a SerialDataListener, with marker and display flags set opposite to
	 * each other according to showResponse. Later calls only turn on the marker (showResponse
	 * true) or the display (false) on the existing listener. Needs an opened serialPort.
	 */
	public void enableEventListener(boolean showResponse) {

		if (eventListener == null) {
			try {
				eventListener = new SerialDataListener(this, showResponse, !showResponse);
				serialPort.addEventListener(eventListener);

			} catch (SerialPortException ex) {
				eventListener = null;
				
				// A listener that is already attached is not logged as an error, but the field is
				// still cleared.
				if (!ex.getExceptionType().equals("Event listener already added")) {
					LogBuffer.logMessage(logSource, Severity.Error, "Could not add Serial Event Listener to port " + serialPort.getPortName());
				}
			}
		} else {
			
			if (showResponse) {
				eventListener.setMarkerEnabled(true);
			} else {
				eventListener.setDisplayEnabled(true);
			}
		}
	}
	
	/**
	 * Turns the display flag off and closes the port when the marker flag is also off, so the port
	 * stays open while either flag is set.
	 */
	public void pauseEvents () {
		if (eventListener != null) {
			
			eventListener.setDisplayEnabled(false);

			if (!eventListener.getMarkerEnabled()) {
				disconnect(true);
			}

		}
	}
	
	/**
	 * Mirror of pauseEvents: clears the marker flag and closes the port when the display flag is
	 * already off.
	 */
	public void resumeEvents () {
		if (eventListener != null) {
			
			eventListener.setMarkerEnabled(false);

			if (!eventListener.getDisplayEnabled()) {
				disconnect(true);
			}

		}
	}
	
	/**
	 * Removes any event listener first, then closes the port. connected becomes false only when
	 * closePort succeeds, so a failed close leaves the instance marked connected.
	 */
	public void disconnect(boolean showLog) {
		if (!connected) return;
		
		String portNumber = null;
		
		if (AbstractMain.getPlatform().equals("windows")){
			// Windows names are cut from the first 'C', so "\\.\COM3" becomes "COM3" for the log
			// message.
			portNumber = serialPort.getPortName().substring(serialPort.getPortName().indexOf('C'));
		} else if (AbstractMain.getPlatform().equals("linux") || AbstractMain.getPlatform().equals("mac")) {
			portNumber = serialPort.getPortName();
		}
		
		try {
			if (eventListener != null) {
				serialPort.removeEventListener();
				eventListener = null;		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		try {			
			serialPort.closePort();
			
			setConnected(false);

			if (showLog) {
				FlashUtils.logMessage(Severity.Info, "Successfully disconnected from port " + portNumber + ".", "UB", portName);
			}
			
		} catch (Exception portException) {
			if (showLog) {
				FlashUtils.logMessage(Severity.Error, "Failed to close " + portNumber, "UB", portName);
			}
		}
		
	}

	public final boolean isConnected() {
		return (connected);
	}

	public final boolean isDisconnected() {
		return !connected;
	}

	/**
	 * True while a transfer started by connectAsync is still running.
	 */
	public boolean isBusy() {
		return connectFuture != null && !connectFuture.isDone();
	}

	/**
	 * Passes the interrupt choice straight to Future.cancel; nothing happens before connectAsync
	 * has run.
	 */
	public void cancel(boolean mayInterrupt) {
		if (connectFuture != null)
			connectFuture.cancel(mayInterrupt);
	}

	public void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**
	 * Runs a DownloadTask on a new single-thread executor and blocks for up to a timeout scaled
	 * from speed. The value returned is the result field, not the task's own result, except when
	 * the task completes in time, in which case its boolean is returned.
	 */
	public boolean connectAsync(String portName, String fileName, int speed, boolean verifyAfter, String logSource, String memoryType) {
		this.logSource = logSource;		
		this.speed = speed;
		this.portName = portName;
		connectFuture = null;
		
		/* Create the background task, which will take care of the connection and transaction. */
		DownloadTask task = new DownloadTask(this, fileName, speed,
				verifyAfter, logSource, memoryType);

		/* Initialize the executor, which will execute the task. */
		ExecutorService executor = Executors.newFixedThreadPool(1);

		/* Submit the task to the executor. */
		connectFuture = executor.submit(task);
		// shutdown lets the submitted task finish but lets the pool thread end afterwards, so no
		// executor is left behind.
		executor.shutdown();

		long timeOut = ByteUtils.getScaledTimeout(speed);
			
		try {
			return (boolean) connectFuture.get(timeOut, TimeUnit.MILLISECONDS);
		} catch (TimeoutException e) {
			// In the IDLE state a timeout means the board never answered, so the task is
			// cancelled, the port closed and progress reset after the hints are logged.
			if (state == "IDLE") {
				FlashUtils.logMessage(Severity.Error, "Timeout: Reset signal not detected for more than " + timeOut + " msecs.", logSource, portName);
				if (AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
					FlashUtils.logMessage(Severity.Info, "Please try again. If problem persists refer to User Manual AN-B-072 " + 
					"(<a href=\"https://docs.vendor.example/document/apn/b-072-da14531-booting-otp-and-serial-interfaces\">https://docs.vendor.example/document/apn/b-072-da14531-booting-otp-and-serial-interfaces</a>)" +
					" and check jumper settings. For booting from 2-wire UART" +
					"  (P0_0 and P0_1) see Figure 10. For booting from 1-wire UART P0_5 see Figure 6.", logSource, portName);						
				}
				
				connectFuture.cancel(true);
				timedOut = true;

				disconnect(true);
				
				if (AbstractMain.isChipDetectEnabled()) {
					FlashUtils.setProgress(0);
				}

			}	else {
				// Outside IDLE the wait goes on, polling until the task completes or a further
				// timeOut milliseconds pass, then it is cancelled and the port closed the same
				// way.
				long startTime = System.currentTimeMillis();
				while (!connectFuture.isDone()) {
					if (System.currentTimeMillis() - startTime > timeOut) {

						connectFuture.cancel(true);
						timedOut = true;

						disconnect(true);
						
						if (AbstractMain.isChipDetectEnabled()) {
							FlashUtils.setProgress(0);
						}
					}
				}
			}
		} catch (InterruptedException | ExecutionException e) {
		}
		
		return result;

	}
	
	/**
	 * Resets every connected JTAG probe's target, then discards at most one stale byte from the
	 * serial port.
	 */
	final void resetBoard() {
		resetJtagDevices();
		drainPort();
	}
	
	/**
	 * For each serial number reported by TorriNor's communicator, connects, resets the device and
	 * closes that connection; numbers that fail to connect are skipped.
	 */
	final void resetJtagDevices() {
		TorriNor manager = new TorriNor(null, null);
		ArrayList serialNumbers = manager.getCommunicator().getConnectedSerialNumbers();
		
		for (int i = 0; i < serialNumbers.size(); i++) {  
			int serialNumber = (Integer) serialNumbers.get(i);
			manager.getCommunicator().setLogJLinkArmMessages(false);
			boolean result = manager.getCommunicator().connect(serialNumber);
			
			if (result) {
				manager.getCommunicator().resetDevice(); //reset and close jtag connection
				manager.getCommunicator().closeConnection();
			}
		}
		
	}
	
	/**
	 * Reads one byte with a 100 ms timeout and ignores it and any error; needs serialPort to be
	 * set.
	 */
	private void drainPort() {
		byte[] dataBlock = new byte[1];
		
		try {
			dataBlock = serialPort.readBytes(1, 100);
		} catch (SerialPortException e) {
		} catch (SerialPortTimeoutException e) {
		}
	}

	/**
	 * Sends a parameter command (or, for a negative startAddress, an erase command) and expects a
	 * reply handled as an SPI erase result (cmd 2). Returns true only when a reply came back.
	 */
	public boolean connectAndWriteBlock(int speed, String logSource, boolean isCritical, int startAddress, int size) {
		this.logSource = logSource;

		disableConnectionStatusChecker();
						
		this.speed = speed;
		boolean connectionSuccessful = false;
		int numReconnects = 0;

		// Retries only while the failure was a busy port, up to Constants.MAX_CONNECT_ATTEMPTS
		// calls in total; any other failure stops after the first try.
		do {
			connectionSuccessful = connectPort(getPortName(), this.speed);
			numReconnects++;
		} while (!connectionSuccessful && portBusy && (numReconnects < Constants.MAX_CONNECT_ATTEMPTS));

		String PN = getPortName();
		
		if (lastError != null) {
			LogBuffer.logMessage(this.logSource, Severity.Error, lastError);
		}
		
		if(!connectionSuccessful) {
			LogBuffer.logMessage(this.logSource, Severity.Error, "Failed connecting to port "+PN+".");
		} else {			
			LogBuffer.logMessage(this.logSource, Severity.Info, "Connection to "+PN+" port has successfully opened.");
		}

		lastError = null;

		byte[] data = null;

		if (connectionSuccessful) {
			if (sendCommand(size, startAddress)) {
				data = readResponse(2);  //2 for block erase operation					
			}
			
			disconnect(true);
		}
		
		// The checker paused at the start is turned back on only when isCritical is true.
		if (isCritical) {
			enableConnectionStatusChecker();
		}

				
		// A failed connect also leaves data null, so it counts toward failureCount just like a
		// missing reply.
		if (data == null) {
			incrementFailureCount();
			return false;
		}
		
		resetFailureCount();
		return true;
	}
	
	/**
	 * Writes one memory packet through writeMemory and waits for the write acknowledgement (cmd
	 * 1). index is passed as the flash address and size as the packet size. The failure count and
	 * the checker follow the same rules as connectAndWriteBlock.
	 */
	public boolean connectAndWriteMemory(byte[] data, int index, int size, int speed, String logSource, boolean isCritical, String memType, boolean verify) {
		this.logSource = logSource;
		
		disableConnectionStatusChecker();
		
		this.speed = speed;
		boolean connectionSuccessful = false;
		int numReconnects = 0;

		do {
			connectionSuccessful = connectPort(getPortName(), this.speed);
			numReconnects++;
		} while (!connectionSuccessful && portBusy && (numReconnects < Constants.MAX_CONNECT_ATTEMPTS));

		String PN = getPortName();
		
		if (lastError != null) {
			FlashUtils.logMessage(Severity.Error, lastError, this.logSource, portName);
		}
		
		if(!connectionSuccessful) {
			FlashUtils.logMessage(Severity.Error, "Failed connecting to port "+PN+".", this.logSource, portName);
		} else {			
			FlashUtils.logMessage(Severity.Info, "Connection to "+PN+" port has successfully opened.", this.logSource, portName);
		}

		lastError = null;

		byte[] response = null;

		if (connectionSuccessful) {
			if (writeMemory(data, index, size, memType, verify)) {
				response = readResponse(1);  //1 for memory write operation					
			}	
			
			disconnect(true);
		}
		
		if (isCritical) {
			enableConnectionStatusChecker();
		}

				
		if (response == null) {
			incrementFailureCount();
			return false;
		}
		
		resetFailureCount();
		return true;
	}

	/**
	 * Writes each frame in order over one connection, waiting for an acknowledgement after each.
	 * The element of lengths at the same index is passed to writeMemory as the flash address, and
	 * the frame's own length as the packet size. It returns false at the first frame without a
	 * reply. Empty lists send nothing, return true and leave allSent false.
	 */
	public boolean writeFrames(ArrayList frames, ArrayList lengths, int speed, String logSource, String memType, boolean verify) {
		this.logSource = logSource;

		this.speed = speed;
		boolean connectionSuccessful = false;
		this.allSent = false;
		
		disableConnectionStatusChecker();
		
		int numReconnects = 0;

		do {
			connectionSuccessful = connectPort(getPortName(), this.speed);
			numReconnects++;
		} while (!connectionSuccessful && portBusy && (numReconnects < Constants.MAX_CONNECT_ATTEMPTS));

		String PN = getPortName();
		
		if (lastError != null) {
			FlashUtils.logMessage(Severity.Error, lastError, this.logSource, portName);
		}
		
		if(!connectionSuccessful) {
			FlashUtils.logMessage(Severity.Error, "Failed connecting to port "+PN+".", this.logSource, portName);
			return false;
		}  
		
		FlashUtils.logMessage(Severity.Info, "Connection to "+PN+" port has successfully opened.", this.logSource, portName);

		lastError = null;

		byte[] data = null;

		if (connectionSuccessful) {

			for (int i = 0; i < lengths.size(); i++) {
				data = null;
				byte[] dataToWrite = (byte[])frames.get(i);
	
				if (writeMemory(dataToWrite, (int) lengths.get(i), dataToWrite.length, memType, verify)) {
					data = readResponse(1);  //1 for memory write operation					
				}
				
				// Stops at the first unacknowledged frame: the checker is restored and the port
				// closed before returning, and allSent stays false.
				if (data == null) {
					enableConnectionStatusChecker();
					disconnect(true);
					return false;
				}
				
				if ((i == lengths.size() - 1)) {
					this.allSent = true;
				}		
			}		
		}

		enableConnectionStatusChecker();

		if (connectionSuccessful) {
			disconnect(true);
		}
		
		return true;

	}

	/**
	 * Runs a ReadMemoryTask on a single-thread executor and waits for it with no timeout. Returns
	 * the bytes read, or null when the task failed or was interrupted. The checker is paused and
	 * restored only when isCritical is false.
	 */
	public byte[] readBlock(int index, int size, int speed, String logSource, boolean isCritical, String memType) {
		this.logSource = logSource;

		if (!isCritical) {
			disableConnectionStatusChecker();
		}
		
		this.speed = speed;
		
		ExecutorService executor = Executors.newFixedThreadPool(1);
		ReadMemoryTask task = null;

		try {
			task = new ReadMemoryTask(this, index, size, memType);
		} catch (Exception ex) {
		}

		Future f = null;

		try {
			f = executor.submit(task);
		} catch (RejectedExecutionException e) {
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
		
		executor.shutdown();

		byte[] data = null;

		try {
			data = (byte[]) f.get();
		} catch (InterruptedException | ExecutionException e) {
		}

		if (!isCritical) {
			enableConnectionStatusChecker();
		}

		// Both null and empty results count as a failure; any non-empty result resets the count.
		if (data == null || data.length == 0) {
			incrementFailureCount();
		} else {
			resetFailureCount();
		}

		return data;
	}
		
	/**
	 * Runs a ConnectionCheckTask on a single-thread executor and waits without a timeout. Returns
	 * its boolean, or false if the wait was interrupted or the task threw.
	 */
	final boolean runTask() {
		ExecutorService executor = Executors.newFixedThreadPool(1);
		ConnectionCheckTask task = null;

		try {
			task = new ConnectionCheckTask(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Future f = null;

		try {
			f = executor.submit(task);
		} catch (RejectedExecutionException e) {
		} catch (NullPointerException e) {
		} catch (Exception e) {
		}
		
		executor.shutdown();

		boolean result = false;

		try {
			result = (boolean) f.get();
		} catch (InterruptedException | ExecutionException e) {
		}

		return result;
	}

	/**
	 * Writes a one-byte ping frame on the port that is already open; no connect, disconnect or
	 * reply read.
	 */
	public boolean sendZeroByte() {		
		byte[] command = new byte[1];
		command[0] = Constants.CMD_PING;
		
		int progressCounter = 0;
		
		return writeFrame(command);
	}
	
	/**
	 * Opens the port at the speed left by the previous operation, writes a ping frame, closes the
	 * port and always turns the checker back on. Returns whether the write succeeded; no reply is
	 * read.
	 */
	public boolean connectAndSendByte(String logSource) {
		this.logSource = logSource;

		disableConnectionStatusChecker();
			
		boolean connectionSuccessful = false;
		int numReconnects = 0;
		
		do {
			connectionSuccessful = connectPort(getPortName(), speed);
			numReconnects++;
		} while (!connectionSuccessful && portBusy && (numReconnects < Constants.MAX_CONNECT_ATTEMPTS));
		
		String PN = getPortName();
	
		
		if (lastError != null) {
			LogBuffer.logMessage(this.logSource, Severity.Error, lastError);
		}
		
		if(!connectionSuccessful) {
			LogBuffer.logMessage(this.logSource, Severity.Error, "Failed connecting to port "+PN+".");
		} else {			
			LogBuffer.logMessage(this.logSource, Severity.Info, "Connection to "+PN+" port has successfully opened.");
		}

		lastError = null;	

		byte[] command = new byte[1];
		command[0] = Constants.CMD_PING;
		
		boolean returnStatus = false;
		
		if (connectionSuccessful) {
			returnStatus = writeFrame(command);
			disconnect(true);
		}
				
		enableConnectionStatusChecker();
		
		return returnStatus;
	}
	
	/**
	 * Writes eight characters per byte, most significant bit first. For example, 0xA0 gives
	 * "10100000": each bit is shifted up into position 0x80 and tested there.
	 */
	public String toBitString(byte[] bytes) {
	    StringBuilder sb = new StringBuilder(bytes.length * Byte.SIZE);
	    for( int i = 0; i < Byte.SIZE * bytes.length; i++ )
	        sb.append((bytes[i / Byte.SIZE] << i % Byte.SIZE & 0x80) == 0 ? '0' : '1');
	    return sb.toString();
	}

	/**
	 * Reads two single bytes, each with its own Constants.READ_TIMEOUT_MS timeout. Returns -1 when
	 * not connected, and also after a read error or timeout, in which case it logs and closes the
	 * port first.
	 */
	public int readUint16(boolean msbFirst, String valueName) {
		byte[] valueMsb = new byte[1];
		byte[] valueLsb = new byte[1];

		valueMsb[0] = 0x0a;
		valueLsb[0] = 0x0b;

		if (connected) {

			try {
				valueMsb = serialPort.readBytes(1, Constants.READ_TIMEOUT_MS);
			} catch (SerialPortException e) {
				LogBuffer.logMessage(logSource, Severity.Error, "Error while waiting to receive the most significant byte of " + valueName + ".");
				disconnect(true);
				return -1;
			} catch (SerialPortTimeoutException e) {
				LogBuffer.logMessage(logSource, Severity.Error, "Timeout while waiting to receive the most significant byte of " + valueName + " (" + Constants.READ_TIMEOUT_MS + " msecs)");
				disconnect(true);
				return -1;
			}

			try {
				valueLsb = serialPort.readBytes(1, Constants.READ_TIMEOUT_MS);
			} catch (SerialPortException e) {
				e.printStackTrace();
				LogBuffer.logMessage(logSource, Severity.Error, "Error while waiting to receive the least significant byte of " + valueName + ".");
				disconnect(true);
				return -1;
			} catch (SerialPortTimeoutException e) {
				LogBuffer.logMessage(logSource, Severity.Error, "Timeout while waiting to receive the least significant byte of " + valueName + " (" + Constants.READ_TIMEOUT_MS + " msecs)");
				disconnect(true);
				return -1;
			}

			
			
			int value;
			
			if (msbFirst) {
				// For example, 0x01 then 0x02 gives 0x0102 = 258; masking with 0xFF keeps bytes
				// above 0x7F from turning negative.
				value = ((valueMsb[0] & 0xFF) << 8) | (valueLsb[0] & 0xFF);
			} else {
				value = (valueMsb[0] << 8) | valueLsb[0];
			}
			
			return(value);
			
		}
		
		return -1;
		
	}

	/**
	 * The first 16-bit value becomes the high half. For example, 0x0001 then 0x0002 gives
	 * 0x00010002.
	 */
	public int readUint32(boolean msbFirst, String valueName) {	
		int hiWord = readUint16(msbFirst, valueName);
		int loWord = readUint16(msbFirst, valueName);

		return (hiWord << 16 | loWord);
	}

	/**
	 * A negative flashAddress means a one-byte erase command. Otherwise the frame is the
	 * set-params command followed by the address bytes and then the size bytes.
	 */
	boolean sendCommand(int packetSize, int flashAddress) {

		if (flashAddress < 0) {
			byte[] data = new byte[1];
			data[0] = Constants.CMD_SPI_ERASE;
			return(writeFrame(data));
		} else {
			byte[] address = ByteUtils.intToBytes(flashAddress);
			byte[] size = ByteUtils.shortToBytes(packetSize);

			byte[] toSend = new byte[address.length + size.length + 1];
			toSend[0] = Constants.CMD_SET_PARAMS;
			int index = 1;

			for (int i = 0; i < address.length; i++) {
				toSend[index++] = address[i];
			}

			for (int i = 0; i < size.length; i++) {
				toSend[index++] = size[i];
			}

			return (writeFrame(toSend));
		}
	}
	

	/**
	 * Sends command followed by a group byte and a number byte for each pin, and then expects a
	 * reply whose first byte is RESP_OK. payloadSize must be at least 1 + 2 × pins.length, or the
	 * array write throws.
	 */
	public boolean setSpiI2cGpios(int speed, String logSource, boolean isCritical, byte command, String[] pins, int payloadSize) {
		this.logSource = logSource;

		disableConnectionStatusChecker();
		
		this.speed = speed;
		boolean connectionSuccessful = false;
		int numReconnects = 0;

		do {
			connectionSuccessful = connectPort(getPortName(), this.speed);
			numReconnects++;
		} while (!connectionSuccessful && portBusy && (numReconnects < Constants.MAX_CONNECT_ATTEMPTS));

		String PN = getPortName();
		
		if (lastError != null) {
			LogBuffer.logMessage(this.logSource, Severity.Error, lastError);
		}
		
		if(!connectionSuccessful) {
			LogBuffer.logMessage(this.logSource, Severity.Error, "Failed connecting to port " + PN + ".");
		} else {			
			LogBuffer.logMessage(this.logSource, Severity.Info, "Connection to " + PN + " port has successfully opened.");
		}

		lastError = null;

		byte[] data = new byte[payloadSize];
		int index = 0;
		
		data[index++] = command;
		
		for (String setting : pins) {
			// For example, "P0_5" gives "0_5", so group 0 and number 5 are sent.
			String pin = setting.substring(1); // skip the first character, the rest is "<group>_<number>"
			
			int pinGroup = Integer.parseInt(pin.split("_")[0]);
			int pinNumber = Integer.parseInt(pin.split("_")[1]);
			
			data[index++] = (byte)pinGroup;
			data[index++] = (byte)pinNumber;
		}
		
		byte[] response = null;

		if (connectionSuccessful) {
			if (writeFrame(data)) {
				response = readResponse(3);  //3 for gpio setting operation									
			}
			
			disconnect(true);
		}
		
		if (isCritical) {
			enableConnectionStatusChecker();
		}
		
		// A null reply covers a failed connect, a failed write and any reply that readResponse
		// rejected.
		if (response == null) {
			return false;
		}

		/* Response contents */
		byte resp = response[0];
		
		if (Byte.compare(resp, Constants.RESP_OK) == 0)
		{
			return true;
		} else {
			return false;
		}		
		
	}

	/**
	 * Sends a one-byte read-register command and returns the reply as text, or null if nothing
	 * valid came back. A wide read gives hex with a "0x" prefix and all whitespace removed, so the
	 * text "12 34" becomes "0x1234"; a narrow read decodes the bytes as ASCII.
	 */
	public String readRegister(int speed, String logSource, boolean readWide) {
		this.logSource = logSource;

		disableConnectionStatusChecker();
					
		this.speed = speed;
		boolean connectionSuccessful = false;
		int numReconnects = 0;

		do {
			connectionSuccessful = connectPort(getPortName(), this.speed);
			numReconnects++;
		} while (!connectionSuccessful && portBusy && (numReconnects < Constants.MAX_CONNECT_ATTEMPTS));

		String PN = getPortName();
		
		if (lastError != null) {
			LogBuffer.logMessage(this.logSource, Severity.Error, lastError);
		}
		
		if(!connectionSuccessful) {
			LogBuffer.logMessage(this.logSource, Severity.Error, "Failed connecting to port " + PN + ".");
		} else {			
			LogBuffer.logMessage(this.logSource, Severity.Info, "Connection to " + PN + " port has successfully opened.");
		}

		lastError = null;

		byte[] data = new byte[1];
		
		int index = 0;
		
		if (readWide) {
			data[index++] = Constants.CMD_READ_REG_WIDE;
		} else {
			data[index++] = Constants.CMD_READ_REG;
		}
		
		byte[] response = null;

		if (connectionSuccessful) {
			if (writeFrame(data)) {
				response = readResponse(0);  //0 for read operation									
			}
			
			disconnect(true);
		}
			
		enableConnectionStatusChecker();
		
		if (response == null) {
			return null;
		}

		String registerValue = null;
		
		if (readWide) {
			
			String hexValue = ByteUtils.bytesToSpacedHex(response);
			registerValue = "0x" + hexValue.replaceAll("\\s*", "");
			
		} else {
			/* Response contents */
			registerValue = ByteUtils.bytesToAsciiString(response);	
		}

		return registerValue;		
	}

	/**
	 * Builds a read (or SPI erase) frame: a command byte for the memory type, then the address
	 * bytes, then the size bytes. OTP addresses are used as given for two chip families and are
	 * otherwise shifted by the family's OTP start address. SPI, EEPROM and SPIERASE are shifted by
	 * SPI_BASE_ADDRESS. Any other type leaves offset 0 and command byte 0.
	 */
	boolean sendMemoryCommand(int packetSize, int flashAddress, String memoryType) {
		int packetOffset = 0;
		
		if (memoryType.equals("OTP")) {
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) || AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
				packetOffset = flashAddress;
			} else {
				packetOffset = AbstractMain.getFamilyResources().getDefaultValue("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily()) + flashAddress;
			}
		} else if (memoryType.equals("SPI") || memoryType.equals("EEPROM") || memoryType.equals("SPIERASE")) {
			packetOffset = Constants.SPI_BASE_ADDRESS + flashAddress;
		}

		byte[] address = ByteUtils.intToBytes(packetOffset);
		byte[] size = ByteUtils.shortToBytes(packetSize);

		byte[] toSend = new byte[size.length + address.length + 1];

		if (memoryType.equals("OTP")) {
			toSend[0] = Constants.CMD_READ_OTP;
		} else if (memoryType.equals("SPI")) {
			toSend[0] = Constants.CMD_READ_SPI;
		} else if (memoryType.equals("EEPROM")) {
			toSend[0] = Constants.CMD_READ_EEPROM;
		} else if (memoryType.equals("SPIERASE")) {
			toSend[0] = Constants.CMD_SPI_ERASE;			
		}

		int index = 1;

		for (int i = 0; i < address.length; i++) {
			toSend[index++] = address[i];
		}

		for (int i = 0; i < size.length; i++) {
			toSend[index++] = size[i];
		}
		
		return (writeFrame(toSend));

	}


	/**
	 * Builds a write frame: command, address, size and data, with addresses offset as in
	 * sendMemoryCommand, except that SPIERASE gets offset 0 here. Nothing is sent when
	 * ByteUtils.debugWriteData rejects the data. The data is checked against the unshifted
	 * flashAddress. verifyAfter does not affect anything here.
	 */
	boolean writeMemory(byte[] data, int flashAddress, int packetSize, String memoryType, boolean verifyAfter) {
		int packetOffset = 0;

		if (memoryType.equals("OTP")) {
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) || AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
				packetOffset = flashAddress;
			} else {
				packetOffset = AbstractMain.getFamilyResources().getDefaultValue("OTP_START_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily()) + flashAddress;
			}
		} else if (memoryType.equals("SPI") || memoryType.equals("EEPROM")) {
			packetOffset = Constants.SPI_BASE_ADDRESS + flashAddress;
		}


		if(!ByteUtils.debugWriteData(data, flashAddress, null)) {
			return false;
		}
		
		else {

			byte[] address = ByteUtils.intToBytes(packetOffset);
			byte[] size = ByteUtils.shortToBytes(packetSize);

			byte[] toSend = new byte[size.length + address.length + data.length + 1];

			if (memoryType.equals("OTP")) {
				toSend[0] = Constants.CMD_WRITE_OTP;
			} else if (memoryType.equals("SPI")) {
				toSend[0] = Constants.CMD_WRITE_SPI;
			} else if (memoryType.equals("EEPROM")) {
				toSend[0] = Constants.CMD_WRITE_EEPROM;
			} else if (memoryType.equals("SPIERASE")) {
				toSend[0] = Constants.CMD_SPI_ERASE;				
			}

			int index = 1;

			for (int i = 0; i < address.length; i++) {
				toSend[index++] = address[i];
			}

			for (int i = 0; i < size.length; i++) {
				toSend[index++] = size[i];
			}

			for (int i = 0; i < data.length; i++) {
				toSend[index++] = data[i];
			}

			return (writeFrame(toSend));
		}

	}

	/**
	 * Reads one reply: a 16-bit payload length, a 32-bit CRC, then the payload. It checks the
	 * CRC32 and dispatches on the first payload byte. cmd only chooses the wording of the error
	 * log for a RESP_ERROR reply. Returns null for a zero, negative or failed length read, a read
	 * failure, a CRC mismatch, an error reply or an unknown status byte.
	 */
	public byte[] readResponse(int cmd) {

		// size of the packet payload in bytes
		int expectedSize = readUint16(true, "packet length");
		
		if (expectedSize <= 0) {
			return null;
		}

		int crc = readUint32(true, "crc");
		byte[] data = null;

		try {
			// A timed read waits until all the bytes it asks for are in the port's input buffer, which
			// holds about 4 KB, so the payload is read in 1 KB pieces, each with its own timeout.
			data = new byte[expectedSize];
			// For example, 2500 bytes are read as 1024, 1024 and 452.
			for (int done = 0; done < expectedSize; done += 1024) {
				byte[] piece = serialPort.readBytes(Math.min(1024, expectedSize - done), (int) ByteUtils.getScaledTimeout(speed));
				System.arraycopy(piece, 0, data, done, piece.length);
			}
		} catch (SerialPortException e) {
			FlashUtils.logMessage(Severity.Error, "Error while reading from FTDI device.", logSource, portName);
			return null;
		} catch (SerialPortTimeoutException e) {
			FlashUtils.logMessage(Severity.Error, "Timeout while waiting to receive the packet payload.", logSource, portName);
			return null;
		}
				
		if (data == null || (data != null && data.length == 0)) {
			return null;
		}

		if (data.length < expectedSize) {
			FlashUtils.logMessage(Severity.Error, "Error: received " + data.length + " bytes while expecting " + expectedSize + " bytes.", logSource, portName);
			disconnect(true);
			timedOut = true;
			FlashUtils.setProgress(0);
			enableConnectionStatusChecker();

		}
		

		CRC32 crc32 = new CRC32();
		crc32.update(data);
		
		// The checksum's low 32 bits are compared as a signed int, which matches how readUint32
		// assembles the received value.
		int expectedCrc = (int)crc32.getValue();
		Integer newCrc = new Integer(expectedCrc);
		byte byteCrc = newCrc.byteValue();

		if (crc != expectedCrc) {
			FlashUtils.logMessage(Severity.Error, "CRC of received data does not match with estimated CRC.", logSource, portName);
			return null;
		}

		/* Response contents */
		byte resp = data[0];
		byte[] cleanData = null;

		// A data reply has its status byte stripped, so a 5-byte payload returns 4 bytes.
		if (resp  ==  Constants.RESP_DATA) {
			cleanData = new byte[data.length - 1];
			
			for (int i = 0; i < data.length -1; i++) {
				cleanData[i] = data[i+1];
			}

			return(cleanData);
			

		} else if (resp == Constants.RESP_OK) {
			// RESP_OK returns the payload with the status byte still first. setSpiI2cGpios and
			// connectAndVerifyDevice depend on this when they test response[0] against RESP_OK.
			cleanData = data;
			return(cleanData);


		} else if (resp == Constants.RESP_ERROR) {
			// The error bytes after the status byte are logged as hex, under a message chosen by
			// cmd 0 to 4; other cmd values log nothing.
			cleanData = new byte[data.length - 1];
			
			for (int i = 0; i < data.length -1; i++) {
				cleanData[i] = data[i+1];
			}
			
			String status = ByteUtils.bytesToHex(cleanData);

			if (cmd == 0) {
				FlashUtils.logMessage(Severity.Error, "Received error message while reading from the board: " + status + ".", logSource, portName);	
			} else if (cmd == 1) {
				FlashUtils.logMessage(Severity.Error, "Received error message while checking whether burning was successful: " + status + ".", logSource, portName);
			} else if (cmd == 2) {
				FlashUtils.logMessage(Severity.Error, "Received error message while checking whether SPI erase was successful: " + status + ".", logSource, portName);
			} else if (cmd == 3) {
				FlashUtils.logMessage(Severity.Error, "Received error message while checking whether setting gpios was successful: " + status + ".", logSource, portName);
			} else if (cmd == 4) {
				FlashUtils.logMessage(Severity.Error, "Received error message while checking whether configuration of gpios was successful: " + status + ".", logSource, portName);
			} 
			
			
			return null;

		} else {
			FlashUtils.logMessage(Severity.Error, String.format("Unknown opcode 0x%02X in received packet.", resp), logSource, portName);
			return null;
		}

	}

	@Override
	public void checkIfUsedStatusOfPortChanged(boolean isConnected) {
		if ((AbstractMain.getUiHelper() != null) && (AbstractMain.getUiHelper().isVisible()) && (!isConnected)) {
			return;
		}

		if (this.portName == null) return;
		
		boolean isPortOpenInPortManager = false;
		
		// A port opened by the application's own SerialPortManager is not reported as externally
		// used, even though the probe finds it busy.
		ArrayList commonList = SerialPortManager.getOpenPortNames();
		
		String currentPort = getPortName();
		
		for (String port : (ArrayList<String>) commonList) {
			if (currentPort.equals(port)) {
				isPortOpenInPortManager = true;
				break;
			}
		}

		if (currentPort != null) {

			// The probe runs before the checker flag is tested, so the port is briefly opened even
			// when the method then returns.
			boolean isExternallyUsed = isPortInUse(currentPort);

			if (!ProgrammerMain.getFramework().getUartController().isConnectionStatusCheckerEnabled) {
				return;
			}

			boolean statusChanged = false;
			String newTitleAppendix = "";

			JFrame mainFrame = AbstractMain.getMainFrame();

			boolean isPortInListOfProblems = false;

			if (!AbstractMain.getMainFrame().isVisible()) {
				isPortInListOfProblems = false;
			} else {

				// The problem counts as already reported only while the main frame is visible and
				// its title text mentions this port.
				isPortInListOfProblems = frameTitleToSet.contains(currentPort + " port is used by Uart Terminal") || frameTitleToSet
						.contains(currentPort + " port is externally used");
			}

			// Newly busy and not yet reported: the progress flag is set, a dialog is queued, and
			// the title becomes, for example, " (COM3 port is externally used.)" once ".)" is
			// added below.
			if (isExternallyUsed && !isPortInListOfProblems && !isPortOpenInPortManager) {
				statusChanged = true;

				FlashUtils.setProgressWithFlag(false, 1);
				newTitleAppendix = " (" + currentPort + " port is externally used";
				SwingUtilities.invokeLater(new PortInUseDialog(this, mainFrame, newTitleAppendix));

			}

			// Once the port is free again, either earlier warning is cleared by setting an empty
			// appendix; only the external-use case also queues the port-available dialog.
			if (!isExternallyUsed && isPortInListOfProblems) {
				if (frameTitleToSet.contains(currentPort + " port is externally used")) {
					statusChanged = true;

					FlashUtils.setProgress(1);
					newTitleAppendix = "";

					SwingUtilities.invokeLater(new PortAvailableDialog(this, mainFrame, currentPort));
				}

				if (frameTitleToSet.contains(currentPort + " port is used by Uart Terminal")) {
					statusChanged = true;

					FlashUtils.setProgress(1);
					newTitleAppendix = "";
				}

			}

			if (newTitleAppendix.length() > 0) {

				newTitleAppendix += ".)";
			}

			// The stored title and status bar change only when something changed; in
			// parallel-programmer mode the status bar is not updated.
			if (statusChanged) {
				frameTitleToSet = newTitleAppendix;

				if (!AbstractMain.isParallelProgrammer()) {
					ProgrammerMain.callShowStatus(false, newTitleAppendix);
				}
			}

		}

	}
	
	/**
	 * Sends a frame of length, CRC32 of data, then data, for example a 1-byte ping giving size
	 * bytes, four CRC bytes and the ping byte. Returns false and logs on any failure. A false
	 * write result also closes the port, while a thrown SerialPortException does not.
	 */
	public boolean writeFrame(byte[] data) {
		byte[] size = ByteUtils.shortToBytes(data.length);
		int index = 0;
				
		CRC32 crc32 = new CRC32();
		crc32.update(data);
		
		int crc = (int)crc32.getValue();
		byte[] crcArray = ByteUtils.intToBytes(crc);

		byte[] toSend = new byte[size.length + crcArray.length + data.length];

		for (int i = 0; i < size.length; i++) {
			toSend[index++] = size[i];
		}

		for (int i = 0; i < crcArray.length; i++) {
			toSend[index++] = crcArray[i];
		}
		
		for (int i = 0; i < data.length; i++) {
			toSend[index++] = data[i];
		}
		
		// if same UART is used for reading and writing
		String[] txrxValues = PinConfig.getInstance().getTxRx();
		// Compares the group before and the number after the first underscore of the TX and RX pin names. For
		// example, "P0_5" and "P0_5" give 5 == 5, so the frame is written in chunks and each chunk
		// is checked against its echo. Each pin name must contain an underscore followed by an
		// integer, or parseInt throws.
		boolean needToCheckIfWrittenCorrectly = (Integer.parseInt(txrxValues[0].split("_")[1]) == Integer.parseInt(txrxValues[1].split("_")[1]))
				&& txrxValues[0].split("_")[0].equals(txrxValues[1].split("_")[0]);
		
		boolean writeResult = false;
		
		try {
			if (needToCheckIfWrittenCorrectly) {
				byte[][] splitArray = null;
				
				// If chunking gives null, writeResult stays false, so the frame is reported as
				// failed and the port closed.
				if ((splitArray = ByteUtils.splitIntoChunks(toSend, AbstractMain.getSingleUartChunk())) != null) {

					for (int i = 0; i < splitArray.length; i++) {
						writeResult = writeAndVerify(splitArray[i]);

						if (!writeResult) {
							break;
						}
					}

				}		
				
			} else {
				// With separate TX and RX pins the whole frame goes out in one write without an
				// echo check.
				writeResult = serialPort.writeBytes(toSend);
			}
			
		} catch (SerialPortException e) {
			FlashUtils.logMessage(Severity.Error, "Error while writing to the board.", logSource, portName);
			return false;
		}
		
		if (!writeResult) {
			FlashUtils.logMessage(Severity.Error, "Error while writing to the board.", logSource, portName);
			disconnect(true);
			return false;
		}

		else { //write is successful
			return true;
		} 

	}

	// if Tx and RX is the same, then verify every written block
	private boolean writeAndVerify(byte[] writeArray) throws SerialPortException {
		// On a shared TX/RX line every sent byte comes back on the receive side, so reading the
		// same count and comparing detects corruption. A timeout returns false; a port error
		// propagates to writeFrame.
		boolean result = false;
		
		result = serialPort.writeBytes(writeArray);
		
		byte[] verificationArray = new byte[writeArray.length];
		try {
			verificationArray = serialPort.readBytes(writeArray.length, Constants.READ_TIMEOUT_MS); // waits up to READ_TIMEOUT_MS until the written bytes are echoed back
		} catch (SerialPortTimeoutException e) {
			return false;
		}

		if (!Arrays.equals(writeArray, verificationArray)) {
			result = false;
		}
		
		return result;		
	}

	public String getPortName() {
		return portName;
	}

	public String getLastError() {
		return lastError;
	}

	public boolean isTimedOut() {
		return timedOut;
	}

	public void setTimedOut(boolean timedOut) {
		this.timedOut = timedOut;
	}

	public void setLastError(String lastError) {
		this.lastError = lastError;
	}

	public HashMap getPorts() {
		return ports;
	}

	public void setPortName(String portName) {
		this.portName = portName;
	}

	/**
	 * Returns the port name; the same value as getPortName.
	 */
	public String getDeviceName() {
		return portName;
	}

	public boolean isPending() {
		return pending;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public boolean isAllSent() {
		return allSent;
	}

	public SerialPort getSerialPort() {
		return this.serialPort;
	}

	public int getFailureCount() {
		return failureCount;
	}

	public void resetFailureCount() {
		failureCount = 0;
	}

	/**
	 * On reaching exactly 3 with chip detection on, queues the communication error dialog (if
	 * showDialog) and starts counting again from zero. With chip detection off the count keeps
	 * growing and the check at 3 does not fire again.
	 */
	public void incrementFailureCount() {
		failureCount++;
		
		if (failureCount == 3) {
			if (AbstractMain.isChipDetectEnabled()) {
				if (showDialog) {
					SwingUtilities.invokeLater(new CommunicationErrorDialog(this));
				}
				resetFailureCount();
			}
		}
	}
	
	/**
	 * Sends the configuration built by ByteUtils.buildConfigPayload, whose element 0 is a message
	 * to log and element 1 the config bytes, and expects a reply starting with RESP_OK (cmd 4). A
	 * null payload closes any open port and returns false without sending.
	 */
	final boolean connectAndVerifyDevice() {
		disableConnectionStatusChecker();
			
		boolean connectionSuccessful = false;
		int numReconnects = 0;
		
		do {
			connectionSuccessful = connectPort(getPortName(), speed);
			numReconnects++;
		} while (!connectionSuccessful && portBusy && (numReconnects < Constants.MAX_CONNECT_ATTEMPTS));
		
		String PN = getPortName();
	
		
		if (lastError != null) {
			LogBuffer.logMessage(logSource, Severity.Error, lastError);
		}
		
		if(!connectionSuccessful) {
			LogBuffer.logMessage(logSource, Severity.Error, "Failed connecting to port "+PN+".");
		} else {			
			LogBuffer.logMessage(logSource, Severity.Info, "Connection to "+PN+" port has successfully opened.");
		}

		lastError = null;	
		
		ArrayList configValuesAndMessage = ByteUtils.buildConfigPayload();
		
		if (configValuesAndMessage == null) {
			if (connectionSuccessful) {
				disconnect(true);
			}
			enableConnectionStatusChecker();
			return false;
		}
		
	    String messageToPrint = (String) configValuesAndMessage.get(0);
	    byte[] configValues = (byte[]) configValuesAndMessage.get(1);
	    
	    LogBuffer.logMessage(logSource, Severity.Info, messageToPrint);
	    
		int payloadSize = configValues.length;	
		// For example, 12 config bytes give 3 words and a 14-byte command: the command byte, the
		// word count, then the 12 bytes.
		int numberOfWords = payloadSize / 4;
		
		byte[] command = new byte[payloadSize + 2]; // 2bytes for command & size

		command[0] = Constants.CMD_CONFIG;
		command[1] = ByteUtils.shortToBytes(numberOfWords)[1]; // low byte of the word count

		int index = 2;
		
		for (int i = 0; i < configValues.length; i++) {
			command[index++] = configValues[i];
		}
		
		byte[] response = null;
		
		if (connectionSuccessful) {
			if (writeFrame(command)) {
				response = readResponse(4);
			}
			
			disconnect(true);
		}
		
		enableConnectionStatusChecker();
			
		// A null reply covers a failed connect, a failed write and any reply that readResponse
		// rejected.
		if (response == null) {
			return false;
		}

		/* Response contents */
		byte resp = response[0];
		
		if (Byte.compare(resp, Constants.RESP_OK) == 0)
		{
			return true;
		} else {
			return false;
		}		
		

	}

	public void setFailureCount(int failureCount) {
		this.failureCount = failureCount;
	}

	/**
	 * The same list object initPorts sorted and used for the CheckList; a later refreshPorts does
	 * not rebuild it.
	 */
	public List getMissingPortNames() {
		return missingPortNames;
	}
	
	public List getFoundPortNames() {
		return foundPortNames;
	}
	
}
