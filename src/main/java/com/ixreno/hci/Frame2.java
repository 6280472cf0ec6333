/*
 * Plain mutable holder of a flags byte, a short opcode and a payload array.
 */
package com.ixreno.hci;

public class Frame2 {
	public byte flags;
	public short opcode;
	public byte[ ] payload;
}
