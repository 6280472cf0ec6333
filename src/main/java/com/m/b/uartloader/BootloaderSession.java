/*
 * Runs one firmware upload over an already opened serial port as a polling state machine. run
 * loops until finished and dispatches on state to a handler that does one blocking read or write
 * step and sets the next state. The handshake waits for the STX value and sends a length header
 * with the image length's low two bytes. It then waits for ACK, or for the length echoed back,
 * which switches to chunked, echo-verified writes. After the image is sent, the chip's reply is
 * compared with the checksum from FlashUtils.xorChecksum and answered with ACK. Serial errors,
 * NACK and mismatches lead to Finished, whose handler ends the loop; only a checksum match sets
 * success.
 */
package com.m.b.uartloader;

import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.dorvaza.upload.UploadState;

import java.util.Arrays;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

class BootloaderSession {

	// Fields
	private final SerialPort port;
	private final byte[] image;
	/**
	 * Computed once from the whole image; waitForCrc compares the chip's single reply byte with
	 * it.
	 */
	private final byte checksum;
	private final ToolType logSource;

	// Variables
	private UploadState state = UploadState.Initial;
	/**
	 * Set once any sync read returns a byte; UartDownloader reads it to decide whether lower baud
	 * rates are still worth trying.
	 */
	private boolean responded = false;
	private boolean success = false;
	/**
	 * Volatile because abort writes it from another thread while run polls it.
	 */
	private volatile boolean finished = false;
	/**
	 * Set by the first sync timeout; from then on waitForSync polls without prompting and swallows
	 * timeouts.
	 */
	private boolean waitingForReset = false;
	/**
	 * True while a reset prompt is outstanding, so the next STX value logs that a reset was seen.
	 */
	private boolean resetDetected = false;
	/**
	 * Cleared once the reset prompt is logged, so the prompt appears at most once per session.
	 */
	private boolean promptPending = true;
	/**
	 * Set when the chip echoes the length header; selects chunked, echo-checked image writes and
	 * reading back the final ACK.
	 */
	private boolean syncSent = false;

	public BootloaderSession(SerialPort port, byte[] image, ToolType mode) {
		super();
		this.port = port;
		this.image = image;
		this.checksum = FlashUtils.xorChecksum(image);
		this.logSource = mode;
	}

	/**
	 * Blocks the calling thread; a handler that returns without changing state, such as after a
	 * swallowed timeout, is simply called again on the next pass.
	 */
	public void run() {
		while (!finished) {
			switch (state) {
			case Initial:
				waitForSync();
				break;
			case WaitACK:
				waitForAck();
				break;
			case MandatoryReset:
				waitForSyncAfterReset();
				break;
			case WaitCRC:
				waitForCrc();
				break;
			case Finished:
				stop();
				break;
			}
		}
	}
	
	@SuppressWarnings("unused")
	private void waitForSync() {
		FlashUtils.setProgressWithFlag(false,0);
		byte[] ack = new byte[1];

		// On the first timeout the user is prompted to reset the board, and the flags set there
		// send later calls to the else branch.
		if (!waitingForReset) {
			// Attempt to read one byte from the com port.
			try {
				ack = port.readBytes(1, (int) ToolSettings.SYNC_TIMEOUT);
				responded = true;
			} catch (SerialPortTimeoutException te) {
				// No response detected, board is unresponsive. Prompt user to
				// reset the board
				waitingForReset = true;
				resetDetected = true;
				promptPending = false;
				LogBuffer.log(logSource, Severity.UserAction, "Please press the hardware reset button on the board to start the download process.");
				return;
			} catch (SerialPortException e1) {
				state = UploadState.Finished;
				success = false;
				return;
			}
		} else {
			// After the prompt a timeout is swallowed, so run keeps calling this method until a
			// byte matching the STX value arrives or the port fails.
			ack = new byte[1];
			try {
				// Attempt to read one byte from the com port.
				ack = port.readBytes(1, (int) ToolSettings.SYNC_TIMEOUT);
				responded = true;
			} catch (SerialPortTimeoutException te) {

			} catch (SerialPortException e1) {
				resetDetected = false;
				state = UploadState.Finished;
				return;
			}
		}

		// Only the STX value advances the handshake; any other byte is dropped and the state stays
		// Initial.
		if (Byte.compare(ack[0], ProgrammerMain.getStxValue()) == 0) {
			// Got response, so transition to next state
			if (resetDetected) {
				LogBuffer.log(logSource, Severity.Info, "Reset detected");
				resetDetected = false;
			}
			this.sendLength();
		}
	}
	
