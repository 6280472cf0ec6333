package com.lorravo;

import com.sun.jna.Library;
import com.sun.jna.Structure;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.util.ArrayList;
import java.util.List;

/**
 * JNA binding for the D2XX library. Method names must match the exported functions exactly,
 * because JNA looks them up by name. Every call returns a status code: FT_OK (0) on success, and
 * any other value can be wrapped in FTDIException. Parameters typed as Pointer that receive DWORD
 * results need caller-allocated native memory of at least 4 bytes, which the call fills.
 */
public interface FTD2XX extends Library {
	// *****************************************************
	// **                D2XX Error Codes                 **
	// *****************************************************
	int FT_OK = 0;
	/**
	 * Codes 1 to 19 each have a message in FTDIException. A code added here also needs an entry
	 * there, or its message falls back to the unknown case.
	 */
	int FT_INVALID_HANDLE = 1;
	int FT_DEVICE_NOT_FOUND = 2;
	int FT_DEVICE_NOT_OPENED = 3;
	int FT_IO_ERROR = 4;
	int FT_INSUFFICIENT_RESOURCES = 5;
	int FT_INVALID_PARAMETER = 6;
	int FT_INVALID_BAUD_RATE = 7;
	int FT_DEVICE_NOT_OPENED_FOR_ERASE = 8;
	int FT_DEVICE_NOT_OPENED_FOR_WRITE = 9;
	int FT_FAILED_TO_WRITE_DEVICE = 10;
	int FT_EEPROM_READ_FAILED = 11;
	int FT_EEPROM_WRITE_FAILED = 12;
	int FT_EEPROM_ERASE_FAILED = 13;
	int FT_EEPROM_NOT_PRESENT = 14;
	int FT_EEPROM_NOT_PROGRAMMED = 15;
	int FT_INVALID_ARGS = 16;
	int FT_NOT_SUPPORTED = 17;
	int FT_OTHER_ERROR = 18;
	/**
	 * Highest code listed. Larger values give an "Unknown error" exception message.
	 */
	int FT_DEVICE_LIST_NOT_READY = 19;

	// *****************************************************
	// **                D2XX Flow Control                **
	// *****************************************************
	short FT_FLOW_NONE = 0x0000;
	/**
	 * Flow control modes for FT_SetFlowControl. Each mode is a separate bit, passed as a short.
	 */
	short FT_FLOW_RTS_CTS = 0x0100;
	short FT_FLOW_DTR_DSR = 0x0200;
	short FT_FLOW_XON_XOFF = 0x0400;

	// *****************************************************
	// **                Device State Flags               **
	// *****************************************************
	int FT_FLAGS_OPENED = 0x00000001;
	/**
	 * Bits of the Flags field in a device info node. Test each with &, since both can be set at
	 * once.
	 */
	int FT_FLAGS_HISPEED = 0x00000002;

	// *****************************************************
	// **                  Event Mask                     **
	// *****************************************************
	int FT_EVENT_RXCHAR = 1;
	/**
	 * Single-bit event masks that can be combined with OR.
	 */
	int FT_EVENT_MODEM_STATUS = 2;
	int FT_EVENT_LINE_STATUS = 4;

	// *****************************************************
	// **                 Line Status                     **
	// *****************************************************
	int LINE_STATUS_OE = 0x00000002;
	/**
	 * Line status bits for overrun, parity, framing and break. Test each one with &.
	 */
	int LINE_STATUS_PE = 0x00000004;
	int LINE_STATUS_FE = 0x00000008;
	int LINE_STATUS_BI = 0x00000010;

	/**
	 * Event bits for FT_W32_SetCommMask and for the value FT_W32_WaitCommEvent writes back. Each
	 * is a power of two, so they can be ORed together.
	 */
	int EV_BREAK = 0x0040;
	int EV_CTS = 0x0008;
	int EV_DSR = 0x0010;
	int EV_ERR = 0x0080;
	int EV_RING = 0x0100;
	int EV_RLSD = 0x0020;
	int EV_RXCHAR = 0x0001;
	int EV_RXFLAG = 0x0002;
	int EV_TXEMPTY = 0x0004;

	/*
	 * Function: FT_CreateDeviceInfoList Purpose: Build the internal device
	 * information list and returns the number of D2XX devices connected to the
	 * system.
	 */
	int FT_CreateDeviceInfoList(Pointer lpdwNumDevs);

