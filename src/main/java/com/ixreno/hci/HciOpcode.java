/*
 * Maps command names to 16-bit opcodes, each stored as a short and returned by getOpcode; the
 * standard values 0x0C03 and 0x201D–0x201F sit beside vendor values in the 0xFExx range.
 */
package com.ixreno.hci;

public enum HciOpcode {
	HCI_FIRMWARE_VERSION_GET((short)0xFE08),
	RESET((short)0x0c03),
	RX_TEST((short)0x201D),
    TX_TEST((short)0x201E),
    TEST_END((short)0x201F),
    SLEEP((short)0xFE01),
    XTRIM((short)0xFE02),
	PKT_TX_COMPLETED((short)0xFE0B),
	PACKET_TX((short)0xFE0B),
	START_PKT_RX_STATS((short) 0xFE0C),
	STOP_PKT_RX_STATS((short) 0xFE0D),
	UNMODULATED_TXRX((short) 0xFE0E),
	START_CONT_TX((short) 0xFE0F),
	STOP_CONT_TX((short) 0xFE10),
	HCI_PLATFORM_RESET_CMD_OPCODE((short) 0xFE1D);
    
    private final short opcode;
    private HciOpcode(short opcode) {
    	this.opcode = opcode;}
    
    public short getOpcode() {
    	return opcode;
    }
}
