/*
 * Callbacks for decoded incoming messages. PacketDispatcher calls the one matching each frame's
 * type, passing the frame's destination and source IDs with the parsed payload.
 */
package com.renbevan;

public interface PacketListener {
	
	void onTestResponse(int dst, int src, StatusResponse response);
	
	void onReadyInd(int dst, int src, AckResponse response);

	void onAdvReport(int dst, int src, AdvReport response);
	
	void onScanComplete(int dst, int src, OptionalValueResponse response);
	
	void onConnectInd(int dst, int src, ConnectionInfo response);
	
	void onDisconnectComplete(int dst, int src, ValueResponse response);
	
	void onStatsReport(int dst, int src, CounterResponse response);
	
}
