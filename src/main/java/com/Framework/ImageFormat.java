package com.Framework;

public enum ImageFormat {
	BIN, HEX, TXT;
}
