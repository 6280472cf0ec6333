/*
 * Six plain keys naming setting entries; the enum holds no values or behavior.
 */
package com.torvinor.trace;

public enum SettingKey {
    SampleRate,
    SwCursors,
    Data,
    PmmVersion,
    DataType,
    PlotItem
}
