package com.Framework;

/**
 * Access modes; RegisterField.setAccess maps any unknown SVD string to RW.
 */
public enum AccessMode {
    RO, //read-Only
    WO, //write-only
    RW //read-write
}
