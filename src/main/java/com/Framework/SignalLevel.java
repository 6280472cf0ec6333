package com.Framework;

public enum SignalLevel {
	LOW, HIGH;
}
