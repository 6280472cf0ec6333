/*
 * Calibration kinds, each tied to a byte code from 0x01 to 0x09 in declaration order and returned
 * by getValue.
 */
package com.ixreno.hci;

public enum CalibrationType {
	FULL_CALIBR((byte)(0x01)),
	DCOFF_CALIBR((byte)(0x02)),
	IFF_CALIBR((byte)(0x03)),
	KDCO_ADPLL_CALIBR_TX((byte)(0x04)),
	KDCO_ADPLL_CALIBR_RX((byte)(0x05)),
	KDTC_ADPLL_CALIBR((byte)(0x06)),
	TX_DIV2_CALIBR((byte)(0x07)),
	IQ_DIV2_CALIBR((byte)(0x08)),
	TEMPERATURE_CALIBR((byte)(0x09));
	
	private CalibrationType(byte b) {
		this.value = b;
	}
	
	private final byte value;
	
	public byte getValue() {
		return value;
	}
}
