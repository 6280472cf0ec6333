/*
 * Detects a board on a named serial port by trying a firmware upload at each candidate baud rate,
 * fastest first, each on its own single-thread executor with a scaled timeout. After the first
 * successful upload it reopens the port through SerialPortManager at that rate and attaches a
 * SerialDataListener. detect then blocks until the port closes or no data arrives for that rate's
 * timeout. onDataReceived assembles incoming hex text into a framed message and calls findMessage
 * once the frame's checksum matches. When UART is the active mode, the UART controller's
 * connection status checker is paused for the duration of detect.
 */
package com.m.b.uartloader;

import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.dorvaza.upload.ChipDetector;
import com.dorvaza.upload.UploadState;
import com.task.DataReceiver;
import com.lorriren.SerialPortManager;
import com.lorriren.UartConnection;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jssc.SerialPort;
import jssc.SerialPortException;

public class UartDownloader extends ChipDetector implements UartConnection, DataReceiver {
	// Constants
	private final ToolType connectionMode = ToolType.GENERAL;
	/**
	 * Raw map whose keys are the candidate baud rates and whose values are idle timeouts in
	 * seconds.
	 */
	private final HashMap baudTimeouts = new BaudRateTimeouts(this);

	// Fields
	private final String portName;
	private final byte[] firmware;
	final SerialPortManager port;
	/**
	 * Holds the most recent attempt's future; cancel uses it to stop an attempt still running.
	 */
	private Future task = null;
	DownloadTask worker = null;
	private int baudRate;
	/**
	 * Set by onDataReceived and cleared by detect's idle loop to restart the timer; volatile
	 * because the listener and detect can run on different threads.
	 */
	private volatile boolean dataReceived = false;
	/**
	 * Set by cancel and checked before each baud rate in detect.
	 */
	private volatile boolean cancelled = false;
	/**
	 * True from a chunk starting with 9 until a chunk ending the frame.
	 */
	boolean receiving = false;
	private ArrayList receivedBytes;
	/**
	 * Second byte of the starting chunk, compared with the payload checksum once the frame ends.
	 */
	private byte expectedChecksum;

	public UartDownloader(String portName, byte[] firmware) {
		this.portName = portName;
		this.firmware = firmware;
		port = new SerialPortManager(connectionMode);
	}

	@Override
	public boolean detect() {
		// An empty image or blank port name fails at once, before the status checker is touched.
		if ((firmware == null) || (firmware.length <= 0)) {
			return false;
		}
		// Validate the port name
		if (null == portName || portName.isBlank()) {
			return false;
		}
		// Pause the connection status checker while the UART port is in use
		if ((ProgrammerMain.getFramework() != null)
				&& (ProgrammerMain.getFramework().getActiveMode() != null)
				&& (ProgrammerMain.getFramework().getActiveMode().equals(
						ProgrammingInterface.UART))) {
			ProgrammerMain.getFramework().getUartController()
					.disableConnectionStatusChecker();
		}
		boolean success = false;
		// Copies the keys and sorts them descending, so with the current map the order is 115200,
		// 57600, 9600.
		ArrayList list = new ArrayList(baudTimeouts.keySet());

		Collections.sort(list);
		Collections.reverse(list);

		for (Integer candidate : (ArrayList<Integer>) list) {
			int baudRate = candidate.intValue();
			if (cancelled) {
				break;
			}
			if (tryBaudRate(baudRate)) {
				// Must be set before connect, because connect calls disconnect, which applies
				// this.baudRate to the reopened port.
				this.baudRate = baudRate;
				this.connect(false);
				success = true;
				break;
			}

			// Stop if the board did not respond at this baud rate
			if (!worker.hasResponded()) {
				// Reached after a failed attempt: if the board never sent a byte at this rate,
				// lower rates are not tried.
				break;
			}
		}

		// Keep the port open until it is closed or no data arrives within the timeout
		if (success) {
			// Idle timer: e.g. at 115200 the port is released once more than 15 whole seconds pass
			// with no data, checked about once per second.
			long tp = System.currentTimeMillis();
			int timeout = ((Integer) baudTimeouts.get(Integer
					.valueOf(baudRate))).intValue();

			// Exits once the port is closed, whether by the idle release here, by onDataReceived
			// after a valid frame, or by cancel.
			while (port.getSerialPort() != null
					&& port.getSerialPort().isOpened()) {
				try {
					TimeUnit.SECONDS.sleep(1);
				} catch (InterruptedException e) {
				}

				if (dataReceived) {
					tp = System.currentTimeMillis();
					dataReceived = false;
				}

				if ((System.currentTimeMillis() - tp) / 1000 > timeout) {
					this.release(true);
				}
			}
		}
		// Resume the connection status checker
		if ((ProgrammerMain.getFramework() != null)
				&& (ProgrammerMain.getFramework().getActiveMode() != null)
				&& (ProgrammerMain.getFramework().getActiveMode().equals(
						ProgrammingInterface.UART))) {
			ProgrammerMain.getFramework().getUartController().enableConnectionStatusChecker();
		}
		return success;
	}

