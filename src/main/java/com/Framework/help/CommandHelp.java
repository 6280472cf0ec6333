/*
 * Builds an ordered table of command-line help text: the keys name section headings, command
 * formats, worked examples and single options, and each value is the text shown for that key. The
 * class extends LinkedHashMap, so iteration returns entries in the order the constructor puts
 * them. The order of the put calls therefore fixes the layout: the usage heading and command
 * formats come first, then the examples heading and its examples, then the options heading and the
 * options. All content is added in the constructor. The get override does an ordinary lookup first
 * and, only on a miss, scans the keys of ConfigMaps.primaryLinkedMap for one equal to the
 * requested key.
 */
package com.Framework.help;

import com.Framework.ToolSettings;
import java.util.LinkedHashMap;

/**
 * Declared with Object keys and values, but every key and value put by the constructor is a
 * String. The String casts in get depend on that for keys that reach the fallback scan.
 */
class CommandHelp extends LinkedHashMap<Object, Object> {
    /**
     * LinkedHashMap is Serializable. A fixed version number stops the JVM from computing one from
     * the shape of the class, which would change whenever members are added.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Package-private, so only classes in this package can build the table. A put with a key that
     * is already present replaces the value. Under LinkedHashMap rules the entry stays at the
     * position of its first put.
     */
    CommandHelp() {
        // The no-argument LinkedHashMap constructor gives insertion order, not access order, so
        // reads through get never move entries within the iteration order.
        super();
        // Heading entries map a section key to a title. The entries after a heading belong to that
        // section only by their position in insertion order.
        put("Usage", "Usage:");
        // Format keys do not always equal the -cmd value. For example, read_spi and read_eeprom
        // both describe -cmd read and differ only in -type, so the key has to carry the type as
        // well.
        put("Commands format", "Commands format (depends on -cmd option):");
        // Each usage value holds the syntax, then a tab character, then a one-line description.
        // The literal \t in the source produces that tab.
        put("help", "<Executable> -help -chip chip_version\tDisplays the available commands.");
        // Like help, ralsanex, spota, bundle and battery_life, this format has no -cmd option, so
        // -type alone selects the operation.
        put("booter",
                "<Executable> [-sdk sdk_path] -type booter -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] "
                        + "[-sys_ctrl_reg b1] [-gp_ctrl_reg b2] [-gpio pinId] [-uart TxId] -file filename [-close] [-y] [-nomessages messageFilter]\tDownloads file to the chip using Booter tool.");
        // The OTP formats from here to read_custom_code repeat the same option prefix up to -cmd.
        // A change to a shared option has to be copied into each of these strings separately.
        put("write_header",
                "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-baudrate rate] [-gpio pinId] "
                        + "[-uart TxId] [-firmware firmware_file] -cmd write_header -file filename [-writeReadOnlyOTPHeaderFields] [-y] [-nomessages messageFilter]\tBurns file to OTP Header.");
        put("write_nvds",
                "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-baudrate rate] [-gpio pinId] "
                        + "[-uart TxId] [-firmware firmware_file] -cmd write_nvds -file filename [-offset ofst] [-y] [-nomessages messageFilter]\tBurns file to OTP NVDS.");
        put("write_custom_code",
                "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-baudrate rate] [-gpio pinId] "
                        + "[-uart TxId] [-firmware firmware_file] -cmd write_custom_code -file filename [-offset ofst] [-writeReadOnlyOTPHeaderFields] [-y] [-nomessages messageFilter]\tBurns file to OTP memory.");
        put("read_header",
                "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-baudrate rate] [-gpio pinId] "
                        + "[-uart TxId] [-firmware firmware_file] -cmd read_header -file filename [-y] [-nomessages  messageFilter]\tReads OTP Header and writes its contents to a file.");
        // The description is split across concatenated literals. The compiler joins them into one
        // constant string, so the stored value is a single line.
        put("read_nvds",
                "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-baudrate rate] [-gpio pinId] "
                        + "[-uart TxId] [-firmware firmware_file] -cmd read_nvds -file filename [-offset ofst] [-y] [-nomessages messageFilter]\tReads OTP NVDS"
                        + " and writes its contents to a file.");
        put("read_custom_code",
                "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-baudrate rate] [-gpio pinId] "
                        + "[-uart TxId] [-firmware firmware_file] -cmd read_custom_code -file filename [-offset ofst] [-length byteLength] [-y] [-nomessages messageFilter]\tReads OTP memory"
                        + " contents and writes them to a file.");
        // Two keys describe capture_data. This one has no -pmm2 flag and writes one -data_file.
        // capture_data_pmm2 requires -pmm2 and writes a -data_folder. The suffixes only keep the
        // two keys distinct.
        put("capture_data_pmm1",
                "<Executable> [-sdk sdk_path] -type power -chip chip_version -com_port portNumber [-gpio pinId] [-uart TxId] [-firmware firmware_file] "
                        + "[-jtag jtag_serialNumber] -cmd capture_data -duration duration [-time_offset time_offset] "
                        + "[-threshold threshold] [-calibration_offset offset] [-zero_samples_for_sw_cursor zero_samples_for_sw_cursor] [-sw_cursor_tolerance sw_cursor_tolerance] "
                        + "[-sw_cursors_to_stop sw_cursors_to_stop] -data_file data_file -stat_file stat_file [-y] [-nomessages messageFilter]\tCaptures Current data,"
                        + " writes them to a file and exports statistics.");
        // Unlike capture_data, this format requires -sampling_interval and offers no -threshold or
        // -time_offset.
        put("export_stats_pmm1",
                 "<Executable> [-sdk sdk_path] -type power -chip chip_version -com_port portNumber [-gpio pinId] [-uart TxId] [-firmware firmware_file] "
                        + "[-jtag jtag_serialNumber] -cmd export_stats -duration duration -sampling_interval sampling_interval "
                        + "[-calibration_offset offset] -stat_file stat_file [-y] [-nomessages messageFilter]\tCaptures statistics for a period of time and "
                        + "exports them to a file.");
        // The PMM2 variant replaces -calibration_offset with separate offsets for channels one and
        // two, and adds optional -ch3_input, -ch4_input and mode flags.
        put("capture_data_pmm2",
                "<Executable> [-sdk sdk_path] -type power -pmm2 -chip chip_version -com_port portNumber [-firmware firmware_file] [-jtag jtag_serialNumber] "
                        + "-cmd capture_data -duration duration [-time_offset time_offset] [-threshold threshold] [-ch1_calibration_offset ch1_offset] [-ch2_calibration_offset ch2_offset] "
                        + "[-ch3_input in] [-ch4_input in] [-digital] [-hibernation_mode] [-low_pass_filter] -data_folder data_folder -stat_file stat_file [-y] [-nomessages messageFilter]\tCaptures"
                        + " data from one or more inputs, writes them to csv files and exports statistics.");
        put("export_stats_pmm2",
                 "<Executable> [-sdk sdk_path] -type power -pmm2 -chip chip_version -com_port portNumber [-firmware firmware_file] [-jtag jtag_serialNumber] "
                        + "-cmd export_stats -duration duration -sampling_interval sampling_interval "
                        + "-stat_file stat_file [-ch1_calibration_offset ch1_offset] [-ch2_calibration_offset ch2_offset] [-y] [-nomessages messageFilter]\tCaptures statistics for a period of time and "
                        + "exports them to a file.");
        // Calibration lists -com_port as required and shows no -jtag alternative, unlike most
        // other formats.
        put("calibrate",
                 "<Executable> [-sdk sdk_path] -type power -chip chip_version -com_port portNumber -cmd calibrate [-y] [-nomessages messageFilter]\tCalibrates the chip and outputs the offset value.");
        // The SPI formats take the pin options -clk, -cs, -miso and -mosi, while the EEPROM
        // formats take -scl and -sda. Otherwise their read, write and erase syntax match closely.
        put("read_spi",
                 "<Executable> [-sdk sdk_path] -type spi -chip chip_version [-clk clk] [-cs cs] [-miso miso] [-mosi mosi] [-jtag jtag_serialNumber | "
                        + "-com_port portNumber] [-baudrate rate] [-gpio pinId] [-uart TxId] [-firmware firmware_file] -cmd read -file filename [-offset ofst] [-length byteLength] "
                        + "[-max size] [-y] [-nomessages messageFilter]\tReads SPI FLASH memory contents and writes them to a file.");
        put("write_spi",
                 "<Executable> [-sdk sdk_path] -type spi -chip chip_version [-clk clk] [-cs cs] [-miso miso] [-mosi mosi] [-jtag jtag_serialNumber | "
                        + "-com_port portNumber] [-baudrate rate] [-gpio pinId] [-uart TxId] [-firmware firmware_file] -cmd write -file filename [-offset ofst] "
                        + "[-max size] [-verify] [-bootable] [-y] [-nomessages messageFilter]\tBurns file to SPI FLASH memory.");
        // The description explains how -offset and -sectors combine: num sectors are erased
        // starting at address ofst. Without either option the erase applies to the whole memory,
        // as in the erase_spi_ex example.
        put("erase_spi",
                 "<Executable> [-sdk sdk_path] -type spi -chip chip_version [-clk clk] [-cs cs] [-miso miso] [-mosi mosi] [-jtag jtag_serialNumber | "
                        + "-com_port portNumber] [-baudrate rate] [-gpio pinId] [-uart TxId] [-firmware firmware_file] -cmd erase "
                        + "[-verify]  [-offset ofst] [-max size] [-sectors num] [-end endAddress] [-y] [-nomessages messageFilter]\tErase SPI FLASH memory. "
                        + "If -offset or -sectors have been specified, num sectors, starting from address ofst will be erased.");
        put("read_eeprom",
                 "<Executable> [-sdk sdk_path] -type eeprom -chip chip_version [-scl scl] [-sda sda] [-jtag jtag_serialNumber | "
                        + "-com_port portNumber] [-baudrate rate] [-gpio pinId] [-uart TxId] [-firmware firmware_file] -cmd read -file filename [-offset ofst] [-length byteLength] "
                        + "[-max size] [-y] [-nomessages messageFilter]\tReads EEPROM memory contents and writes them to a file.");
        put("write_eeprom",
                 "<Executable> [-sdk sdk_path] -type eeprom -chip chip_version [-scl scl] [-sda sda] [-jtag jtag_serialNumber | "
                        + "-com_port portNumber] [-baudrate rate] [-gpio pinId] [-uart TxId] [-firmware firmware_file] -cmd write -file filename [-offset ofst] "
                        + "[-max size] [-verify] [-bootable] [-y] [-nomessages messageFilter]\tBurns file to EEPROM memory.");
        // The EEPROM erase takes -bit_value instead of sector options. Its description gives 0 as
        // the default fill value.
        put("erase_eeprom",
                 "<Executable> [-sdk sdk_path] -type eeprom -chip chip_version [-scl scl] [-sda sda] [-jtag jtag_serialNumber | "
                        + "-com_port portNumber] [-baudrate rate] [-gpio pinId] [-uart TxId] [-firmware firmware_file] -cmd erase [-bit_value val] [-verify] "
                        + "[-max size] [-y] [-nomessages messageFilter]\tErases EEPROM memory by writing the input value to every bit of memory. Default value is 0.");
        // Three write_field formats exist, one per memory type. The OTP variant states its base
        // address in the text and alone accepts -nvds_address_offset and
        // -writeReadOnlyOTPHeaderFields.
        put("write_field_otp",
                 "<Executable> [-sdk sdk_path] -type otp -chip chip_version [-jtag jtag_serialNumber | -com_port portNumber] [-baudrate rate] [-gpio pinId] "
                        + "[-uart TxId] [-firmware firmware_file] -cmd write_field [-offset ofst] -data dataInHex [-nvds_address_offset nvdsAddrOfst] [-writeReadOnlyOTPHeaderFields] "
                        + "[-y] [-nomessages messageFilter]\tBurns dataInHex to OTP starting from address 0x40000 + ofst.");
        put("write_field_spi",
                 "<Executable> [-sdk sdk_path] -type spi -chip chip_version [-clk clk] [-cs cs] [-miso miso] [-mosi mosi] [-jtag jtag_serialNumber | "
                        + "-com_port portNumber] [-baudrate rate] [-gpio pinId] [-uart TxId] [-firmware firmware_file] "
                        + "-cmd write_field [-offset ofst] -data dataInHex [-max size] [-y] [-nomessages messageFilter]\tBurns dataInHex to SPI FLASH starting from address ofst.");
        put("write_field_eeprom",
                 "<Executable> [-sdk sdk_path] -type eeprom -chip chip_version [-scl scl] [-sda sda] [-jtag jtag_serialNumber | "
                        + "-com_port portNumber] [-baudrate rate] [-gpio pinId] [-uart TxId] [-firmware firmware_file] "
                        + "-cmd write_field [-offset ofst] -data dataInHex [-max size] [-y] [-nomessages messageFilter] \tBurns dataInHex to EEPROM starting from address ofst.");
        // This format and spota both take -initiator and -receiver instead of -com_port or -jtag.
        // They differ in memory placement options: -bank and -block_size here, -base_addr in
        // spota.
        put("ralsanex",
                 "<Executable> [-sdk sdk_path] -type ralsanex -chip chip_version "
                        + "-initiator portNumber [-initiator_jtag jtagSN] -receiver ble_addr -file img_file "
                        + "[-memtype memoryType] [-bank bank_num] [-i2c_addr addr] [-block_size b_size] "
                        + "[-scl scl] [-sda sda] [-miso miso] [-mosi mosi] [-cs cs] [-sck sck] "
                        + "[-y] [-nomessages messageFilter] \tRALSANEX (Softeare Update Over the Air).");
        put("spota",
                 "<Executable> [-sdk sdk_path] -type spota -chip chip_version " + "-initiator portNumber "
                        + "[-initiator_jtag jtagSN] -receiver ble_addr -file img_file "
                        + "[-memtype memoryType] [-base_addr addr] [-i2c_addr addr] "
                        + "[-scl scl] [-sda sda] [-miso miso] [-mosi mosi] [-cs cs] [-sck sck] "
                        + "[-y] [-nomessages messageFilter] \tSPOTA (Softeare Patch Over the Air).");
        // The bundle option is put among the options under its own key, so this usage text keeps
        // its position after spota. Commands and options share one key space, so any option named
        // like a command would collide.
        put("bundle",   "<Executable> -bundle commands_file \tExecutes bundle of commands from input txt file.");
        // Battery life uses -input and -params files instead of any port option, so nothing here
        // connects to a board.
        put("battery_life",   "<Executable> -type battery_life -chip chip_version -input input_file [-params params_file] \tExecutes Battery lifeTime estimator with input values from input_file. Family specific parameteres are optionally overriden with values from params_file. Both files are .txt properties' files");
        // Example keys mostly add _ex to the format key, but not consistently:
        // capture_data_ex_pmm1 places the suffix in the middle, and write_otp_field_ex reorders
        // the words of write_field_otp. Code that builds example keys from format keys must use
        // these exact spellings.
        put("Examples", "Example Usage:");
        // Each doubled backslash in the literal yields one backslash, and each escaped quote
        // yields a quote. The stored text is a Windows path in quotes.
        put("booter_ex", "SmartSnippetsToolbox.exe -type booter -chip DA14580-01 -com_port 3 -gpio P1_2 -uart P0_0 -file \"C:\\programmer.bin\" -nomessages 0110");
        put("write_header_ex",
                "SmartSnippetsToolbox.exe -type otp -chip DA14581-00 -jtag 228201589 -baudrate 57600 -cmd write_header -file \"C:\\header.hex\"");
        put("write_nvds_ex",
                "SmartSnippetsToolbox.exe -type otp -chip DA14583-01 -com_port 3 -cmd write_nvds -offset 0x0100 -file \"C:\\nvds.hex\"");
        put("write_custom_code_ex",
                "SmartSnippetsToolbox.exe -type otp -chip DA14580-01 -com_port 3 -cmd write_custom_code -offset 0x0160 -file \"C:\\otp.hex\" -y");
        put("read_header_ex",
                "SmartSnippetsToolbox.exe -type otp -chip DA14580-01 -jtag 228201589 -baudrate 57600 -cmd read_header -file \"C:\\header.txt\"");
        put("read_nvds_ex",
                "SmartSnippetsToolbox.exe -type otp -chip DA14581-00 -com_port 3 -baudrate 57600 -cmd read_nvds -file \"C:\\nvds.txt\" -offset 0x0100");
        put("read_custom_code_ex",
                "SmartSnippetsToolbox.exe -type otp -chip DA14580-01 -com_port 3 -cmd read_custom_code -file \"C:\\otpMem.txt\" -length 1024");
        put("capture_data_ex_pmm1",
                "SmartSnippetsToolbox.exe -type power -chip DA14581-00 -com_port 3 -cmd capture_data -duration 100 -time_offset 1 -threshold 5 "
                        + "-zero_samples_for_sw_cursor 5 -sw_cursor_tolerance 0 -sw_cursors_to_stop 0 "
                        + "-data_file \"C:\\data.csv\" -stat_file \"C:\\stats.csv\"");
        put("export_stats_ex_pmm1",
                "SmartSnippetsToolbox.exe -type power -chip DA14580-01 -com_port 3 -cmd export_stats -duration 100 -sampling_interval 5 "
                        + "-stat_file \"C:\\stats.csv\"");
        // The calibration offsets in this example include a negative value. The option texts
        // further down give each channel's default.
        put("capture_data_ex_pmm2",
                 "SmartSnippetsToolbox.exe -pmm2 -type power -chip DA14535-00 -cmd capture_data -com_port 20 -ch1_calibration_offset 0.0000175 -ch2_calibration_offset -0.0002622"
                 + " -ch3_input C_5x -ch4_input C_5x -digital -duration 10 -stat_file  \"C:\\stats.csv\" -data_folder  \"C:\\data\"");
        put("export_stats_ex_pmm2",
                 "SmartSnippetsToolbox.exe -pmm2 -type power -chip DA14535-00 -com_port 3 -cmd export_stats -duration 100 -sampling_interval 5 "
                         + "-ch1_calibration_offset 0.0000175 -ch2_calibration_offset -0.0002622 -stat_file \"C:\\stats.csv\"");
        put("calibrate_ex",  "SmartSnippetsToolbox.exe -type power -chip  DA14580-01 -com_port 3 -cmd calibrate");
        put("read_spi_ex",   "SmartSnippetsToolbox.exe -type spi -chip DA14580-01 -jtag 228201589  -cmd read -file \"C:\\spi.hex\" -length 200 -y");
        put("write_spi_ex",   "SmartSnippetsToolbox.exe -type spi -chip DA14580-01 -com_port 3 -baudrate 57600 -cmd write -file \"C:\\test_spi.hex\" -offset 0x20");
        put("erase_spi_ex",   "SmartSnippetsToolbox.exe -type spi -chip DA14580-01 -com_port 3 -cmd erase");
        // A second erase example, for a sector range, has no format key of its own. It illustrates
        // the -offset and -sectors part of erase_spi.
        put("erase_spi_sector_ex",   "SmartSnippetsToolbox.exe -type spi -chip DA14580-01 -com_port 3 -cmd erase -offset 0x500 -sectors 1");
        put("read_eeprom_ex",
                "SmartSnippetsToolbox.exe -type eeprom -chip DA14580-01 -com_port 3 -cmd read -file \"C:\\eeprom.bin\" -length 100");
        put("write_eeprom_ex",
                "SmartSnippetsToolbox.exe -type eeprom -chip DA14580-01 -com_port 3  -cmd write -file \"C:\\test_eeprom.bin\" -offset 0xA8 -y");
        // Passes -max in hex, matching the 0x rule stated in the max option text.
        put("erase_eeprom_ex",
                "SmartSnippetsToolbox.exe -type eeprom -chip DA14580-01 -com_port 3 -cmd erase -bit_value 0 -max 0x80000");
        put("write_otp_field_ex",
                "SmartSnippetsToolbox.exe -type otp -chip DA14580-01 -com_port 3 -cmd write_field -offset 0x90 -data 011234DE");
        put("write_spi_field_ex",
                "SmartSnippetsToolbox.exe -type spi -chip DA14580-01 -com_port 3  -cmd write_field -offset 0 -data 1234ABCDEF");
        put("write_eeprom_field_ex",
                "SmartSnippetsToolbox.exe -type eeprom -chip DA14580-01 -jtag 228201589  -cmd write_field -offset 0x20 -data AB");
        put("bundle_ex",
                "SmartSnippetsToolbox.exe -bundle commands.txt");
        put("battery_life_ex",
                "SmartSnippetsToolbox.exe -type battery_life -chip DA14580-01 -input \"C:\\input.txt\"");
        // The key ends with an apostrophe, so only that exact string finds this heading. A lookup
        // for the same word without it misses.
        put("Options'", "Options:");
        // Lists the accepted values of -type, which match the -type values used in the formats
        // above.
        put("type", "-type cli_type:\t booter or power or otp or spi or eeprom or ralsanex or spota or battery_life.");
        put("sdk",
                "-sdk sdk_path:\t Use support pack from specific SDK. If not specified, bundled support packs are used.");
        put("sys_ctrl_reg", "-sys_ctrl_reg b1:\t Byte value to write at System Control Register, e.g. A4 or 0xA4.");
        put("gp_ctrl_reg",  "-gp_ctrl_reg b2:\t Byte value to write at General Purpose Control Register, e.g. E2 or 0xe2.");
        // Lists the distinct -cmd values only once, although several apply to more than one -type.
        // The formats section gives the valid pairs.
        put("cmd", "-cmd command:\t Available commands are: write_header, write_nvds, write_custom_code, read_header, read_nvds, read_custom_code,"
                + " capture_data, export_stats, read, write, erase, write_field. Look Commands format section for available combinations of -type and -cmd options.  ");
        // The text is formed by joining two literals. It states that this option and -jtag are
        // mutually exclusive, which mirrors the bracketed alternative in the formats.
        put("com_port",    "-com_port portNumber:\tOn Windows: An integer number indicating the UART COM Port. E.g. portNumber=3 for port COM3. " + "On Linux: A string indicating the UART Port. E.g. /dev/ttyUSB0. This option is muttually exclusive with the -jtag option.");
        put("jtag",   "-jtag jtag_serialNumber:\tIf -jtag option alogn with the jtag's serial number has been specified the jtag interface will be used for communication with the chip."
                + " This option is muttually exclusive with the -com_port option.");
        put("gpio",   "-gpio pinId:\tThe GPIO pin which controls the transistor enabling high voltage. Format: Pi_j, where P is character 'P', i is an integer between 0 and 3"
                + " and j is an integer between 0 and 7. E.g.: P1_2");
        put("uart",   "-uart TxId:\tThe Tx part of the UART port Tx-Rx Pair connecting FTDI chip with the chip.");
        // Keyed as filename, not file. The -file option is also described under img_file for the
        // over-the-air formats, so two entries document the same flag.
        put("filename", "-file filename:\tInput or output filename. For write commnads it is an input bin or hex file, containing the data to be burned to the chip."
                + " For read commands it is an output text, hex or bin file, where data should be stored.");
        put("baudrate", "-baudrate rate:\tSpecifies the data transfer rate through UART. Available baudrates are: 57600, 9600, 115200.");
        put("offset", "-offset ofst:\tThe offset in memory, from which read or write operation should start from."
                + " If 'ofst' starts with '0x' it is parsed as hex, otherwise as decimal.");
        put("length", "-length lengthInBytes:\tThe length in bytes to read from memory.");
        // The value ends after the colon and a space. It holds no list of chip versions itself.
        put("chip", "-chip chip_version:\tThe version of the chip. Acceptable values are: ");
        // -duration gets two keys because its unit differs by command: milliseconds for
        // capture_data and seconds for export_stats.
        put("duration_capture_data", "-duration durationInmSecs:\t Duration of data capturing (integer number of msecs). Used in capture_data Power Profiler command.");
        put("duration_export_stats", "-duration durationInSecs:\t Duration of data capturing (integer number of secs). Used in export_stats Power Profiler command.");
        put("sampling_interval", "-sampling_interval interval:\tAn integer number indicating the number of seconds between the statistic samples.");
        put("time_offset", "-time_offset time_offset:\t Pre trigger sampling period (double number of msecs). Optional, default 0.");
        // The constructor puts calibration_offset again further down. That later put replaces this
        // value, but the entry keeps this position, between time_offset and threshold, in
        // iteration order.
        put("calibration_offset", "-calibration_offset offset:\t Offset for current, obtained after running calibration command (-cmd calibrate). A default value of 0.0 is used if this argument is missing.");
        put("threshold", "-threshold threshold:\t Threshold for considering active (in mA). If set, measured values are collected, exported and aggregated as stats only if their value is >= threshold. Optional, default 0..");
        put("data_file", "-data_file data_filename:\t Filename of .csv file with collected measurements.");
        put("stat_file",  "-stat_file stat_filename:\t Filename of .csv file with collected statistics (e.g. peak current, avg current, charge).");
        // A worked case from the examples: -data 011234DE is four bytes, written at 0x90 in
        // write_otp_field_ex. Per this text, bytes beyond the field continue into the following
        // fields.
        put("data",  "-data dataInHex:\tData in hex with no spaces to write in otp header field. E.g. 011234DE."
                + " If number of bytes exceeds field size, data will be written to the next field(s) too. If data length plus offset excceed header size, part"
                + " of the data will be ignored.");
        put("y", "-y :\t Disable all popups.");
        // Per this text, the OTP write_field command writes into NVDS only when this option is
        // given. Otherwise it targets the header.
        put("nvds_address_offset",  "-nvds_address_offset nvdsAddrOfst:\t" + "The starting offset of NVDS inside OTP memory, with respect to 0x40000. "
                + "If 'nvdsAddrOfst' starts with '0x' it is parsed as hex, otherwise as decimal. "
                + "If -nvds_address_offset option has been specified, write_otp_field command will write the input data at OTP NVDS.");
        put("firmware",  "-firmware firmware_file:\t Firmware file that should be downloaded to the board before executing the command.");
        // The filter is a string of 1 and 0 characters, read against the five categories in the
        // order listed in the text.
        put("nomessages", "-nomessages messageFilter:\t Disables a message category. It is a string combined of '1' and '0'."
                + " The message categories are INFO, WARNING, ERROR, ACTION, ARGUMENT_PARSING. 00111 disables INFO and WARNING messages."
                + " 00111 is equal to 00,since by default all message categories are enabled.");
        put("close",  "-close :\t Call JLINKARM_Close after downloading the firmware.");
        put("sectors",  "-sectors num:\t Specifies the number of sectors to be erased from SPI Flash memory. "
                + "If 'num' starts with '0x' it is parsed as hex, otherwise as decimal.");
        put("end",  "-end endAddress:\t Specifies the end address for sector erase from SPI Flash memory. Sectors included between offset "
                + "and end address, including sector conaining end address, are erased.");
        // Each pin option lists the same four port ranges. The pin entries for -clk, -cs, -miso,
        // -mosi, -scl and -sda share this one text pattern.
        put("clk",  "-clk clk:\t Specifies the CLK pin configuration for SPI Flash memory. Available values: [P0_0:P0_7], [P1_0:P1_3], [P2_0:P2_9], [P3_0:P3_7]");
        put("cs",  "-cs cs:\t Specifies the CS pin configuration for SPI Flash memory. Available values: [P0_0:P0_7], [P1_0:P1_3], [P2_0:P2_9], [P3_0:P3_7]");
        put("miso",  "-miso miso:\t Specifies the MISO pin configuration for SPI Flash memory. Available values: [P0_0:P0_7], [P1_0:P1_3], [P2_0:P2_9], [P3_0:P3_7]");
        put("mosi",  "-mosi mosi:\t Specifies the MOSI pin configuration for SPI Flash memory. Available values: [P0_0:P0_7], [P1_0:P1_3], [P2_0:P2_9], [P3_0:P3_7]");
        put("scl",  "-scl scl:\t Specifies the SCL pin configuration for I2C EEPROM memory. Available values: [P0_0:P0_7], [P1_0:P1_3], [P2_0:P2_9], [P3_0:P3_7]");
        put("sda",  "-sda sda:\t Specifies the SDA pin configuration for I2C EEPROM memory. Available values: [P0_0:P0_7], [P1_0:P1_3], [P2_0:P2_9], [P3_0:P3_7]");
        // Keyed apart from the bundle usage entry put earlier, so both entries are kept, each in
        // its own section.
        put("bundle_option",  "-bundle commands_file:\t Executes bundle of commands from input txt file.");
        put("max",  "-max size:\t Maximum size of EEPROM or SPI memory. If 'size' starts with 0x, it will be parsed as hex number, otherwise as decimal.");
        put("bit_value",  "-bit_value val:\t Value to write to every bit of EEPROM memory during erase. Acceptable values are 0 or 0x00 and 1 or 0x01.");
        put("verify",  "-verify :\t Verify SPI Flash or EEPROM memory contents after write or erase.");
        put("bootable",  "-bootable :\t Make SPI Flash or EEPROM bootable on burn.");
        put("initiator",  "-initiator portNumber:\t Specify the port number where ralsanex initiator is connected, e.g. -initiator 28");
        put("receiver",  "-receiver ble_addr:\t Specify the bluetooth address of the receiver, e.g. -receiver 78:56:34:12:CD:AB");
        put("img_file",  "-file img_file:\t Specify the file to send to the receiver.");
        // The key uses a capital T. Lookups are case-sensitive, so memtype, the spelling used in
        // the formats, does not find this entry.
        put("memType",   "-metype memoryType:\t Acceptable values: I2C (or i2c), SPI (or spi) , SYSRAM (or sysram) and RETRAM (or retram).");
        put("bank",      "-bank bank_num :\t Specifies where and which image file will be loaded. It accepts only 3 values: 0, 1 or 2.");
        put("i2c_addr",  "-i2c_addr addr :\t Specifies the I2C device address.");
        put("block_size",      "-block_size b_size:\t Specifies the size of each block, that will be transmitted, in bytes. Cannot be less than 20.");
        put("initiator_jtag",    "-initiator_jtag jtagSN:\t Jtag serial number of OTA initiator (JLink dongle).");
        put("zero_samples_for_sw_cursor",   "-zero_samples_for_sw_cursor zero_samples_for_sw_cursor:\t Integer value representing the number of zero samples that mark a SW cursor.");
        put("sw_cursor_tolerance",   "-sw_cursor_tolerance sw_cursor_tolerance:\t Decimal value representing the upper threshold under which samples are considered to be equal to zero. Related to S/W cursors.");
        put("sw_cursors_to_stop",   "-sw_cursors_to_stop sw_cursors_to_stop:\t Integer value representing the number of sw cursors to trigger a stop event for data capturing.");
        // Second put for calibration_offset. This text replaces the earlier value, yet it appears
        // where the first put placed the entry, not here among the PMM2 options.
        put("calibration_offset",   "-calibration_offset offset:\t Offset for current of PMM1, obtained after running calibration command (-cmd calibrate). A default value of -0.01724 is used if this argument is missing.");
        put("pmm2",     "-pmm2 :\t Used to specify that we are catpuring data for PMM2.");
        // The channel one and channel two offsets have separate keys and separate defaults,
        // matching the two options in the PMM2 formats.
        put("ch1_calibration_offset",   "-ch1_calibration_offset ch1_offset:\t Offset for CH1 current of PMM2, obtained after running calibration command (-cmd calibrate). A default value of 0.0000189 mA is used if this argument is missing.");
        put("ch2_calibration_offset",   "-ch2_calibration_offset ch2_offset:\t Offset for CH2 current of PMM2, obtained after running calibration command (-cmd calibrate). A default value of -0.0005 mA is used if this argument is missing. ");
        // ToolSettings.joinValues runs while the constructor executes, so the accepted-value list
        // is fixed into this string when the instance is built. A later change in ToolSettings
        // does not update it.
        put("ch3_input",  "-ch3_input in:\t Enables data capturing for CH3 and specifies ADC CH3 input. Accepted values (in upper or lower case): " + ToolSettings.joinValues("CH3"));
        put("ch4_input",  "-ch4_input in:\t Enables data capturing for CH4 and specifies ADC CH4 input. Accepted values (in upper or lower case): " + ToolSettings.joinValues("CH4"));
        put("digital",  "-digital :\t Enables data capturing for digital signals.");
        put("hibernation_mode",  "-hibernation_mode :\t Enables the hibernation mode for Ch1/Ch2: only CH1 (low) current is measured.");
        // The last put, and so the last entry in iteration order. An option added after it appears
        // at the end of the options section.
        put("low_pass_filter",   "-low_pass_filter :\t Applies a low pass filter when hibernation mode has been activated.");
    }

