/*
 * Builds commands and sends them to the board. Each method encodes a payload and wraps it in a
 * DataPacket with the command's message type, destination DST_ID and source SRC_ID. It then writes
 * the frame to the serial port of the DRM panel's DataRatePanel. Serial errors propagate to the
 * caller.
 */
package com.renbevan;

import com.Framework.Main.ToolboxMain;

import jssc.SerialPortException;

public class CommandSender {
	
	/**
	 * The dispatcher accepts incoming frames only when their destination equals this value.
	 */
	public static final int SRC_ID = 0x003F;
	
	public static final int DST_ID = 0x0032;

	/**
	 * Static, so every sender shares one value; it goes into both test and scan payloads.
	 */
	public static byte addressType = 0;
	
	public void sendTestRequest() throws SerialPortException {
		ControlPacket data = new ControlPacket(addressType);
		DataPacket packet = new DataPacket(AppMessageType.APP_EXT_TEST_REQ.getValue(), DST_ID, SRC_ID, data.toBytes());
		ToolboxMain.getPanelContext().getDrmPanel().getPanel().port.writeBytes(packet.toBytes());
	}
	
	public void sendScanCommand() throws SerialPortException {
		RawBytePacket data = new RawBytePacket(addressType);
		DataPacket packet = new DataPacket(AppMessageType.APP_EXT_SCAN_CMD.getValue(), DST_ID, SRC_ID, data.toBytes());
		ToolboxMain.getPanelContext().getDrmPanel().getPanel().port.writeBytes(packet.toBytes());
	}
	
	/**
	 * ConnIntervalListener passes interval already divided by 1.25 and the report header as txPhy.
	 */
	public void sendConnectCommand(int txPhy, int[] remoteBytes, int interval) throws SerialPortException {
		ConnectionPacket data = new ConnectionPacket(txPhy, remoteBytes, interval);
		DataPacket packet = new DataPacket(AppMessageType.APP_EXT_CONNECT_CMD.getValue(), DST_ID, SRC_ID, data.toBytes());
		ToolboxMain.getPanelContext().getDrmPanel().getPanel().port.writeBytes(packet.toBytes());
	}
	
	public void sendDisconnectCommand(int connIdx) throws SerialPortException {
		OpcodePacket data = new OpcodePacket(connIdx);
		DataPacket packet = new DataPacket(AppMessageType.APP_EXT_DISCONNECT_CMD.getValue(), DST_ID, SRC_ID, data.toBytes());
		ToolboxMain.getPanelContext().getDrmPanel().getPanel().port.writeBytes(packet.toBytes());
	}
	
	public void sendTransmitCommand(int opcode, int enable, int handle) throws SerialPortException {
		TripletPacket data = new TripletPacket(opcode, enable, handle);
		DataPacket packet = new DataPacket(AppMessageType.APP_EXT_TRANSMIT_CMD.getValue(), DST_ID, SRC_ID, data.toBytes());
		ToolboxMain.getPanelContext().getDrmPanel().getPanel().port.writeBytes(packet.toBytes());
	}
}
