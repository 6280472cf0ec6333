package com.m.b.uartloader;

import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.dorvaza.upload.UploadState;

import java.util.concurrent.Callable;

import jssc.SerialPort;
import jssc.SerialPortException;

/**
 * Runs on the executor in UartDownloader.tryBaudRate; the result is a Boolean.
 */
class DownloadTask implements Callable {
	
	// Fields
	private final String portName;
	private final int baudRate;
	private final byte[] image;
	private final ToolType mode;
	private BootloaderSession session;
	private SerialPort port = null;

	public DownloadTask(String portName, int baudRate, byte[] image, ToolType mode) {
		this.portName = portName;
		this.baudRate = baudRate;
		this.image = image;
		this.mode = mode;
	}

	public Boolean runDownload() {
		if ((image == null) || (image.length <= 0)) {
			return false;
		}

		// Attempt to open com port
		boolean success = false;
		int portTries = 0;
		// Up to PORT_OPEN_RETRIES attempts with no delay between them.
		while (!success && (portTries < ToolSettings.PORT_OPEN_RETRIES)) {
			success = openPort(portName, baudRate);
			portTries++;
		}

		// The session is created even when opening fails, so getState and hasResponded report a
		// fresh Initial session.
		session = new BootloaderSession(port, image, mode);

		if (success == false) {
			return false;
		}

		// Download files
		this.session.run();
		// The port is closed whatever the outcome; closePort may also be called from another
		// thread after a timeout.
		closePort();

		// Check if download was successful
		return this.session.isSuccess();
	}
	
	public boolean openPort(String portName, int baudRate) {
		// If port is already created, just return
		if ((port != null) && port.isOpened()) {
			return true;
		}

		// Create com port with given port name
		port = new SerialPort(portName);

		// Abort if port could not be created
		if (port == null) {
			return false;
		}

		if (port.isOpened()) {
			return true;
		} else {
			try {
				// Open port and set parameters (baud rate first)
				port.openPort();
				port.setParams(baudRate, SerialPort.DATABITS_8,
						SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			} catch (SerialPortException ex) {
				closePort();
				return false;
			}
		}

		return true;
	}

	public void closePort() {
		// Try to remove event listener and close the com port
		if ((port != null) && (port.isOpened())) {
			try {
				port.removeEventListener();
			} catch (Exception e) {
			}
			try {
				port.closePort();
			} catch (Exception e) {
			}
		}
	}
	
	public boolean isSuccess() {
		// Before runDownload creates a session, the getters return false or Initial.
		if(session == null) {
			return false;
		}
		return session.isSuccess();
	}

	public boolean hasResponded() {
		if(session == null) {
			return false;
		}
		return session.isResponded();
	}

	public UploadState getState() {
		if(session == null) {
			return UploadState.Initial;
		}
		return session.getState();
	}

	public void abort() {
		if(session != null) {
			session.abort();
		}
	}

	@Override
	public Object call() {
		return runDownload();
	}
	
}
