/*
 * Maps integer status codes to the texts shown on the progress dialog's status label: 100 to 102
 * report progress, 110 cancellation, and 200 and up errors. UpdateWorker publishes these codes and
 * its process method looks them up here. Negative results from the pack manager are turned into
 * codes, so an install result of -3 becomes 203 and an activation result of -1 becomes 211.
 */
package com.support.update;

import java.util.HashMap;

/**
 * Holds the status and error messages.
 * 
 */
class ErrorMessageMap extends HashMap {

    private static final long serialVersionUID = 1L;
    final SupportPackProgressDialog owner;
    
    /**
     * Sole constructor, creates new instance.
     * 
     * @param parent parent object.
     */
    ErrorMessageMap(SupportPackProgressDialog parent) {
        super();
        owner = parent;
        
        // Keys are autoboxed to Integer, matching the autoboxed int lookups in
        // UpdateWorker.process.
        put(100, "Extracting and Copying...");
        put(101, "Support package was successfully downloaded and "
                                + "extracted. Applying changes...");
        put(102, "Update Completed!");

        put(110, "Cancelling operations...");

        put(200,
                "An error occurred while downloading/extracting new support package. "
                        + "Aborting...");
        put(201, "An error occurred, while downloading Support Pack. "
                + "Aborting...");
        put(202, "Error: SHA1 Validation failed! If problem persists, "
                + "please contact Acme support!");
        put(203, "Unexpected Error: Failed to unzip file. SP "
                + "update aborted! If problem persists, please contact Acme Support.");
        put(204, "Unexpected Error: Failed to copy file. SP "
                + "update aborted! If problem persists, please contact Acme Support.");
        put(205, "Unexpected Error: Support Pack "
                + "verification failed. SP update aborted! If problem persists, "
                + "please contact Acme Support.");
        // SupportPackProgressDialog.updateStatusText packs its label with the longest text in this
        // map, so a longer message here changes that dialog's packed height.
        put(211, "Unexpected Error: "
                + "Updating LatestSupportPacks.xml failed. SP update aborted! "
                + "If problem persists, please contact Acme Support.");
    }
}
