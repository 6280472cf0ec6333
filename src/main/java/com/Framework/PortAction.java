package com.Framework;

public enum PortAction {
	NO_ACTION, OPEN_ONLY, CLOSE_ONLY, OPEN_CLOSE;
}