	/*
	 * Function: FT_GetDeviceInfoList Purpose: Queries the device information
	 * list and returns the number of D2XX devices connected to the system. In
	 * addition, the function returns the device information.
	 */
	int FT_GetDeviceInfoList(FT_DEVICE_LIST_INFO_NODE.ByReference pDest,
			Pointer lpdwNumDevs);

	/*
	 * Function: FT_GetDeviceInfoDetail Purpose: Returns an element of the device
	 * information list for the specified index.
	 */
	int FT_GetDeviceInfoDetail(int i, Pointer lpdwFlags, Pointer lpdwType,
			Pointer lpdwID, Pointer lpdwLocID, Pointer pcSerialNumber,
			Pointer pcDescription, PointerByReference pftHandle);

	/*
	 * Function: FT_Write Purpose: Writes data to the device.
	 */
	int FT_Write(Pointer ftHandle, Pointer lpBuffer, int dwBuffSize,
			Pointer lpdwdwBytesWritten);

	/*
	 * Function: FT_ResetDevice Purpose: Resets the device.
	 */
	int FT_ResetDevice(Pointer ftHandle);

	/*
	 * Function: FT_GetQueueStatus Purpose: Gets the number of bytes in the
	 * receive queue.
	 */
	int FT_GetQueueStatus(Pointer ftHandle, Pointer lpdwAmountInRxQueue);

	/*
	 * Function: FT_Read Purpose: Reads data from the device.
	 */
	int FT_Read(Pointer ftHandle, Pointer lpBuffer, int dwBytesToRead,
			Pointer lpdwBytesReturned);

	/*
	 * Function: FT_SetUSBParameters Purpose: Set the USB request transfer
	 * sizes.
	 * 
	 * FT_STATUS FT_SetUSBParameters(FT_HANDLE ftHandle,DWORD dwInTransferSize,
	 * DWORD dwOutTransferSize);
	 */
	int FT_SetUSBParameters(Pointer ftHandle, NativeLong nInTransferSize,
			NativeLong nOutTransferSize);

	/*
	 * Function: FT_SetChars Purpose: Sets the special characters for the device
	 * driver.
	 */
	int FT_SetChars(Pointer ftHandle, byte uEventCh, byte uEventChEn,
			byte uErrorCh, byte uErrorChEn);

	/*
	 * Function: FT_SetTimeouts Purpose: Set the read and write timeouts for the
	 * device driver.
	 * 
	 * FT_STATUS FT_SetTimeouts(FT_HANDLE ftHandle,DWORD nReadTimeout,DWORD
	 * nWriteTimeout);
	 */
	int FT_SetTimeouts(Pointer ftHandle, NativeLong nReadTimeout,
			NativeLong nWriteTimeout);

	/*
	 * Function: FT_SetLatencyTimer Purpose: Set the latency timer.
	 */
	int FT_SetLatencyTimer(Pointer ftHandle, byte uLatency);

	/*
	 * Function: FT_SetBitMode Purpose: Set the bit mode and bit mask.
	 */
	int FT_SetBitMode(Pointer ftHandle, byte uMask, byte uEnable);

	/*
	 * Function: FT_Open Purpose: Open the device.
	 */
	int FT_Open(int uiPort, PointerByReference pftHandle);

	/*
	 * Function: FT_Close Purpose: Close the device.
	 */
	int FT_Close(Pointer ftHandle);

	/*
	 * Function: FT_GetComPortNumber Purpose: Get the com port number associated
	 * with the device.
	 */
	int FT_GetComPortNumber(Pointer ftHandle, IntByReference lpdwComPortNumber);

	/*
	 * Function: FT_SetBaudRate Purpose: Set the baud rate.
	 */
	int FT_SetBaudRate(Pointer ftHandle, int uiBaudRate);

	/*
	 * Function: FT_GetModemStatus Purpose: Get the modem status and line status
	 * from the device.
	 */
	int FT_GetModemStatus(Pointer ftHandle, Pointer lpdwModemStatus);

	/*
	 * Function: FT_SetRts Purpose: Set the Request To Send bit.
	 */
	int FT_SetRts(Pointer ftHandle);

