package com.Framework;

public enum DataType {
	Current, Voltage, Digital;
}