	private boolean tryBaudRate(int baudRate) {
		// A fresh executor per attempt; shutdown right after submit lets its thread end when the
		// task finishes.
		ExecutorService threadService = Executors.newFixedThreadPool(1);
		// Milliseconds for this rate, used for the first wait and again as the grace period below.
		long tp = DeviceUtils.getScaledTimeout(baudRate);

		// Run worker on background thread
		worker = new DownloadTask(portName, baudRate, firmware, connectionMode);
		task = threadService.submit(worker);
		threadService.shutdown();

		try {
			// Wait for task to complete (with timeout)
			return (boolean) task.get(tp, TimeUnit.MILLISECONDS);
		}
		// Cancel worker if timeout occurs
		catch (TimeoutException e) {
			// If the session has moved past waiting for sync, the task gets another period of tp
			// before being aborted; otherwise it is aborted at once.
			if (worker.getState() != UploadState.Initial) {
				long start = System.currentTimeMillis();
				while (!task.isDone()) {
					if (System.currentTimeMillis() - start > tp) {
						worker.abort();
						worker.closePort();
						task.cancel(true);
						if(AbstractMain.isChipDetectEnabled()) {
							FlashUtils.setProgress(0);
						}
					}
				}
			} else {
				worker.abort();
				worker.closePort();
				task.cancel(true);
				if(AbstractMain.isChipDetectEnabled()) {
					FlashUtils.setProgress(0);
				}
			}
		} catch (InterruptedException | ExecutionException | CancellationException e) {
		}
		
		// Uses the session's own flag, which is false when the task was cut short or never created
		// a session.
		return worker.isSuccess();
	}

	@Override
	public void cancel() {
		// Makes detect skip any remaining baud rates.
		cancelled = true;
		// Stop a running download task
		if ((task != null) && !task.isDone()) {
			// abort only sets the session's flag, so the port is also closed and the future
			// cancelled with interruption.
			worker.abort();
			worker.closePort();
			task.cancel(true);
		}
		// connect is called again here, and release runs whatever connect returns.
		this.connect(false);
		this.release(true);
		if(AbstractMain.isChipDetectEnabled()) {
			FlashUtils.setProgress(0);
		}
	}

	/**
	 * A result above 1 is treated as a freshly opened port, which gets the detected baud rate and
	 * a SerialDataListener; the raw result is returned either way.
	 */
	@Override
	public final int connect(final boolean failIfInUse) {
		port.setPortName(portName);

		// Connect to the serial port
		final int port_result = port.connect(failIfInUse, true);
		if (port_result > 1) {
			// Port opened: apply its parameters and listen for incoming data
			this.disconnect();

			try {
				// If registration throws, no listener is attached and onDataReceived gets nothing
				// from this port.
				this.port.getSerialPort().addEventListener(new SerialDataListener(this));
			} catch (SerialPortException e) {
			}
		}
		return port_result;
	}

