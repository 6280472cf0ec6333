package com.Framework.Libs;

/**
 * Reordering these constants changes their ordinals and compareTo order.
 */
public enum LibProgrammer$connection_status {	
	CONN_ALLOWED,
	CONN_ESTABLISHED,
	CONN_ERROR
}
