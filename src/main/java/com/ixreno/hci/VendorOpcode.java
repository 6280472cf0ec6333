/*
 * Full vendor opcode table: standard HCI codes (0x0C03, 0x20xx) together with vendor codes in the
 * 0xFExx and 0xFCxx ranges, each held as a short. Values of 0x8000 and above turn negative once
 * cast, so 0xFE08 becomes -504, and a caller comparing against an unsigned int must mask with
 * 0xFFFF.
 */
package com.ixreno.hci;

public enum VendorOpcode {
	
	HCI_FIRMWARE_VERSION_GET((short)0xFE08),
    RESET((short)0x0C03),
    RX_TEST((short)0x201D),
    TX_TEST((short)0x201E),
    TEST_END((short)0x201F),
    SLEEP((short)0xFE01),
    XTRIM((short)0xFE02),
    OTP_READ((short)0xFE04),
    OTP_WRITE((short)0xFE05),
    REGISTER_READ_WRITE((short)0xFE06),
	MIS_CUSTOM_ACTION((short)0xFE0A),
	MIS_READ_ADC((short)0xFE0B),
	MIS_SENSOR_ACTION((short)0xFE0C),
	MIS_GPIO_SET((short)0xFE0D),
	MIS_GPIO_READ((short)0xFE0E),
	MIS_UART_LOOP((short)0xFE0F),
	HCI_SET_BAUD((short)0xFE10),
	HCI_EXT32KHZ_TEST((short)0xFE16),
	HCI_GET_DIE_TEMP((short)0xFE1F),
	SET_TX_PW_TEST_MODE((short)0xFC13),
	SET_TX_PW((short)0xFC3B),
	RX_TEST_STATS_GET((short)0xFC16),
	HCI_DBG_TX_TEST_ENH((short)0xFC14),
	HCI_DBG_RX_TEST_ENH((short)0xFC15),
	START_RF_CALIBR((short)0xFC17),
	GET_CALIBR_RESULT((short)0xFC18),
	HCI_LE_RX_TEST_ENH((short)0x2033),
	HCI_LE_TX_TEST_ENH((short)0x2034),
	;
	
	private final short opcode;
	
	private VendorOpcode(short opcode) {
		this.opcode = opcode;
	}
	
	public short getOpcode() {
		return opcode;
	}
}
