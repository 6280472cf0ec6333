package com.Framework;

public enum CacheMode {
	CACHED, MIRRORED;
}
