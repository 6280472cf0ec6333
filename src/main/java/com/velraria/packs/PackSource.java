/*
 * The origins a support pack can have, each carrying the display label that getLabel returns; for
 * example, ONLINE gives "Online".
 */
package com.velraria.packs;

public enum PackSource {

    BUNDLED("Bundled"), ONLINE("Online"), CUSTOM("Custom"), SDK("SDK");
    private final String label;

    private PackSource(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

}
