package com.dorvaza.upload;

/**
 * Runs the owner's full scan over both UART and JTAG on its own thread.
 */
class UploadRunnable implements Runnable {
  
    final FirmwareUploader owner;
  
    UploadRunnable(FirmwareUploader owner) {
        this.owner = owner;
    }
  
    @Override
    public void run() {
        owner.scan(true, true);
    }
}
