/*
 * Scans attached serial ports and JTAG probes for chips and collects what each one reports into a
 * map keyed by chip id. scan() probes the UART ports first and the JTAG serials after them, one
 * detector at a time. As it goes it updates transport, currentSerial and the progress counters,
 * which other threads read through the getters. start() runs the scan on a worker thread, and
 * cancel() may be called from elsewhere to stop the active detector. addEntry() merges repeated
 * sightings of the same id.
 */
package com.dorvaza.upload;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.dorvaza.upload.jtag.JtagChipDetector;
import com.m.b.uartloader.UartDownloader;
import com.m.memory.AbstractMemoryDevice;

import java.util.HashMap;
import java.util.List;

public class FirmwareUploader {
    /**
     * The bytes of this file are handed to every UART detector, and its path is given to every
     * JTAG detector.
     */
    private final String uartIdFilePath = AbstractMain.getProgrammerDir() + ToolSettings.fileSeparator + "firmware_upload" + ToolSettings.fileSeparator + "UART_ID.bin"; 
    /**
     * Maps each chip id to its UploadEntry; every write to this map locks on the map itself.
     */
    private final HashMap results = new HashMap();
    
    /**
     * The detector for the port being probed; it is volatile so that cancel() on another thread
     * reaches the current one. It keeps its value between loop iterations, which the JTAG pairing
     * check relies on.
     */
    private volatile ChipDetector detector = null;
    private volatile boolean cancelled = false;
    
    private Thread workerThread;

    private volatile ProgrammingInterface transport = null;
    private volatile String currentSerial = null;
    
    private volatile int totalCount = 0;
    private volatile int doneCount = 0;

    public FirmwareUploader() {

    }

    /**
     * Called at the start of each scan so that a second run does not add to old counts or results.
     */
    private void reset() {
        cancelled = false;
        synchronized(results) {
            results.clear();
        }
        transport = null;
        currentSerial = null;
        totalCount = 0;
        doneCount = 0;
    }

    public void scan(boolean serialWorks, boolean jtagWorks) {
        if (!serialWorks && !jtagWorks)
            return;

        reset();
        
        // Read once here and shared by every UART detector in this scan.
        byte[] fdata = AbstractMemoryDevice.createFor(ToolType.SPI).importFile(uartIdFilePath, false);

        List serialPorts = null;
        List jtagSerials = null;
        
        if(serialWorks) serialPorts = ProgrammerMain.getFramework().getUartController().getMissingPortNames();
        if(jtagWorks) jtagSerials = ProgrammerMain.getFramework().getJtagManager().getCommunicator().getConnectedSerialNumbers();

        // The total is fixed before any probing so that getProgress() has a stable denominator.
        // Each port or serial, including skipped ones, later adds one to doneCount.
        if(serialPorts!=null && !serialPorts.isEmpty()) totalCount += serialPorts.size();
        if(jtagSerials!=null && !jtagSerials.isEmpty()) totalCount += jtagSerials.size();

        if(serialWorks) {
            // A cable name that contains the port name supplies, through its second field, the
            // cable name stored in the entry.
            String[] cableNames = (String[]) ProgrammerMain.getFramework().getConnectedDevices().keySet().toArray(new String[ProgrammerMain.getFramework().getConnectedDevices().size()]);
            transport = ProgrammingInterface.UART;
            for(int i=0;i<serialPorts.size();i++) {
                // Returns at once on cancel, which leaves doneCount below totalCount.
                if(cancelled) 
                    return;
                String sp = (String)serialPorts.get(i);
                if(sp==null || sp.isBlank()) {
                    doneCount++;
                    continue;
                }
                currentSerial = sp;
                detector = new UartDownloader(currentSerial, fdata);
                if(detector.detect()==true) {
                    // A detection with a blank id is counted as done but is not recorded.
                    if(detector.getId()!=null && !detector.getId().isBlank() && cableNames!=null) {
                        String userCable = null;
                        for(int l=0;l<cableNames.length;l++) {
                             if(cableNames[l].contains(currentSerial)) {
                                 userCable = FlashUtils.getSecondField(cableNames[l]);
                                 break;
                             }
                        }
                        addEntry(detector.getId(), detector.getDevice(), detector.getFamily(), currentSerial, null, userCable, null);
                    }
                }
                doneCount++;
            }
        }      
      
        if(jtagWorks) {         
            transport = ProgrammingInterface.JTAG;
            for(int i=0;i<jtagSerials.size();i++) {
                if(cancelled) 
                    return;
                int jt = (Integer)jtagSerials.get(i);

                // Serial numbers of zero or below are counted as done without probing.
                if(jt > 0) {
                    currentSerial = String.valueOf(jt);
                    // Suppose the previous JTAG serial found a DA1470x chip and this serial is
                    // exactly one higher. Then no new detection runs, and this serial becomes the
                    // label of that chip's entry. For example, with serials 1001 then 1002, 1002
                    // becomes the label of the entry found through 1001.
                    if(i>0 && detector!=null && detector.getFamily()!=null) {
                        int jt2 = (Integer)jtagSerials.get(i-1);
                        if(detector.getFamily().equals(ChipFamily.DA1470x) && (jt - jt2)==1) {
                            addEntry(detector.getId(), null, null, null, null, null, currentSerial);
                            doneCount++;
                            continue;
                        }
                    }  
                    detector = new JtagChipDetector(jt, uartIdFilePath);
                    if(detector.detect()==true) {
                        if(detector.getId()!=null && !detector.getId().isBlank()) {
                            addEntry(detector.getId(), detector.getDevice(), detector.getFamily(), null, currentSerial, null, null);
                        }
                    }
                    doneCount++;
                } else {
                    doneCount++;
                }
            }
        }
    }
    
