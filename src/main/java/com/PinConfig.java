/*
 * Holds one configuration's default pin and pin list as read by PinConfigRegistry. getPins returns
 * the stored list itself, so callers share it.
 */
package com;

import java.util.ArrayList;

class PinConfig {
    public PinConfig(PinConfigRegistry owner, String defaultPin, ArrayList pins) {
        this.owner = owner;
        this.defaultPin = defaultPin;
        this.pins = pins;
    }

    public String getDefaultPin() {
        return defaultPin;
    }

    public ArrayList getPins() {
        return pins;
    }

    final PinConfigRegistry owner;
    public final String defaultPin;
    public final ArrayList pins;
}
