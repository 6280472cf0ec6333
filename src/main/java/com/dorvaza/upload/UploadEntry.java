/*
 * A mutable record of one detected chip, holding its id, device name, family, serial port name,
 * JTAG serial number, cable name and label, each with a getter and setter. The constructor sets
 * every field except the label, which stays null until setLabel is called. The uploader treats a
 * null field as still unknown when it merges later sightings of the same chip.
 */
package com.dorvaza.upload;

import com.Framework.ChipFamily;

/**
 * An upload entry holds all necessary information about a specific device used by the
 * firmware upload interface.
 *
 */

public class UploadEntry {
  
    private String id;
    private String device;
    private ChipFamily family;
    private String serial;    // Serial port name
    private String jtagIndex; // JTAG serial number
    private String name;      // Cable name
    /**
     * Set only through setLabel; the uploader stores the paired JTAG serial here in its DA1470x
     * case.
     */
    private String label;
    
    public UploadEntry(String id, String device, ChipFamily family, String serial, String jtagIndex, String name) {
        this.id = id;
        this.device = device;
        this.family = family;
        this.serial = serial;
        this.jtagIndex = jtagIndex;
        this.name = name;
    }
    
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    
    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getJtagIndex() {
        return jtagIndex;
    }

    public void setJtagIndex(String jtagIndex) {
        this.jtagIndex = jtagIndex;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }
    
    public ChipFamily getFamily() {
        return family;
    }
  
    public void setFamily(ChipFamily family) {
        this.family = family;
    }
  
    public String getName() {
        return name;
    }
  
    public void setName(String name) {
        this.name = name;
    }
    
    public String getLabel(){
        return label;
    }
    
    public void setLabel(String label){
        this.label = label;
    }

}
