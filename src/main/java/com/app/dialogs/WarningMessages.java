/*
 * Maps each WarningType to the text shown for it; WarningsDialog looks messages up here when a
 * warning is added.
 */
package com.app.dialogs;

import java.util.HashMap;

class WarningMessages extends HashMap {
    private static final long serialVersionUID = 1L;

    final WarningsDialog dialog;

    WarningMessages(WarningsDialog owner) {
        super();
        dialog = owner;
        // Both enum constants get an entry, so every lookup in addWarning finds text.
        this.put(WarningType.MISSING_RESOURCES, "Some of the resources in the selected Support Pack, "
                + "found missing or corrupted and they will get patched using locally provided ones. "
                + "Press \"Support Pack Info\" to see the details.");
        this.put(WarningType.ONLINE_XML_NOT_UPDATED, "Connectivity Issues - Cannot Connect with Acme Support Pack update server.");
    }
}
