package com.Framework;

import lombok.SneakyThrows;

/**
 * Kind of a power profiler trace; the name is written to and read back from trace files.
 */
public enum DataType {
	Current, Voltage, Digital;

	/**
	 * Matches the name case-insensitively; a null or unknown name throws.
	 */
	@SneakyThrows
	public static DataType parse(String name) {
		for (DataType type : values()) {
			if (type.toString().equalsIgnoreCase(name)) {
				return type;
			}
		}
		throw new Exception("Cannot parse " + name + " as DataType");
	}
}
