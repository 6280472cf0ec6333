/*
 * Gives the DA14580 JTAG code the same string-keyed register values and addresses as the other
 * chips, with load and parameter addresses near 0x80000.
 */
package com.TorriNor.SuperFamily5XX;

import java.util.HashMap;

/**
 * This class holds all the constants needed for DA14580 communication over
 * JTAG. <br>
 * such as register values and memory addresses.
 * 
 * 
 */
public class DA14580_JTAG_Constants {

	public static final HashMap<String, Byte> registerToValueOnDownload = new HashMap<String, Byte>() {
		private static final long serialVersionUID = 1L;

		{
			
			// On a forced reset, JTAG_Communicator_DA14580 writes the _MEM_ACCESS values whole, as
			// single bytes, instead of parsed values.
			put("SYS_CTRL_REG_BOOTER", (byte) 0xA4);
			// 10100100
			put("GEN_PURP_SYS_CTRL_REG_BOOTER", (byte) 0x2E);
			// 00101110
			put("GEN_PURP_SYS_CTRL_REG_MEM_ACCESS", (byte) 0x0E);
			// 00001110
			put("SYS_CTRL_REG_MEM_ACCESS", (byte) 0xA7);
			// 10100111
			// 1010 0111
		};
	};

	public static final HashMap<String, Integer> memReadWriteAddresses = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;

		{
			put("GENERAL_LOAD_ADDRRESS", 0x20000000);
			// For family DA1458x, a normal download uses this address when the image starts with
			// byte 0x80, and GENERAL_LOAD_ADDRRESS otherwise.
			put("MEM_LOAD_ADDRRESS", 0x80000);
			put("RW_ACTION", 0x81FE0);
			put("RW_LENGTH", 0x81FE2);
			put("RW_ADDRESS", 0x81FE4);
			put("RW_RESULT", 0x81FE8);
			put("RW_ERROR_INFO", 0x81FEC);
			put("GPIO_PIN", 0x81FD0);
			put("SPI_I2C_GPIO_CONFIG", 0x20000000);
			put("SYS_CTRL_REG", 0x50000012);
			put("GEN_PURP_SYS_CTRL_REG", 0x50003308);
		}
	};
}
