package com.lorravo;

import java.util.HashMap;

/**
 * Carries a D2XX status code alongside a readable message. getError returns the raw code.
 */
public class FTDIException extends RuntimeException {
	protected int ftStatus;
	/**
	 * The map is keyed by autoboxed Integer status codes. FT_OK has no entry, so status 0 gives
	 * "Unknown error".
	 */
	private static final HashMap errors=new HashMap();
	
	static {
		errors.put(FTD2XX.FT_INVALID_HANDLE, "Invalid Handle");
		errors.put(FTD2XX.FT_DEVICE_NOT_FOUND, "Device not found");
		errors.put(FTD2XX.FT_DEVICE_NOT_OPENED, "Device not opened");
		errors.put(FTD2XX.FT_IO_ERROR, "IO Error");
		errors.put(FTD2XX.FT_INSUFFICIENT_RESOURCES, "Insufficient resources");
		errors.put(FTD2XX.FT_INVALID_PARAMETER, "Invalid parameters");
		errors.put(FTD2XX.FT_INVALID_BAUD_RATE, "Invalid baud rate");
		errors.put(FTD2XX.FT_DEVICE_NOT_OPENED_FOR_ERASE, "Device not opened for erase");
		errors.put(FTD2XX.FT_DEVICE_NOT_OPENED_FOR_WRITE, "Device not opened for write");
		errors.put(FTD2XX.FT_FAILED_TO_WRITE_DEVICE, "Failed to write device");
		errors.put(FTD2XX.FT_EEPROM_READ_FAILED, "EEPROM read failed");
		errors.put(FTD2XX.FT_EEPROM_WRITE_FAILED, "EEPROM write failed");
		errors.put(FTD2XX.FT_EEPROM_ERASE_FAILED, "EEPROM erase failed");
		errors.put(FTD2XX.FT_EEPROM_NOT_PRESENT, "EEPROM not present");
		errors.put(FTD2XX.FT_EEPROM_NOT_PROGRAMMED, "EEPROM not programmed");
		errors.put(FTD2XX.FT_INVALID_ARGS, "Invalid args");
		errors.put(FTD2XX.FT_NOT_SUPPORTED, "Not supported");
		errors.put(FTD2XX.FT_OTHER_ERROR, "Other error");
		errors.put(FTD2XX.FT_DEVICE_LIST_NOT_READY, "List not ready");
	}
	/**
	 * Construct an FTDIException to indicate the failure of an FTD2XX call.
	 * 
	 * @param ftdiStatus
	 * One of the define FTD2XX error codes 
	 * @see FTD2XX
	 */
	public FTDIException(int ftdiStatus) {
		// The message falls back to "Unknown error" for unmapped codes, but ftStatus still keeps
		// the raw code.
		super(!errors.containsKey(ftdiStatus)?"Unknown error": 
			(String)(errors.get(ftdiStatus)));
		ftStatus=ftdiStatus;
	}
	/**
	 * Construct an FTDIException with a user-specified message
	 * @param message
	 */
	public FTDIException(String message) {
		super(message);
		// -1 marks an error that did not come from a D2XX status code.
		ftStatus =-1;
	}
	/**
	 * Construct an FTDIException to indicate the failure of an FTD2XX call.
	 * @param ftdiStatus
	 * One of the defined FTD2XX Error codes. 
	 * @param string
	 * A (typically) more user-friendly message describing the error.
	 */
	public FTDIException(int ftdiStatus, String string) {
		// A known code gives "IO Error - <string>", with the mapped text in front. An unknown code
		// gives only the caller's string.
		super(!errors.containsKey(ftdiStatus)? string : 
			((String)(errors.get(ftdiStatus)))+" - "+string);
		ftStatus=ftdiStatus;
	}
	public int getError() {
		return ftStatus;
	}

}
