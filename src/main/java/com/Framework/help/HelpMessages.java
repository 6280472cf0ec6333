/*
 * Holds the command-line help text of a chip programming tool as an insertion-ordered map from a
 * lookup key to a display string. The constructor fills the map with section headings, command
 * syntax lines, example invocations and option descriptions, so iterating over it yields them in
 * exactly the order they are put. Each command syntax entry and each option entry splits its text
 * with a tab: the syntax or option name comes first and its description follows. get adds a scan
 * over the chip names in ConfigMaps before the final lookup, for keys that have no entry. Each
 * instance builds its own full set of entries and shares nothing mutable with other instances.
 */
package com.Framework.help;

import java.util.LinkedHashMap;

/**
 * Extends the raw LinkedHashMap, so keys and values are typed as Object even though every entry
 * put here is a String pair, and callers must cast values they read.
 */
class HelpMessages extends LinkedHashMap {  

	/**
	 * LinkedHashMap is Serializable, so a fixed id keeps the serialized form of this subclass
	 * stable when the class is recompiled.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Package-private, so only code in this package can build the help set. Every entry is
	 * inserted here once. Because keys are distinct, no put replaces an earlier value or changes
	 * its position.
	 */
	HelpMessages() {  
		  
    	// Heading entries such as this one sit between the groups they introduce. A consumer that
    	// walks the map in order therefore prints each heading directly before its group.
    	put("Usage", "Usage:");
    	put("Commands format", "Commands format (depends on -cmd option):");
    	// Command entries use the same key names that the options section uses for single flags.
    	// The command syntax for a tool type is separate from the option text that explains each
    	// placeholder.
    	put("help", "<Executable> -help -chip chip_version\tDisplays the available commands.");   	
    	put("booter", "<Executable> [-sdk sdk_path] -type booter -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] -file filename [-close] [-y] [-nomessages messageFilter]\tDownloads file to the chip using Booter tool.");  	
    	put("write_header", "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd write_header -file filename [-writeReadOnlyOTPHeaderFields] [-y] [-nomessages messageFilter]\tBurns file to OTP Header.");
    	put("write_custom_code", "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd write_custom_code -file filename [-offset ofst] [-writeReadOnlyOTPHeaderFields] [-y] [-nomessages messageFilter]\tBurns file to OTP memory.");
    	put("read_header", "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd read_header -file filename [-y] [-nomessages  messageFilter]\tReads OTP Header and writes its contents to a file.");
    	put("read_custom_code", "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd read_custom_code -file filename [-offset ofst] [-length byteLength] [-y] [-nomessages messageFilter]\tReads OTP memory contents and writes them to a file.");
    	// The _pmm1 suffix separates the Power Profiler variants from other keys. Duration here is
    	// in milliseconds, unlike export_stats below.
    	put("capture_data_pmm1", "<Executable> [-sdk sdk_path] -type power -chip chip_version -com_port portNumber [-firmware firmware_file] [-jtag jtag_serialNumber] -cmd capture_data -duration duration [-time_offset time_offset] [-threshold threshold] [-calibration_offset offset] [-zero_samples_for_sw_cursor zero_samples_for_sw_cursor] [-sw_cursor_tolerance sw_cursor_tolerance] [-sw_cursors_to_stop sw_cursors_to_stop] -data_file data_file -stat_file stat_file [-y] [-nomessages messageFilter]\tCaptures Current data, writes them to a file and exports statistics.");
   	
    	// Here -duration is counted in seconds and -sampling_interval is required, matching the
    	// separate duration_export_stats text further down.
    	put("export_stats_pmm1", "<Executable> [-sdk sdk_path] -type power -chip chip_version -com_port portNumber [-firmware firmware_file] [-jtag jtag_serialNumber] -cmd export_stats -duration duration -sampling_interval sampling_interval [-calibration_offset offset] -stat_file stat_file [-y] [-nomessages messageFilter]\tCaptures statistics for a period of time and exports them to a file.");
    	put("calibrate", "<Executable> [-sdk sdk_path] -type power -chip chip_version -com_port portNumber -cmd calibrate [-y] [-nomessages messageFilter]\tCalibrates the chip and outputs the offset value.");
    	put("read_qspi", "<Executable> [-sdk sdk_path] -type qspi -chip chip_version  [-jtag jtag_serialNumber | -com_port portNumber][-firmware firmware_file] -cmd read -file filename [-offset ofst] [-length byteLength] [-max size] [-y] [-nomessages messageFilter]\tReads QSPI FLASH memory contents and writes them to a file.");
    	put("write_qspi", "<Executable> [-sdk sdk_path] -type qspi -chip chip_version  [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd write [-mode cached] -file filename [-offset ofst] [-max size] [-y] [-nomessages messageFilter]\tBurns file to QSPI FLASH memory.");
    	// Without -offset or -sectors, the text describes erasing without a given range. With
    	// them, num sectors from ofst are erased, as the erase_qspi_sector_ex example shows.
    	put("erase_qspi", "<Executable> [-sdk sdk_path] -type qspi -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd erase [-offset ofst] [-sectors num] [-max size] [-verify] [-y] [-nomessages messageFilter]\tErase QSPI FLASH memory. If -offset or -sectors have been specified, num sectors, starting from address ofst will be erased.");
    	put("run_qspi", "<Executable> [-sdk sdk_path] -type qspi -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd run [-y] [-nomessages messageFilter]\tRuns bootable image from QSPI FLASH memory.");
    	// As a worked case from the example further down: -offset 0x90 gives a start address of
    	// 0x40000 + 0x90 = 0x40090.
    	put("write_field_otp", "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd write_field [-offset ofst] -data dataInHex [-writeReadOnlyOTPHeaderFields] [-y] [-nomessages messageFilter]\tBurns dataInHex to OTP starting from address 0x40000 + ofst.");
    	put("write_field_qspi", "<Executable> [-sdk sdk_path] -type qspi -chip chip_version  [-jtag jtag_serialNumber | -com_port portNumber][-firmware firmware_file] -cmd write_field [-offset ofst] -data dataInHex [-max size] [-y] [-nomessages messageFilter]\tBurns dataInHex to QSPI FLASH starting from address ofst.");
    	put("write_nv_qspi", "<Executable> [-sdk sdk_path] -type qspi -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd write_nv -file filename [-offset ofst] [-max size] [-y] [-nomessages messageFilter]\tBurns file to QSPI at offset.");
    	put("read_nv_qspi", "<Executable> [-sdk sdk_path] -type qspi -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd read_nv  -file filename [-offset ofst] [-max size] [-y] [-nomessages messageFilter]\tReads QSPI from offset and writes its contents to a file.");
    	put("read_part_table", "<Executable> [-sdk sdk_path] -type qspi -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd read_part_table  -file filename [-y] [-nomessages messageFilter]\tReads Partition table from QSPI memory and saves it to a file.");
    	// For this command the offset is relative to the partition start, not absolute. The same
    	// holds for write_partition on the next line, unlike the QSPI read and write commands.
    	put("read_partition", "<Executable> [-sdk sdk_path] -type qspi -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd read_partition -index partition_index [-offset ofst] [-length byteLength] -file filename [-y] [-nomessages messageFilter]\tReads partition specified by the index of partition table and saves it to a file. Offset, if specified, should be relative to the partition start address. Length, if specified, can be used to read specific number of bytes instead of the whole partition.");
    	put("write_partition", "<Executable> [-sdk sdk_path] -type qspi -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd write_partition -index partition_index  [-verify] [-offset ofst] -file filename [-y] [-nomessages messageFilter]\tWrites file to the partition specified by the index of partition table. Offset, if specified, should be relative to the partition start address.");
    	put("erase_partition", "<Executable> [-sdk sdk_path] -type qspi -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-firmware firmware_file] -cmd erase_partition -index partition_index  [-verify] [-y] [-nomessages messageFilter]\tErases the contents of the partition specified by the index of partition table.");
    	put("bundle_cmd", "<Executable> -bundle commands_file \tExecutes bundle of commands from input txt file.");
    	// Example keys carry an _ex suffix. Their values are complete invocations with no tab
    	// separator.
    	put("Examples", "Example Usage:");
    	// The escaped quotes and doubled backslashes print as "C:\programmer.bin", keeping a
    	// Windows path with spaces intact as one argument.
    	put("booter_ex", "SmartSnippetsToolbox.exe -type booter -chip DA14680-01 -com_port 3 -file \"C:\\programmer.bin\" -nomessages 0110");
    	put("write_header_ex", "SmartSnippetsToolbox.exe -type otp -chip DA14681-01 -jtag 228201589 -cmd write_header -file \"C:\\header.hex\"");
    	put("write_custom_code_ex", "SmartSnippetsToolbox.exe -type otp -chip DA14681-01 -com_port 3 -cmd write_custom_code -file \"C:\\otp.hex\" -offset 0x0160 -y");
    	put("read_header_ex", "SmartSnippetsToolbox.exe -type otp -chip DA14681-01 -jtag 228201589 -cmd read_header -file \"C:\\header.txt\"");
    	put("read_custom_code_ex", "SmartSnippetsToolbox.exe -type otp -chip DA14681-01 -com_port 3 -cmd read_custom_code -file \"C:\\otpMem.txt\" -length 1024");
    	put("capture_data_ex_pmm1", "SmartSnippetsToolbox.exe -type power -chip DA14680-01 -com_port 3 -cmd capture_data -duration 100 -time_offset 1 -threshold 5 -zero_samples_for_sw_cursor 5 -sw_cursor_tolerance 0 -sw_cursors_to_stop 0 -data_file \"C:\\data.csv\" -stat_file \"C:\\stats.csv\"");
    	put("export_stats_ex_pmm1", "SmartSnippetsToolbox.exe -type power -chip DA14680-01 -com_port 3 -cmd export_stats -duration 100 -sampling_interval 5 -stat_file \"C:\\stats.csv\"");
    	put("calibrate_ex", "SmartSnippetsToolbox.exe -type power -chip DA14680-01 -com_port 3 -cmd calibrate");
    	put("read_qspi_ex", "SmartSnippetsToolbox.exe -type qspi -chip DA14680-01 -jtag 228201589  -cmd read -file \"C:\\qspi.hex\" -length 200 -y");
    	put("write_qspi_ex", "SmartSnippetsToolbox.exe -type qspi -chip DA14680-01 -com_port 3 -cmd write -mode cached -file \"C:\\test_qspi.hex\" -offset 0x20");
    	put("erase_qspi_ex", "SmartSnippetsToolbox.exe -type qspi -chip DA14680-01 -com_port 3 -cmd erase");
    	put("run_qspi_ex", "SmartSnippetsToolbox.exe -type qspi -chip DA14680-01 -jtag 480065107 -cmd run");
    	// Erases one sector starting at address 0x500, the sector form described in the erase_qspi
    	// text.
    	put("erase_qspi_sector_ex", "SmartSnippetsToolbox.exe -type qspi -chip DA14680-01 -com_port 3 -cmd erase -offset 0x500 -sectors 1");
    	// The data 011234DE is four bytes, written from 0x40000 + 0x90 = 0x40090 in OTP.
    	put("write_otp_field_ex", "SmartSnippetsToolbox.exe -type otp -chip DA14680-01 -com_port 3 -cmd write_field -offset 0x90 -data 011234DE");
    	// The data 1234ABCDEF is five bytes, written to QSPI FLASH from address 0.
    	put("write_qspi_field_ex", "SmartSnippetsToolbox.exe -type qspi -chip DA14680-01 -com_port 3  -cmd write_field -offset 0 -data 1234ABCDEF");
    	put("bundle_ex", "SmartSnippetsToolbox.exe -bundle commands.txt");
    	// The key is used as it stands, with its trailing quote. A lookup by "Options" without the
    	// quote finds no entry here.
    	put("Options'", "Options:");
    	put("sdk", "-sdk sdk_path:\t Use support pack from specific SDK. If not specified, bundled support packs are used.");
    	put("type", "-type cli_type:\t booter or power or otp or qspi.");
    	put("cmd", "-cmd command:\t Available commands are: write_header, write_custom_code, read_header, read_custom_code, capture_data, export_stats, read, write, erase, write_field, run. Look Commands format section for available combinations of -type and -cmd options.  ");
    	// The option text gives different value forms on each OS: a bare integer such as 3 for
    	// COM3 on Windows, and a device path on Linux.
    	put("com_port", "-com_port portNumber:\tOn Windows: An integer number indicating the UART COM Port. E.g. portNumber=3 for port COM3. On Linux: A string indicating the UART Port. E.g. /dev/ttyUSB0. This option is muttually exclusive with the -jtag option.");
    	put("jtag", "-jtag jtag_serialNumber:\tIf -jtag option alogn with the jtag's serial number has been specified the jtag interface will be used for communication with the chip. This option is muttually exclusive with the -com_port option.");
    	put("file", "-file filename:\tInput or output filename. For write commnads it is an input bin or hex file, containing the data to be burned to the chip. For read commands it is an output text, hex or bin file, where data should be stored.");
    	// Parsing example from this text: "0x20" means 32, while "20" means 20.
    	put("offset", "-offset ofst:\tThe offset in memory, from which read or write operation should start from. If 'ofst' starts with '0x' it is parsed as hex, otherwise as decimal.");
    	put("length", "-length lengthInBytes:\tThe length in bytes to read from memory.");
    	put("chip", "-chip chip_version:\tThe version of the chip. Acceptable values are: ");
    	// Two separate keys describe -duration because its unit depends on the command:
    	// milliseconds for capture_data and seconds for export_stats.
    	put("duration_capture_data", "-duration durationInmSecs:\t Duration of data capturing (integer number of msecs). Used in capture_data Power Profiler command.");
    	put("duration_export_stats", "-duration durationInSecs:\t Duration of data capturing (integer number of secs). Used in export_stats Power Profiler command.");    	
    	put("sampling_interval", "-sampling_interval interval:\tAn integer number indicating the number of seconds between the statistic samples.");
    	put("time_offset", "-time_offset time_offset:\t Pre trigger sampling period (double number of msecs). Optional, default 0.");
    	// The description states a fallback of -0.01724 when the option is absent.
    	put("calibration_offset", "-calibration_offset offset:\t Offset for current, obtained after running calibration command (-cmd calibrate).  A default value of -0.01724 is used if this argument is missing.");
    	put("threshold", "-threshold threshold:\t Threshold for considering active (in mA). If set, measured values are collected, exported and aggregated as stats only if their value is >= threshold. Optional, default 0..");
    	put("data_file", "-data_file data_filename:\t Filename of .csv file with collected measurements.");
    	put("stat_file", "-stat_file stat_filename:\t Filename of .csv file with collected statistics (e.g. peak current, avg current, charge).");
    	// Hex digits pair into bytes, so 011234DE is four bytes. The text says overflow past one
    	// field continues into the next field, and anything past the header end is dropped.
    	put("data", "-data dataInHex:\tData in hex with no spaces to write in otp header field. E.g. 011234DE. If number of bytes exceeds field size, data will be written to the next field(s) too. If data length plus offset excceed header size, part of the data will be ignored.");
    	put("y", "-y :\t Disable all popups.");
    	put("firmware", "-firmware firmware_file:\t Firmware file that should be downloaded to the board before executing the command.");
    	// The text says a '0' in a position leaves that category on and a '1' disables it, in the
    	// order INFO, WARNING, ERROR, ACTION, ARGUMENT_PARSING.
    	put("nomessages", "-nomessages messageFilter:\t Disables a message category. It is a string combined of '1' and '0'. The message categories are INFO, WARNING, ERROR, ACTION, ARGUMENT_PARSING. 00111 disables INFO and WARNING messages. 00111 is equal to 00,since by default all message categories are enabled.");
    	put("close", "-close :\t Call JLINKARM_Close instead of JLINKARM_Go when downloading the firmware.");
    	put("sectors", "-sectors num:\t Specifies the number of sectors to be erased from QSPI Flash memory. If 'num' starts with '0x' it is parsed as hex, otherwise as decimal.");
    	put("bundle", "-bundle commands_file:\t Executes bundle of commands from input txt file.");
    	put("mode", "-mode cached:\t Only \"Cached\" supported at the moment . Adds a suitable header to the file before burn in order to make qspi bootable in cached mode.");
    	// Parses like -offset: a 0x prefix means hex, otherwise the value is decimal.
    	put("max", "-max size:\t Maximum size of QSPI memory. If 'size' starts with 0x, it will be parsed as hex number, otherwise as decimal.");
    	put("verify", "-verify :\t Verify QSPI Flash memory contents after erase or verify partition contents after write");
    	// Indices are zero-based, so -index 2 selects the third partition.
    	put("index", "-index partition_index:\t Read partition at index. Indices are starting from 0. E.g. insert -index 0 to read the 1st partition");
    	put("zero_samples_for_sw_cursor", "-zero_samples_for_sw_cursor zero_samples_for_sw_cursor:\t Integer value representing the number of zero samples that mark a SW cursor.");
    	put("sw_cursor_tolerance", "-sw_cursor_tolerance sw_cursor_tolerance:\t Decimal value representing the upper threshold under which samples are considered to be equal to zero. Related to S/W cursors.");
        // Last entry, so its description prints last when the map is iterated.
        put("sw_cursors_to_stop", "-sw_cursors_to_stop sw_cursors_to_stop:\t Integer value representing the number of sw cursors to trigger a stop event for data capturing.");

    }  
    
	// Falls back to a lookup among the known chip names when the key has no help entry.
	@Override
	public Object get(Object helpKey) {
		// Every value put is a non-null String, so null here can only mean the key has no entry.
		// Hits return directly through the final lookup.
		if (super.get(helpKey) == null) {
			// Takes a fresh array snapshot of the chip map's keys on each miss, so each miss costs
			// one pass over every chip name.
			Object [] keys = ConfigMaps.chipLinkedMapDA1468x.keySet().toArray();
			// The loop stops at the first chip key equal to helpKey. If none matches, control
			// falls through to the final lookup.
			for (int i = 0; i < keys.length; i++) {
				// With a non-String argument, the cast of helpKey in the comparison below throws
				// ClassCastException once there is at least one chip key to compare.
				String key = (String) keys[i];
				// A null helpKey casts without error and equals(null) is false for every key, so
				// it never matches here.
				if (((String)keys[i]).equals((String)helpKey))
					return super.get(key);
			}
		}
		// Reached after a direct hit, or after a miss with no equal chip name. For a key with no
		// entry the map returns null.
		return super.get(helpKey);
	}    	  
    
}
