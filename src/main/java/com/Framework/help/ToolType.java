/*
 * Lists the tool kinds, each pairing a lowercase command key with a display label.
 */
package com.Framework.help;

enum ToolType {
    BOOTER("booter", "Booter "),
    POWER("power", "Power Profiler "),
    OTP("otp", "OTP "),
    SPI("spi", "SPI Flash "),
    QSPI("qspi", "QSPI Flash "),
    EEPROM("eeprom", "EEPROM "),
    RALSANEX("ralsanex", "RALSANEX "),
    SPOTA("spota", "SPOTA "),
    BLE("battery_life", "Battery Lifetime Estimator "),
    MKIMAGE("make_image", "Make Image ");
    private String key;
    private String label;

    private ToolType(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String getKey() {
        return this.key;
    }

    /**
     * Labels carry a trailing space; OtpProgrammer passes them to clipToMemory.
     */
    public String getLabel() {
        return this.label;
    }
}
