package com.ralsanex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import com.ixtarex.task.AbstractScanTask;

/**
 * Parses output lines and drives the RALSANEX state machine.
 */
public class ScanController extends AbstractScanTask
{
	 /** Seconds of idleness before the watcher gives up waiting. */
	   private final int timeoutSeconds = 10;
	   
	   /** Seconds slept at each iteration of the watcher loop. */
	   private final int step = 1;
	   
	   /** Start idle at 0 seconds. */
	   int idleSeconds = 0;
	   
	   /** Timeout watcher thread. */
	   Thread worker = null;
   
   /** Counter for which pattern to check for the next thing we're trying to obtain from the output. */
   private int offStep = 0;
   
   /** Counter for which pattern to check for the next thing we're trying to obtain from the output. */
   private int connectStep = 0;
   
   /** Counter for which pattern to check for the next thing we're trying to obtain from the output. */
   private int updateStep = 0;
   
   /** Reference to the device list in the main window. */
   final DefaultListModel devicesModel;
   
   /** Reference to the selected list in the main window. */
   final DefaultListModel selectedModel;
   
   /** Entries shown in the list of found devices, keyed by address. */
   private final HashMap foundDevices = new HashMap();
   
   /** Entries shown in the list of selected devices, keyed by address. */
   private final HashMap selectedDevices = new HashMap();
   
   /** The device upload view. */
   RalsanexProgressDialog deviceView = null;
   
   /** The device panel view. */
   DeviceInfoDialog panel = null;
   
   /** Button that is enabled only while the selected list is not empty. */
   JButton enableButton = null;
   
   /** Label for the firmware image size. */
   JLabel firmwareSizeLabel = null;
   
   /** Label for the code size. */
   JLabel codeSizeLabel = null;
   
   /** Label for the firmware version. */
   JLabel versionLabel = null;
   
   /** Label for the firmware date. */
   JLabel dateLabel = null;
   
   /** Label for the image CRC. */
   JLabel crcLabel = null;
   
   /** Reference to the host. */
   final RalsanexDockPanel host;
   
   /** Number of lines to process at one time. */
   private final int batchSize;
   
   /**
    * Constructor.
    * @param host The host.
    * @param devices Reference to the list of found devices.
    * @param selected Reference to the list of selected devices.
    * @param batchSize Batch size for processing.
    * @param speed Value passed on to the base task.
    */
   public ScanController(final RalsanexDockPanel host, final DefaultListModel devices, final DefaultListModel selected, 
		   int batchSize, int speed)
   {
	   super(host, speed);
	   this.host = host;
	   this.devicesModel = devices;
	   this.selectedModel = selected;
	   this.batchSize = batchSize;
   }
   
