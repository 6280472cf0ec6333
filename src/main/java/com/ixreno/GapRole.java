/*
 * The two GAP roles a device can take: Central or Peripheral.
 */
package com.ixreno;

public enum GapRole 
{
	Central,
	Peripheral
}
