/*
 * Finds serial ports on the host and groups them into UART/SPI pairs in portMap, keyed by a
 * display name. portMap feeds the CheckList built at construction and the port-status checks.
 * Construction reads the FTDI manager, runs detection if the FTDI library and driver are present,
 * and builds the list; only then does it create the SerialConnection and register both with the
 * framework. On Linux, pairs come from the ftdi_sio sysfs links or, failing that, from sequential
 * ttyUSB names; on Windows, from FTDI location ids, with a wmic query for ports left unmatched.
 * After each scan with chip detect enabled, checkIfUsedStatusOfPortChanged compares stored
 * location ids with the main frame title to report ports that became busy or free.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.tty.TtyUsbDevice;
import com.Framework.device.DeviceInfo;
import com.i.devices.CheckList;
import com.i.devices.DevicePanel;
import com.sun.jna.Pointer;
import com.lorravo.Device;
import com.lorravo.FTDIException;
import com.lorravo.FTDIManager;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import jssc.SerialPortList;

public class PortDetector extends ConnectionCheckerBase 
{
	/**
	 * Keys are port-pair display names. On Windows each value is a two-element list [UART location
	 * id, SPI location id], where -1 marks an unknown side; Linux detection stores empty lists.
	 * Each detect method clears and refills it.
	 */
	private HashMap portMap;
	private FTDIManager ftdiManager;
	private SerialConnection serialConnection;
	/**
	 * Set by markScanned and never cleared in this class.
	 */
	private boolean scanned = false;
	
	public SerialConnection getSerialConnection() { return serialConnection; }
	
	// returns the second location id of the first portMap entry whose name contains the given port, or -1
	public int getPortIndex (String port)
	{
		// Keys come out in HashMap order, so if several keys contain the text, which one wins is
		// not fixed; a search for "COM1" also matches a key containing "COM10".
		String[] portNames = (String[]) portMap.keySet().toArray(new String[portMap.size()]);
        for(int i=0;i< portNames.length;i++)
   		{
   			if (portNames[i].contains(port)) 
   			{
   				ArrayList result = (ArrayList) portMap.get(portNames[i]);
   				return (Integer) result.get(1);
   			}
   		}
        return -1;
	}
	
	public PortDetector ()
	{
		// portMap must exist before initialize, since both detection and the list build read it.
		portMap = new HashMap();
		// Detection runs before this object and serialConnection are registered with the framework.
		initialize();
		serialConnection = new SerialConnection();
		ProgrammerMain.getFramework().setPortDetector (this);
		ProgrammerMain.getFramework().setUartController (serialConnection);	
	}
	
	private void initialize ()
	{
		ftdiManager = ProgrammerMain.getFtdiManager();
		// When the library or driver is missing, no detection runs on any platform and portMap
		// stays empty. The error dialog is queued on the Swing event thread rather than shown
		// inline.
		if (ProgrammerMain.isFtdiLoaded () && ftdiManager.isDriverIntalled())
		{
			detectPorts();
		}
		else SwingUtilities.invokeLater (new FtdiErrorDialog(this));
		Object[] portNames = portMap.keySet().toArray();
		// Names are sorted in String order so the CheckList shows ports alphabetically; `list` is
		// the field inherited from ConnectionCheckerBase.
		Arrays.sort (portNames);
		ArrayList names = new ArrayList();
		for (Object o : portNames) names.add ((String) o);
	
		list = new CheckList (null, createPortEntries(names), names, true, false);
	}
	
	private HashMap createPortEntries (ArrayList names)
	{
		HashMap map = new HashMap();
		// One DevicePanel per port name, keyed by that same name so the CheckList can find each
		// panel from the names list.
		for (Object o : names) map.put((String) o, new DevicePanel((String) o));
		return map;
	}

public void detectPorts()
{
	
	// Only the exact strings "windows" and "linux" trigger a scan; on any other platform portMap
	// keeps its previous contents.
	if (AbstractMain.getPlatform().equals("windows")) 
	{
	   	detectWindowsPorts();
	} 
	else if (AbstractMain.getPlatform().equals("linux"))
	{
		detectLinuxPorts();
	} 
	
}


