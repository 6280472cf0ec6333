/*
 * Maps ToolType constants to one-line descriptions of each tool. Constants builds two independent
 * instances of this map, toolDescriptions and deviceMap, so a change to one does not show in the
 * other. The descriptions are not unique, so the map cannot be reversed to find a single tool from
 * its text.
 */
package com.Framework;

import com.Framework.docking.ToolType;

import java.util.HashMap;

class ToolDescriptionMap extends HashMap {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Being a HashMap, iteration follows hash order, not the order of these puts.
	 */
	ToolDescriptionMap()
	{
		put(ToolType.LOG, "Log messages from all tools");
		put(ToolType.CC, "Manage communication with the chip");
		put(ToolType.UB, "Download custom firmware to the chip");
		// UB and RAM share this text, as FCODE and FDATA share "Program Flash Memory".
		put(ToolType.RAM, "Download custom firmware to the chip");
		put(ToolType.PP, "Plot the current drawn by the chip's battery");
		put(ToolType.BLE, "Estimate battery lifetime for selected device family");
		put(ToolType.SLA, "Analyze power consumption for target application");
		put(ToolType.OH, "Update OTP header on the chip");
		put(ToolType.ON, "Update OTP NVDS block on the chip");
		put(ToolType.OP, "Parse OTP and CS contents");
		put(ToolType.OI, "Download image file to the chip's OTP");
		put(ToolType.SPI, "Download image file to the SPI Flash");
		put(ToolType.FCODE, "Program Flash Memory");
		put(ToolType.OTP, "Program OTP Memory");
		put(ToolType.EEPROM, "Download image file to EEPROM");
		put(ToolType.MP, "Burn header or NVDS to EEPROM or SPI Flash memory");
		put(ToolType.FDATA, "Program Flash Memory");
		// EEPROM and MP were already put above with the same strings; a HashMap keeps one entry
		// per key, with the later put replacing the earlier, so the contents stay the same.
		put(ToolType.EEPROM, "Download image file to EEPROM");
		put(ToolType.MP, "Burn header or NVDS to EEPROM or SPI Flash memory");
		put(ToolType.QSPI, "Download image file to the QSPI Flash");
		put(ToolType.QSPIN, "Update NVPARAMS block on the chip");
		put(ToolType.QSPILC, "Manage QSPI Sections");
		put(ToolType.PART, "Manage QSPI Flash partitions");
		put(ToolType.DRM, "Monitors the overall receive and transmit rate over Bluetooth.");
		put(ToolType.TE, "Simple Terminal emulator (available only over UART connection)");
		put(ToolType.TS, "Terminal Scripting emulator (available only over UART connection)");
		put(ToolType.SPOTA, "Software patching and firmware donwload over the air");
		put(ToolType.RALSANEX, "Software Update Over The Air (available only over UART connection)");
		put(ToolType.RF, "RF Master Tests (available only over UART connection)");
		put(ToolType.XTAL, "XTAL Tests (available only over UART connection)");
		put(ToolType.REGA, "Registers Access (available only over UART connection)");
		put(ToolType.IOM, "IO Manager (available only over UART connection)");
		put(ToolType.GFX, "Estimate achievable frame rate (frames/second) for updating a display");
		put(ToolType.PARALLEL_PROGRAMMER, "Download software to many chips at once");
	}
}
