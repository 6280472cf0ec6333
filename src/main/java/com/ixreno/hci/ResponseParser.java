/*
 * Receives HCI event frames from a serial port, rebuilds them byte by byte, and routes each
 * Command Complete or Command Status reply to a handler chosen by opcode and chip family.
 * serialEvent can first drop an expected prefix. It then runs a four-state machine that fills
 * frameBuffer and calls handlePacket once a frame is whole. handlePacket calls dumpPacket, which
 * resets logText and the logged flag, then calls one handler; handlers append decoded values to
 * logText or update RF, crystal-trim, register or OTP panels. The text is logged at the end unless
 * a handler already logged it, and a firmware query's outcome is published through firmwareResult
 * with a notify on the lock object.
 */
package com.ixreno.hci;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.HexNumber;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.ProgrammerHelper;
import com.ixreno.test.gui.RfTestConfigPanel;
import com.ixreno.test.gui.RfTestPanel;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.jaltavan.XtalPanel;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;

public class ResponseParser implements SerialPortEventListener
{
	/**
	 * Set by the caller before a test ends; handleTestEnd reads both to decide whether to print
	 * the packet count and request statistics, then clears both.
	 */
	private boolean txStatsRequested = false;
	private boolean rxStatsRequested = false;
	private boolean filterEnabled = false;
	/**
	 * Bytes still expected at the head of incoming data while filtering is on; serialEvent
	 * swallows them as they arrive and sets the field to null once all have been seen.
	 */
	private byte [] filterPrefix = null;
	/**
	 * Write index into frameBuffer; after a full frame it equals payloadLength + 3, for the
	 * indicator, event code and length byte, followed by the parameters.
	 */
	private int bufferPos = 0;
	private int payloadLength = 0;
	private ParseState parseState = ParseState.INITIAL;
	/**
	 * A length byte is at most 255, so a frame needs at most 258 bytes and fits in this buffer.
	 * The buffer is reused for every frame and passed on by parsePacket as it is.
	 */
	private final byte[] frameBuffer = new byte[1000];

	/**
	 * Text for the current response, restarted by dumpPacket and extended by the handlers; logged
	 * records that a handler already wrote it out, so handlePacket skips its own write.
	 */
	private String logText;
	private ToolType logger;
	private boolean logged = false;
	private SerialPort port = null;
	private ChipFamily deviceType = null;
	/**
	 * While set, a reply with the firmware-version opcode goes to handleRunningFirmware instead of
	 * handleFirmwareVersion; handleRunningFirmware clears it.
	 */
	private boolean firmwareQueryPending = false;
	/**
	 * 0 while no answer has arrived or after resetFirmwareQuery, 1 for a well-formed 69-byte
	 * reply, -1 for any other length; written while holding lock.
	 */
	private Integer firmwareResult = 0;
	private final Object lock = new Object();
	/**
	 * Whether the serial monitor shows the byte stream; the commander refreshes it before each
	 * write and hands over the frame it sends only while it is set.
	 */
	private boolean streamVisible = false;
	private byte[] txData = null;

	/** Creates a parser reading from the given port.
	 * @param serialPort the port to read responses from
	 * @param deviceType the connected chip family
	 * */
	public ResponseParser(SerialPort serialPort, ChipFamily deviceType)
	{
		super();
		port = serialPort;
		this.deviceType = deviceType;
	}

	@Override
	public void serialEvent(SerialPortEvent spe)
	{
		try
		{
			byte[] bytes = port.readBytes();

			// A null read means nothing was available, so the event is ignored.
			if (bytes == null)
			{
				return;
			}
			// Consumes bytes matching the prefix from the start of the chunk; a mismatch also
			// consumes the mismatching byte and ends the comparison. Example: with a 5-byte prefix
			// and a chunk whose first 3 bytes match, 2 prefix bytes remain and the call returns
			// without parsing; if the next chunk's first 2 bytes match, the prefix empties and the
			// rest of that chunk is parsed.
			if (filterEnabled && filterPrefix != null && filterPrefix.length > 0)
			{
				int i = 0;

				while (i < bytes.length && i < filterPrefix.length)
				{
					if (bytes[i] == filterPrefix[i])
					{
						i++;
					}
					else
					{
						i++;
						break;
					}
				}
				// Both arrays are rebuilt without their first i bytes, so the array passed to
				// setFilterPrefix is replaced, not modified.
				byte[] new_bytes = new byte[bytes.length - i];

				for (int i2 = 0, i1 = i; i2 < (bytes.length - i); i1++, i2++)
				{
					new_bytes[i2] = bytes[i1];
				}
				bytes = new_bytes;

				byte[] new_prefix = new byte[filterPrefix.length - i];

				for (int i2 = 0, i1 = i; i2 < (filterPrefix.length - i); i2++, i1++)
				{
					new_prefix[i2] = filterPrefix[i1];
				}
				filterPrefix = new_prefix;
				if (filterPrefix.length > 0)
				{
					return;
				}
				else
				{
					filterPrefix = null;
				}
			}
			// State persists between calls, so a frame split across several chunks is still
			// assembled in order.
			for (int i = 0; i < bytes.length; i++)
			{
				switch (parseState)
				{
				case INITIAL:
					// 0x04 is the HCI UART event-packet indicator; any other byte while idle is
					// dropped, which resynchronises the parser after stray data.
					if (bytes[i] == 4)
					{
						parseState = ParseState.EVENT_TYPE;
						payloadLength = 0;
						bufferPos = 0;
						frameBuffer[bufferPos] = bytes[i];
						bufferPos++;
					}
					break;
				case EVENT_TYPE:
					frameBuffer[bufferPos] = bytes[i];
					bufferPos++;
					parseState = ParseState.LENGTH;
					break;
				case LENGTH:
					// Masking makes the length unsigned, 0 to 255; a zero length completes the
					// frame at once with no parameters.
					payloadLength = bytes[i] & 0xff;
					frameBuffer[bufferPos] = bytes[i];
					bufferPos++;
					if (payloadLength == 0)
					{
						parseState = ParseState.INITIAL;
						handlePacket(parsePacket(frameBuffer));
						break;
					}
					parseState = ParseState.DATA;
					break;
				case DATA:
					frameBuffer[bufferPos] = bytes[i];
					bufferPos++;
					// The frame ends when the buffer holds the three header bytes plus
					// payloadLength parameters; for a length of 4 that is at bufferPos 7.
					if (bufferPos == payloadLength + 3)
					{
						parseState = ParseState.INITIAL;
						handlePacket(parsePacket(frameBuffer));
					}
					break;
				default:
					break;
				}
			}
		}
		catch (Exception ex)
		{
			// Any exception from reading or from a handler ends up here; the event is dropped and
			// the parse state stays as it was.
			LogBuffer.logMessage("RF", Severity.Error, "Failed to handle HCI response: " + ex);
		}
	}

