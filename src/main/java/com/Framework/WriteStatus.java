/*
 * Declares three constants, OK, CANNOT_WRITE_WARN and CANNOT_WRITE, in that order, with no other
 * members.
 */
package com.Framework;

public enum WriteStatus {
	OK, CANNOT_WRITE_WARN, CANNOT_WRITE;
}