	/**
	 * Splits the length into little-endian bytes and sends only the low two after the header, e.g.
	 * 1000 = 0x03E8 gives tmp {0xE8, 0x03} and sends header, 0xE8, 0x03.
	 */
	private void sendLength() {
		byte[] tmp = new byte[4];
		int ndx = 0;
		int length = image.length;
		// Stops after the highest nonzero byte; an int never needs more than the four slots, and
		// unused slots stay zero.
		while (length != 0) {
			tmp[ndx] = (byte) (length & 0xFF);
			length = length >>> 8;
			ndx++;
		}

		byte[] lengthData = new byte[3];
		lengthData[0] = ToolSettings.LENGTH_HEADER;
		lengthData[1] = tmp[0];
		lengthData[2] = tmp[1];

		try {
			// A false return or an exception finishes the session with success still false.
			if (!port.writeBytes(lengthData)) {
				state = UploadState.Finished;
				return;
			}
		} catch (SerialPortException e) {
			state = UploadState.Finished;
			return;
		}
		
		state = UploadState.WaitACK;
	}
	
	/**
	 * Writes one chunk, then reads back the same number of bytes with no timeout, so the read
	 * blocks until they arrive; false if the write fails or the echo differs anywhere.
	 */
	@SuppressWarnings("unused")
	private boolean sendAndVerify(byte[] data) throws SerialPortException {
		byte[] writeEchoed = new byte[data.length];
		boolean success = true;

		// Write the firmware data
		success = port.writeBytes(data);

		// Read back the echoed bytes
		writeEchoed = port.readBytes(data.length);

		// Verify that the received bytes are the same as the bytes written
		if(!Arrays.equals(data, writeEchoed)) {
			success = false;
		}
		
		return success;
	}
	
	/**
	 * A length-header echo must be followed by the same two length bytes; the byte read after
	 * them, or the first byte if there was no echo, then picks sending the image (ACK), failing
	 * (NACK) or, on another header, MandatoryReset. Any other byte leaves the state at WaitACK for
	 * another read.
	 */
	@SuppressWarnings("unused")
	private void waitForAck() {
		byte[] response = new byte[1];
		try {
			// Blocking read; an error finishes the session.
			response = port.readBytes(1);
		} catch (SerialPortException ex) {
			state = UploadState.Finished;
			return;
		}

		if (Byte.compare(response[0], ToolSettings.LENGTH_HEADER) == 0) {
			this.syncSent = true;
			byte[] tmp = new byte[4];
			int ndx = 0;
			int length = image.length;
			while (length != 0) {
				tmp[ndx] = (byte) (length & 0xFF);
				length = length >>> 8;
				ndx++;
			}

			// Rebuilds the same low two bytes that sendLength sent, so the echo can be compared
			// with them.
			byte[] fwLengthData = new byte[2];
			fwLengthData[0] = tmp[0]; // LSB
			fwLengthData[1] = tmp[1]; // MSB

			byte[] fwLengthFromChip = new byte[fwLengthData.length];

			// Verify length match
			try {
				fwLengthFromChip = port.readBytes(fwLengthData.length);
			} catch (SerialPortException ex) {
				state = UploadState.Finished;
				return;
			}

			// For 1000 bytes, an echo of {0xE8, 0x00} instead of {0xE8, 0x03} ends the session.
			if(!Arrays.equals(fwLengthData, fwLengthFromChip)) {
				state = UploadState.Finished;
				return;
			}

			byte[] dummyData = new byte[1]; // Doesn't matter, just to update
												// buffer
			try {
				response = port.readBytes(dummyData.length);
			} catch (SerialPortException ex) {
				state = UploadState.Finished;
				return;
			}
		}
		
		if (Byte.compare(response[0], ToolSettings.ACK) == 0) {
			// Write the firmware bytes to the com port
			try {
				// Without the echo the whole image goes out in one write; with it, chunks of
				// getSingleUartChunk bytes are each written and checked, stopping at the first bad
				// echo.
				if (!this.syncSent) {

					if (!port.writeBytes(image)) {
						state = UploadState.Finished;
						return;
					}
				} else {
					byte[][] dataSegments = DeviceUtils.splitIntoChunks(image, AbstractMain.getSingleUartChunk());
					if (dataSegments != null) {
						for (int i = 0; i < dataSegments.length; i++) {
							if (!this.sendAndVerify(dataSegments[i])) {
								state = UploadState.Finished;
								return; // Chip did not echo properly, so abort						
							}
						}
					}
				}
			} catch (SerialPortException e) {
				state = UploadState.Finished;
				return;
			}
			state = UploadState.WaitCRC;
		} else if (Byte.compare(response[0], ToolSettings.NACK) == 0) {
			state = UploadState.Finished;
		} else if (Byte.compare(response[0], ToolSettings.LENGTH_HEADER) == 0) {
			try {
				byte[] responseBytes = port.readBytes(2, 100);
				if(responseBytes[0] >= 0 && responseBytes[1] >= 0) {
					state = UploadState.MandatoryReset;
				}
			} catch (SerialPortException | SerialPortTimeoutException e) {
				state = UploadState.Finished;
			}
		}
	}

