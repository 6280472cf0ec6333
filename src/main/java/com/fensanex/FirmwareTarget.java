/*
 * Contract for a firmware target: its memory type, firmware file type, and a download call
 * returning success.
 */
package com.fensanex;

import com.Framework.MemoryType;
import com.Framework.docking.ToolType;

public interface FirmwareTarget {
	default FirmwareTarget asFirmwareTarget() {
		return (this instanceof FirmwareTarget) ? this : null;
	};
	
	boolean download(boolean isRuntimeMode);
	MemoryType getMemoryType();
	ToolType getFirmwareFile();
}
