/*
 * Alternative opcode table that keeps HciOpcode's standard reset and test codes, while its vendor
 * commands use 0x4010 to 0x4080 in steps of 0x10, plus 0x40F0 and 0xFC90, each read through
 * getOpcode.
 */
package com.ixreno.hci;

public enum LegacyHciOpcode {
	HCI_FIRMWARE_VERSION_GET((short)0x40F0),
    RESET((short)0x0C03),
    RX_TEST((short)0x201D),
    PACKET_TX((short)0x201E),
    TX_TEST((short)0x201E),
    TEST_END((short)0x201F),
    UNMODULATED_TXRX((short)0x4010),
    START_PKT_RX_STATS((short)0x4020),
    STOP_PKT_RX_STATS((short)0x4030),
    PKT_TX_COMPLETED((short)0x4040),
    START_CONT_TX((short)0x4050),
    STOP_CONT_TX((short)0x4060),
    SLEEP((short)0x4070),
    XTRIM((short)0x4080),
    PACKET_TX_INTERVAL((short)0xFC90),
	
	;

	private final short opcode;

	public short getOpcode() {
		return opcode;
	}

	private LegacyHciOpcode(short opcode) {
		this.opcode = opcode;
	}
}
