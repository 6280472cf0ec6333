package com.Framework;

public enum UpdateProtocol {
	SPOTA, RALSANEX;
}
