/*
 * Splits the serial byte stream into frames and hands each decoded message to the listener.
 * receive runs a three-state machine over chunks of any size, keeping a partial frame in rxBuffer
 * between calls. dispatch decodes each complete frame with DataPacket and drops it unless it is
 * addressed to CommandSender.SRC_ID. It then picks the payload parser by message type.
 */
package com.renbevan;

import java.util.Arrays;

public class PacketDispatcher {
	private static final int HEADER_LEN = 5;
	private static final int FRAME_LIMIT = 350;
	
	/**
	 * Counts every byte received, in any state, and is not reset here.
	 */
	int rxCount;
	int rxIndex = 0;
	int rxLength;
	/**
	 * Holds the longest accepted frame, 9 header bytes plus FRAME_LIMIT, with room to spare.
	 */
	byte[] rxBuffer = new byte[1000];
	/**
	 * 0 waits for a start byte, 1 collects the header and 2 collects the payload.
	 */
	byte state = 0;
	byte flags = 0;
	
	PacketListener listener;
	
	public PacketDispatcher() {
	}

	public void setListener(PacketListener listener) {
		this.listener = listener;
	}

	/**
	 * Collects frames from the received bytes, which may end anywhere inside a frame. A frame starts
	 * with HEADER_LEN, then type, destination, source and data length (two bytes each, little-endian)
	 * and the data. Bytes before a start byte and frames longer than FRAME_LIMIT are dropped.
	 */
	public void receive(byte[] bytes) {
		for (byte b : bytes) {
			rxCount++;
			if (state == 0) {
				// waiting for the start byte
				if (b == HEADER_LEN) {
					rxIndex = 0;
					rxBuffer[rxIndex++] = b;
					state = 1;
				}
			} else if (state == 1) {
				// header: start byte and four two-byte fields
				rxBuffer[rxIndex++] = b;
				// After 9 bytes, the length sits little-endian in bytes 7 and 8, so 03 00 gives 3.
				if (rxIndex == 1 + 2 * 4) {
					rxLength = ByteUtils.toUnsignedShort(rxBuffer[8], rxBuffer[7]);
					// An oversized length discards the header, and the search for a start byte
					// resumes with the next byte.
					if (rxLength > FRAME_LIMIT) {
						state = 0;
					} else if (rxLength == 0) {
						state = 0;
						dispatch(Arrays.copyOf(rxBuffer, rxIndex));
					} else {
						state = 2;
					}
				}
			} else {
				rxBuffer[rxIndex++] = b;
				// A length of 3 completes the frame at 12 bytes. The copy holds only this frame,
				// so rxBuffer can be refilled.
				if (rxIndex == 1 + 2 * 4 + rxLength) {
					state = 0;
					dispatch(Arrays.copyOf(rxBuffer, rxIndex));
				}
			}
		}
	}
	
	/**
	 * Frames for other destinations and unknown types are dropped silently. Without a listener,
	 * frames are still parsed but the results are discarded.
	 */
	private void dispatch(byte[] frame) {
		DataPacket packet = new DataPacket();
		packet.fromBytes(frame);
		// not for DRM
		if (packet.getDstId() != CommandSender.SRC_ID) {
			return;
		}
		if (packet.getType() == AppMessageType.APP_EXT_TEST_RSP.getValue()) {
			StatusResponse status = new StatusResponse();
			status.fromBytes(packet.getData());
			if (listener != null) {
				listener.onTestResponse(packet.getDstId(), packet.getSrcId(), status);
			}
		} else if (packet.getType() == AppMessageType.APP_READY_IND.getValue()) {
			AckResponse status = new AckResponse();
			status.fromBytes(packet.getData());
			if (listener != null) {
				listener.onReadyInd(packet.getDstId(), packet.getSrcId(), status);
			}
		} else if (packet.getType() == AppMessageType.APP_EXT_ADV_REPORT_IND.getValue()) {
			AdvReport status = new AdvReport();
			status.fromBytes(packet.getData());
			if (listener != null) {
				listener.onAdvReport(packet.getDstId(), packet.getSrcId(), status);
			}
		} else if (packet.getType() == AppMessageType.APP_EXT_SCAN_CMP_IND.getValue()) {
			OptionalValueResponse status = new OptionalValueResponse();
			status.fromBytes(packet.getData());
			if (listener != null) {
				listener.onScanComplete(packet.getDstId(), packet.getSrcId(), status);
			}
		} else if (packet.getType() == AppMessageType.APP_EXT_CONNECT_IND.getValue()) {
			ConnectionInfo status = new ConnectionInfo();
			status.fromBytes(packet.getData());
			if (listener != null) {
				listener.onConnectInd(packet.getDstId(), packet.getSrcId(), status);
			}
		} else if (packet.getType() == AppMessageType.APP_EXT_DISCONNECT_CMP_IND.getValue()) {
			ValueResponse status = new ValueResponse();
			status.fromBytes(packet.getData());
			if (listener != null) {
				listener.onDisconnectComplete(packet.getDstId(), packet.getSrcId(), status);
			}
		} else if (packet.getType() == AppMessageType.APP_EXT_STATS_REPORT.getValue()) {
			CounterResponse status = new CounterResponse();
			status.fromBytes(packet.getData());
			if (listener != null) {
				listener.onStatsReport(packet.getDstId(), packet.getSrcId(), status);
			}
		}
	}
}