public void detectLinuxPorts()
{
	// clear the port map - this will be the UART/SPI pairs
	portMap.clear();
	ArrayList ttyUsbDevices = new ArrayList();
	ArrayList args = new ArrayList<String>();
	// Lists symbolic links under the ftdi_sio driver directory in long form; lines naming a ttyUSB
	// device go to setTTYUsbDevice, which fills ttyUsbDevices.
	args.add("/usr/bin/find");
	args.add("/sys/bus/usb-serial/drivers/ftdi_sio");
	args.add("-type");
	args.add("l");
	args.add("-ls");
	ProcessBuilder pb = new ProcessBuilder (args);
	Process p;
	try {
		p = pb.start();
		// Output is read only after the process exits. A nonzero status leaves ttyUsbDevices
		// empty, so no sysfs pairs form and the sequential fallback below runs.
		int status = p.waitFor();
		String output = processBuilderOutput (p.getInputStream());
		if (status == 0)
		{
			// process each line 
			StringTokenizer st = new StringTokenizer (output, "\r?\n", false);
			  while (st.hasMoreTokens ()) 
			  {
			     String line = st.nextToken();
			     if (!line.contains("ttyUSB")) continue;
			     setTTYUsbDevice(line, ttyUsbDevices);
			  }
		}
	} catch (IOException e1) {
		// Errors are only printed; pairing continues with whatever devices were collected.
		e1.printStackTrace();
	} catch (InterruptedException e1) {
		e1.printStackTrace();
	}
	 // find all SPI Ports using isSameFamily()
	 ArrayList pairs = new ArrayList();
	 for (int n=0; n < ttyUsbDevices.size(); n++)
	 {
		 TtyUsbDevice tty1 = (TtyUsbDevice) ttyUsbDevices.get(n);
		 // For each tty1, the inner loop takes the first other device that is of the same family
		 // and not already paired with it, then breaks to the next tty1, so each tty1 starts at
		 // most one new pair.
		 for (int m=0; m < ttyUsbDevices.size(); m++)
		 {
			 TtyUsbDevice tty2 = (TtyUsbDevice) ttyUsbDevices.get(m);
			 if (! tty1.getDevicePath().equals(tty2.getDevicePath()))
			 {
				 // case of either element in a pair can match the current two
				 boolean inList = false;
				 // If ttyUSB0 and ttyUSB1 were paired while tty1 was ttyUSB0, the reversed match
				 // found when tty1 is ttyUSB1 is recognised here and not added again.
				 Iterator i = pairs.iterator();
				 while (i.hasNext())
				 {
					 String[] pair = (String[]) i.next();
					 if ( (pair[0].equals(tty1.getTtyName())  && (pair[1].equals(tty2.getTtyName())))
							 || ((pair[0].equals(tty2.getTtyName())  && (pair[1].equals(tty1.getTtyName())))))
						 inList = true;
				 }	 
				 // pair is not already a pair in the list
				 if(!inList && (tty1.isSameFamily(tty2)))
				 {
					 // the lower tty number comes first in the key
					 String key="";
					 // Example: ttyUSB3 and ttyUSB2 give "/dev/ttyUSB2 - /dev/ttyUSB3"; equal
					 // numbers take the else branch.
					 if(tty1.getTtyNumber()<tty2.getTtyNumber())
						 key = "/dev/" + tty1.getTtyName() + " - " + "/dev/" + tty2.getTtyName();				 
					 else
						 key = "/dev/" + tty2.getTtyName() + " - " + "/dev/" + tty1.getTtyName();
					 // Linux entries carry no location ids, so the value list stays empty.
					 portMap.put(key,new ArrayList());
					 String[] pair = new String[2];
					 pair[0] = tty1.getTtyName();
					 pair[1] = tty2.getTtyName();
					 pairs.add(pair);
					 break;
				 }
				 
					 
			 }
		 }
	 }
	 // if the initial approach to identifying pairs of ttyUSB ports fail, simply pair them sequentially
	 if (portMap.isEmpty())
	 {
		 // jssc lists every serial port; only /dev/ttyUSB names are kept.
		 String[] ttyUSBPorts = SerialPortList.getPortNames();
		 ArrayList ttyList = new ArrayList();
		 for(int i=0;i < ttyUSBPorts.length;i++) 
		 {
			 if(ttyUSBPorts[i].startsWith("/dev/ttyUSB"))
			 {
				 ttyList.add(ttyUSBPorts[i]);
			 }
		 }
			String sortedport;
			Object[] ttyArray = ttyList.toArray();
			Arrays.sort(ttyArray);
			// Example: ttyUSB0 to ttyUSB3 give "/dev/ttyUSB0 - /dev/ttyUSB1" and "/dev/ttyUSB2 -
			// /dev/ttyUSB3". With an odd count the last port stays unpaired, and fewer than two
			// ports make no pair.
			for(int i=0; i < ttyArray.length-1; i=i+2)
			{
				sortedport = ttyArray[i] + " - " + ttyArray[i+1];
				portMap.put (sortedport, new ArrayList());
			}
	}
	
	// refresh the busy/available state of the selected port
	if(AbstractMain.isChipDetectEnabled())
	this.checkIfUsedStatusOfPortChanged(false);
}
	
	public void detectWindowsPorts()
	{
		Device[] devices = null;
		// Location id of the device already held by the connection; values of 0 or below count as
		// none.
		int previouslyLockedLocId = ProgrammerMain.callGetPowerProfilerPortIndex();
		String ttyName = ProgrammerMain.getFramework().getUartPort();
		portMap.clear ();
		// Both maps go from COM port number to location id. The A map holds ports whose FTDI
		// serial number is "A", later used as UART; the B map holds those with "B", later used as
		// SPI.
		HashMap indexToLocAMap = new HashMap();
		HashMap indexToLocBMap = new HashMap();
		try 
		{
			// get list of Devices
			devices = ftdiManager.listDevices("PC");
			// get location id of each device being checked and set portMap value as ArrayList
			if(devices!=null)
			{
				for(int i=0; i<devices.length;i++)
				{
					int devIndex = devices[i].getIndex();
					Pointer openHandle = null;
					int index = -1;
					int locId = devices[i].getLocId();
					// the device that is already connected can't be opened,
					// so its port number is taken from the connected port name instead
					if(previouslyLockedLocId > 0 && locId == previouslyLockedLocId)
					{
						// Example: connected port "COM7" gives index 7. This device is not opened
						// here, so no handle exists for it.
						index = Integer.parseInt(ttyName.replace("COM", ""));
					}
					else
					{
						 try
						 {
							 // If opening or reading the port number fails, any handle obtained is
							 // closed and the device is skipped.
							 openHandle = ftdiManager.openSilently(devices[i]);
							 index = ftdiManager.getPortNumber(openHandle);
						 }
						 catch (FTDIException e)
						 {
							 e.printStackTrace();
							 if (openHandle != null) ftdiManager.closeSilently(openHandle);
							 continue;
						 }
					}
					String indexName = devices[i].getSerialNumber();
					
					// A device is left out of both maps if it lacks a valid port number or a
					// positive location id, or if its serial number is neither "A" nor "B".
					if(index >= 0 && locId > 0)
					{
						if(indexName.equals("A"))
						{
							indexToLocAMap.put(index,locId);
						}
						else if(indexName.equals("B"))
						{
							indexToLocBMap.put(index,locId);
						}
					}
					// Closes each handle opened in this loop; the locked device was never opened.
					if((previouslyLockedLocId <= 0 || locId != previouslyLockedLocId) && openHandle != null)
					ftdiManager.closeSilently(openHandle);
				}
			}
		} 
		catch (FTDIException e) {}
		
		Object[] keysA = indexToLocAMap.keySet().toArray();
		Object[] keysB = indexToLocBMap.keySet().toArray();

		ArrayList indexes = new ArrayList();
		if (devices != null) 
		{
			// Fills portMap with location-matched pairs and returns the COM numbers it used.
			indexes = pairPortsByLocation (keysA, keysB, indexes, indexToLocAMap, indexToLocBMap);
			ArrayList list1 = new ArrayList();
			for (int i = 0; i < keysA.length; i++) list1.add((Integer) keysA[i]);
			ArrayList list2 = new ArrayList();
			for (int i = 0; i < keysB.length; i++) list2.add((Integer) keysB[i]);
			for (int i = 0; i < indexes.size(); i++)
			{
				// indexes.get returns Object, so remove(Object) is chosen and the COM number is
				// removed by value, not by position; each used number is removed from both lists.
				list1.remove(indexes.get(i));
				list2.remove(indexes.get(i));
			}

			keysA = list1.toArray();
			keysB = list2.toArray();
			// if the initial approach to identifying pairs of ports fail, pair the remaining ports using wmic
			if ((keysA.length > 0) || (keysB.length > 0))
			{
				String[] ttyUSBPorts = SerialPortList.getPortNames();
				ArrayList portCandidates = new ArrayList();
				portCandidates.addAll(Arrays.asList(ttyUSBPorts));
				for (int i = 0; i < indexes.size(); i++)
				{
					// Example: paired COM3 and COM4 are dropped from the candidates; ports that
					// are not on FTDI devices stay in and are queried too.
					String portRemove = "COM"+ indexes.get(i);
					portCandidates.remove(portRemove);
				}
				// figure out the port candidates for sequential pairing
				ArrayList devList = new ArrayList();
				for (int k=0; k < portCandidates.size(); k++)
				{
					String key = ((String)portCandidates.get(k));
					ArrayList args = new ArrayList<String>();
					args.add("wmic");
					args.add("path");
					args.add("CIM_LogicalDevice");
					args.add("where");
					// Asks wmic for the device whose Caption is "USB Serial Port (COMn)" in
					// key=value form, and feeds each line to parseDeviceProperty. A DeviceInfo is
					// added for every query that exits with status 0, even if no line matched.
					args.add("Caption like 'USB Serial Port ("+ key + ")'");
					args.add("get/value");
					ProcessBuilder pb = new ProcessBuilder (args);
					Process p;
					try {
						p = pb.start();
						int status = p.waitFor();
						String output = processBuilderOutput (p.getInputStream());
						if (status == 0)
						{
							StringTokenizer st = new StringTokenizer (output, "\r?\n", false);
							DeviceInfo device = new DeviceInfo ();
							while (st.hasMoreTokens ()) 
							{
								String token = st.nextToken();  
								parseDeviceProperty (token, device);
							}
							devList.add(device);
						}

					} catch (IOException e) {
						e.printStackTrace();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					
				
				}
				// find all SPI Ports 
				ArrayList pairings = new ArrayList();
				// Same first-match scheme as on Linux: each dev1 takes the first other device with
				// a different device id, not already paired with it, for which matchesDeviceIds
				// holds.
				for (int n=0; n < devList.size(); n++)
				 {
					DeviceInfo dev1 = (DeviceInfo) devList.get(n);
					 for (int m=0; m < devList.size(); m++)
					 {
						 DeviceInfo dev2 = (DeviceInfo) devList.get(m);
						 if (! dev1.getDeviceId().equals(dev2.getDeviceId()))
						 {
							 // case of either element in a pair can match the current two
							 boolean inList = false;
							 Iterator i = pairings.iterator();
							 while (i.hasNext())
							 {
								 String[] pair = (String[]) i.next();
								 if ( (pair[0].equals(dev1.getParenthesizedId())  && (pair[1].equals(dev2.getParenthesizedId())))
										 || ((pair[0].equals(dev2.getParenthesizedId())  && (pair[1].equals(dev1.getParenthesizedId())))))
									 inList = true;
							 }	 
							 // pair is not already a pair in the list
							 if(!inList && (dev1.matchesDeviceIds(dev2)))
							 {
								 String key = "";
								 Integer val1 = -1;
								 Integer val2 = -1;
								 // A device still in the leftover A list becomes the UART, with
								 // its location id in slot 0. A leftover B device becomes the SPI,
								 // with its id in slot 1. The other slot gets -1, which
								 // checkIfUsedStatusOfPortChanged later reads as that port being
								 // externally used.
								 if (list1.contains(new Integer(dev1.getIndex())))
								 {
									 key = "UART PORT: " + dev1.getParenthesizedId() + " - SPI PORT: " + dev2.getParenthesizedId();
									 val1 = (Integer) indexToLocAMap.get(dev1.getIndex());
									 val2 = -1;									 
								 }
								 else if(list1.contains(new Integer(dev2.getIndex()))) 
								 {
									 key = "UART PORT: " + dev2.getParenthesizedId() + " - SPI PORT: " + dev1.getParenthesizedId();
									 val1 = (Integer) indexToLocAMap.get(dev2.getIndex());
									 val2 = -1;
								 }
								 else if(list2.contains(new Integer(dev1.getIndex()))) 
								 {
									 key = "UART PORT: " + dev2.getParenthesizedId() + " - SPI PORT: " + dev1.getParenthesizedId();
									 val1 = -1;
									 val2 = (Integer) indexToLocBMap.get(dev1.getIndex());
								 }
								 else if(list2.contains(new Integer(dev2.getIndex()))) 
								 {
									 key = "UART PORT: " + dev1.getParenthesizedId() + " - SPI PORT: " + dev2.getParenthesizedId();
									 val1 = -1;
									 val2 = (Integer) indexToLocBMap.get(dev2.getIndex());
								 }
								 else if(dev1.getInstanceNumber() < dev2.getInstanceNumber())
								 {
									 key = "UART PORT: " + dev1.getParenthesizedId() + " - SPI PORT: " + dev2.getParenthesizedId();
								 }
								 else
								 {
									 key = "UART PORT: " + dev2.getParenthesizedId() + " - SPI PORT: " + dev1.getParenthesizedId();
								 }
								 ArrayList locs = new ArrayList();
								 locs.add(val1);
								 locs.add(val2);
								 portMap.put (key, locs);
								 String[] pair = new String[2];
								 pair[0] = dev1.getParenthesizedId();
								 pair[1] = dev2.getParenthesizedId();
								 pairings.add(pair);
								 break;
							 }
						 }
					 }
				 }
			}
		}
		else
		{
		 // devices is null when listing threw or returned nothing; portMap was already cleared at
		 // the start.
		 portMap.clear();							
		}
		boolean zeroLid = false;
		// refresh the busy/available state of the selected port
		if(AbstractMain.isChipDetectEnabled())
		this.checkIfUsedStatusOfPortChanged(false);
	}
	// parses one key=value line of the wmic output into the device
	private void parseDeviceProperty(String token, DeviceInfo device) 
	{
		// Example: "Caption=USB Serial Port (COM5)" splits into key and value. "Status=" yields
		// one part and is skipped. A value containing '=' keeps only its text up to that sign.
		String[] properties = token.split("=");
		if(properties.length < 2) return;
		if(properties[1] == null) return;
		if(properties[1].length() <= 0) return;
		// Keys not listed below are ignored.
		if(properties[0].equals("Availability"))
		{
			device.setAvailability (new String(properties[1]));
		}
		else if(properties[0].equals("Caption"))
		{
			device.setCaption (new String(properties[1]));
		}
		else if(properties[0].equals("ConfigManagerErrorCode"))
		{
			device.setConfigManagerErrorCode (new String(properties[1]));
		}
		else if(properties[0].equals("ConfigManagerUserConfig"))
		{
			device.setConfigManagerUserConfig (new String(properties[1]));
		}
		else if(properties[0].equals("CreationClassName"))
		{
			device.setCreationClassName (new String(properties[1]));
		}
		else if(properties[0].equals("Description"))
		{
			device.setDescription (new String(properties[1]));
		}	
		else if(properties[0].equals("DeviceID"))
		{
			device.setDeviceId(new String(properties[1]));
		}
		else if(properties[0].equals("ErrorCleared"))
		{
			device.setErrorCleared(new String(properties[1]));
		}
		else if(properties[0].equals("ErrorDescription"))
		{
			device.setErrorDescription(new String(properties[1]));
		}
		else if(properties[0].equals("InstallDate"))
		{
			device.setInstallDate(new String(properties[1]));
		}
		else if(properties[0].equals("LastErrorCode"))
		{
			device.setLastErrorCode(new String(properties[1]));
		}
		else if(properties[0].equals("Name"))
		{
			device.setName(new String(properties[1]));
		}
		else if(properties[0].equals("PNPDeviceID"))
		{
			device.setPnpDeviceId(new String(properties[1]));
		}
		else if(properties[0].equals("PowerManagementCapabilities"))
		{
			device.setPowerManagementCapabilities(new String(properties[1]));
		}
		else if(properties[0].equals("PowerManagementSupported"))
		{
			device.setPowerManagementSupported(new String(properties[1]));
		}
		else if(properties[0].equals("Service"))
		{
			device.setService(new String(properties[1]));
		}
		else if(properties[0].equals("Status"))
		{
			device.setStatus(new String(properties[1]));
		}
		else if(properties[0].equals("StatusInfo"))
		{
			device.setStatusInfo(new String(properties[1]));
		}
		else if(properties[0].equals("SystemCreationClassName"))
		{
			device.setSystemCreationClassName(new String(properties[1]));
		}
		else if(properties[0].equals("SystemName"))
		{
			device.setSystemName(new String(properties[1]));
		}
		else if(properties[0].equals("CompatibleID"))
		{
			device.setCompatibleId(new String(properties[1]));
		}
		else if(properties[0].equals("Manufacturer"))
		{
			device.setManufacturer(new String(properties[1]));
		}
		else if(properties[0].equals("HardwareID"))
		{
			device.setHardwareId(new String(properties[1]));
		}
		else if(properties[0].equals("ClassGuid"))
		{
			device.setClassGuid(new String(properties[1]));
		}

	}
	/**
	 * Pairs each A port with each B port when both location ids are positive, share their upper
	 * three bytes, and differ by at most 15 in the lowest byte. Example: 0x00012110 on COM3 and
	 * 0x00012111 on COM4 share 00 01 21 and differ by 1, giving "UART PORT: COM3 - SPI PORT: COM4"
	 * with value [0x00012110, 0x00012111]. One A port can match several B ports, so a COM number
	 * can enter indexes more than once.
	 */
	private ArrayList pairPortsByLocation(Object[] keysA,Object[] keysB,ArrayList indexes, HashMap indexToLocAMap,HashMap indexToLocBMap)
	{
		for(int u = 0; u<keysA.length; u++)
		{
			int uartPortKey = (Integer) keysA[u];
			int uartLocationId = (Integer) indexToLocAMap.get(uartPortKey);
			for(int s=0; s<keysB.length; s++)
			{
				int spiPortKey = (Integer) keysB[s];
				int spiLocationId = (Integer) indexToLocBMap.get(spiPortKey);
				if((uartLocationId >0 )&& (spiLocationId >0 ))
				{
					// same upper three bytes and the last byte close together means the same chip
					byte[] uartPortKeyBytes = ByteBuffer.allocate(4).putInt(uartLocationId).array();
					byte[] spiPortKeyBytes = ByteBuffer.allocate(4).putInt(spiLocationId).array();
					if((uartPortKeyBytes[0] == spiPortKeyBytes[0])&&
							(uartPortKeyBytes[1] == spiPortKeyBytes[1])&&
							(uartPortKeyBytes[2] ==spiPortKeyBytes[2])&&
							(Math.abs((uartPortKeyBytes[3]-spiPortKeyBytes[3]) )<=15))
					{	
						String key = "UART PORT: COM"+uartPortKey+" - SPI PORT: COM"+spiPortKey;
						ArrayList locs = new ArrayList();
						locs.add(uartLocationId); locs.add(spiLocationId);
						portMap.put(key,locs);
						indexes.add(uartPortKey);
						indexes.add(spiPortKey);
					}
				}
			}
		}
		return indexes;
	}
	/**
	 * Pairs A and B ports by the difference of their location ids, or of their COM numbers when
	 * either location id is not positive. With zeroOffset set, only a difference of exactly 1
	 * pairs, which is SPI one above UART unless checkAbsoluteValue allows either direction. With
	 * zeroOffset clear, every A/B combination is paired. Example: COM5 as A and COM6 as B, without
	 * valid location ids, pair when zeroOffset is true.
	 */
	@SuppressWarnings("unused")
	private ArrayList pairPortsByOffset(boolean zeroOffset, boolean checkAbsoluteValue, Object[] keysA,Object[] keysB,ArrayList indexes, HashMap indexToLocAMap,HashMap indexToLocBMap)
	{
		for(int u = 0; u<keysA.length; u++)
		{
			int uartPortKey = (Integer) keysA[u];
			int uartLocationId = (Integer) indexToLocAMap.get(uartPortKey);
			for(int s=0; s<keysB.length; s++)
			{
				int spiPortKey = (Integer) keysB[s];
				int spiLocationId = (Integer) indexToLocBMap.get(spiPortKey);
				if(uartLocationId >0 && spiLocationId >0 )
				{
					int offset = spiLocationId - uartLocationId ;
					if(checkAbsoluteValue)  offset = Math.abs(spiLocationId - uartLocationId) ;
					if(zeroOffset)
					{
						if(offset==1)
						{
							String key = "UART PORT: COM"+uartPortKey+" - SPI PORT: COM"+spiPortKey;
							ArrayList locs = new ArrayList();
							locs.add(uartLocationId); locs.add(spiLocationId);
							portMap.put(key,locs);
							indexes.add(uartPortKey);
							indexes.add(spiPortKey);
						}
					}
					else
					{
						String key = "UART PORT: COM"+uartPortKey+" - SPI PORT: COM"+spiPortKey;
						ArrayList locs = new ArrayList();
						locs.add(uartLocationId); locs.add(spiLocationId);
						portMap.put(key,locs);
						indexes.add(uartPortKey);
						indexes.add(spiPortKey);
					}
								
				}
				else
				{
					int offset = spiPortKey - uartPortKey ;
					if(checkAbsoluteValue)  offset = Math.abs(spiPortKey - uartPortKey) ;
					if(zeroOffset)
					{
						if(offset==1)
						{
							String key = "UART PORT: COM"+uartPortKey+" - SPI PORT: COM"+spiPortKey;
							ArrayList locs = new ArrayList();
							locs.add(uartLocationId); locs.add(spiLocationId);
							portMap.put(key,locs);
							indexes.add(uartPortKey);
							indexes.add(spiPortKey);
						}
					}
					else
					{
						String key = "UART PORT: COM"+uartPortKey+" - SPI PORT: COM"+spiPortKey;
						ArrayList locs = new ArrayList();
						locs.add(uartLocationId); locs.add(spiLocationId);
						portMap.put(key,locs);
						indexes.add(uartPortKey);
						indexes.add(spiPortKey);
					}
				}
			}
		}
		return indexes;
	}
	/**
	 * Compares every two portMap entries and, when both have UART location id 0, sets the
	 * zero-warning flag and lists both ports in an HTML detail text. Each matching couple adds
	 * both of its ports, so three such entries X, Y, Z list as X, Y, X, Z, Y, Z. Returns whether
	 * any was found.
	 */
	private boolean checkZeroLocationIds()
	{
		ArrayList list = new ArrayList();
		boolean locationZero = false;
		Object[] keySet = portMap.keySet().toArray();
		// sets flag for bringing up error in the interface if the location ID is set to 0
		for (int i = 0; i < keySet.length; i++)
		{
			ArrayList entry1 = (ArrayList) portMap.get(keySet[i]);
			if(entry1 == null) continue;
			int loc1 = (Integer) entry1.get(0);
			for (int j = i+1; j < keySet.length; j++)
			{
				ArrayList entry2 = (ArrayList) portMap.get(keySet[j]);
				if(entry2 == null) continue;
				int loc2 = (Integer) entry2.get(0);
				if(loc1 == 0 && loc2 == 0) 
				{
					locationZero = true;
					ProgrammerMain.setShowZeroWarning(true);
					String key1 = FlashUtils.getFirstField((String) keySet[i]);
					String key2 = FlashUtils.getFirstField((String) keySet[j]);
					list.add(key1);
					list.add(key2);
				}
			}
		}
		
		String str = null;
		if(locationZero)
		{
			 str = "<html>Ports ";
			for(int i =0; i<list.size() ; i++)
			{
				if(i == list.size()-1) str += list.get(i);
				else str += list.get(i)+", ";
			}
			str+= " have location id = 0,<br/>which can result in port identification problems.<br/>";
			ProgrammerMain.setDetailText(str);
		}
		if(locationZero)
		{
			// With chip detect on, a dialog appears only if parallel settings are closed, the UI
			// helper is hidden, and the selected device name contains a listed port. It can appear
			// once for each matching list entry.
			if(AbstractMain.isChipDetectEnabled())
			{	
			if(!ProgrammerMain.isParallelSettingsOpen()) 
			{
				String deviceName = serialConnection.getDeviceName();
				if(deviceName != null)
				{
					for(int i =0; i<list.size(); i++)
					{
						if(deviceName.contains((CharSequence) list.get(i)) && !AbstractMain.getUiHelper().isVisible())
						{
							str += "Please select the preferred Virtual COM port using the <i>Board</i> menu.</html>";
							JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), str, "Multiple uart ports with location id = 0 detected", JOptionPane.WARNING_MESSAGE);
						} 
					}
				}
			}
			}
			else 
			
			{
				// With chip detect off, the HTML breaks and tag are stripped and the text ends by
				// asking for a different port.
				str = str.replace("<br/>", " ").replace("<html>", "");
				ProgrammerMain.setDetailText(str+"Please select a different port.");
			}
		}
		return locationZero;
	}

	/**
	 * Compares the location ids stored for the selected port pair with the busy/free notes in the
	 * main frame title and reports each change in a dialog. A negative id means that port is in
	 * use. The title records what was already reported, so each change is announced once. On any
	 * change, frameTitleToSet gets the combined in-use note, or null when the change only freed
	 * ports.
	 */
	@Override
	public void checkIfUsedStatusOfPortChanged(boolean scanOnly)
	{
		// serialConnection is created after initialize() has run detection, so the status check during
		// construction always returns here.
		if(serialConnection == null) return;
		boolean portStatusChanged = false;
		// While the UI helper is visible, only a scan-only call goes on.
		if(AbstractMain.getUiHelper().isVisible() && !scanOnly) return;
		String deviceName = serialConnection.getDeviceName();
		if(deviceName != null)
		{
			// The device name must equal a portMap key exactly; Linux entries hold empty lists, so
			// the size check skips the comparison for them.
			ArrayList value =(ArrayList) portMap.get(deviceName);
			String inUseMessage = null;
			String uartMessage = "";
			String spiMessage = "";
			JFrame mainFrame = AbstractMain.getMainFrame();
			if(value != null && value.size() >= 2)
			{
				int loc1 = (Integer) value.get(0);
				int loc2 = (Integer) value.get(1);
				String uart = FlashUtils.getFirstField(deviceName);
				String spi = FlashUtils.getSecondField(deviceName);
				boolean lockedUart = false;
					// The title is checked only while the main frame is visible; otherwise the
					// port counts as not yet flagged.
					if(AbstractMain.getMainFrame().isVisible())
						lockedUart = AbstractMain.getMainFrame().getTitle().contains(uart + " port is used by Uart Terminal")||AbstractMain.getMainFrame().getTitle().contains(uart + " port is externally used")? true: false;
				if(loc1 < 0 && !lockedUart)
				{	
					portStatusChanged = true;
					FlashUtils.setProgressWithFlag(false, 1);
					uartMessage = " (" + uart + " port is externally used";
					// substring(2) drops the leading " (" so the dialog reads, for example, "COM3
					// port is externally used.".
					JOptionPane.showMessageDialog(mainFrame, uartMessage.substring(2)+".", "1.Uart Port is in use", JOptionPane.INFORMATION_MESSAGE);
				}
				if(loc1 >= 0 && lockedUart)
				{
					// A UART flagged as "used by Uart Terminal" is not announced as available;
					// only the "externally used" note triggers this.
					if(AbstractMain.getMainFrame().getTitle().contains(uart + " port is externally used"))
					{
								portStatusChanged = true;
								FlashUtils.setProgress(1);
								uartMessage = "";
					    		JOptionPane.showMessageDialog(mainFrame, uart + " is available for use.", "2.Uart Port is available", JOptionPane.INFORMATION_MESSAGE);
					}
				}
				boolean lockedSpi = false;
					if(AbstractMain.getMainFrame().isVisible())
						lockedSpi = AbstractMain.getMainFrame().getTitle().contains(spi + " port is externally used")? true: false;
				if(loc2 < 0 && !lockedSpi)
				{	
					portStatusChanged = true;
					// Example: UART COM3 and SPI COM4 both newly in use give " (COM3 port is
					// externally used,COM4 port is externally used.)" once ".)" is appended.
					if(uartMessage.length() > 0)
					spiMessage = "," + spi + " port is externally used";
					else
					spiMessage = " (" + spi + " port is externally used";
					JOptionPane.showMessageDialog(mainFrame, spi + " port is externally used.", "3.SPI Port is in use",JOptionPane.INFORMATION_MESSAGE);
					FlashUtils.setProgressWithFlag(false, 2);
				}
				if(loc2 >= 0 && lockedSpi)
				{
					portStatusChanged = true;
					spiMessage = "";
		    		JOptionPane.showMessageDialog(mainFrame, spi + " is available for use.", "4.SPI Port is available", JOptionPane.INFORMATION_MESSAGE);
					FlashUtils.setProgress(2);
				}
				if(uartMessage.length() > 0 || spiMessage.length() > 0) 
				inUseMessage = uartMessage+spiMessage+".)";
			}
			if(portStatusChanged)
			{
				// frameTitleToSet is inherited from ConnectionCheckerBase.
				frameTitleToSet = inUseMessage;
			}
		}
	}
	public boolean isScanned() { return scanned; }
	/**
	 * Returns the live map itself, so callers see later scans and any change they make affects
	 * this detector.
	 */
	public HashMap getPortMap() { return portMap; }
	public void markScanned() 
	{ 
		this.scanned = true; 	
	} 
	public FTDIManager getFtdiManager() { return ftdiManager; }

}
