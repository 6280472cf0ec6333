package com.dorvaza.upload;

/**
 * States of the Id download.
 *
 */

public enum UploadState {
    Initial,
    WaitACK,
    MandatoryReset,
    WaitCRC,
    Finished;
}
