package com.renbevan;

public class PacketDispatcher {
	private static final int HEADER_LEN = 5;
	private static final int FRAME_LIMIT = 350;
	
	int rxCount;
	int rxIndex = 0;
	int rxLength;
	byte[] rxBuffer = new byte[1000];
	byte state = 0;
	byte flags = 0;
	
	/**
	 * May be null. Frames are then still decoded, but the results are dropped.
	 */
	PacketListener listener;
	
	public PacketDispatcher() {
	}

	public void setListener(PacketListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Decodes one complete frame and routes it to a listener callback by type. Types not listed
	 * here are ignored.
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
			// The payload is decoded before the listener check. getData is null when the frame
			// carried no data.
			status.fromBytes(packet.getData());
			if (listener != null) {
				// Every callback receives the packet's dstId first and its srcId second.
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
