/*
 * Copies a boolean property change onto the north panel, enabling or disabling its power profiler
 * controls. The new value must be a non-null Boolean, or the cast or unboxing throws; without a
 * north panel, nothing happens.
 */
package com.torvinor.trace;

import com.Framework.Main.ToolboxMain;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class PropertyChangeForwarder implements PropertyChangeListener {
    final PowerProfilerPanel panel;

    PropertyChangeForwarder(PowerProfilerPanel powerProfilerPanel) {
        this.panel = powerProfilerPanel;
    }

    @Override // java.beans.PropertyChangeListener
    public void propertyChange(PropertyChangeEvent event) {
        if (ToolboxMain.getNorthPanel() != null) {
            ToolboxMain.getNorthPanel().setPowerProfilerControlsEnabled(((Boolean) event.getNewValue()).booleanValue());
        }
    }
}