    /**
     * A direct hit is returned at once. Only a miss falls back to scanning the keys of
     * ConfigMaps.primaryLinkedMap.
     */
    @Override
    public Object get(Object key) {
        // An ordinary lookup. On this insertion-ordered map it does not change the iteration
        // order.
        Object value = super.get(key);
        // Every stored value is a non-null String, so null here means the key has no entry in this
        // map.
        if (value == null) {
            // Set.toArray copies the keys into a new array, so the loop walks a snapshot of the
            // other map's key set.
            Object[] keys = ConfigMaps.primaryLinkedMap.keySet().toArray();
            // A linear scan over ConfigMaps.primaryLinkedMap, repeated on every miss. Its cost
            // grows with the size of that map.
            for (int i = 0; i < keys.length; i++) {
                Object candidate = keys[i];
                // Both the scanned key and the looked-up key are cast to String, so a miss with a
                // non-String argument, or a non-String key in ConfigMaps.primaryLinkedMap,
                // throws ClassCastException. A null key in that map throws NullPointerException. A
                // null argument matches nothing.
                if (((String) candidate).equals((String) key)) {
                    // The lookup uses this map, not ConfigMaps.primaryLinkedMap. The other map
                    // only supplies the candidate key.
                    return super.get(candidate);
                }
            }
        }
        // Reached on a direct hit, or after the scan ends without a match, in which case the value
        // is null.
        return value;
    }
}