	/**
	 * Same sync wait as waitForSync but using RESET_TIMEOUT; it prompts only if no prompt was
	 * logged yet and, on the STX value, resends the length.
	 */
	@SuppressWarnings("unused")
	private void waitForSyncAfterReset() {
		if (!resetDetected && promptPending) {
			LogBuffer.log(logSource, Severity.UserAction, "Please press the hardware reset button on the board to start the download process.");
			resetDetected = true;
			promptPending = false;
		}
		byte[] ack = new byte[1];

		// Attempt to read one byte from the com port.
		try {
			ack = port.readBytes(1, (int) ToolSettings.RESET_TIMEOUT);

			if (Byte.compare(ack[0], ProgrammerMain.getStxValue()) == 0) {
				// Got response, so transition to next state
				if (resetDetected) {
					LogBuffer.log(logSource, Severity.Info, "Reset detected");
					resetDetected = false;
				}
				this.sendLength();
			}
		} catch (SerialPortTimeoutException te) {
		} catch (SerialPortException e1) {
			state = UploadState.Finished;
			resetDetected = false;
		}

	}
	
	/**
	 * Blocks for one byte and compares it with the stored checksum; on a match it answers ACK and,
	 * when the length was echoed, reads one byte back.
	 */
	@SuppressWarnings("unused")
	private void waitForCrc() {
		byte[] response = new byte[1];
		try {
			response = port.readBytes(1);
		} catch (SerialPortException e) {
			state = UploadState.Finished;
			return;
		}

		if (Byte.compare(response[0], this.checksum) == 0) {
			byte[] crcEchoData = new byte[1];

			crcEchoData[0] = ToolSettings.ACK;
			
			try {

				// Write checksum only if data is ok
				if (!port.writeBytes(crcEchoData)) {
					state = UploadState.Finished;
					return;
				}
				
				if(this.syncSent) {
					byte[] dummyResponse = new byte[crcEchoData.length];
					
					if (!Arrays.equals(crcEchoData, port.readBytes(crcEchoData.length))) {
						dummyResponse[0] = 0;
						// Chip did not echo properly, so abort
					}
				}

			} catch (SerialPortException e) {
				state = UploadState.Finished;
				return;
			}
			// Download successful
			state = UploadState.Finished;
			success = true;
			return;
		}
		// A checksum mismatch finishes with success left false.
		state = UploadState.Finished;
	}
	
	/**
	 * Ends run's loop once it has dispatched the Finished handler.
	 */
	private void stop() {
		finished = true;
	}
	
	// Getters and setters
	public boolean isSuccess() {
		return success;
	}

	/**
	 * True if any sync read got a byte, even when the upload then failed.
	 */
	public boolean isResponded() {
		return responded;
	}

	public UploadState getState() {
		return state;
	}

	/**
	 * Only sets the flag; run stops at its next loop check, and a read already blocked without a
	 * timeout is not interrupted by this.
	 */
	public void abort() {
		finished = true;
	}
}