	private static HciEvent parsePacket(final byte[] data)
	{
		// Takes the event code from the buffer's second byte and the unsigned length from its
		// third, and hands the whole buffer to HciEvent.
		return new HciEvent(data[1], data[2] & 0xff, data);
	}

	private void logCommandError(HciEvent event)
	{
		// A status is read from data[3] only when more than three parameter bytes exist; a missing
		// status counts as 0 and logs nothing.
		byte errCode = 0;

		if (event.length > 3)
		{
			errCode = event.data[3];
		}
		if (errCode != 0)
		{
			String msg = HciError.describe(errCode);

			LogBuffer.log(logger, Severity.Warning, "Command returned error: " + msg + '.');
		}
	}

	/**
	 * Parses and handles an HCI response.
	 * @param event the HCI response to parse and handle
	 */
	public void handlePacket(HciEvent event)
	{
		// dumpPacket must run first, because it resets logText and logged, which every handler
		// below builds on.
		dumpPacket(event);
		// 0x0E and 0x0F are the HCI Command Complete and Command Status event codes; other events
		// are only dumped and logged.
		if (event.type == 0xE || event.type == 0xF)
		{
			byte[] bytes = new byte[2];

			bytes[0] = event.data[1];
			bytes[1] = event.data[2];
			// The opcode comes from data[1] and data[2], combined by DeviceUtils.bytesToShort with
			// its true flag.
			short opcode = DeviceUtils.bytesToShort(bytes, true);
			// Codes a family does not set stay 0, so they match only a reply whose opcode is 0;
			// for a family outside the switch, all of them stay 0.
			short codeHciFwVerGet = 0;
			short codeHciTestEnd = 0;
			short codeHciStopPktRxStats = 0;
			short codeHciXtrim = 0;
			short codeHciPktTxCompleted = 0;
			short codeHciPktTxInterval = 0;
			int codeEmpty1 = 0;
			short codeHciAddr = 0;
			short codeHciFwVer = 0;
			short codeHciOtpRead = 0;
			int codeEmpty2 = 0;
			int codeEmpty3 = 0;
			short codeHciMisGpioGet = 0;
			short codeHciRxTestStats = 0;
			short codeHciCalibResult = 0;
			short codeHciMisReadAdc = 0;
			short codeHciMisSensorAction = 0;
			short codeHciGetDieTemp = 0;
			short codeHciExt32KhzTest = 0;

			switch (deviceType)
			{
			case DA1458x:
				codeHciFwVerGet = LegacyHciOpcode.HCI_FIRMWARE_VERSION_GET.getOpcode();
				codeHciTestEnd = LegacyHciOpcode.TEST_END.getOpcode();
				codeHciStopPktRxStats = LegacyHciOpcode.STOP_PKT_RX_STATS.getOpcode();
				codeHciXtrim = LegacyHciOpcode.XTRIM.getOpcode();
				codeHciPktTxCompleted = LegacyHciOpcode.PKT_TX_COMPLETED.getOpcode();
				break;
			case DA1453x:
			case DA14585_586:
				codeHciFwVerGet = HciOpcode.HCI_FIRMWARE_VERSION_GET.getOpcode();
				codeHciTestEnd = HciOpcode.TEST_END.getOpcode();
				codeHciStopPktRxStats = HciOpcode.STOP_PKT_RX_STATS.getOpcode();
				codeHciXtrim = HciOpcode.XTRIM.getOpcode();
				codeHciPktTxCompleted = HciOpcode.PKT_TX_COMPLETED.getOpcode();
				break;
			case DA1468x:
				codeHciFwVerGet = ModeOpcode.HCI_FIRMWARE_VERSION_GET.getOpcode();
				codeHciTestEnd = ModeOpcode.TEST_END.getOpcode();
				codeHciStopPktRxStats = ModeOpcode.STOP_PKT_RX_STATS.getOpcode();
				codeHciXtrim = ModeOpcode.XTRIM.getOpcode();
				codeHciPktTxInterval = ModeOpcode.PACKET_TX_INTERVAL.getOpcode();
				// On this family only the Tx-interval reply has its status checked here; it is
				// then handled as a transmission completion below.
				if (opcode == codeHciPktTxInterval)
				{
					logCommandError(event);
				}
				break;
			case DA1469x:
			case DA1459x:
			case DA1470x:
				codeHciFwVerGet = VendorOpcode.HCI_FIRMWARE_VERSION_GET.getOpcode();
				codeHciTestEnd = VendorOpcode.TEST_END.getOpcode();
				codeHciXtrim = VendorOpcode.XTRIM.getOpcode();
				short codeHciMisGpioSet = VendorOpcode.MIS_GPIO_SET.getOpcode();
				codeHciMisGpioGet = VendorOpcode.MIS_GPIO_READ.getOpcode();
				final short codeHciOtpWrite = VendorOpcode.OTP_WRITE.getOpcode();
				codeHciRxTestStats = VendorOpcode.RX_TEST_STATS_GET.getOpcode();
				codeHciCalibResult = VendorOpcode.GET_CALIBR_RESULT.getOpcode();
				codeHciOtpRead = VendorOpcode.OTP_READ.getOpcode();
				codeHciMisReadAdc = VendorOpcode.MIS_READ_ADC.getOpcode();
				codeHciMisSensorAction = VendorOpcode.MIS_SENSOR_ACTION.getOpcode();
				codeHciGetDieTemp = VendorOpcode.HCI_GET_DIE_TEMP.getOpcode();
				codeHciExt32KhzTest = VendorOpcode.HCI_EXT32KHZ_TEST.getOpcode();
				short codeHciDbgTxTestEnh = VendorOpcode.HCI_DBG_TX_TEST_ENH.getOpcode();
				short codeHciDbgRxTestEnh = VendorOpcode.HCI_DBG_RX_TEST_ENH.getOpcode();
				short codeHciSetTxPwTestMode = VendorOpcode.SET_TX_PW_TEST_MODE.getOpcode();
				short codeHciSetTxPw = VendorOpcode.SET_TX_PW.getOpcode();
				short codeHciStartRfCalibr = VendorOpcode.START_RF_CALIBR.getOpcode();
				// For these families the listed replies get a status check before dispatch; the
				// trim reply is checked only while auto-calibration or its test is active.
				if (opcode == codeHciTestEnd
						|| opcode == codeHciMisGpioSet
						|| opcode == codeHciOtpWrite
						|| (opcode == codeHciXtrim
								&& (ProgrammerHelper.getStateListener().getAutoCalibTest()
										|| ProgrammerHelper.getStateListener().getAutoCalib()))
						|| opcode == codeHciRxTestStats
						|| opcode == codeHciDbgTxTestEnh
						|| opcode == codeHciDbgRxTestEnh
						|| opcode == codeHciSetTxPwTestMode
						|| opcode == codeHciSetTxPw
						|| opcode == codeHciStartRfCalibr
						|| opcode == codeHciCalibResult
						|| opcode == codeHciOtpRead
						|| opcode == codeHciGetDieTemp
						|| opcode == codeHciExt32KhzTest)
				{
					logCommandError(event);
				}
				// The firmware-version code appears twice on these families, so the same reply
				// goes to handleRunningFirmware while a query is pending and to
				// handleFirmwareVersion otherwise.
				codeHciAddr = VendorOpcode.REGISTER_READ_WRITE.getOpcode();
				codeHciFwVer = VendorOpcode.HCI_FIRMWARE_VERSION_GET.getOpcode();
				break;
			default:
			}
			// The first matching branch wins, so branch order decides between codes that are equal
			// or still 0.
			if (firmwareQueryPending && opcode == codeHciFwVerGet)
			{
				handleRunningFirmware(event);
			}
			else if (opcode == codeHciTestEnd)
			{
				handleTestEnd(event);
			}
			else if (opcode == codeHciStopPktRxStats)
			{
				handleTxPacketStats(event);
			}
			else if (opcode == codeHciXtrim)
			{
				handleTrim(event);
			}
			else if (opcode == codeHciPktTxCompleted || opcode == codeHciPktTxInterval)
			{
				handleTxCompleted(event);
			}
			else
			{
				if (opcode == codeHciAddr)
				{
					handleAddressRead(event);
				}
				else if (opcode == codeHciFwVer)
				{
					handleFirmwareVersion(event);
				}
				else if (opcode == codeHciOtpRead)
				{
					handleOtpRead(event);
				}
				else if (opcode == codeHciRxTestStats)
				{
					handleRxPacketStats(event);
				}
				else if (opcode == codeHciCalibResult)
				{
					handleDcCalibration(event);
				}
				else if (opcode == codeHciMisReadAdc)
				{
					handleAdcValue(event);
				}
				else if (opcode == codeHciMisGpioGet)
				{
					handleGpioRead(event);
				}
				else if (opcode == codeHciMisSensorAction)
				{
					handleRegisterRead(event);
				}
				else if (opcode == codeHciGetDieTemp)
				{
					handleTemperature(event);
				}
				else if (opcode == codeHciExt32KhzTest)
				{
					handleCommandSucceeded(event);
				}
			}
		}

		// Written once per response, after the handler has appended its decoded lines, unless the
		// handler set logged.
		if (!logged)
		{
			LogBuffer.log(logger, Severity.Rx, logText);
		}
	}

