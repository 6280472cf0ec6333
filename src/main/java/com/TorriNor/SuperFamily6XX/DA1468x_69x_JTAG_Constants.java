/*
 * Holds shared constants for JTAG downloads. These are single-byte register values and memory
 * addresses looked up by string key, chip revision names, GDB server settings and message ids. The
 * GDB mode flags are distinct powers of two (1, 2, 4), so OR-ing them keeps each flag in its own
 * bit.
 */
package com.TorriNor.SuperFamily6XX;

import java.util.HashMap;

/**
 * Contains constants of DA1468x_69x_JTAG
 *
 ****************************************************************************************
 */
public class DA1468x_69x_JTAG_Constants {

	/**
	 * Filled in an instance initializer of an anonymous HashMap subclass, which is why it declares
	 * serialVersionUID. Casting to byte makes values above 0x7F negative; for example, 0xA7 is
	 * stored as -89.
	 */
	public static final HashMap<String, Byte> registerToValueOnDownload = new HashMap<String, Byte>() {
		private static final long serialVersionUID = 1L;
		{
			put("SYS_CTRL_REG_MEM_ACCESS", (byte) 0xA7);

			put("SYS_CTRL_REG_MEM_ACCESS_A4", (byte) 0xA4);

			put("SYS_CTRL_REG_MEM_ACCESS_A3", (byte) 0xA3);

			put("GEN_PURP_SYS_CTRL_REG_MEM_ACCESS", (byte) 0x0E);

			put("SYS_CTRL_REG_UART_REMAP", (byte) 0xA6);

			put("SYS_CTRL_REG_UART_NO_REMAP", (byte) 0xA0);

			put("GEN_PURP_SYS_CTRL_REG_BOOTER", (byte) 0x2E);
		}
	};

	/**
	 * Looking up a key that is not listed returns null, and unboxing that null into an int throws
	 * NullPointerException.
	 */
	public static final HashMap<String, Integer> memReadWriteAddresses = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put("GENERAL_LOAD_ADDRRESS",0x20000000);
			put("MEM_LOAD_ADDRRESS",0x0);
			put("RW_ACTION",0x81FE0);
			put("RW_LENGTH",0x81FE2);
			put("RW_ADDRESS",0x81FE4);
			put("RW_RESULT",0x81FE8);
			put("RW_ERROR_INFO",0x81FEC);
			put("GPIO_PIN",0x81FD0);
			put("SPI_I2C_GPIO_CONFIG",0x20000000);
			put("SYS_CTRL_REG",0x50000012);
			put("GEN_PURP_SYS_CTRL_REG",0x50003308);
		}
	};


	public static String CHIP_REV_690 = "690AB";
	public static String CHIP_REV_700AA = "700AA";
	public static String CHIP_REV_700AB = "700AB";
	public static String CHIP_REV_590XX = "590XX";

	// gdb server port
	static int GDB_PORT = 2331;
	// gdb server host name
	static String GDB_SERVER = "localhost";
	// gdb server mode
	public static int GDB_MODE_GUI = 1;
	//Invalidate stub also
	static int GDB_MODE_INVALIDATE_STUB = 2;
	//block write OTP
	public static int GDB_MODE_BLOCK_WRITE_OTP = 4;


	// Message Ids send from gdb server
	public static int MSG_FROM_STDOUT = -400;
	public static int MSG_FROM_STDERR = -401;


	public static String connectionLost = "invalid data received from GDB Server";
}
