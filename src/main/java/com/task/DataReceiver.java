// Receiver of serial data: gets each received block as a hex text and answers with an acknowledge byte.
package com.task;

public interface DataReceiver {

	void onDataReceived(String msg);

	boolean sendAck(String deviceName);
}