	@Override
	public final void release(final boolean failIfInUse) {
		this.port.closePort(failIfInUse);
	}

	/**
	 * Leaves the port open and only resets it to this.baudRate, 8 data bits, 1 stop bit and no
	 * parity; it does nothing if the port is absent or closed.
	 */
	@Override
	public final void disconnect() {
		// If port already disconnected, do nothing
		if ((this.port.getSerialPort() == null)
				|| !this.port.getSerialPort().isOpened()) {
			return;
		}

		try {
			// Apply the detected baud rate to the port
			this.port.getSerialPort().setParams(this.baudRate,
					SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
					SerialPort.PARITY_NONE);
		}
		// If error occurs, just ignore
		catch (SerialPortException e) {
		}
	}

	/**
	 * Each notification is hex text with spaces removed; a chunk starting with 9 restarts the
	 * frame, its second byte is the expected checksum and the rest is payload, while later chunks
	 * are appended whole.
	 */
	@Override
	public void onDataReceived(String msg) {
		byte[] strBytes = DeviceUtils.hexToBytes(msg.replaceAll(" ", ""));

		if (strBytes[0] == 9) {
			this.receiving = true;
			this.fullMessage = new String();
			this.receivedBytes = new ArrayList();
			this.expectedChecksum = strBytes[1];
		}

		if (this.receiving) {
			if (strBytes[0] == 9) {
				for (int i = 2; i < strBytes.length; i++) {
					this.receivedBytes.add(Byte.valueOf(strBytes[i]));
				}
			} else {
				for (int i = 0; i < strBytes.length; i++) {
					this.receivedBytes.add(Byte.valueOf(strBytes[i]));
				}
			}

			boolean isLast = false;
			boolean needsTrim = false;

			// A chunk ending in 10 ends the frame; one ending in 10 then 4 also ends it, and only
			// the 4 is dropped, e.g. "09 4B 41 0A 04" gives checksum 0x4B and payload {0x41,
			// 0x0A}. The length check keeps the index valid for one-byte chunks.
			if (strBytes[(strBytes.length - 1)] == 10) {
				isLast = true;
			}

			if ((strBytes.length > 1) && (strBytes[(strBytes.length - 2)] == 10)
					&& (strBytes[(strBytes.length - 1)] == 4)) {
				isLast = true;
				needsTrim = true;
			}

			if (isLast) {
				this.receiving = false;
				if (needsTrim) {
					this.receivedBytes.remove(this.receivedBytes.size() - 1);
				}

				byte[] receivedByteArray = new byte[this.receivedBytes.size()];

				for (int i = 0; i < receivedByteArray.length; i++) {
					receivedByteArray[i] = ((Byte) this.receivedBytes.get(i))
							.byteValue();
				}

				// Check the received checksum with the computed checksum
				byte computedChecksum = FlashUtils.xorChecksum(receivedByteArray);
				// On a match the text is decoded as UTF-8 and the port is closed before
				// findMessage runs; a mismatch only counts as activity for the idle timer.
				if (Byte.compare(computedChecksum, expectedChecksum) == 0) {
					this.fullMessage = new String(receivedByteArray,
							StandardCharsets.UTF_8);
					this.release(true);
					findMessage();
					return;
				}

				this.dataReceived = true;
			} else {
				this.dataReceived = true;
			}
		}
	}

	@Override
	public boolean sendAck(String deviceName) {
		// Only a negative result from connect fails; otherwise the ACK byte is written and true is
		// returned even if that write throws.
		if (this.connect(false) < 0) {
			return false;
		}

		try {
			this.port.getSerialPort().writeByte(ToolSettings.ACK);
		} catch (SerialPortException ex) {
		}
		return true;
	}

	/**
	 * Has no effect; the managed port is closed through release.
	 */
	@Override
	public void releasePort() {

	}

}
