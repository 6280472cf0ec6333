/*
 * Another opcode table with the same standard codes and SLEEP/XTRIM values as HciOpcode, but with
 * the packet and continuous-TX commands at 0xFC80–0xFC85 and PACKET_TX_INTERVAL at 0xFC90.
 */
package com.ixreno.hci;

public enum ModeOpcode {
	HCI_FIRMWARE_VERSION_GET((short) 0xFE08),
	RESET((short)0x0c03),
	RX_TEST((short)0x201D),
    TX_TEST((short)0x201E),
    TEST_END((short)0x201F),
	PACKET_TX((short)0xFC80),
	START_PKT_RX_STATS((short) 0xFC81),
	STOP_PKT_RX_STATS((short) 0xFC82),
	UNMODULATED_TXRX((short) 0xFC83),
	START_CONT_TX((short) 0xFC84),
	STOP_CONT_TX((short) 0xFC85),
	PACKET_TX_INTERVAL((short)0xFC90),
    SLEEP((short)0xFE01),
    XTRIM((short)0xFE02);
    
    
    private final short opcode;

	public short getOpcode() {
		return opcode;
	}
	
	private ModeOpcode(short opcode) {
		this.opcode = opcode;
	}

    
}
