package com.Framework;

public enum RegisterAddress {
	X;
}
