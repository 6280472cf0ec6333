/*
 * The two outcomes of a power-module connection attempt, either OK or FAILED.
 */
package com.torvinor.trace;

public enum ConnectResult
{
	OK,
	FAILED;
}
