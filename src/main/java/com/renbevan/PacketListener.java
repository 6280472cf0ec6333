package com.renbevan;

/**
 * One callback per incoming message type. PacketDispatcher passes the destination id as the first
 * argument and the source id as the second.
 */
public interface PacketListener {
	
	void onTestResponse(int src, int dst, StatusResponse response);
	
	void onReadyInd(int src, int dst, AckResponse response);

	void onAdvReport(int src, int dst, AdvReport response);
	
	void onScanComplete(int src, int dst, OptionalValueResponse response);
	
	void onConnectInd(int src, int dst, ConnectionInfo response);
	
	void onDisconnectComplete(int src, int dst, ValueResponse response);
	
	void onStatsReport(int src, int dst, CounterResponse response);
	
}
