/*
 * Kinds of warning the warnings dialog can list, each with its message.
 */
package com.app.dialogs;

public enum WarningType {
    MISSING_RESOURCES,
    ONLINE_XML_NOT_UPDATED
}
