// UART boot download over a SerialConnection's open port: waits for the chip's STX, sends the length, the image and checks the XOR.
package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.programmer.Constants;
import com.m.log.Severity;

import java.util.Arrays;

import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

/**
 * Runs the whole download in the constructor and leaves the outcome in owner.result (a success makes the
 * log source the active tool, enabling its buttons). While the chip
 * has not answered, owner.state stays "IDLE"; after the STX it is "DOWNLOADING". On a one-wire UART the
 * chip echoes every byte: the echo of the header is noticed, and with verify set each echoed block is
 * compared with what was sent.
 */
class DownloadThread {

	/** Read timeout in ms while waiting for the STX; the wait itself ends only when the task is cancelled. */
	private static final int STX_POLL_MS = 100;

	private final SerialConnection owner;
	private final byte[] data;
	private final byte checksum;
	private final boolean verify;
	private final String logSource;
	private boolean echo = false;

	DownloadThread(SerialConnection owner, byte[] data, byte checksum, boolean verify, String logSource, String outputPath, long startTime) {
		this.owner = owner;
		this.data = data;
		this.checksum = checksum;
		this.verify = verify;
		this.logSource = logSource;
		owner.result = false;
		try {
			if (waitForStx() && sendLength() && sendData() && checkCrc()) {
				owner.result = true;
				FlashUtils.setDataType(logSource);
				FlashUtils.logMessage(Severity.Info, "Downloaded " + data.length + " bytes in " + (System.currentTimeMillis() - startTime) + " ms.", logSource, owner.portName);
			}
		} catch (SerialPortException e) {
			FlashUtils.logMessage(Severity.Error, "Error while communicating with the board: " + e.getExceptionType() + ".", logSource, owner.portName);
		}
		owner.state = "IDLE";
	}

	/** Reads bytes until the chip sends STX; asks once for a reset if none comes at first. False if the task was cancelled. */
	private boolean waitForStx() throws SerialPortException {
		boolean prompted = false;
		while (!Thread.currentThread().isInterrupted()) {
			try {
				byte[] b = owner.serialPort.readBytes(1, STX_POLL_MS);
				if (b[0] == ProgrammerMain.getStxValue()) {
					owner.state = "DOWNLOADING";
					return true;
				}
			} catch (SerialPortTimeoutException e) {
				if (!prompted) {
					FlashUtils.logMessage(Severity.Info, "Please press the hardware reset button on the board to start the download process.", logSource, owner.portName);
					prompted = true;
				}
			}
		}
		return false;
	}

	/** SOH, then the image length low byte and high byte; expects ACK (after the echo on one wire). */
	private boolean sendLength() throws SerialPortException {
		byte[] header = { Constants.CMD_1, (byte) (data.length & 0xFF), (byte) ((data.length >> 8) & 0xFF) };
		if (!owner.serialPort.writeBytes(header)) {
			FlashUtils.logMessage(Severity.Error, "Failed writing SOH.", logSource, owner.portName);
			return false;
		}
		byte[] reply = owner.serialPort.readBytes(1);
		if (reply[0] == Constants.CMD_1) {
			echo = true;
			if (!Arrays.equals(Arrays.copyOfRange(header, 1, 3), owner.serialPort.readBytes(2))) {
				FlashUtils.logMessage(Severity.Error, "The board echoed a wrong image length.", logSource, owner.portName);
				return false;
			}
			reply = owner.serialPort.readBytes(1);
		}
		if (reply[0] != Constants.CMD_6) {
			FlashUtils.logMessage(Severity.Error, "The board did not accept the image length.", logSource, owner.portName);
			return false;
		}
		return true;
	}

	/** Writes the image; on one wire in blocks whose echo is read back (and compared when verify is set). */
	private boolean sendData() throws SerialPortException {
		if (!echo) {
			if (!owner.serialPort.writeBytes(data)) {
				FlashUtils.logMessage(Severity.Error, "Failed writing firmware bytes.", logSource, owner.portName);
				return false;
			}
			return true;
		}
		byte[][] blocks = ByteUtils.splitIntoChunks(data, AbstractMain.getSingleUartChunk());
		for (int i = 0; i < blocks.length; i++) {
			if (!owner.serialPort.writeBytes(blocks[i])) {
				FlashUtils.logMessage(Severity.Error, "Failed writing firmware bytes.", logSource, owner.portName);
				return false;
			}
			byte[] echoed = owner.serialPort.readBytes(blocks[i].length);
			if (verify && !Arrays.equals(blocks[i], echoed)) {
				FlashUtils.logMessage(Severity.Error, "Firmware bytes were not echoed correctly by the board.", logSource, owner.portName);
				return false;
			}
		}
		return true;
	}

	/** Compares the chip's XOR with ours; answers ACK on a match and NAK otherwise. */
	private boolean checkCrc() throws SerialPortException {
		byte crc = owner.serialPort.readBytes(1)[0];
		boolean match = crc == checksum;
		byte[] answer = { match ? Constants.CMD_6 : Constants.CMD_21 };
		owner.serialPort.writeBytes(answer);
		if (echo) {
			owner.serialPort.readBytes(1);
		}
		if (!match) {
			FlashUtils.logMessage(Severity.Error, String.format("Checksum mismatch: board reports 0x%02X, expected 0x%02X.", crc, checksum), logSource, owner.portName);
		}
		return match;
	}
}
