/*
 * Holds the command-line help text as an ordered map from lookup keys to display strings, all
 * filled in by the constructor. Heading entries open the syntax lines, the example command lines
 * and the option descriptions in turn. Because the base map keeps insertion order, iterating it
 * gives the text in exactly the order the put calls run, so moving a put call moves that line in
 * the output. The overridden lookup reads the stored entry first and, on a miss, walks the chip
 * names held in ConfigMaps before reading the map again.
 */
package com.Framework.help;

import java.util.LinkedHashMap;

/**
 * Extends the raw LinkedHashMap, so keys and values are typed Object; every key and value put here
 * is a String, and readers must cast. Because it subclasses rather than wraps the map, every Map
 * method, put and remove included, stays open to any holder of an instance.
 */
class UsageMessages extends LinkedHashMap {

	/**
	 * LinkedHashMap is Serializable, so the subclass declares its own stream version id.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Each put stores one string. Putting an existing key again would replace its value but keep
	 * its first position, because LinkedHashMap does not reorder on re-insertion. In syntax
	 * strings, square brackets mark optional arguments, a vertical bar separates choices that
	 * exclude each other, and a tab splits the syntax from its description.
	 */
	UsageMessages(){
		// Heading entries carry only a section title, and they are put first so iteration shows
		// them ahead of the lines they introduce.
		put("Usage", "Usage:");
		put("Commands format", "Commands format (depends on -cmd option):");
		// Every syntax line starts with the <Executable> placeholder, whereas the example entries
		// spell out a concrete executable name.
		put("help", "<Executable> -help -chip chip_version\tDisplays the available commands.");
		// The booter line takes no -cmd; here -type booter alone selects the action.
		put("booter",
			"<Executable> [-sdk sdk_path] -type booter -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber]"
						+" -file filename"
						+" [-close]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tDownloads file to the chip using Booter tool.");
		// The OTP lines share -type otp and differ only by their -cmd value, which each of these
		// keys repeats verbatim.
		put("write_header",
			"<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd write_header -file filename"
						+" [-writeReadOnlyOTPHeaderFields]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tBurns file to OTP Header.");
		put("write_custom_code",
			"<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd write_custom_code -file filename"
						+" [-offset ofst] [-writeReadOnlyOTPHeaderFields]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tBurns file to OTP memory.");
		put("read_header",
			"<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd read_header -file filename"
						+" [-y]"
						+" [-nomessages  messageFilter]"
						+"\tReads OTP Header and writes its contents to a file.");
		put("read_custom_code",
			"<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd read_custom_code -file filename"
						+" [-offset ofst]"
						+" [-length byteLength]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tReads OTP memory contents and writes them to a file.");
		// The same -cmd capture_data is stored under two keys, told apart by the _pmm1 and _pmm2
		// suffixes, because one map key holds only one value. This PMM1 form writes one -data_file
		// and takes a single -calibration_offset.
		put("capture_data_pmm1",
			"<Executable> [-sdk sdk_path] -type power -chip chip_version -com_port portNumber"
						+" [-firmware firmware_file] [-jtag jtag_serialNumber] -cmd capture_data"
						+" -duration duration [-time_offset time_offset] [-threshold threshold]"
						+" [-calibration_offset offset]"
						+" [-zero_samples_for_sw_cursor zero_samples_for_sw_cursor]"
						+" [-sw_cursor_tolerance sw_cursor_tolerance]"
						+" [-sw_cursors_to_stop sw_cursors_to_stop]"
						+" -data_file data_file -stat_file stat_file"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tCaptures Current data, writes them to a file and exports statistics.");
		// The PMM2 form adds the -pmm2 flag, takes per-channel calibration offsets and writes into
		// a -data_folder rather than a single data file.
		put("capture_data_pmm2", 
			"<Executable> [-sdk sdk_path] -type power -pmm2 -chip chip_version -com_port portNumber"
						+" [-firmware firmware_file] [-jtag jtag_serialNumber] -cmd capture_data"
						+" -duration duration [-time_offset time_offset] [-threshold threshold]"
						+" [-ch1_calibration_offset ch1_offset] [-ch2_calibration_offset ch2_offset]"
						+" [-ch3_input in] [-ch4_input in] [-digital] [-hibernation_mode]"
						+" [-low_pass_filter] -data_folder data_folder -stat_file stat_file"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tCaptures data from one or more inputs, writes them to csv files and exports statistics.");
		// The export_stats pair follows the same suffix scheme as capture_data; only the
		// calibration arguments differ between the two.
		put("export_stats_pmm1",
			"<Executable> [-sdk sdk_path] -type power -chip chip_version -com_port portNumber"
						+" [-firmware firmware_file] [-jtag jtag_serialNumber] -cmd export_stats"
						+" -duration duration -sampling_interval sampling_interval -stat_file stat_file"
						+" [-calibration_offset offset]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tCaptures statistics for a period of time and exports them to a file.");
		put("export_stats_pmm2",
			"<Executable> [-sdk sdk_path] -type power -pmm2 -chip chip_version -com_port portNumber"
						+" [-firmware firmware_file] [-jtag jtag_serialNumber] -cmd export_stats"
						+" -duration duration -sampling_interval sampling_interval -stat_file stat_file"
						+" [-ch1_calibration_offset ch1_offset] [-ch2_calibration_offset ch2_offset]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tCaptures statistics for a period of time and exports them to a file.");
		// A single calibrate entry covers both meters; its description says which offsets each one
		// prints.
		put("calibrate",
			"<Executable> [-sdk sdk_path] -type power -chip chip_version -com_port portNumber"
						+" -cmd calibrate"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tCalibrates the chip and outputs the offset value for PMM1"
						+ " or CH1 and CH2 offset values for PMM2.");
		// The QSPI keys append _qspi to the -cmd value, since write_field also exists for OTP and
		// would clash without a suffix.
		put("read_qspi",
			"<Executable> [-sdk sdk_path] -type qspi -chip chip_version "
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+"[-firmware firmware_file] -cmd read -file filename"
						+" [-offset ofst] [-length byteLength] [-max size]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tReads QSPI FLASH memory contents and writes them to a file.");
		put("write_qspi", 
			"<Executable> [-sdk sdk_path] -type qspi -chip chip_version "
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd write [-mode cached] -file filename"
						+" [-offset ofst] [-max size]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tBurns file to QSPI FLASH memory.");
		// Per its own text, erase with neither -offset nor -sectors erases the whole flash; with
		// them it erases num sectors starting at ofst.
		put("erase_qspi",
			"<Executable> [-sdk sdk_path] -type qspi -chip chip_version"
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd erase"
						+" [-offset ofst]"
						+" [-sectors num]"
						+" [-max size] [-verify]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tErase QSPI FLASH memory. If -offset or -sectors have been specified,"
						+ " num sectors, starting from address ofst will be erased.");
		put("run_qspi",
			"<Executable> [-sdk sdk_path] -type qspi -chip chip_version"
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd run"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tRuns bootable image from QSPI FLASH memory.");
		// OTP field writes add a fixed base: with -offset 0x90 the first byte lands at 0x40000 +
		// 0x90 = 0x40090. The QSPI variant below uses ofst as the address directly.
		put("write_field_otp",
			"<Executable> [-sdk sdk_path] -type otp -chip chip_version" 
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd write_field"
						+" [-offset ofst] -data dataInHex" 
						+" [-writeReadOnlyOTPHeaderFields]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tBurns dataInHex to OTP starting from address 0x40000 + ofst.");
		put("write_field_qspi",
			"<Executable> [-sdk sdk_path] -type qspi -chip chip_version "
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+"[-firmware firmware_file] -cmd write_field"
						+" [-offset ofst] -data dataInHex"
						+" [-max size]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tBurns dataInHex to QSPI FLASH starting from address ofst.");
		put("write_nv_qspi",
			"<Executable> [-sdk sdk_path] -type qspi -chip chip_version" 
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd write_nv -file filename"
						+" [-offset ofst] [-max size]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tBurns file to QSPI at offset.");
		put("read_nv_qspi",
			"<Executable> [-sdk sdk_path] -type qspi -chip chip_version"
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd read_nv "
						+" -file filename"
						+" [-offset ofst] [-max size]"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tReads QSPI from offset and writes its contents to a file.");
		// Reading the partition table takes no -index; the per-partition commands that follow all
		// require one.
		put("read_part_table",
			"<Executable> [-sdk sdk_path] -type qspi -chip chip_version"
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd read_part_table "
						+" -file filename"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tReads Partition table from QSPI memory and saves it to a file.");
		// Offset and length are relative to the partition: -offset 0x10 -length 4 reads four bytes
		// starting sixteen bytes past the partition start.
		put("read_partition",
			"<Executable> [-sdk sdk_path] -type qspi -chip chip_version"
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd read_partition -index partition_index"
						+" [-offset ofst]"
						+" [-length byteLength] -file filename"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tReads partition specified by the index of partition table and saves it to a file."
						+" Offset, if specified, should be relative to the partition start address."
						+" Length, if specified, can be used to read specific number of bytes"
						+" instead of the whole partition.");
		put("write_partition",
			"<Executable> [-sdk sdk_path] -type qspi -chip chip_version"
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd write_partition -index partition_index "
						+" [-verify]" 
						+" [-offset ofst]"
						+" -file filename"
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tWrites file to the partition specified by the index of partition table."
						+" Offset, if specified, should be relative to the partition start address.");
		// Like write_partition, erase_partition accepts -verify, but it takes no -file since
		// nothing is written back.
		put("erase_partition",		
			"<Executable> [-sdk sdk_path] -type qspi -chip chip_version"
						+" [-jtag jtag_serialNumber | -com_port portNumber]"
						+" [-firmware firmware_file] -cmd erase_partition -index partition_index "
						+" [-verify]" 
						+" [-y]"
						+" [-nomessages messageFilter]"
						+"\tErases the contents of the partition specified by the index of partition table.");				
		// The make_image lines take no -type. The DA1470x form below adds a required -fw_version
		// and an optional -min_fw_version, which the DA1469x form lacks.
		put("make_image_DA1469x", 
			"<Executable> [-sdk sdk_path] -chip chip_version -make_image"
						+" -in_file inputFile"
						+" [-out_file outputImg]"
						+" [-priv_key priv_key | -generate_priv_key]"
						+" [-pub_key_index pub_key_index]"
						+" [-sym_key sym_key | -generate_sym_key]"
						+" [-sym_key_index sym_key_index]"
						+" [-nonce nonce_hex]"
						+" [-rev rev_cmd]"
						+"\tPrepares DA1469x family image.");
		put("make_image_DA1470x",
			"<Executable> [-sdk sdk_path] -chip chip_version -make_image"
						+" -in_file inputFile -fw_version fw_version"
						+" [-out_file outputImg]"
						+" [-priv_key priv_key | -generate_priv_key]"
						+" [-pub_key_index pub_key_index]"
						+" [-sym_key sym_key | -generate_sym_key]"
						+" [-sym_key_index sym_key_index]"
						+" [-min_fw_version min_fw_version]"
						+" [-nonce nonce_hex]"
						+" [-rev rev_cmd]"
						+"\tPrepares DA1470x family image.");
		// The bundle command owns the key bundle, so its option description is stored under
		// bundle_option instead.
		put("bundle",
			"<Executable> -bundle commands_file "
						+"\tExecutes bundle of commands from input txt file.");
		//Examples
		put("Examples", "Example Usage:");
		// Example keys mostly append _ex to a command key. The doubled backslashes print as single
		// ones and \" prints a quote, so the path shows as "C:\programmer.bin".
		put("booter_ex", 
						"SmartSnippetsToolbox.exe -type booter"
						+" -chip DA14699-AA"
						+" -com_port 3"
						+" -file \"C:\\programmer.bin\""
						+" -nomessages 0110");
		put("write_header_ex", 
						"SmartSnippetsToolbox.exe -type otp"
						+" -chip DA14699-AA"
						+" -jtag 228201589"
						+" -cmd write_header"
						+" -file \"C:\\header.hex\"");
		// The offset 0x0160 starts with 0x, so it is read as hex: 0x0160 = 352 decimal.
		put("write_custom_code_ex", 
						"SmartSnippetsToolbox.exe -type otp"
						+" -chip DA14699-AA"
						+" -com_port 3"
						+" -cmd write_custom_code"
						+" -offset 0x0160 -file \"C:\\otp.hex\""
						+" -y");
		put("read_header_ex", 
						"SmartSnippetsToolbox.exe -type otp"
						+" -chip DA14699-AA"
						+" -jtag 228201589"
						+" -cmd read_header"
						+" -file \"C:\\header.txt\"");
		// With no -offset, reading starts at the default offset and stops after 1024 bytes.
		put("read_custom_code_ex", 
						"SmartSnippetsToolbox.exe -type otp"
						+" -chip DA14699-AA" 
						+" -com_port 3" 
						+" -cmd read_custom_code"
						+" -file \"C:\\otpMem.txt\"" 
						+" -length 1024");
		// This key puts _ex before the meter suffix, unlike capture_data_pmm1, so an example key
		// is not always the command key plus _ex. Here -duration 100 means 100 milliseconds.
		put("capture_data_ex_pmm1",
						"SmartSnippetsToolbox.exe -type power"
						+" -chip DA14699-AA" 
						+" -com_port 3" 
						+" -cmd capture_data" 
						+" -duration 100" 
						+" -time_offset 1" 
						+" -threshold 5" 
						+" -zero_samples_for_sw_cursor 5" 
						+" -sw_cursor_tolerance 0" 
						+" -sw_cursors_to_stop 0" 
						+" -data_file \"C:\\data.csv\"" 
						+" -stat_file \"C:\\stats.csv\"");
		// The two calibration offsets are passed explicitly, and -digital adds digital signals
		// alongside the CH3 and CH4 inputs.
		put("capture_data_ex_pmm2", 
						"SmartSnippetsToolbox.exe -type power"
						+" -pmm2"
						+" -chip DA14701 " 
						+" -cmd capture_data" 
						+" -com_port 20" 
						+" -ch1_calibration_offset 0.0000175" 
						+" -ch2_calibration_offset -0.0002622" 
						+" -ch3_input VBAT_CC"
						+" -ch4_input V12" 
						+" -digital" 
						+" -duration 10" 
						+" -stat_file  \"C:\\stats.csv\""
						+" -data_folder  \"C:\\data\"");
		// For export_stats, -duration is in seconds, so this run lasts 100 s and takes a
		// statistics sample every 5 s.
		put("export_stats_ex_pmm1",
						"SmartSnippetsToolbox.exe -type power"
						+" -chip DA14699-AA"
						+" -com_port 3" 
						+" -cmd export_stats"
						+" -duration 100" 
						+" -sampling_interval 5" 
						+" -calibration_offset -0.01724"
						+" -stat_file \"C:\\stats.csv\"");
		put("export_stats_ex_pmm2",
						"SmartSnippetsToolbox.exe -pmm2 -type power"
						+" -chip DA14701" 
						+" -com_port 3" 
						+" -cmd export_stats" 
						+" -duration 100" 
						+" -sampling_interval 5" 
						+" -ch1_calibration_offset 0.0000175" 
						+" -ch2_calibration_offset -0.0002622" 
						+" -stat_file \"C:\\stats.csv\"");
		put("calibrate_ex", 
						"SmartSnippetsToolbox.exe -type power"
						+" -chip DA14701" 
						+" -com_port 3" 
						+" -cmd calibrate");
		// Reads 200 bytes over JTAG, and -y suppresses popups for the run.
		put("read_qspi_ex", 
						"SmartSnippetsToolbox.exe -type qspi -chip DA14699-AA"
						+" -jtag 228201589" 
						+"  -cmd read" 
						+" -file \"C:\\qspi.hex\"" 
						+" -length 200"
						+" -y");
		// The offset 0x20 is hex, that is 32 decimal, and -mode cached adds the boot header before
		// the burn.
		put("write_qspi_ex", 
						"SmartSnippetsToolbox.exe -type qspi"
						+" -chip DA14699-AA"
						+" -com_port 3"
						+" -cmd write"
						+" -mode cached"
						+" -file \"C:\\test_qspi.hex\"" 
						+" -offset 0x20");
		// With neither -offset nor -sectors, this example erases the whole flash; the
		// sector-limited case has its own key below.
		put("erase_qspi_ex",
						"SmartSnippetsToolbox.exe -type qspi"
						+" -chip DA14699-AA"
						+" -com_port 3"
						+" -cmd erase");
		put("run_qspi_ex", 
						"SmartSnippetsToolbox.exe -type qspi"
						+" -chip DA14699-AA"
						+" -jtag 480065107"
						+" -cmd run");
		// Erases one sector starting at 0x500, which is 1280 decimal.
		put("erase_qspi_sector_ex", 
						"SmartSnippetsToolbox.exe -type qspi"
						+" -chip DA14699-AA"
						+" -com_port 3"
						+" -cmd erase"
						+" -offset 0x500"
						+" -sectors 1");
		// This key orders its words as otp_field, unlike write_field_otp. The data 011234DE is
		// eight hex digits, so four bytes are written starting at 0x40000 + 0x90 = 0x40090.
		put("write_otp_field_ex", 
						"SmartSnippetsToolbox.exe -type otp"
						+" -chip DA14699-AA"
						+" -com_port 3" 
						+" -cmd write_field"
						+" -offset 0x90"
						+" -data 011234DE");
		// The data 1234ABCDEF is ten hex digits, so five bytes are written starting at QSPI
		// address 0.
		put("write_qspi_field_ex", 
						"SmartSnippetsToolbox.exe -type qspi"
						+" -chip DA14699-AA"
						+" -com_port 3 " 
						+" -cmd write_field"
						+" -offset 0"
						+" -data 1234ABCDEF");		
		// The nonce has sixteen hex digits, the eight bytes the -nonce option asks for. Under the
		// -rev rules, "1 2 s1 d2" revokes public keys 1 and 2, user data symmetric key 1 and
		// executable decryption key 2.
		put("make_image_DA1469x_ex", 
			"SmartSnippetsToolbox.exe"
					+" -chip DA1469x-00"
					+" -make_image" 
					+" -in_file freertos_retarget_qspi.bin"
					+" -out_file freertos_retarget_qspi_image.bin" 
					+" -generate_priv_key"
					+" -pub_key_index 0"
					+" -generate_sym_key"
					+" -sym_key_index 0" 
					+" -nonce 46C6874DC1EE8575"
					+" -rev \"1 2 s1 d2\"");
		// It sets -fw_version 4 and -min_fw_version 1, which meets the rule that the image version
		// is at least the minimum, since 4 >= 1.
		put("make_image_DA1470x_ex",
			"SmartSnippetsToolbox.exe"
					+" -chip DA14701" 
					+" -make_image"
					+" -in_file freertos_retarget_qspi.bin"
					+" -out_file freertos_retarget_qspi_image.bin"
					+" -fw_version 4" 								
					+" -generate_priv_key"
					+" -pub_key_index 0"	
					+" -generate_sym_key" 
					+" -sym_key_index 0" 
					+" -min_fw_version 1"
					+" -rev \"1 2 s1 d2\"");							
		put("bundle_ex",
			"SmartSnippetsToolbox.exe -bundle commands.txt");
		//Options
		put("Options'", "Options:");
		// Option description keys are the option name without its leading dash, and each value
		// begins with the option's own syntax followed by a tab.
		put("sdk", 
						"-sdk sdk_path:\t Use support pack from specific SDK."
						+" If not specified, bundled support packs are used.");
		put("type", "-type cli_type:\t booter or power or otp or qspi.");
		// The trailing spaces are part of the stored text and print as given.
		put("cmd", 
						"-cmd command:\t Available commands are: write_header, write_custom_code,"
						+" read_header, read_custom_code, capture_data, export_stats, read,"
						+" write, erase, write_field, run."
						+" Look Commands format section for available combinations of -type and -cmd options.  ");							
		// On Windows, portNumber=3 selects COM3.
		put("com_port", 
						"-com_port portNumber:\tOn Windows: An integer number indicating"
						+" the UART COM Port. E.g. portNumber=3 for port COM3."
						+" On Linux: A string indicating the UART Port."
						+" E.g. /dev/ttyUSB0."
						+" This option is muttually exclusive with the -jtag option.");
		put("jtag", 
						"-jtag jtag_serialNumber:\tIf -jtag option alogn with the jtag's serial number"
						+" has been specified the jtag interface will be used for communication with the chip."
						+" This option is muttually exclusive with the -com_port option.");		
		put("file",
						"-file filename:\tInput or output filename."
						+" For write commnads it is an input bin or hex file, containing the data to be burned"
						+" to the chip. For read commands it is an output text, hex or bin file, where data should"
						+" be stored.");
		// "0x0160" parses as hex to 352, while "160" parses as decimal 160.
		put("offset", 
						"-offset ofst:\tThe offset in memory, from which read or write operation"
						+" should start from. If 'ofst' starts with '0x' it is parsed as hex, otherwise as decimal.");
		put("length",  
						"-length lengthInBytes:\tThe length in bytes to read from memory.");
		// This text ends after "Acceptable values are: " and carries no list of values within this
		// map.
		put("chip",
						"-chip chip_version:\tThe version of the chip. Acceptable values are: ");						
		// -duration has two keys because its unit differs by command: milliseconds for
		// capture_data, seconds for export_stats.
		put("duration_capture_data",
						"-duration durationInmSecs:\t Duration of data capturing (integer number of msecs). Used in capture_data Power Profiler command.");
		put("duration_export_stats",	  
						"-duration durationInSecs:\t Duration of data capturing (integer number of secs). Used in export_stats Power Profiler command.");
		put("sampling_interval",
						"-sampling_interval interval:\t"
						+"\t"
						+"An integer number indicating the number of seconds"
						+" between the statistic samples.");
		put("time_offset", 
						"-time_offset time_offset:\t Pre trigger sampling period (double number of msecs)."
						+" Optional, default 0.");
		// With -threshold 5, a 5 mA sample is kept and a 4.9 mA sample is dropped, since the test
		// is >= threshold.
		put("threshold",
						"-threshold threshold:\t Threshold for considering active (in mA)."
						+" If set, measured values are collected, exported and aggregated as stats only if their value is >= threshold."
						+" Optional, default 0..");
		put("data_file",
						"-data_file data_filename:\t Filename of .csv file with collected measurements.");
		put("data_folder",
						"-data_folder data_foldername:\t Path to folder where .csv files with collected measurements will be saved.");				
		put("stat_file",
						"-stat_file stat_filename:\t Filename of .csv file with collected statistics (e.g. peak current, avg current, charge).");
		// Hex with no spaces means two digits per byte, so 011234DE is four bytes.
		put("data",
						"-data dataInHex:\tData in hex with no spaces to write in otp header field. E.g. 011234DE."
						+" If number of bytes exceeds field size, data will be written to the next field(s) too."
						+" If data length plus offset excceed header size, part of the data will be ignored.");
		put("y", 
						"-y :\t Disable all popups.");
		put("firmware",
						"-firmware firmware_file:\t Firmware file that should be downloaded to the board before executing the command.");
		// Each position in the string maps to the category at the same place in the list, so 00111
		// has zeros at the INFO and WARNING positions.
		put("nomessages",
						"-nomessages messageFilter:\t Disables a message category."
						+" It is a string combined of '1' and '0'."
						+" The message categories are INFO, WARNING, ERROR, ACTION, ARGUMENT_PARSING."
						+" 00111 disables INFO and WARNING messages."
						+" 00111 is equal to 00,since by default all message categories are enabled.");
		put("close", 
						"-close :\t Call JLINKARM_Close instead of JLINKARM_Go when downloading the firmware.");
		put("sectors", 
						"-sectors num:\t Specifies the number of sectors to be erased from QSPI Flash memory."
						+" If 'num' starts with '0x' it is parsed as hex, otherwise as decimal.");
		put("bundle_option",
						"-bundle commands_file:\t Executes bundle of commands from input txt file.");
		put("mode",
						"-mode cached:\t Only \"Cached\" supported at the moment ."
						+" Adds a suitable header to the file before burn in order to make qspi bootable in cached mode.");		
		// Like -offset and -sectors, the size is read as hex only when it starts with 0x.
		put("max",
						"-max size:\t Maximum size of QSPI memory. If 'size' starts with 0x, it will be parsed"
						+" as hex number, otherwise as decimal.");
		put("verify",
						"-verify :\t Verify QSPI Flash memory contents after erase or verify partition contents after write");		
		put("index",
						"-index partition_index:\t Read partition at index. Indices are starting from 0. E.g. insert -index 0 to read the 1st partition");		
		put("in_file",
						"-in_file inputFile:\t File in binary or hex format which will be converted in binary image.");
		put("out_file", 
						"-out_file outputImg:\t File where output image will be saved."
						+" .bin files are supported."
						+" If outputImg file is not specified,"
						+" the image will be saved in the same folder as the inputFile (specified with -input_file argument)"
						+" and will have the same file name with _image.bin suffix.");
		// A 32-byte key written in hex is 64 digits long.
		put("priv_key",
						"-priv_key priv_key:\t Private key which will be used in Ed25519 to create the image signature."
						+" It must have 32 bytes in length."
						+" The key is expected in hex format, e.g. -priv_key 8E05FA7509F4D3B8F96B08DEFAA204A9BCEFF67AD28306B6D4A2DBAB3C238DCA.");
		put("generate_priv_key",
						"-generate_priv_key:\t Instead of providing the private key with the -priv_key argument,"
						+" the key can be automatically generated. Its length will be 32 bytes.");					
		put("pub_key_index", 
						"-pub_key_index pub_key_index:\t "
						+" Index of the key which should be used for signature validation."
						+" A number in decimal or hex format (starting with 0x) is expected."
						+" If ommited index = 0 is assumed.");
		put("sym_key",
						"-sym_key sym_key:\t Symmetric key which will be used in executable encryption (AES CTR mode)."
						+" It must have 32 bytes in length."
						+" The key is expected in hex format, e.g. -sym_key 7CAE0D855049BF06FCBCE2F274CAB39EAFF53AF9F818F171311EBD764FE95ACB.");
		put("generate_sym_key",
						"-generate_sym_key :\t Instead of providing the symmetric key with the -sym_key argument,"
						+" the key can be automatically generated. Its length will be 32 bytes.");				
		put("sym_key_index",
						"-sym_key_index sym_key_index:\t Index of the key which should be used for executable decryption"
						+" by bootloader. A number in decimal or hex format (starting with 0x) is expected."
						+" If ommited index = 0 is assumed.");
		// Eight bytes in hex are sixteen digits.
		put("nonce",
						"-nonce nonce_hex:\t String in hex format with length of 8 bytes which will be used as 'NONCE'"
						+" in AES CTR encryption of the executable. If ommited a random nonce will be generated.");
		// Prefix letters pick the key type: "1 2 s1 d2" names public keys 1 and 2, user data key 1
		// and executable decryption key 2. A list with spaces needs quotes to stay one argument.
		put("rev",
						"-rev rev_cmd:\t"
						+ " Decryption keys revocation command:"
						+ " Contains type and indices of the keys which should be revoked."
						+ " If more than one key is passed, parameter should be given in quotation marks."
						+ " If index is preceded with 's'"
						+ " then it concerns user data"
						+ " symmetric key."
						+ " If index is preceded with 'd'"
						+ " then it concerns executable decryption"
						+ " symmetric key."
						+ " Index without prefix"
						+ " concerns public key");
		put("fw_version",				
						"-fw_version fw_version:\t Firmware verion for image. Integer value.");
		// With -min_fw_version 1, images whose -fw_version is 1 or higher are accepted.
		put("min_fw_version",
						"-min_fw_version min_fw_version:\t Minimum firmware version that can be accepted in an image."
						+" Integer number. If set, image firmware version should be greater or equal than the minimum firmware version.");
		put("zero_samples_for_sw_cursor",
						"-zero_samples_for_sw_cursor zero_samples_for_sw_cursor:\t"
						+" Integer value representing the number of zero samples that mark a SW cursor.");		
		put("sw_cursor_tolerance",
						"-sw_cursor_tolerance sw_cursor_tolerance:\t"
						+" Decimal value representing the upper threshold under which samples are considered to be equal to zero. Related to S/W cursors.");
		put("sw_cursors_to_stop",
						"-sw_cursors_to_stop sw_cursors_to_stop:\t"
						+" Integer value representing the number of sw cursors to trigger a stop event for data capturing.");		
		// The default offset given here, -0.01724, is also the value used in export_stats_ex_pmm1.
		put("calibration_offset",
						"-calibration_offset offset:\t"
						+" Offset for current of PMM1, obtained after running calibration command (-cmd calibrate)."
						+" A default value of -0.01724 is used if this argument is missing.");
		put("pmm2", 
						"-pmm2 :\t Used to specify that we are catpuring data for PMM2.");		
		// Each PMM2 channel has its own default offset, 0.0000189 mA for CH1 and -0.0005 mA for
		// CH2.
		put("ch1_calibration_offset",
						"-ch1_calibration_offset ch1_offset:\t Offset for CH1 current of PMM2, obtained after running calibration"
						+" command (-cmd calibrate)."
						+" A default value of 0.0000189 mA is used if this argument is missing.");
		put("ch2_calibration_offset",
						"-ch2_calibration_offset ch2_offset:\t Offset for CH2 current of PMM2, obtained after running calibration command (-cmd calibrate)."
						+" A default value of -0.0005 mA is used if this argument is missing. ");
		// ToolSettings.joinValues is called once, while the map is built; the result is joined
		// into an immutable String, so its output is fixed for the life of this instance.
		put("ch3_input", "-ch3_input in:\t Enables data capturing for CH3 and specifies ADC CH3 input. Accepted values (in upper or lower case): "
						+ com.Framework.ToolSettings.joinValues("CH3"));
		put("ch4_input",
						"-ch4_input in:\t Enables data capturing for CH4 and specifies ADC CH4 input. Accepted values (in upper or lower case): "
						+com.Framework.ToolSettings.joinValues("CH4"));
		put("digital",
						"-digital :\t Enables data capturing for digital signals.");
		put("hibernation_mode",
						"-hibernation_mode :\t Enables the hibernation mode for Ch1/Ch2: only CH1 (low) current is measured.");
		put("low_pass_filter",
						"-low_pass_filter :\t Applies a low pass filter when hibernation mode has been activated.");
	  }
	  
	  // On a miss, retries the lookup with the matching chip name key
	  @Override
	  public Object get(Object key) {
		    // A stored entry is returned at once, so chip names only come into play when the key
		    // is missing.
		    Object value = super.get(key);
		    if (value != null) {
		      return value;
		    }
		 
		    // Takes a snapshot of the chip name keys as an array; each is cast to String below, so
		    // every key in chipLinkedMap must be a String.
		    Object[] chips =  ConfigMaps.chipLinkedMap.keySet().toArray();
		    for (int i = 0; i < chips.length; i++)
		    {
		      String chip = (String)chips[i];
		      // Compares with String.equals after casting the requested key to String; a
		      // non-String key that missed throws ClassCastException here once any chip name
		      // exists, while a null key never matches.
		      if (((String)chips[i]).equals((String)key))
		      {
		        // Returns the entry stored under the chip name that equals the requested key.
		        return super.get(chip);
		      }
		   
		    }
		    // With no matching chip name, a final plain lookup gives the result, which is null for
		    // a key that was never put.
		    return super.get(key);
	  }
}