    /**
     * For each field, the first non-blank value seen is kept: an existing entry only has its null
     * fields filled and is never overwritten. A new entry takes the given values as they are, and
     * gets no label. The cancelled check runs inside the lock, so no entry can be added after
     * cancel() has cleared the map.
     */
    private void addEntry(String id, String device, ChipFamily family, String serial, String jtagIndex, String name, String label) {
        synchronized(results) {
        if(cancelled)
            return;
        UploadEntry ue = (UploadEntry)results.get(id);
        if(ue==null) {
            ue = new UploadEntry(id, device, family, serial, jtagIndex, name);
        } else {
            if(ue.getDevice()==null) 
                if(device!=null && !device.isBlank()) ue.setDevice(device);
            if(ue.getFamily()==null) 
                if(family!=null && !family.equals(ChipFamily.UNKNOWN)) ue.setFamily(family);
            if(ue.getSerial()==null)
                if(serial!=null && !serial.isBlank()) ue.setSerial(serial);
            if(ue.getJtagIndex()==null) 
                if(jtagIndex!=null && !jtagIndex.isBlank()) ue.setJtagIndex(jtagIndex);
            if(ue.getName()==null) 
                if(name!=null && !name.isBlank()) ue.setName(name);      
            if(ue.getLabel()==null) 
                if(label!=null && !label.isBlank()) ue.setLabel(label);
        }
        results.put(id, ue);
        }
    }
    
    /**
     * Each call starts a new thread that runs a full scan over both interfaces.
     */
    public void start() {
        workerThread = new Thread(new UploadRunnable(this));  
        workerThread.start();
    }
    
    public boolean isRunning() {
        return workerThread.isAlive();
    }
    
    /**
     * Transport, serial and results are cleared only when a detector has been created. The scan
     * loops see the flag before their next port.
     */
    public void cancel() {
        cancelled = true;
        if(detector!=null) {
            detector.cancel();
            transport = null;
            currentSerial = null;
            synchronized(results) {
                results.clear();
            }
        }
    }
    
    public ProgrammingInterface getTransport() {
        return transport;
    }
    
    public String getCurrentSerial() {
        return currentSerial;
    }
    
    /**
     * Returns -2 once cancelled and -1 before any ports are counted. Otherwise it returns a whole
     * percentage, so 3 of 4 done gives 75.
     */
    public int getProgress() {
        if(cancelled) return -2;
        if(totalCount<=0) return -1;
        return (int)(doneCount * 100.0 / totalCount);
    }
    
    /**
     * Returns the live map rather than a copy; the scan writes to it under the map's own lock.
     */
    public HashMap getResults() {
        return results;
    }
}
