// Values by which HexFile recognises OTP image files.
package com.Framework;

public class FirmwareConstants
{
	/** Extended address on the first line of an OTP image, taken as its entry address. */
	public static final int ENTRY_BASE_ADDRESS = ToolSettings.ENTRY_SENTINEL;
	/** Checksum bytes accepted in lenient mode although they do not match the line. */
	public static final byte[] TOLERATED_CHECKSUMS = Constants.zeroByteBuffer;
}
