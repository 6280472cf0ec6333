/*
 * Gives the DA14585 JTAG code its string-keyed register values and addresses. Besides the entries
 * it shares with the other chips, it adds freeze and watchdog registers.
 */
package com.TorriNor.SuperFamily5XX;

import java.util.HashMap;

/**
 * This class holds all the constants needed for DA14585 communication over
 * JTAG. <br>
 * such as register values and memory addresses.
 * 
 * 
 */
public class DA14585_JTAG_Constants {

	public static final HashMap<String, Byte> registerToValueOnDownload = new HashMap<String, Byte>() {
		private static final long serialVersionUID = 1L;

		{
			

			put("SYS_CTRL_REG_BOOTER", (byte) 0xA6);
			// 10100110
			put("GEN_PURP_SYS_CTRL_REG_BOOTER", (byte) 0x2E);
			// 00101110
			put("GEN_PURP_SYS_CTRL_REG_MEM_ACCESS", (byte) 0x0E);
			// 00001110
			put("SYS_CTRL_REG_MEM_ACCESS", (byte) 0xA2);
			// 10100010

			put("WATCHDOG_REG_MEM_ACCESS", (byte) 0x05);

			// JTAG_Communicator_DA14585 writes the two watchdog values and the freeze value after
			// its first halt. Each goes as the first byte of a four-byte write followed by three
			// zero bytes.
			put("WATCHDOG_CTRL_REG_MEM_ACCESS", (byte) 0x01);

			put("FREEZE_REG_MEM_ACCESS", (byte) 0x08);

			// 00001000

		};
	};

	public static final HashMap<String, Integer> memReadWriteAddresses = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;

		{
			put("GENERAL_LOAD_ADDRRESS", 0x07FC8000);
			put("MEM_LOAD_ADDRRESS", 0x07FC0000);
			put("RW_ACTION", 0x07FC7C00);
			put("RW_LENGTH", 0x07FC7C02);
			put("RW_ADDRESS", 0x07FC7C04);
			put("RW_RESULT", 0x07FC7C08);
			put("RW_ERROR_INFO", 0x07FC7C0C);
			put("GPIO_PIN", 0x07FC7BF0);
			put("SPI_I2C_GPIO_CONFIG", 0x07FC8000);
			put("SYS_CTRL_REG", 0x50000012);
			put("GEN_PURP_SYS_CTRL_REG", 0x50003308);
			// These three address keys exist only in this table. Only the DA14585 communicator
			// uses them.
			put("WATCHDOG_REG", 0x50003100);
			put("WATCHDOG_CTRL_REG", 0x50003102);
			put("FREEZE_REG", 0x50003300);
		};
	};
}