	/**
	 * A 69-byte reply is five leading bytes plus two 32-byte strings, whose used lengths sit in
	 * data[3] and data[4]; only the first string is logged. The result is stored and one waiter
	 * woken while holding lock, so a thread waiting on that object wakes with firmwareResult
	 * already set.
	 */
	private void handleRunningFirmware(HciEvent event)
	{
		firmwareQueryPending = false;
		logged = true;
		int result = 0;
		if (event.length == 69)
		{
			int sn_len = event.data[3];
			int app_len = event.data[4];
			byte[] sn = new byte[sn_len];
			byte[] app = new byte[app_len];
			for (int i = 0; i < 32; i++)
			{
				if (i < sn_len)
				{
					sn[i] = event.data[5 + i];
				}
				if (i < app_len)
				{
					app[i] = event.data[5 + i + 32];
				}
			}
			LogBuffer.log(logger, Severity.Info, "Running Firmware: " + new String(sn));
			result = 1;
		}
		else {
			result = -1;
		}
		synchronized (lock)
		{
			firmwareResult = result;
			lock.notify();
		}
	}

	/**
	 * Handles test packet statistics
	 * @param event
	 */
	public void handleTestEnd(HciEvent event)
	{
		int tot_rx_pkts = 0;

		// A 6-byte reply holds the packet count in data[4] and data[5], read as an unsigned 16-bit
		// value from 0 to 65535; it is printed only when statistics were requested.
		if (event.length == 6)
		{
			byte[] bytes = new byte[2];

			bytes[0] = event.data[4];
			bytes[1] = event.data[5];
			tot_rx_pkts = DeviceUtils.bytesToShort(bytes, true) & 0xffff;
			if (txStatsRequested || rxStatsRequested)
			{
				logText += "total packets received = " + tot_rx_pkts + "\n";
			}
		}
		// Because && binds tighter than ||, the chip-family check applies only to the Tx case; an
		// Rx request with its combo set to Yes triggers the statistics request on any family.
		if ((deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x))
				&& txStatsRequested && ((String) ToolboxMain.getPanelContext().getRfPanel().getModel().getRfStatsCombo().getSelectedItem()).equalsIgnoreCase("Yes")
				|| (rxStatsRequested && ((String) (((RfTestConfigPanel) ToolboxMain.getPanelContext().getRfPanel().getModel()).getRxRfStatsBox().getSelectedItem()))
						.equalsIgnoreCase("Yes")))
		{
			ProgrammerHelper.getStateListener().getRxTestStats();
		}
		// Both request flags are cleared after every test end, whether or not the Rx statistics were requested.
		txStatsRequested = false;
		rxStatsRequested = false;
	}

	public void handleGpioRead(HciEvent event)
	{
		// The level is in data[3]: 0 prints Low, 1 prints High, 0xFF is reported as an invalid
		// port or pin, and any other value prints its number with an empty label.
		if (event.length == 4)
		{
			byte status = event.data[3];

			if (Byte.compare(status, (byte) -1) == 0)
			{
				LogBuffer.log(logger, Severity.Warning, "Command returned error (0xFF): Invalid GPIO port and/or pin.");
				return;
			}

			String gpioStatus = "";

			if (Byte.compare(status, (byte) 0) == 0)
			{
				gpioStatus = "Low";
			}
			if (Byte.compare(status, (byte) 1) == 0)
			{
				gpioStatus = "High";
			}
			logText += "GPIO status: " + String.format("%s (%d) ", gpioStatus, status) + "\n";
		}
	}

	public void handleRegisterRead(HciEvent event)
	{
		// The value is in data[3] and an error marker in data[4]. Index 1 of the DRDY combo shows
		// it as a GPIO level; otherwise it is shown as a register value, labelled with the address
		// typed in the panel.
		if (event.length == 5)
		{
			if (Byte.compare(event.data[4], (byte) -1) == 0)
			{
				LogBuffer.log(logger, Severity.Warning, "Command returned error (0xFF): Invalid command data.");
				return;
			}
			byte regValue = event.data[3];
			boolean isGpioSelected = false;
			isGpioSelected = ((RfTestConfigPanel) ToolboxMain.getPanelContext().getRfPanel().getModel()).getDrdyCheckBox().getSelectedIndex() == 1;
			if (isGpioSelected)
			{
				String gpioStatus = "";

				if (Byte.compare(regValue, (byte) 0) == 0)
				{
					gpioStatus = "Low";
				}
				if (Byte.compare(regValue, (byte) 1) == 0)
				{
					gpioStatus = "High";
				}
				logText += "GPIO status: " + String.format("%s (%d) ", gpioStatus, regValue) + "\n";
			}
			else
			{
				String regAddress = ((RfTestConfigPanel) ToolboxMain.getPanelContext().getRfPanel().getModel()).getRegisterAddressField().getText();

				// A 0x prefix is added only when neither case of it is present, so "1000" is shown
				// as 0x1000.
				if (!regAddress.startsWith("0x") && !regAddress.startsWith("0X"))
				{
					regAddress = "0x" + regAddress;
				}
				logText += "Value of register with address " + regAddress + ": "
						+ String.format("%d (0x%02X) ", regValue, regValue) + "\n";
			}
		}
	}

	public void handleAdcValue(HciEvent event)
	{
		byte[] bytes = new byte[2];
		if (event.length == 5)
		{
			bytes[0] = event.data[3];
			bytes[1] = event.data[4];
			int adcValue = DeviceUtils.bytesToShort(bytes, true) & 0xffff;

			// Example: a value of 300 prints as 300 (0x12C); %02X pads only values below 16.
			logText += "ADC value: " + String.format("%d (0x%02X)", adcValue, adcValue) + "\n";
		}
	}

	public void handleDcCalibration(HciEvent event)
	{
		int pos = 0;

		// No length is checked. A zero status in data[3] is followed by a fixed layout in data[4]
		// to data[48]: DC offset at 4, IFF in 5 to 8, eight KDCO bytes in 9 to 16, eight 16-bit
		// KDTC values in 17 to 32, then eight Tx-Div2 and eight IQ-Div2 bytes in 33 to 48.
		if (event.data[3] != 0)
		{
			return;
		}
		pos = 4;
		byte dc_offset = event.data[pos++];
		byte[] bytes = new byte[4];
		for (int i = 0; i < 4; i++)
		{
			bytes[i] = event.data[pos++];
		}
		int iff = DeviceUtils.bytesToInt(bytes, true);
		byte[] kdco = new byte[8];
		for (int i = 0; i < kdco.length; i++)
		{
			kdco[i] = event.data[pos++];
		}
		short[] kdtc = new short[8];
		for (int i = 0; i < kdtc.length; i++)
		{
			byte[] b = new byte[2];

			b[0] = event.data[pos++];
			b[1] = event.data[pos++];
			kdtc[i] = DeviceUtils.bytesToShort(b, true);
		}
		byte[] txDiv2 = new byte[8];
		for (int i = 0; i < txDiv2.length; i++)
		{
			txDiv2[i] = event.data[pos++];
		}
		byte[] iqDiv2 = new byte[8];
		for (int i = 0; i < iqDiv2.length; i++)
		{
			iqDiv2[i] = event.data[pos++];
		}
		logText += "DC offset: " + String.format("0x%02X", dc_offset) + "\n";
		logText += "IFF:       " + String.format("0x%08X", iff) + "\n";
		logText += "KDCO:      ";
		for (int i = 0; i < kdco.length; i++)
		{
			logText += String.format("0x%02X ", kdco[i]);
		}
		logText += "\nKDTC:      ";
		for (int i = 0; i < kdtc.length; i++)
		{
			logText += String.format("0x%04X ", kdtc[i]);
		}
		logText += "\nTx-Div2:   ";
		for (int i = 0; i < txDiv2.length; i++)
		{
			logText += String.format("0x%02X ", txDiv2[i]);
		}
		logText += "\nIQ-Div2:   ";
		for (int i = 0; i < iqDiv2.length; i++)
		{
			logText += String.format("0x%02X ", iqDiv2[i]);
		}
		logText += "\n";
	}

	public void handleRxPacketStats(HciEvent event)
	{
		int tot_rx_bytes = 0, tot_rx_pkts = 0;
		int status = 0;
		int pkts_with_sync_errors = 0, pkts_with_len_errors = 0, pkts_with_crc_errors = 0;
		float rssi = 0.0f;

		// A 14-byte reply with status 0 holds five 16-bit fields from data[4]: the packet count,
		// the sync, length and CRC error counts, and the raw RSSI. A nonzero status adds nothing,
		// and any other length prints every value as 0.
		if (event.length == 14)
		{
			status = event.data[3];
			if (status != 0)
			{
				return;
			}
			byte[] bytes = new byte[2];
			bytes[0] = event.data[4];
			bytes[1] = event.data[5];
			tot_rx_pkts = DeviceUtils.bytesToShort(bytes, true) & 0xffff;
			byte[] bytes2 = new byte[2];
			bytes2[0] = event.data[6];
			bytes2[1] = event.data[7];
			pkts_with_sync_errors = DeviceUtils.bytesToShort(bytes2, true) & 0xffff;
			byte[] bytes3 = new byte[2];
			bytes3[0] = event.data[8];
			bytes3[1] = event.data[9];
			pkts_with_len_errors = DeviceUtils.bytesToShort(bytes3, true) & 0xffff;
			byte[] bytes4 = new byte[2];
			bytes4[0] = event.data[10];
			bytes4[1] = event.data[11];
			pkts_with_crc_errors = DeviceUtils.bytesToShort(bytes4, true) & 0xffff;
			byte[] bytes5 = new byte[2];
			bytes5[0] = event.data[12];
			bytes5[1] = event.data[13];
			rssi = toRssi(DeviceUtils.bytesToShort(bytes5, true) & 0xffff);
		}
		logText += "total packets received   = " + tot_rx_pkts + "\n";
		logText += "packets with SYNC error  = " + pkts_with_sync_errors + "\n";
		logText += "packets with LEN error   = " + pkts_with_len_errors + "\n";
		logText += "packets with CRC err     = " + pkts_with_crc_errors + "\n";
		logText += String.format("rssi                     = %.2f dBm\n", rssi);
	}

	public void handleTxPacketStats(HciEvent event)
	{
		int tot_rx_pkts = 0, pkts_with_sync_err = 0, pkts_with_crc_err = 0;
		float rssi = 0.0f;

		// 9-byte replies carry three 16-bit counts from data[3]; 11-byte replies add a raw RSSI in
		// data[9] and data[10], and without it the RSSI prints as 0.00 dBm.
		if (((event.length == 9) || (event.length == 11)))
		{
			byte[] bytes = new byte[2];
			bytes[0] = event.data[3];
			bytes[1] = event.data[4];
			tot_rx_pkts = DeviceUtils.bytesToShort(bytes, true) & 0xffff;
			byte[] bytes2 = new byte[2];
			bytes2[0] = event.data[5];
			bytes2[1] = event.data[6];
			pkts_with_sync_err = DeviceUtils.bytesToShort(bytes2, true) & 0xffff;
			byte[] bytes3 = new byte[2];
			bytes3[0] = event.data[7];
			bytes3[1] = event.data[8];
			pkts_with_crc_err = DeviceUtils.bytesToShort(bytes3, true) & 0xffff;
		}
		if ((event.length == 11))
		{
			byte[] bytes4 = new byte[2];

			bytes4[0] = event.data[9];
			bytes4[1] = event.data[10];
			rssi = toRssi(DeviceUtils.bytesToShort(bytes4, true) & 0xffff);
		}

		logText += "total packets reveived  = " + tot_rx_pkts + "\n";
		logText += "packets with SYNC error = " + pkts_with_sync_err + "\n";
		logText += "packets with CRC error  = " + pkts_with_crc_err + "\n";
		logText += String.format("rssi                    = %.2f dBm\n", rssi);
	}

	/**
	 * Maps the unsigned raw reading linearly to dBm with per-family constants. Example: raw 100
	 * gives -70.0 on DA1469x, -66.0 on DA1468x and -64.6 on DA1458x; families without their own
	 * branch, DA1459x among them, get -65.0.
	 */
	private float toRssi(int val)
	{
		float rssi = 0.0f;

		if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1470x))
		{
			rssi = 0.50f * val - 120.0f;
		}
		else if (deviceType.equals(ChipFamily.DA1468x))
		{
			rssi = 0.48f * val - 114.0f;
		}
		else if (deviceType.equals(ChipFamily.DA1458x))
		{
			rssi = 0.474f * val - 112.0f;
		}
		else
		{
			rssi = 0.474f * val - 112.4f;
		}

		return rssi;
	}

	/**
	 * Handles packet transmission result
	 * @param event
	 */
	public void handleTxCompleted(HciEvent event)
	{
		// On these families the Tx buttons are reset only when a status byte is present; on the
		// others they are always reset, and a missing status counts as success.
		if (deviceType.equals(ChipFamily.DA1469x) || deviceType.equals(ChipFamily.DA1468x)
				|| deviceType.equals(ChipFamily.DA1459x) || deviceType.equals(ChipFamily.DA1470x))
		{
			if (event.length > 3)
			{
				if (event.data[3] == 0)
				{
					LogBuffer.log(logger, Severity.Info, "Packet transmission successfully completed");
				}

				ToolboxMain.getPanelContext().getRfPanel().getModel().getTxStartButton().setEnabled(true);
				ToolboxMain.getPanelContext().getRfPanel().getModel().getTxStopButton().setEnabled(false);
			}
		}
		else
		{

			byte errCode = 0;
			if (event.length > 3)
			{
				errCode = event.data[3];
			}
			if (errCode == 0)
			{
				LogBuffer.log(logger, Severity.Info, "Packet transmission successfully completed");
			}
			ToolboxMain.getPanelContext().getRfPanel().getModel().getTxStartButton().setEnabled(true);
			ToolboxMain.getPanelContext().getRfPanel().getModel().getTxStopButton().setEnabled(false);

		}
	}

	public void handleTrim(HciEvent event)
	{
		int registerData = 0;

		// The 16-bit value in data[3] and data[4] is shown as the trim value when reading and
		// treated as an error code during auto-calibration; the listener flags decide which blocks
		// run, and more than one can.
		if (event.length == 5)
		{
			byte[] bytes = new byte[2];

			bytes[0] = event.data[3];
			bytes[1] = event.data[4];
			short error_code = DeviceUtils.bytesToShort(bytes, true);
			if (ProgrammerHelper.getStateListener().getReading())
			{
				logText += "Trim value = " + (error_code) + "\n";
				(ToolboxMain.getPanelContext().getXtalPanel().getView()).getValueSpinner().setValue(error_code & 0xffff);
			}
			if (ProgrammerHelper.getStateListener().getWriting())
			{
				// After a write, the response is logged at once and a read is issued after a 100
				// ms pause, so the value shown comes from the read's reply, which returns through
				// this method.
				logged = true;
				LogBuffer.log(logger, Severity.Rx, logText);
				try
				{
					Thread.sleep(100);
				}
				catch (InterruptedException e)
				{
					// Ignore.
				}
				ProgrammerHelper.getStateListener().xtrim(RegisterOp.READ.getOpcode(), (short) 0);
			}
			// Each auto-calibration mode writes its own result label, red for a nonzero code and
			// green for 0.
			if (ProgrammerHelper.getStateListener().getAutoCalibTest())
			{
				String xtalResultContent = "";
				if (error_code != 0)
				{
					xtalResultContent = "Result: failure (error="
							+ String.format("0x%02X", error_code) + ")";
					xtalResultContent = "<html><p style=\"color:#FF0000\">"
							+ xtalResultContent + "</p></html>";
				}
				else
				{
					xtalResultContent = "Result: success";
					xtalResultContent = "<html><p style=\"color:#21610B\">"
							+ xtalResultContent + "</p></html>";
				}
				(((XtalPanel) ToolboxMain.getPanelContext().getXtalPanel().getView()).getAutoTestResult())
				.setText(xtalResultContent);
			}
			if (ProgrammerHelper.getStateListener().getAutoCalib())
			{

				String xtalResultContent = "";
				if (error_code != 0)
				{
					xtalResultContent = "Result: failure (error="
							+ String.format("0x%02X", error_code) + ")";
					xtalResultContent = "<html><p style=\"color:#FF0000\">"
							+ xtalResultContent + "</p></html>";
				}
				else
				{
					xtalResultContent = "Result: success";
					xtalResultContent = "<html><p style=\"color:#00CC00\">"
							+ xtalResultContent + "</p></html>";
				}
				(((XtalPanel) ToolboxMain.getPanelContext().getXtalPanel().getView()).getAutoCalibrationResult())
				.setText(xtalResultContent);
			}
		}
	}

	private final void handleAddressRead(HciEvent event)
	{
		// Status 0 gives four bytes from data[5] to data[8], and status 2 gives two bytes from
		// data[5] and data[6], both in reversed order; any other status leaves the register panel
		// unchanged.
		if (event.length == 9)
		{
			byte status = event.data[3];
			if ((status == 0)
					|| (status == 2))
			{
				byte[] address = null;
				if (status == 0)
				{
					// Reverse byte order.
					address = new byte[] { event.data[8], event.data[7],
							event.data[6], event.data[5] };
				}
				else
				{
					address = new byte[] { event.data[6], event.data[5] };
				}
				ToolboxMain.getPanelContext().getRegaPanel().setBytes(address);
			}
		}
	}

	private final void handleFirmwareVersion(HciEvent event)
	{
		// Unlike handleRunningFirmware, all 32 bytes of each string are decoded with the platform
		// charset, so any padding after the text is kept, and no waiter is notified.
		if (event.length == 69)
		{
			byte[] sn = new byte[32];
			byte[] app = new byte[32];

			for (int i = 0; i < 32; i++)
			{
				sn[i] = event.data[5 + i];
				app[i] = event.data[5 + i + 32];
			}
			logText += "common      firmware_version = " + new String(sn) + "\n";
			logText += "application firmware_version = " + new String(app) + "\n";
		}
	}

	private final void handleTemperature(HciEvent event)
	{
		if (event.length == 5)
		{
			// The byte is signed, so 0xF6 prints as -10.
			byte temperature = event.data[4];
			logText += "Temperature is " + temperature + " "
					+ Character.toString('\u00B0') + "C\n";
		}
	}

	private final void handleCommandSucceeded(HciEvent event)
	{
		if (event.length == 4)
		{
			byte status = event.data[3];
			// Only success is reported here; a nonzero status was already logged by
			// logCommandError during dispatch.
			if (status == 0)
			{
				logText += "Command succeeded\n";
			}
		}
	}

	private final void handleOtpRead(HciEvent event)
	{
		if (event.length >= 5)
		{
			// data[4] holds the number of 4-byte words returned; the table always has 60 rows, and
			// rows past that count get an empty value and a dashed placeholder.
			int len = event.data[4];

			final int stride = 4; // address bytes += stride
			// The start is the family's OTP start address plus the panel's word offset times 4; an
			// offset of 2 gives start + 8 for row 0 and start + 12 for row 1.
			int address = AbstractMain.getFamilyResources().getIntResource(
					"OTP_START_ADDRESS",
					AbstractMain.getChipName(), AbstractMain.getChipFamily()) + ((Integer)((RfTestConfigPanel) ToolboxMain.getPanelContext().getRfPanel().getModel()).getWordOffsetSpinner().getValue())*4;
			final byte[] b = new byte[stride];
			final int rows = 60;
			final int cols = 3;
			final Object tableData[][] = new Object[rows][cols];

			for (int i = 0; i < rows; i++)
			{
				try {
					tableData[i][0] = new HexNumber(address);
				} catch (NumberFormatException e) {
					LogBuffer.logMessage("RF", Severity.Error,"Wrong address format found: " + address);
					return;
				}
				if (i < len)
				{
					// Word i occupies data[5 + 4i] to data[8 + 4i]; the spaces from the hex text
					// are removed for the value column.
					b[0] = event.data[5 + i * stride + 0];
					b[1] = event.data[5 + i * stride + 1];
					b[2] = event.data[5 + i * stride + 2];
					b[3] = event.data[5 + i * stride + 3];
					tableData[i][1] = DeviceUtils.bytesToSpacedHex(b)
							.replaceAll(" ", "");
					tableData[i][2] = DeviceUtils.bytesToAsciiString(b);
				}
				else
				{
					tableData[i][1] = "";
					tableData[i][2] = "--------";
				}

				address += stride;
			}

			final RfTestPanel rfPanel = (RfTestPanel) ToolboxMain.getPanelContext().getRfPanel();

			rfPanel.setTableData(tableData);
		}
	}

	/**
	 * Formats response and stores it to <code>logText</code>.
	 * 
	 * @param event the HCI response to dump
	 */
	public void dumpPacket(HciEvent event)
	{
		// Clearing logged here means each response starts unlogged until a handler logs it.
		logged = false;

		logText = new String();

		Calendar now = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss.SSS");
		String time_stamp = sdf.format(now.getTime());

		// Both the 0x-prefixed list and the Payload line print event.length bytes from data[0];
		// the Payload line puts the type and length in front.
		logText += "\n====> [" + time_stamp + "] Rx <==== \n";
		logText += String.format("event     : 0x%02X \n", event.type);
		logText += String.format("length    : 0x%02X \n", event.length);
		logText += "parameters: ";
		for (int i = 0; i < event.length; i++)
		{
			logText += String.format("0x%02X ", event.data[i]);
		}

		logText += "\nPayload   : ";
		logText += String.format("%02X ", event.type);
		logText += String.format("%02X ", event.length);
		for (int i = 0; i < event.length; i++)
		{
			logText += String.format("%02X ", event.data[i]);
		}
		logText += "\n";
	}

	public void setLogger(ToolType logger)
	{
		this.logger = logger;
	}

	public byte[] getFilterPrefix()
	{
		return filterPrefix;
	}

	public void setFilterPrefix(byte[] filterPrefix)
	{
		// Takes effect on the next chunk while filtering is enabled; serialEvent replaces this
		// array as it consumes bytes and leaves null once all are seen.
		this.filterPrefix = filterPrefix;
	}

	/**
	 * @param filterEnabled the filterEnabled to set
	 */
	public void setFilterEnabled(boolean filterEnabled)
	{
		this.filterEnabled = filterEnabled;
	}

	/**
	 * @return the filterEnabled
	 */
	public boolean isFilterEnabled()
	{
		return filterEnabled;
	}

	/**
	 * @param txStatsRequested the txStatsRequested to set
	 */
	public void setTxStatsRequested(boolean txStatsRequested)
	{
		this.txStatsRequested = txStatsRequested;
	}

	/**
	 * @param rxStatsRequested the rxStatsRequested to set
	 */
	public void setRxStatsRequested(boolean rxStatsRequested)
	{
		this.rxStatsRequested = rxStatsRequested;
	}

	public Integer getFirmwareResult()
	{
		// Meaningful once the lock has been notified; it is 1 for a well-formed reply and -1 for a
		// bad length.
		return firmwareResult;
	}

	/**
	 * @return the lock
	 */
	public Object getLock()
	{
		// handleRunningFirmware notifies this object after storing firmwareResult; a thread must
		// synchronise on it in order to wait.
		return lock;
	}

	/**
	 * @param firmwareQueryPending the firmwareQueryPending to set
	 */
	public void setFirmwareQueryPending(boolean firmwareQueryPending)
	{
		// Must be set before the reply arrives; otherwise the reply goes to handleFirmwareVersion
		// and no waiter is notified.
		this.firmwareQueryPending = firmwareQueryPending;
	}

	public boolean isStreamVisible()
	{
		return streamVisible;
	}

	public void setStreamVisible(boolean streamVisible)
	{
		this.streamVisible = streamVisible;
	}

	public void setTxData(byte[] txData)
	{
		this.txData = txData;
	}

	public void resetFirmwareQuery()
	{
		// Restores the idle state, with result 0 and no query pending, so an earlier 1 or -1 is
		// not mistaken for a new answer.
		firmwareResult = 0;
		firmwareQueryPending = false;
	}
}