   /**
    * Handles at most batchSize queued lines per call and matches each one against the patterns
    * expected for the host's current state. The processing flag set below is cleared only once the
    * posted UI task has run, or directly at the end if no task is posted.
    */
   @Override
   public final void refresh()
   {
	   // Mark processing as in progress
	   setBusy(true);
	   
	// Reset the counters if necessary
	   if(host.getState() != RalsanexState.OFF && this.offStep != 0)
	   {
		   // A step counter that belongs to a state other than the current one goes back to 0.
		   // Re-entering that state then starts matching from its first pattern again.
		   this.offStep = 0;
		   
	   }
	   if(host.getState() != RalsanexState.CONNECTING && this.connectStep != 0)
	   {
		   this.connectStep = 0;
	   }
	   if(host.getState() != RalsanexState.UPDATING && this.updateStep != 0)
	   {
		   this.updateStep = 0;
	   }
	   
	   // Values collected over this batch. A value stays null unless its line was seen, so a UI
	   // task only overwrites labels whose value was found.
	   String firmwareSize = null;
	   String codeSize = null;
	   String version = null;
	   String date = null;
	   String crc = null;
	   // Device list changes from this batch are staged here and committed after the loop. "Temp"
	   // maps hold address to display text, and "ToBeRemoved" lists hold old display strings.
	   final HashMap foundTemp = new HashMap();
	   final ArrayList foundToBeRemoved = new ArrayList();
	   final HashMap addTemp = new HashMap();
	   final ArrayList addToBeRemoved = new ArrayList();
	   boolean clear = false;
	   int progress = 0;
	   String update = null;
	   String status = null;
	   String service = null;
	   String manufacturer = null;
	   String model = null;
	   String firmware = null;
	   String software = null;
	   String psm = null;
	   Pattern pattern;
	   Matcher matcher;
	   
	   // Only process up to the batch size number of lines
	   int start, finish;
	   start = 0;
	   // For example, 25 queued lines with a batch size of 10 handle 10 lines now and leave 15 for
	   // the next call.
	   finish = Math.min(getQueue().size(), batchSize);
	   
	   // Process each line
	   for(int i = start; i < finish; i++)
	   {
		   // Each queue entry is a list whose first element is a list whose first element is the
		   // line. The loop always reads index 0 because the handled line is removed at the end of
		   // each pass.
		   String line = (String) ((ArrayList) ((ArrayList) getQueue().get(0)).get(0)).get(0);
		   
		   switch(host.getState())
		   {
		   case OFF:
			   // If the worker thread isn't running, start it up
			   if(this.worker == null || !this.worker.isAlive())
			   {
				   this.startReader();
			   }
			   // The watcher runs while idleSeconds is below 10 and adds one per second. Starting
			   // at -10 gives OFF 20 quiet seconds before a timeout, against 10 for the other
			   // states.
			   idleSeconds = -10;
			   
			   // This switch determines what sort of text to expect
			   switch(this.offStep)
			   {
			   case 0:
				   // SCAN_PATTERNS is indexed by offStep. The step advances only on a match, and a
				   // line that does not match is dropped.
				   pattern = Pattern.compile((String) ScanPatterns.SCAN_PATTERNS.get(this.offStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.offStep++;
				   }
				   break;
			   case 1:
				   pattern = Pattern.compile((String) ScanPatterns.SCAN_PATTERNS.get(this.offStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   // This takes the first run of digits in the line. A line holding "1234"
					   // gives "1234 bytes" and setProgress(1234). group() throws
					   // IllegalStateException if the line has no digits, and parseInt throws if
					   // the run is beyond int range.
					   pattern = Pattern.compile("([0-9])+");
					   matcher = pattern.matcher(line);
					   matcher.find();
					   firmwareSize = matcher.group() + " bytes";
					   host.setProgress(Integer.parseInt(matcher.group()));
					   this.offStep++;
				   }
				   else
				   {
					   // Check for an "EXPLODE TIMER" line
					   pattern = Pattern.compile("EXPLODE TIMER");
					   matcher = pattern.matcher(line);
					   if(matcher.find())
					   {
						   // 11 is already past the watcher's limit of 10. An offStep of -1
						   // matches no case, so OFF cannot advance to INITIALIZE until the state
						   // changes and the counter is reset.
						   idleSeconds = 11;
						   this.offStep = -1;
					   }
				   }
				   break;
			   case 2:
				   pattern = Pattern.compile((String) ScanPatterns.SCAN_PATTERNS.get(this.offStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.offStep++;
				   }
				   break;
			   case 3:
				   pattern = Pattern.compile((String) ScanPatterns.SCAN_PATTERNS.get(this.offStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   pattern = Pattern.compile("([0-9])+");
					   matcher = pattern.matcher(line);
					   matcher.find();
					   codeSize = matcher.group() + " bytes";
					   this.offStep++;
				   }
				   break;
			   case 4:
				   pattern = Pattern.compile((String) ScanPatterns.SCAN_PATTERNS.get(this.offStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   // This matches dotted digit groups such as "1.2.3", taking the first one in
					   // the line.
					   pattern = Pattern.compile("([0-9]\\.)+[0-9]");
					   matcher = pattern.matcher(line);
					   matcher.find();
					   version = matcher.group();
					   host.setFirmwareVersion(version);
					   this.offStep++;
				   }
				   break;
			   case 5:
				   pattern = Pattern.compile((String) ScanPatterns.SCAN_PATTERNS.get(this.offStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   // The stored date needs a four-digit year, two-digit fields and a literal "
					   // UTC" suffix. Any other layout makes group() throw.
					   pattern = Pattern.compile("([0-9]){4}-([0-9]){2}-([0-9]){2} ([0-9]){2}:([0-9]){2}:([0-9]){2} UTC");
					   matcher = pattern.matcher(line);
					   matcher.find();
					   date = matcher.group();
					   this.offStep++;
				   }
				   break;
			   case 6:
				   pattern = Pattern.compile((String) ScanPatterns.SCAN_PATTERNS.get(this.offStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   // This takes the first "0x" followed by hex digits in the line.
					   pattern = Pattern.compile("0x([0-9A-Fa-f])+");
					   matcher = pattern.matcher(line);
					   matcher.find();
					   crc = matcher.group();
					   this.offStep++;
				   }
				   break;
			   }
			   break;
		   case SCANNING:
			   // Does this line contain a public device with a description?
			   pattern = Pattern.compile("\\[([0-9]){2}\\] Device found: public (([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}(\\p{Print}*)?");
			   matcher = pattern.matcher(line);
			   if(matcher.find())
			   {
				   pattern = Pattern.compile("(([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}");
				   matcher = pattern.matcher(line);
				   matcher.find();
				   String address = matcher.group();
				   
				   // Get the description
				   pattern = Pattern.compile("\\[([0-9]){2}\\] Device found: public ");
				   matcher = pattern.matcher(line);
				   matcher.find();
				   // The description is the whole line minus its "[nn] Device found: public "
				   // prefix, so it keeps the address and any trailing text.
				   String desc = line.replace(matcher.group(), "");
				   
				   // If this device is already in the found list
				   if(foundDevices.containsKey(address))
				   {
					   // Take out its old entry
					   foundToBeRemoved.add((String) foundDevices.get(address));
					   // The address is dropped here and comes back through foundTemp when the
					   // batch is committed. The old string is queued for removal because list
					   // models remove entries by equals on the display text.
					   foundDevices.remove(address);
					   
					   // Add the new entry
					   foundTemp.put(address, desc);
				   }
				   else if(selectedDevices.containsKey(address))
				   {
					   // Take out its old entry in the selected list
					   addToBeRemoved.add((String) selectedDevices.get(address));
					   selectedDevices.remove(address);
					   
					   // Add the new entry
					   addTemp.put(address, desc);
				   }
				   else if(addTemp.containsKey(address))
				   {
					   // Update the new entry
					   addTemp.put(address, desc);
				   }
				   else
				   {
					   // Add the new entry
					   foundTemp.put(address, desc);
				   }
				   // This break leaves only the state switch. The line is still removed from the
				   // queue below.
				   break;
			   }
			   
			   // Does this line contain a device?
			   pattern = Pattern.compile("\\[([0-9]){2}\\] Device found: (([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}(\\p{Print}*)?");
			   matcher = pattern.matcher(line);
			   if(matcher.find())
			   {
				   pattern = Pattern.compile("(([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}");
				   matcher = pattern.matcher(line);
				   matcher.find();
				   String address = matcher.group();
				   
				   // Get the description
				   pattern = Pattern.compile("\\[([0-9]){2}\\] Device found: ");
				   matcher = pattern.matcher(line);
				   matcher.find();
				   String desc = line.replace(matcher.group(), "");
				   
				   // If this device is already in the found list
				   if(foundDevices.containsKey(address))
				   {
					   // Take out its old entry
					   foundToBeRemoved.add((String) foundDevices.get(address));
					   foundDevices.remove(address);
					   
					   // Add the new entry
					   foundTemp.put(address, desc);
				   }
				   else if(selectedDevices.containsKey(address))
				   {
					   // Take out its old entry in the selected list
					   addToBeRemoved.add((String) selectedDevices.get(address));
					   selectedDevices.remove(address);
					   
					   // Add the new entry
					   addTemp.put(address, desc);
				   }
				   else if(addTemp.containsKey(address))
				   {
					   // Update the new entry
					   addTemp.put(address, desc);
				   }
				   else
				   {
					   // Add the new entry
					   foundTemp.put(address, desc);
				   }
				   break;
			   }
		   
			   // Does this line contain an add event?
			   pattern = Pattern.compile("ADD (([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}(\\p{Print}*)?");
			   matcher = pattern.matcher(line);
			   if(matcher.find())
			   {
				   // ADD moves a device from the found list, committed or staged in this batch, to
				   // the selected list. An address in neither list is ignored.
				   pattern = Pattern.compile("(([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}");
				   matcher = pattern.matcher(line);
				   matcher.find();
				   String address = matcher.group();
				   
				   // Get the description
				   pattern = Pattern.compile("ADD ");
				   matcher = pattern.matcher(line);
				   matcher.find();
				   String desc = line.replace(matcher.group(), "");
				   
				   // If this device was in the found list
				   if(foundDevices.containsKey(address))
				   {
					   // Take out its old entry
					   foundToBeRemoved.add((String) foundDevices.get(address));
					   foundDevices.remove(address);
					   
					   // Add the new entry to the selected list
					   addTemp.put(address, desc);
				   }
				   else if(foundTemp.containsKey(address))
				   {
					   // Take it out of this list
					   foundTemp.remove(address);
					   
					   // Add the new entry to the selected list
					   addTemp.put(address, desc);
				   }
				   break;
			   }
			   
			   // Does this line contain a removal event?
			   pattern = Pattern.compile("REMOVE (([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}(\\p{Print}*)?");
			   matcher = pattern.matcher(line);
			   if(matcher.find())
			   {		
				   // REMOVE is the reverse of ADD, moving a device from the selected list back to
				   // the found list. An unknown address is ignored.
				   pattern = Pattern.compile("(([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}");
				   matcher = pattern.matcher(line);
				   matcher.find();
				   String address = matcher.group();
				   
				   // Get the description
				   pattern = Pattern.compile("REMOVE ");
				   matcher = pattern.matcher(line);
				   matcher.find();
				   String desc = line.replace(matcher.group(), "");
   
				   // If this device was in the selected list
				   if(selectedDevices.containsKey(address))
				   {
					   // Take out its old entry
					   addToBeRemoved.add((String) selectedDevices.get(address));
					   selectedDevices.remove(address);
					   
					   // Add the new entry to the found list
					   foundTemp.put(address, desc);
				   }
				   else if(addTemp.containsKey(address))
				   {
					   // Take it out of this list
					   addTemp.remove(address);
					   
					   // Add the new entry to the found list
					   foundTemp.put(address, desc);
				   }
				   break;
			   }	
			   
			   // Does this line contain a screen clear?: CLEAR FOUND
			   pattern = Pattern.compile("CLEAR FOUND");
			   matcher = pattern.matcher(line);
			   if(matcher.find())
			   {
				   // Clear the pending lists and clear found devices list
				   foundDevices.clear();
				   // Staged found changes are dropped because clear makes the UI task empty the
				   // whole found model first. Devices found later in the same batch are still
				   // added after that clear. The selected list is left alone.
				   foundTemp.clear();
				   foundToBeRemoved.clear();
				   clear = true;
				   break;
			   }
			   
			   // Does this line contain a scan stop?: Scan stopped
			   pattern = Pattern.compile("Scan stopped");
			   matcher = pattern.matcher(line);
			   if(matcher.find())
			   {
				   // Clear the pending lists and clear found devices list
				   foundDevices.clear();
				   foundTemp.clear();
				   foundToBeRemoved.clear();
				   clear = true;
				   break;
			   }
			   break;
		   case CONNECTING:
			   // If the worker thread isn't running, start it up
			   if(this.worker == null || !this.worker.isAlive())
			   {
				   this.startReader();
			   }
			   // Every connect line restarts the idle count, so the watcher times out after 10
			   // seconds with no output.
			   idleSeconds = 0;
			   
			   switch(this.connectStep)
			   {
			   case 0:
				   pattern = Pattern.compile((String) ScanPatterns.CONNECT_PATTERNS.get(this.connectStep));
				   matcher = pattern.matcher(line);
				   // Step 0 accepts either its pattern or a "Connecting to <address>..." line.
				   // Either way the line must hold an address for group() to succeed.
				   if(matcher.find() || 
						   Pattern.compile("Connecting to (([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}\\.\\.\\.").matcher(line).find())
				   {
					   pattern = Pattern.compile("(([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}");
					   matcher = pattern.matcher(line);
					   matcher.find();
					   update = "Trying to connect to " + matcher.group() + "...";
					   this.connectStep++;
				   }
				   break;
			   case 1:
				   pattern = Pattern.compile((String) ScanPatterns.CONNECT_PATTERNS.get(this.connectStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.connectStep++;
				   }
				   else if(Pattern.compile("Connection failed").matcher(line).find())
				   {
					   // A failed attempt returns to step 0 to wait for the next connect line.
					   this.connectStep = 0;
				   }
				   break;
			   case 2:
				   pattern = Pattern.compile((String) ScanPatterns.CONNECT_PATTERNS.get(this.connectStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.connectStep++;
				   }
				   break;
			   case 3:
				   pattern = Pattern.compile((String) ScanPatterns.CONNECT_PATTERNS.get(this.connectStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.connectStep++;
				   }
				   break;
			   case 4:
				   pattern = Pattern.compile((String) ScanPatterns.CONNECT_PATTERNS.get(this.connectStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.connectStep++;
				   }
				   break;
			   case 5:
				   pattern = Pattern.compile((String) ScanPatterns.CONNECT_PATTERNS.get(this.connectStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.connectStep++;
				   }
				   break;
			   case 6:
				   pattern = Pattern.compile((String) ScanPatterns.CONNECT_PATTERNS.get(this.connectStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.connectStep++;
					   
					   // Update the status of the RALSANEX service
					   status = "OK";
				   }
				   break;
			   case 7:
				   pattern = Pattern.compile((String) ScanPatterns.CONNECT_PATTERNS.get(this.connectStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.connectStep++;
				   }
				   else
				   {
					   // Look for "Device Information Service found\n"
					   pattern = Pattern.compile("Device Information Service found");
					   // While step 7 waits for its own pattern, a Device Information Service line
					   // marks the service as OK without advancing.
					   matcher = pattern.matcher(line);
					   if(matcher.find())
					   {
						   // Update the DIS label
						   service = "OK";
					   }
				   }
				   break;
			   // Manufacturer, model and firmware lines may arrive in any order and any number of
			   // times, and the last one wins. Only the software version pattern advances the
			   // step.
			   case 8:
				   // Looking for: "Manufacturer: <someText>\n"
				   pattern = Pattern.compile("Manufacturer: ");
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   pattern = Pattern.compile("Manufacturer: ");
					   matcher = pattern.matcher(line);
					   matcher.find();
					   manufacturer = line.replace(matcher.group(), "");
				   }
				   else
				   {
					   // Looking for: "Model: <someText>\n"
					   pattern = Pattern.compile("Model: ");
					   matcher = pattern.matcher(line);
					   if(matcher.find())
					   {
						   pattern = Pattern.compile("Model: ");
						   matcher = pattern.matcher(line);
						   matcher.find();
						   model = line.replace(matcher.group(), "");
					   }
					   else
					   {
						   // Looking for: "Firmware version: x.x\n"
						   pattern = Pattern.compile("Firmware version: [0-9]\\.[0-9]");
						   matcher = pattern.matcher(line);
						   if(matcher.find())
						   {
							   // This allows a single digit on each side, for example "1.0". A
							   // line like "12.3" fails the outer pattern and is ignored.
							   pattern = Pattern.compile("[0-9]\\.[0-9]");
							   matcher = pattern.matcher(line);
							   matcher.find();
							   firmware = matcher.group();
						   }
						   else
						   {
							   // Looking for the software version line
							   pattern = Pattern.compile((String) ScanPatterns.CONNECT_PATTERNS.get(this.connectStep));
							   matcher = pattern.matcher(line);
							   if(matcher.find())
							   {
								   pattern = Pattern.compile("([0-9]\\.)+[0-9]");
								   matcher = pattern.matcher(line);
								   matcher.find();
								   
								   // Update the software version cell if the device view is up
								   if(deviceView != null)
								   {
									   // Column 4 of the current device's row in the progress
									   // table receives the software version.
									   deviceView.getTable().getModel().setValueAt(matcher.group(), deviceView.getCurrentDevice(), 4);
								   }
								   
								   // Note status
								   software = matcher.group();
								   this.connectStep++;
							   }
						   }
					   }
				   }
				   break;
			   // PSM lines are captured, keeping the last one, until the step-9 pattern ends the
			   // connect sequence.
			   case 9:
				   // Looking for: "L2CAP PSM: 0x<someHex>\n"
				   pattern = Pattern.compile("L2CAP PSM: 0x([0-9A-Fa-f])+");
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   pattern = Pattern.compile("0x([0-9A-Fa-f])+");
					   matcher = pattern.matcher(line);
					   matcher.find();
					   psm = matcher.group();
				   }
				   else
				   {
					   pattern = Pattern.compile((String) ScanPatterns.CONNECT_PATTERNS.get(this.connectStep));
					   matcher = pattern.matcher(line);
					   if(matcher.find())
					   {
						   this.connectStep++;
					   }
				   }
				   break;
			   }
			   break;
		   case UPDATING:
			   // If the worker thread isn't running, start it up
			   if(this.worker == null || !this.worker.isAlive())
			   {
				   this.startReader();
			   }
			   idleSeconds = 0;
			   
			   // This switch determines what sort of text to expect
			   switch(this.updateStep)
			   {
			   case 0:
				   pattern = Pattern.compile((String) ScanPatterns.UPDATE_PATTERNS.get(this.updateStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.updateStep++;
				   }
				   break;
			   case 1:
				   pattern = Pattern.compile((String) ScanPatterns.UPDATE_PATTERNS.get(this.updateStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.updateStep++;
				   }
				   break;
			   // Each progress line overwrites progress, so only the last value of the batch
			   // reaches the UI.
			   case 2:
				   pattern = Pattern.compile((String) ScanPatterns.UPDATE_PATTERNS.get(this.updateStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   // Update the progress
					   pattern = Pattern.compile("([0-9])+");
					   matcher = pattern.matcher(line);
					   matcher.find();
					   progress = Integer.parseInt(matcher.group());
				   }
				   else
				   {
					   // Check the following pattern, skipping step 3
					   pattern = Pattern.compile((String) ScanPatterns.UPDATE_PATTERNS.get(this.updateStep + 1));
					   matcher = pattern.matcher(line);
					   if(matcher.find())
					   {
						   // Move on
						   this.updateStep++;
						   // Two increments skip step 3, which has no case of its own, and land on
						   // step 4.
						   this.updateStep++;
					   }
				   }
				   break;
			   case 4:
				   pattern = Pattern.compile((String) ScanPatterns.UPDATE_PATTERNS.get(this.updateStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.updateStep++;
				   }
				   break;
			   case 5:
				   pattern = Pattern.compile((String) ScanPatterns.UPDATE_PATTERNS.get(this.updateStep));
				   matcher = pattern.matcher(line);
				   if(matcher.find())
				   {
					   this.updateStep++;
				   }
				   break;
			   }
			   break;
		   }
		   
		   // Remove line from text
		   getQueue().remove(0);
	   }
	   
	   // The state at the end of the batch decides the updates below
	   final RalsanexState state = host.getState();
	   
	   // Advance the state once all expected lines have been seen
	   if(state == RalsanexState.OFF && this.offStep == ScanPatterns.SCAN_PATTERNS.size())
	   {
		   // Ping the thread to continue
		   host.setState(RalsanexState.INITIALIZE);
		   // notify must be called while holding the lock's monitor, otherwise it throws
		   // IllegalMonitorStateException.
		   synchronized(host.getLock())
		   {
			   host.getLock().notify();
		   }
	   }
	   // This needs a live watcher. Interrupting it keeps a late timeout from sending a second
	   // notify after the state has moved to READY.
	   if(state == RalsanexState.CONNECTING && 
			   this.connectStep == ScanPatterns.CONNECT_PATTERNS.size() &&
			   this.worker != null && this.worker.isAlive())
	   {
		   // Stop the worker
		   this.worker.interrupt();
		   
		   // Ping the thread to continue
		   host.setState(RalsanexState.READY);
		   synchronized(host.getLock())
		   {
			   host.getLock().notify();
		   }
		   
		   // The status label used
		   String statusText = "";
		   if(this.deviceView != null)
		   {
			   // The address is read back from the status text that shows the connect attempt. If
			   // neither view is set, statusText stays empty and no text is produced.
			   statusText = this.deviceView.getStatusLabel().getText();
		   }
		   else if(this.panel != null)
		   {
			   statusText = this.panel.getStatusValue().getText();
		   }
		   
		   // Extract the address from the status text
		   pattern = Pattern.compile("(([0-9A-Fa-f]){2}:){5}([0-9A-Fa-f]){2}");
		   matcher = pattern.matcher(statusText);
		   if(matcher.find())
		   {
			   update = "Connected to " + matcher.group() + ".";
		   }
	   }
	   // Passed to the progress task so the bar is not moved after the update reaches FINISHED.
	   boolean doneUpdating = false;
	   if(state == RalsanexState.UPDATING && 
			   this.updateStep == ScanPatterns.UPDATE_PATTERNS.size() &&
			   this.worker != null && this.worker.isAlive())
	   {
		   // Stop the worker
		   this.worker.interrupt();
		   
		   // Ping the thread to continue
		   host.setState(RalsanexState.FINISHED);
		   synchronized(host.getLock())
		   {
			   host.getLock().notify();
			   doneUpdating = true;
		   }
	   }
	   
	   // Update the UI
	   if(update != null && this.deviceView != null)
	   {
		   // ConnectionTextTask does not clear the processing flag, so it relies on one of the
		   // branches below to do it.
		   SwingUtilities.invokeLater( new ConnectionTextTask(this, update) );
	   }
	   if(state == RalsanexState.OFF && 
			   (firmwareSize != null || codeSize != null || version != null || date != null || crc != null))
	   {
		   // If OFF produced no values, the state is none of the later cases, so control falls
		   // through to the final else and the flag is cleared directly.
		   SwingUtilities.invokeLater( new LabelUpdateTask(this, firmwareSize, codeSize, version, date, crc) );
	   }
	   else if(state == RalsanexState.SCANNING)
	   {
		   // Committing before posting lets the next batch see these addresses even if the UI task
		   // has not run yet. The value lists are copies handed over to the event thread.
		   foundDevices.putAll(foundTemp);
		   selectedDevices.putAll(addTemp);
		   ArrayList foundList = new ArrayList(foundTemp.values());
		   ArrayList addList = new ArrayList(addTemp.values());
		   SwingUtilities.invokeLater( new DeviceListUpdateTask(this, clear, foundToBeRemoved, addToBeRemoved, foundList, addList) );
	   }
	   else if(state == RalsanexState.CONNECTING && this.panel != null)
	   {
		   SwingUtilities.invokeLater( new InfoPanelUpdateTask(this, status, service, manufacturer, model, firmware, software, psm, update) );
	   }
	   else if(state == RalsanexState.UPDATING && progress != 0)
	   {
		   SwingUtilities.invokeLater( new ProgressUpdateTask(this, doneUpdating, progress) );
	   }
	   else
	   {
		   // No UI task was posted, so processing is cleared here so the next batch can run.
		   setBusy(false);
	   }
   }
   
   /**
    * Starts up the timeout watcher thread.
    */
   private final void startReader()
   {
	   // A new watcher thread is created each time. The watcher clears this field itself when it
	   // ends.
	   this.worker = new Thread(new TimeoutWatcher(this));
	   this.worker.start();
   }
   
   /**
    * Sets the reference to the RALSANEX device view.
    * @param view The RALSANEX device view.
    */
   public void setDeviceView(final RalsanexProgressDialog view)
   {
	   this.deviceView = view;
   }
   
   /**
    * Sets the reference to the RALSANEX device panel.
    * @param panel The RALSANEX device panel.
    */
   public void setPanel(final DeviceInfoDialog panel)
   {
	   this.panel = panel;
   }
   
   /**
    * Set the labels.
    * @param firmwareSize The firmware image size label.
    * @param codeSize The code size label.
    * @param version The version label.
    * @param date The date label.
    * @param crc The CRC label.
    */
   public void setLabels(final JLabel firmwareSize, final JLabel codeSize, final JLabel version, final JLabel date, final JLabel crc)
   {
	   this.firmwareSizeLabel = firmwareSize;
	   this.codeSizeLabel = codeSize;
	   this.versionLabel = version;
	   this.dateLabel = date;
	   this.crcLabel = crc;
   }
   
   /**
    * Sets the button that is enabled while the selected list is not empty.
    * @param button The button in the main window.
    */
   public void setEnableButton(final JButton button)
   {
	   this.enableButton = button;
   }
   
   /**
    * Clears the tracked entries of the list of found devices.
    */
   public void clearFoundDevices()
   {
	   this.foundDevices.clear();
   }
   
   /**
    * Clears the tracked entries of the list of selected devices.
    */
   public void clearSelectedDevices()
   {
	   this.selectedDevices.clear();
   }
   
   /**
    * Resets the monitor and clears any references to other objects.
    */
   public void reset()
   {	   
	   // Interrupting the watcher makes it exit without notifying the lock. The notifies below
	   // wake whichever thread waits on the lock.
	   if(this.worker != null && this.worker.isAlive())
	   {
		   this.worker.interrupt();
	   }
	   this.worker = null;
	   this.offStep = 0;
	   this.connectStep = 0;
	   this.updateStep = 0;
	   this.clearFoundDevices();
	   this.clearSelectedDevices();
	   
	   if(this.deviceView != null)
	   {
		   // doClick fires the abort button's action listeners just as a user click would.
		   this.deviceView.getAbortButton().doClick();
		   synchronized(this.host.getLock())
		   {
			   this.host.getLock().notify();
		   }
		   this.deviceView = null;
	   }
	   if(this.panel != null)
	   {
		   // The panel is marked finished before the waiting thread is woken, and then the
		   // reference is dropped.
		   this.panel.setFinished(true);
		   synchronized(this.host.getLock())
		   {
			   this.host.getLock().notify();
		   }
		   this.panel = null;
	   }
	   
	   setBusy(false);
   }
}
