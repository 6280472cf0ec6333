/*
 * Abstract type that adds no members to FirmwareConsolePanel.
 */
package com.ac.firmware;

import com.app.FirmwareConsolePanel;

public abstract class FirmwareOperation extends FirmwareConsolePanel {
}
