/*
 * Gives the DA14531 JTAG code two string-keyed tables: byte values for system control registers,
 * and 32-bit addresses for registers, firmware loading and a read/write parameter block. Instance
 * initializers of anonymous HashMap subclasses fill both tables when the class loads.
 */
package com.TorriNor.SuperFamily5XX;

import java.util.HashMap;

/**
 * This class holds all the constants needed for DA14531 communication over
 * JTAG. <br>
 * such as register values and memory addresses.
 * 
 * 
 */
public class DA14531_JTAG_Constants {

	public static final HashMap<String, Byte> registerToValueOnDownload = new HashMap<String, Byte>() {
		private static final long serialVersionUID = 1L;

		{
			put("SYS_CTRL_REG_BOOTER", (byte) 0x02);
			// 0010
			put("GEN_PURP_SYS_CTRL_REG_BOOTER", (byte) 0x2E);
			// 00101110
			put("GEN_PURP_SYS_CTRL_REG_MEM_ACCESS", (byte) 0x0E);
			// 00001110
			put("SYS_CTRL_REG_MEM_ACCESS", (byte) 0x02);
			// 00000010
		};
	};

	public static final HashMap<String, Integer> memReadWriteAddresses = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;

		{
			put("GENERAL_LOAD_ADDRRESS", 0x07FC4000);
			put("MEM_LOAD_ADDRRESS", 0x07FC0000);
			// The RW_ entries sit at offsets 0, 2, 4, 8 and 0xC from RW_ACTION.
			put("RW_ACTION", 0x07FC3C00);
			put("RW_LENGTH", 0x07FC3C02);
			put("RW_ADDRESS", 0x07FC3C04);
			put("RW_RESULT", 0x07FC3C08);
			put("RW_ERROR_INFO", 0x07FC3C0C);
			put("GPIO_PIN", 0x07FC7BF0);
			put("SPI_I2C_GPIO_CONFIG", 0x07FC4000);
			put("SYS_CTRL_REG", 0x50000012);
			put("GEN_PURP_SYS_CTRL_REG", 0x50003308);
		}
	};
}