	/*
	 * Function: FT_SetFlowControl Purpose: Set the flow control.
	 */
	int FT_SetFlowControl(Pointer ftHandle, short usFlowControl, byte uXon,
			byte uXoff);

	/*
	 * Function: FT_GetStatus Purpose: Gets the device status including number
	 * of characters in the receive queue, number of characters in the transmit
	 * queue, and the current event status.
	 */
	int FT_GetStatus(Pointer ftHandle, Pointer lpdwAmountInRxQueue,
			Pointer lpdwAmountInTxQueue, Pointer lpdwEventStatus);

	/*
	 * Function: FT_SetDataCharacteristics Purpose: Set the data characteristics
	 * for the device.
	 */
	int FT_SetDataCharacteristics(Pointer ftHandle, byte uWordLength,
			byte uStopBits, byte uParity);

	/*
	 * Function: FT_Purge Purpose: Purges the device input and/or output
	 * buffers.
	 */
	int FT_Purge(Pointer ftHandle, int bitmask);

	/**
	 * Bits for FT_Purge: receive and transmit buffers.
	 */
	int FT_PURGE_RX = 1;
	int FT_PURGE_TX = 2;

	/*
	 * Function: FT_SetBreakOn Purpose: Sets the BREAK condition for the device.
	 */
	int FT_SetBreakOn(Pointer ftHandle);

	/*
	 * Function: FT_W32_SetCommMask Purpose: Specify which events that we wish
	 * to track.
	 */
	int FT_W32_SetCommMask(Pointer ftHandle, int eventmask);

	/*
	 * Function: FT_W32_WaitCommEvent Purpose: Wait for one of the tracked
	 * events.
	 */
	int FT_W32_WaitCommEvent(Pointer ftHandle, Pointer pulEvent,
			Pointer pvOverlapped);

	/*
	 * Function: FT_SetVIDPID Purpose: Tell the DLL what devices to load.
	 */
	int FT_SetVIDPID(int dwVID, int dwPID);

	/*
	 * Function: FT_EraseEE Purpose: Erase the EEPROM.
	 */
	int FT_EraseEE(Pointer ftHandle);

	/*
	 * Function: FT_WriteEE Purpose: Write to the EEPROM.
	 */
	int FT_WriteEE(Pointer ftHandle, int dwWordOffset, int dwWriteWord);

	public class FT_DEVICE_LIST_INFO_NODE extends Structure {
		public int Flags;
		public int Type;
		public int ID;
		public int LocId;
		public byte[] SerialNumber = new byte[16];
		public byte[] Description = new byte[64];
		public Pointer ftHandle;

		/**
		 * JNA lays fields out in exactly this order, so reordering or renaming a field shifts every
		 * later read. The SerialNumber and Description arrays have fixed sizes of 16 and 64 bytes and
		 * are part of that layout.
		 */
		@Override
		protected List getFieldOrder() {
			List<String> fieldOrder = new ArrayList<String>();
			fieldOrder.add("Flags");
			fieldOrder.add("Type");
			fieldOrder.add("ID");
			fieldOrder.add("LocId");
			fieldOrder.add("SerialNumber");
			fieldOrder.add("Description");
			fieldOrder.add("ftHandle");
			return fieldOrder;
		}

		/**
		 * Pointer form passed to FT_GetDeviceInfoList. The constructor calls read() to copy native memory
		 * into the fields.
		 */
		public static class ByReference extends FT_DEVICE_LIST_INFO_NODE
				implements Structure.ByReference {
			public ByReference() {
				super();
				read();
			}

			@Override
			protected List getFieldOrder() {
				return super.getFieldOrder();
			}
		}
	}

	/**
	 * JNA maps the public fields to native memory in the order getFieldOrder returns.
	 */
	public class ChannelConfig extends Structure {
		public int ClockRate;
		public byte LatencyTimer;
		public int configOptions;
		public int Pins;
		public short reserved;

		@Override
		protected List getFieldOrder() {
			return null;
		}

		/**
		 * JNA passes this form by pointer. The constructor calls read() to copy native memory into the
		 * fields.
		 */
		public static class ByReference extends ChannelConfig
				implements Structure.ByReference {
			public ByReference() {
				super();
				read();
			}

			@Override
			protected List getFieldOrder() {
				return super.getFieldOrder();
			}
		}
	}
}
