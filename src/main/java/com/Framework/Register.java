/*
 * Holds one register's definition: name, description, absolute address, size, reset value and an
 * optional list of RegisterField objects. toString renders all of this, including each field's
 * enumerated values, as indented multi-line text. The field list is null until setFields is
 * called.
 */
package com.Framework;

import java.util.ArrayList;
import java.util.Iterator;

public class Register {
    private String name ;
    private String description;
    private long address;
    private int size;
    private long resetValue;
    /**
     * A raw list of RegisterField objects; it stays null until setFields is called, and toString
     * checks for that.
     */
    private ArrayList fields;
    
    public Register(String name, String description, long address, int size, long resetValue) {
        this.name = name;
        this.description = description;
        this.address = address;
        this.size = size;
        this.resetValue = resetValue;
    }
 
    public long getResetValue() {
        return resetValue;
    } 
    
    public long getAddress() {
        return address;
    }
    
    /**
     * Takes an Integer that is unboxed and widened to long. A null argument throws
     * NullPointerException, and only values in the int range can be set; a negative Integer stays
     * negative.
     */
    public void setAddress(Integer address) {
        this.address = address;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Returns the stored list itself, so changes made by the caller affect this register.
     */
    public ArrayList getFields() {
        return fields;
    }
    
    public void setFields(ArrayList fields) {
        this.fields = fields;
    }
    
    public String getDescription() {
        return description;
    }

    /**
     * @return the size
     */
    public int getSize() {
        return size;
    }

    /**
     * @param size the size to set
     */
    public void setSize(int size) {
        this.size = size;
    }
    
    public String toString() {
        String str = "";

        str += "   name:" + getName() + "\n";
        // "%02X" only sets a minimum width: 0x5 prints as "0x05" and 0x40000014 as "0x40000014".
        str += "address:" + String.format("0x%02X", getAddress())+ "\n";
        str += "size:" +  String.format("%d", getSize())+ "\n";

        // A null list and null entries are skipped, and the same goes for enumerated values.
        // Entries are cast, so a list holding other types throws ClassCastException.
        ArrayList fields = getFields();
        if (fields != null) {
            Iterator it = getFields().iterator();
            while (it.hasNext()) {
                RegisterField fi = (RegisterField) it.next();
                if (fi != null) {
                    str += "    ---field---"+ "\n";
                    str += "           name:" + fi.getName()+ "\n";
                    str += "    description:" + fi.getDescription()+ "\n";
                    str += "       bitRange:" + fi.getBitRange() + "\n";

                    ArrayList enumeratedValues = fi.getEnumeratedValues();
                    if (enumeratedValues != null) {
                        Iterator it2 = enumeratedValues.iterator();
                        while (it2.hasNext()) {
                            EnumeratedValue enumeratedValue = (EnumeratedValue) it2.next();
                            if (enumeratedValue != null) {
                                str += "        ---enumeratedValue---" + "\n";
                                str += "                        name:" + enumeratedValue.getName()+ "\n";
                                str += "                 description:" + enumeratedValue.getDescription()+ "\n";
                                str += "                       value:" + enumeratedValue.getValue() +"\n";
                            }
                        }
                    }

                }
            }
        }

        return str;
    }
    
}
