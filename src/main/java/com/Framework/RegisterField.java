package com.Framework;

import java.util.ArrayList;

/**
 * A bit field of a Register, holding texts as read from the SVD. bitRange is not parsed further,
 * and enumeratedValues stays null unless set.
 */
public class RegisterField {
    private String name;
    private String description;
    private String bitRange;
    private AccessMode access;
    private ArrayList enumeratedValues;
    final Register register;

    public RegisterField(Register r) {
        this.register = r;
    }
    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description the description to set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the bitRange
     */
    public String getBitRange() {
        return bitRange;
    }

    /**
     * @param bitRange the bitRange to set
     */
    public void setBitRange(String bitRange) {
        this.bitRange = bitRange;
    }

    /**
     * @return the enumeratedValues
     */
    public ArrayList getEnumeratedValues() {
        return enumeratedValues;
    }

    /**
     * @param enumeratedValues the enumeratedValues to set
     */
    public void setEnumeratedValues(ArrayList enumeratedValues) {
        this.enumeratedValues = enumeratedValues;
    }

    /**
     * @return the access
     */
    public AccessMode getAccess() {
        return access;
    }

    /**
     * @param access the access to set
     */
    public void setAccess(String access) {

        // Matching is exact and case-sensitive, and any other text becomes RW. A null argument
        // throws NullPointerException in the switch.
        switch (access) {
            case "read-write" : this.access = AccessMode.RW; break;
            case "read-only" : this.access = AccessMode.RO; break;
            case "write-only" : this.access = AccessMode.WO; break;
            default: this.access = AccessMode.RW;

        }
    }
}
