package com.Framework;

/**
 * What a memory read does with the serial port around it.
 */
public enum PortAction {
	NO_ACTION, OPEN_ONLY, CLOSE_ONLY, OPEN_CLOSE;
}
