/*
 * Gathers program-wide values as static fields: file and folder names, timeouts, sizes, byte codes
 * for programmer commands and replies over UART, help texts, and lookup maps built by companion
 * map classes when the class is first initialized. Static initializers run in textual order, so a
 * field copied from a non-final one, such as SUPPORT_PACKAGES_PATH or the CMD_ codes, keeps the
 * value seen at that moment. The static methods read the current chip family's settings map, whose
 * keys have the form group_id, and filter it by group ignoring case. The description and scale
 * lookups then use the id as a register address in that group's register table.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;

import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public class Constants
{
	/**
	 * These three fields start as null and are not final, so they hold run-time state rather than
	 * constants.
	 */
	public static String activeProject;
	public static FileChannel lockChannel;
	public static FileLock processLock;
	
	public static final String STATUS_PENDING = "Pending";
	public static final String STATUS_UNDETECTED = "Undetected";

	/**
	 * Formatted once, when the class is initialized, so both log file names below carry the same
	 * suffix for the whole run. SSSS pads the milliseconds to four digits, so 7 ms becomes 0007
	 * and the string is always 18 characters long.
	 */
	public static final String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSSS").format(new Date(System.currentTimeMillis()));
	/**
	 * Read from the system property at class initialization: a backslash on Windows and a slash on
	 * Unix-like systems.
	 */
	public static final String fileSeparator = System.getProperty("file.separator");
	public static final String PROJECTS_DIR = "Projects";
	public static final String DEFAULT_NAME = "Default";
	public static final String CONSOLE_LOG_DIR = "ConsoleLogs";
	public static final String consoleLogFile = "log_" + timestamp + ".txt";
	public static final String JTAG_LOG_DIR = "JTAGLogs";
	public static final String jtagLogFile = "JTAG_log_" + timestamp + ".txt";
	public static final String PROJECT_FILE = "project.sms";	
	public static final String VERSION = "2.0";
	public static final String PROJECT_LOCK_FILE = "projectLock";
	public static final String LAYOUT_FILE = "layout.xml";
	public static final String PROPERTIES_FILE = "properties.txt";
	public static final String PREFERENCES_FILE = "preferences.xml";
	public static final String SNIPPETS_PREFIX = "SmartSnippets_CLI_Tester_";
	public static final String PARALLEL_LAYOUT_FILE = "parallelLayout.xml";
	public static final String JLINK_PATH_FILE = "SeggerJLinkPath.txt";
	public static final String IMAGES_PATH = "/resources/images/";
	public static final String DOCS_PATH = "/resources/docs/";
	public static final String XML_SCHEMA_PATH = "/XMLs_XSDs/";
	public static final String HEADER_LOG_FILE= "header_log.txt";
	public static final String USER_MANUAL = "User Manual";
	public static final String LICENSE_RTF_FILE = "License.rtf";
	public static final String LICENSE_TXT_FILE = "License.txt";
	public static final String COMMAND_LINE_LOG_DIR = "Command_Line_Logs";
	public static final String COMMUNITY_URL = "https://community.vendor.example/wireles-connectivity/";
	/**
	 * Written with backslashes, unlike JLINK_LIB_PATH below, which uses slashes.
	 */
	public static final String JLINK_LIB_SUBPATH = "\\libs\\JLinkArm";
	public static String commonResourcesDir = "common_resources";
	public static final String COM_PORT_RELEASE_TOOLTIP = "Closes connection between devices and releases com port";
	public static final String SLEEP_MODE_NOTE = "<html>Please note that only extended sleep mode is applicable to DA14583-00 boards.<br>Sleep Mode Advisor calculations have been disabled for deep sleep mode.</html>";
	public static final String SENSOR_NODE_M0_NAME = "Sensor Node Controller - M0";
	public static final int DEFAULT_RETRIES = 3;
	/**
	 * Built once from commonResourcesDir, which is not final. Reassigning commonResourcesDir later
	 * leaves this path unchanged.
	 */
	public static final String SUPPORT_PACKAGES_PATH = commonResourcesDir + fileSeparator + "SupportPackages";
	public static final String REMOTE_SUPPORT_PACKS_DIR = "RemoteSupportPacks";
	public static final String APP_WEB_UPDATES_DIR = "AppWebUpdates";
	public static final String CONFIG_SCRIPT_NAME = "Configuration Script";
	public static final String RESERVED_FUTURE_LABEL = "Reserved for Future";
	public static final String OTP_DMA_LENGTH_LABEL = "OTP DMA length";
	public static final String CUSTOMER_CONFIG_SCRIPT_NAME = "Customer Configuration Script";
	
	/**
	 * A growable copy of the fixed-size Arrays.asList view, so entries can be added or removed,
	 * and every user of the field sees such changes. The 15 addresses step by 4, from 47F94 to
	 * 47FCC.
	 */
	public static final ArrayList registerAddressesA = new ArrayList(Arrays.asList(
		new HexNumber("47F94"),
		new HexNumber("47F98"),
		new HexNumber("47F9C"),
		new HexNumber("47FA0"),
		new HexNumber("47FA4"),
		new HexNumber("47FA8"),
		new HexNumber("47FAC"),
		new HexNumber("47FB0"),
		new HexNumber("47FB4"),
		new HexNumber("47FB8"),
		new HexNumber("47FBC"),
		new HexNumber("47FC0"),
		new HexNumber("47FC4"),
		new HexNumber("47FC8"),
		new HexNumber("47FCC")
	));
	/**
	 * The two addresses after 47FD0; 47FD0 itself is in neither list and appears instead as a key
	 * in ChipOptionMap.
	 */
	public static final ArrayList registerAddressesB = new ArrayList(Arrays.asList(
		new HexNumber("47FD4"),
		new HexNumber("47FD8")
	));

	
	// JLink constants
	public static final String JLINK_LIB_LINUX = "libjlinkarm.so";
	public static final String JLINK_LIB_MAC = "libjlinkarm.6.40.0.dylib";
	public static final String USB4JAVA_NAME = "usb4java";
	public static final String JLINK_LIB_PATH = "/libs/JLinkArm";
	public static final String FTD2XX_LIB_PATH = "/libs/libftd2xx";
	public static final String FTD2XX_LIB_LINUX = "libftd2xx.so";
	public static final String FTD2XX_LIB_MAC = "libftd2xx.1.4.16.dylib";
	/**
	 * Both ids fit in a signed short, so no narrowing cast is needed; a value of 0x8000 or above
	 * would need one.
	 */
	public static final short FTDI_VENDOR_ID = 0x0403;
	public static final short FTDI_PRODUCT_ID = 0x6010;
	public static final int TIMEOUT_SHORT_MS = 16000;
	/**
	 * 0x10000 is 65536 bytes, the same value as blockSize below.
	 */
	public static final int MAX_CHUNK_SIZE = 0x10000;
	public static final int TIMEOUT_LONG_MS = 16000;
	public static final int TIMEOUT_MEDIUM_MS = 10000;
	public static final int RESPONSE_TIMEOUT_MS = 10000;
	/** Wait for each byte of a programmer reply. */
	public static final int READ_TIMEOUT_MS = RESPONSE_TIMEOUT_MS;
	
	// Look and feel maps
	public static final HashMap platformMap = new PlatformLookAndFeelMap();
	
	// System Commands
	public static final String FIND_WINDOWS_SCRIPT = "find_windows.sh";
	
	// Other
	public static byte keyByteA = (byte) 0x95;
	/**
	 * Cast to byte, 0xA3 becomes -93; widened to an int it stays -93 through sign extension, and
	 * ANDing it with byteMask (0xFF) gives back 163.
	 */
	public static byte keyByteB = (byte) 0xA3;
	public static byte keyByteC = (byte) 0x10;
	public static byte keyByteD = (byte) 0x93;
	public static String NOT_WRITTEN_WORDS_FILE = "not_written_words.txt";
	/**
	 * These HexNumber fields are not final, so reassigning one changes the address that every
	 * later reader of the field gets.
	 */
	public static HexNumber ahbAddress1 = new HexNumber("7F8EA78");
	public static HexNumber ahbAddress2 = new HexNumber("7F8EA30");
	public static HexNumber ahbAddress3 = new HexNumber("7F8EA28");
	public static HexNumber ahbAddress4 = new HexNumber("7F8EC00");
	public static HexNumber ahbAddress5 = new HexNumber("7F8F818");
	public static HexNumber ahbAddress6 = new HexNumber("7F8FEF0");
	public static HexNumber ahbAddress7 = new HexNumber("7F8FEC0");
	public static HexNumber periphAddress1 = new HexNumber("10080C00");
	public static HexNumber periphAddress2 = new HexNumber("10080B00");
	public static HexNumber periphAddress3 = new HexNumber("10080A00");
	public static HexNumber periphAddress4 = new HexNumber("100809E0");
	public static HexNumber periphAddress5 = new HexNumber("100809C0");
	public static HexNumber periphAddress6 = new HexNumber("100808C0");
	public static HexNumber periphAddress7 = new HexNumber("100808A0");
	public static HexNumber periphAddress8 = new HexNumber("10080000");
	/**
	 * Index i holds the label for digit i, so index 10 gives "10" here and "a" in hexLabels. Each
	 * array has 16 entries, for 0 to 15.
	 */
	public static String[] decimalLabels = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15"};
	public static String[] hexLabels = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};
	/**
	 * 0xF0 keeps bits 4 to 7 of a byte. regionMask below has the same value but is a separate
	 * field.
	 */
	public static int defaultMask = 0xF0;
	public static int flashBaseOffset = 0x7F87FD0;
	public static int flashTopOffset = 0x7F82FD0;
	
	public static final HashMap<String, TreeMap> chipTypeMap = new ChipTypeMap();
	public static final HashMap productMap = new ProtocolBootMap();
	public static final HashMap packageMap = new CacheConfigOptions();
	public static final TreeMap clockMap = new SramLayoutOptions();
	
	public static String[] memoryColumnNames = {
		"Address",
		"Size (bytes)",
		"Name",
		"Description",
		"Value"
	};
	
	public static String[] registerColumnNames = {
		"Address",
		"Parameter",
		"Description",
		"Value"
	};
	
	public static String[] flagColumnNames = {
		"",
		"Description",
		"Name",
		"Address",
		"Value"
	};
	
	// Labels
	public static final String POWER_MONITOR_LABEL = "Power Monitor";
	public static final String OTP_LABEL = "OTP";
	public static final String RF_MASTER_LABEL = "RF Master";
	public static final String TARGET_SELECTION_LABEL = "Target Selection";
	
	public static final HashMap<String, String> platformMapByName = new ToolIdentifierMap();
	
	// Other
	public static int regionSizeA = 1024 * 512;
	public static int regionBaseB = 0x100C0040;
	public static int sectorSizeSmall = 1024;
	public static int magicA = 0x00005171;
	public static int magicB = 0x00005070;
	public static int magicC = 0x0000AA11;
	/**
	 * 0xA5A5A5A5 is larger than Integer.MAX_VALUE, so as an int it is negative (-1515870811).
	 * Widening it to long without masking with 0xFFFFFFFFL gives 0xFFFFFFFFA5A5A5A5.
	 */
	public static int magicD = 0xA5A5A5A5;
	public static int regionSizeB = 1024 * 1024 * 2;
	public static int smallPageSize = 1024 * 4;
	public static int regionSizeD = 1024 * 512;
	
	/**
	 * A separate ToolDescriptionMap from deviceMap below: both start with identical entries, but a
	 * change to one is not seen in the other.
	 */
	public static final HashMap toolDescriptions = new ToolDescriptionMap();
	
	// QSPI
	public static String[] imageTypeNames = {CONFIG_SCRIPT_NAME, "Product Header", "FW Image"};
	
	public static final HashMap headerMap = new FirmwarePathMap();
	public static final HashMap memoryMap = new TraceMarkerMap();
	public static byte codeByte1 = (byte) 0x01;
	public static byte codeByte2 = (byte) 0x02;
	public static byte codeByte3 = (byte) 0x06;
	public static byte codeByte4 = (byte) 0x15;
	public static short codeShort = (short) 0x0100;
	public static byte codeByte5 = (byte) 0x08;
	public static byte codeByte6 = (byte) 0x07;
	public static byte codeByte7 = (byte) 0x00;
	public static byte codeByte8 = (byte) 0x02;
	public static byte codeByte9 = (byte) 0x00;
	public static byte codeByte10 = (byte) 0x01;
	public static byte codeByte11 = (byte) 0x02;
	public static byte codeByte12 = (byte) 0x03;
	public static byte codeByte13 = (byte) 0x04;
	
	/**
	 * Only the array reference is final, so elements can still be overwritten. Rates repeat: 57600
	 * appears twice in each array, and 9600 twice in baudRatesB.
	 */
	public static final int[] baudRatesA = new int[]{57600, 115200, 57600, 9600};
	public static final int[] baudRatesB = new int[]{115200, 57600, 57600, 9600, 9600};
	/**
	 * MAX_CONNECT_ATTEMPTS copies this 6 at initialization, so assigning maxAttempts later does
	 * not change it.
	 */
	public static int maxAttempts = 6;
	/** Times a busy port is tried before a programmer command gives up. */
	public static final int MAX_CONNECT_ATTEMPTS = maxAttempts;
	public static double sleepFactor = 7.5;
	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static int timeoutA = 16 * 1000;
	/**
	 * 32 * 1000 = 32000, twice timeoutA. DEFAULT_RESET_TIMEOUT takes this value once, at
	 * initialization.
	 */
	public static int timeoutB = 32 * 1000;
	/** Boot wait at the 57600 reference baud rate; ByteUtils.getScaledTimeout scales it to others. */
	public static final long DEFAULT_RESET_TIMEOUT = timeoutB;
	/**
	 * (byte)0x80 is -128. flagByte1 to flagByte13 and flagByte15 are all 0x80 or above, so all of
	 * them are negative as bytes; only flagByte14 (0x32) is positive.
	 */
	public static byte flagByte1 = (byte) 0x80;
	public static byte flagByte2 = (byte) 0x81;
	public static byte flagByte3 = (byte) 0x82;
	public static byte flagByte4 = (byte) 0x83;
	public static byte flagByte5 = (byte) 0x84;
	public static byte flagByte6 = (byte) 0x86;
	public static byte flagByte7 = (byte) 0x87;
	public static byte flagByte8 = (byte) 0x90;
	public static byte flagByte9 = (byte) 0x91;
	public static byte flagByte10 = (byte) 0x92;
	public static byte flagByte11 = (byte) 0x94;
	public static int flagCount = 0x01;
	public static byte flagByte12 = (byte) 0xA0;
	public static byte flagByte13 = (byte) 0xA1;
	public static byte flagByte14 = (byte) 0x32;
	public static byte flagByte15 = (byte) 0xC0;
	
	// Programmer firmware commands and replies over UART
	public static final byte CMD_PING = codeByte7;
	public static final byte CMD_WRITE_OTP = flagByte1;
	public static final byte CMD_READ_OTP = flagByte2;
	public static final byte CMD_WRITE_SPI = flagByte3;
	public static final byte CMD_READ_SPI = flagByte4;
	public static final byte CMD_SPI_ERASE = flagByte5;
	public static final byte CMD_WRITE_EEPROM = flagByte6;
	public static final byte CMD_READ_EEPROM = flagByte7;
	public static final byte CMD_SET_PARAMS = keyByteA;
	public static final byte CMD_CONFIG = keyByteB;
	public static final byte CMD_READ_REG = flagByte14;
	public static final byte CMD_READ_REG_WIDE = flagByte15;
	/**
	 * Through their sources, the reply codes are RESP_OK 0x01, RESP_ERROR 0x02 and RESP_DATA 0x03,
	 * while CMD_PING is 0x00.
	 */
	public static final byte RESP_OK = codeByte10;
	public static final byte RESP_ERROR = codeByte11;
	public static final byte RESP_DATA = codeByte12;
	
	public static int regionSizeE = 1024 * 512;
	public static int codeBlockA = 0x9E;
	public static int codeBlockB = 0xA4;
	public static int regionSizeF = 1024 * 32;
	public static int romAddress = 0x07F8F800;
	public static int byteMask = 0x000000FF;
	public static int regionSizeG = 1024 * 128;
	public static int regionSizeH = 1024 * 256;
	public static int regionSizeI = 1024 * 32;
	public static int regionSizeJ = 1024 * 16;
	public static int sectorSize = 1024 * 4;
	/**
	 * Computed once as 4096 / 2 = 2048; it does not follow later changes to sectorSize.
	 */
	public static int halfSectorSize = sectorSize / 2;
	public static int regionSizeK = 1024 * 1024 * 2;
	public static int regionSizeL = 1024 * 1024 * 4;
	public static int regionSizeM = 1024 * 252;
	public static int regionSizeN = 1024 * 1024 * 128;
	
	/**
	 * Six bytes: the two bytes of signatureBytes followed by four zeros. The array is shared, so a
	 * change made in place is seen by every user.
	 */
	public static byte[] headerBytes = new byte[]{(byte) 0x70, (byte) 0x50, 0, 0, 0, 0};
	public static int maxWordValue = 0x0000FFFF;
	public static int maxRegionSize = 0x0007FFFF;
	public static int defaultOffset = 0x00000000;
	/** SPI and EEPROM addresses are sent to the programmer firmware relative to this. */
	public static final int SPI_BASE_ADDRESS = defaultOffset;
	public static byte[] signatureBytes = new byte[]{(byte) 0x70, (byte) 0x50};
	/**
	 * 64 * 1024 = 65536, equal to MAX_CHUNK_SIZE. MAX_DOWNLOAD_SIZE_64KB and halfBlockSize (32768)
	 * copy from it at initialization.
	 */
	public static int blockSize = 64 * 1024;
	public static final int MAX_DOWNLOAD_SIZE_64KB = blockSize;
	/**
	 * Copies regionSizeA, 1024 * 512 = 524288, at initialization; later changes to regionSizeA
	 * don't reach it.
	 */
	public static final int MAX_DOWNLOAD_SIZE_512KB = regionSizeA;
	public static int alignment = 32;
	public static int halfBlockSize = blockSize / 2;
	/**
	 * 512 * 1024 - 1 = 524287, which is one below MAX_DOWNLOAD_SIZE_512KB and equal to
	 * maxRegionSize (0x0007FFFF).
	 */
	public static int maxFlashSize = 512 * 1024 - 1;
	public static int pageSize = 1024 * 4;
	
	public static final String IMG_FILES_LABEL = "img files";
	public static final String HEX_FILES_LABEL = "Hex/ihex/bin files";
	public static final String HEX_IMG_FILES_LABEL = "Hex/ihex/bin/img files";
	public static final String CSV_FILES_LABEL = "CSV files";
	public static final String ZIP_FILES_LABEL = "ZIP files";
	public static final String XML_FILES_LABEL = "XML files";
	public static final String TEXT_FILES_LABEL = "Text files";
	public static final String HEADER_FILES_LABEL = "Header files";
	public static final String PROJECT_SMS_LABEL = "Project SMS";
	public static final String EMPTY_LABEL = "";
	public static final HashMap fileFilters = new FileFilterMap();
	public static int fileLimit = 30;
	/**
	 * The same map object as fileFilters, not a copy, so a put through either name is seen through
	 * both.
	 */
	public static final HashMap FILE_FILTERS = fileFilters;
	/** Longest project name, in characters. */
	public static final int MAX_NAME_LENGTH = fileLimit;
	public static final String UART_HELP_TEXT = "<html>Please select the chip UART Tx/Rx pair and baudrate for communication. Signal names are from the chip view e.g. for DA14531 Tx=P0_0, Rx=P0_1, 115200 Bd</html>";
	public static final String OTP_GPIO_HELP_TEXT = "<html>Please select which GPIO pin controls<br>the transistor enabling high voltage<br>(6.8V) when writing the OTP memory:</html>";
	public static final String PORT_REFRESH_HELP_TEXT = "If you cannot see the Virtual COM Port or JTAG Interface for your board listed above, please try connecting it to another USB port and wait a few seconds for the avaiable interfaces to be refreshed.";
	public static final String LOG_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String FTDI_DLL_PATTERN = "ftd2xx*.dll";
	public static final String FTDI_INVALID_MESSAGE = "FTDI Drivers' installation is not valid.";
	
	/**
	 * Starts at DEFAULT_RETRIES (3) but is not final, so it can change at run time while
	 * DEFAULT_RETRIES stays 3.
	 */
	public static int retryCount = DEFAULT_RETRIES;
	public static int pollIntervalMs = 100;
	public static int settleDelayMs = 500;
	/**
	 * totalTimeoutMs below adds this value to pollStepMs once, at initialization: 15000 + 1000 =
	 * 16000. Changing either field later leaves the total at 16000.
	 */
	public static long connectTimeoutMs = 15000;
	public static long pollStepMs = 1000;
	
	// Computed timeout based on connectTimeoutMs and pollStepMs
	public static long totalTimeoutMs = connectTimeoutMs + pollStepMs;
	public static long idleTimeoutMs = 10000;
	public static String otpToolsDescription = "Set of tools to manage the chip's OTP memory";
	public static String embeddedFlashDescription = "Download image file to the embedded Flash";
	public static String parallelDescription = "Download software to many chips at once.";
	public static String ppSlaDisabledNote = "Power Profiler and Sleep Mode Advisor are not enabled in this mode";
	public static String spiJtagNote = "Select SPI port and JTAG serial number. Power Profiler is enabled in this mode";
	public static String successLabel = "Success";
	public static String failureLabel = "Failure";
	
	/**
	 * A separate instance from toolDescriptions, even though both are built from the same class.
	 */
	public static final HashMap deviceMap = new ToolDescriptionMap();
	public static final HashMap chipOptionMap = new ChipOptionMap();
	public static final HashMap selectionMap = new SelectionMap();
	public static final int readChunkSize = 32 * 1024;
	public static final String[] patchNames = {"Patch"};
	public static final String MAIN_ENTRY = "main";
	/**
	 * Each label pairs a capacity with its charge in millicoulombs, computed as mAh × 3600; for
	 * example, 25 mAh × 3600 = 90000 mC. The array has 14 entries, and the trailing comma is
	 * allowed in a Java array initializer.
	 */
	public static final String[] batteryCapacityLabels = {
		"1   mAh (3600    mC)",
		"25  mAh (90000   mC)",
		"30  mAh (108000  mC)",
		"40  mAh (144000  mC)",
		"48  mAh (172800  mC)",
		"50  mAh (180000  mC)",
		"68  mAh (244800  mC)",
		"90  mAh (324000  mC)",
		"165 mAh (594000  mC)",
		"176 mAh (633600  mC)",
		"225 mAh (810000  mC)",
		"300 mAh (1080000 mC)",
		"540 mAh (1944000 mC)",
		"950 mAh (3420000 mC)",
	};
	public static final int SECONDS_PER_HOUR = 60 * 60; // 3600 seconds in an hour
	public static final int SECONDS_PER_DAY = SECONDS_PER_HOUR * 24; // 86400 seconds in a day
	public static final int MILLIS_PER_HOUR = SECONDS_PER_HOUR * 1000; // 3600000 milliseconds in an hour
	/**
	 * 86400000 fits in an int, but int arithmetic overflows beyond 24 days: 25 × 86400000 =
	 * 2160000000, which exceeds 2147483647.
	 */
	public static final int MILLIS_PER_DAY = SECONDS_PER_DAY * 1000; // 86400000 milliseconds in a day
	/**
	 * 1024 * 1024 * 256 * 2 = 536870912 (2^29), computed in int arithmetic and still below
	 * Integer.MAX_VALUE.
	 */
	public static int regionBaseA = 1024 * 1024 * 256  * 2;
	
	public static final HashMap deviceTypeMap = new DeviceMap();
	/**
	 * A growable copy of the two names, so other code can add or remove entries for every user.
	 */
	public static ArrayList romNames = new ArrayList(Arrays.asList("ROM_A", "ROM_B"));
	public static HashMap nvdsTagMap = new NvdsTagMap();
	public static int maxPayloadSize = 70;
	
	/**
	 * One byte, zero because Java zero-fills new arrays. Only the reference is final, so a write
	 * into the array changes it for every user.
	 */
	public static final byte[] zeroByteBuffer = new byte[1];
	public static int queueDepth = 20;
	public static int regionMask = 0x000000F0;
	public static int modeFlag = 1;
	/**
	 * Text holding two space-separated two-digit fields, not a byte array.
	 */
	public static String startSequence = "01 00";

	public static final LinkedHashMap memoryTypeMap = new MemoryTypeMap();
	
	public static byte defaultStatus = (byte) 0x10;
	/**
	 * 0xFE has only bit 0 clear and 0xFD has only bit 1 clear, so ANDing a byte with one of them
	 * clears that single bit.
	 */
	public static byte clearMask = (byte) 0xFE;
	public static byte setMask = (byte) 0xFD;
	
	public static final LinkedHashMap busTypeMap = new BusTypeMap();
	public static final HashMap ralsanexUuidMap = new RalsanexUuidMap();
	public static final HashMap ralsanexHandleMap = new RalsanexHandleMap();
	public static final HashMap spotaUuidNames = new SpotaUuidNames();

	public static final HashMap portPinMap = new PortPinMap();
	public static long eventTimeoutMs = 10 * 1000;
	public static int maxInstances = 3;
	/**
	 * The only instance field: each Constants object gets its own copy, set from maxInstances (3)
	 * when the object is built, and static code cannot read it without an object.
	 */
	public int instanceCount = maxInstances;
	public static String discSvcIndEvent = "GATTC_DISC_SVC_IND";
	public static int gattcEventCode = 65269;
	public static String cmpAllSvcEvent = "GATTC_CMP_EVT(GATTC_DISC_ALL_SVC)";
	public static String cmpAllCharEvent = "GATTC_CMP_EVT(GATTC_DISC_ALL_CHAR)";
	public static String cmpDescCharEvent = "GATTC_CMP_EVT(GATTC_DISC_DESC_CHAR)";
	
	public static String gattEventInd = "GATTC_EVENT_IND";
	public static String disconnectInd = "GAPC_DISCONNECT_IND";
	
	/**
	 * From timeoutLong down to timeoutTiny the values are 50000, 40000, 20000, 15000 and 5000.
	 */
	public static int timeoutLong = 10000 * 5;
	public static int timeoutMidLong = 10000 * 4;
	public static int timeoutMid = 10000 * 2;
	public static int timeoutShort = 10000 + 5000;
	public static int timeoutTiny = 5000;
	
	public static short pinCountA = 6;
	
	public static short pinCountB = 6;
	public static short pinOffset = 0;
	public static short scanDelayMs = 500;
	public static short dutyA = 40;
	public static short dutyB = 40;
	
	public static short slotA = 0;
	public static short slotB = 500;
	
	public static String[] spiPinLabels = {"MISO:", "MOSI:", "CS:", "SCK:"};
	public static String[] i2cPinLabels = {"SCL:", "SDA:"};
	
	public static String[] nvdsFieldNames = {
		"XTAL16MHz trim values",
		"XTAL16MHz trim calibration flag",
		"DMA length",
		"Sleep clock source",
		"Application flag 1",
		"Application flag 2"
	};
	public static HashMap nibbleInvertMap = new NibbleInvertMap();
	public static HashMap flashChipNames = new FlashChipNames();
	public static int bitsPerByte = 8;
	public static String unknownRegisterAddressMsg = "Unknown register address";
	public static String unknownRegisterValueMsg = "Unknown register value";

	/**
	 * Keyed by the value that AbstractMain.getChipFamily() returns. Every method below casts the
	 * entry to a TreeMap whose String keys have the form group_id and whose values are Strings,
	 * and treats a missing entry as having no settings.
	 */
	public static HashMap projectSettingsMap = new AdcChannelMaps();

	// Settings keys have the form <group>_<id>
	public static ArrayList getEntries(String key) {
		// A key matches when the part before its first underscore equals key, ignoring case: key
		// ADC matches adc_1 and ADC_2 but not ADCX_1, and a settings key with no underscore is
		// compared whole. Values are added in the TreeMap's key order, and the list is empty when
		// the family has no settings or nothing matches.
		ArrayList list = new ArrayList();
		TreeMap settingsMap = (TreeMap)projectSettingsMap.get(AbstractMain.getChipFamily());
		if (settingsMap == null) {
			return list;
		}
		Iterator iterator = settingsMap.keySet().iterator();
		while (iterator.hasNext()) {
			String next = (String)iterator.next();
			String[] parts = next.split("_");
			if (parts[0].equalsIgnoreCase(key)) {
				list.add((String)settingsMap.get(next));
			}
		}
		return list;
	}

	public static ArrayList getUpperEntries(String key) {
		// toUpperCase uses the default locale, so under a Turkish locale "i" becomes a dotted
		// capital I. An empty entry list gives an empty result.
		ArrayList list = getEntries(key);
		ArrayList upperList = new ArrayList();
		for(Iterator iterator = list.iterator(); iterator.hasNext();) {
			String next = (String)iterator.next();
			upperList.add(new String(next).toUpperCase());
		}
		return upperList;
	}

	public static String getFirstValue(String key) {
		// Returns the first match in the TreeMap's key order. With natural String ordering, ADC_10
		// sorts before ADC_2, so the first value is not necessarily the one with the lowest
		// number.
		TreeMap settingsMap = (TreeMap)projectSettingsMap.get(AbstractMain.getChipFamily());
		if (settingsMap == null) {
			return "";
		}
		// Stays "" when no key of the group matches: next then throws NoSuchElementException, and the
		// catch below absorbs it.
		String firstValue = "";
		try {
			firstValue = (String)getEntries(key).iterator().next();
		} catch(NoSuchElementException e) {
			;
		}
		return firstValue;
	}

	public static String joinValues(String key) {
		// Returns "" only when the family has no settings map; otherwise the values of the
		// matching group are joined in key order and end with a full stop.
		String joinedValues = "";
		TreeMap settingsMap = (TreeMap)projectSettingsMap.get(AbstractMain.getChipFamily());
		if (settingsMap == null) {
			return "";
		}
		Iterator iterator = settingsMap.keySet().iterator();
		// The inner loop skips keys of other groups. When the iterator runs out, break label0
		// leaves both loops; otherwise each matching key appends its value followed by ", ".
		label0:
		do
		{
			String next;
			do
			{
				if (!iterator.hasNext())
					break label0;
				next = (String)iterator.next();
			} while (!next.split("_")[0].equalsIgnoreCase(key));
			joinedValues = (new StringBuilder(String.valueOf(joinedValues))).append((String)settingsMap.get(next)).append(", ").toString();
		} while (true);
		// For values a and b the text is "a, b, "; cutting at the last comma gives "a, b", and the
		// next line makes it "a, b.". With no match the text is empty, lastIndexOf returns -1, and
		// substring(0, -1) throws StringIndexOutOfBoundsException.
		joinedValues = joinedValues.substring(0, joinedValues.lastIndexOf(","));
		joinedValues = (new StringBuilder(String.valueOf(joinedValues))).append(".").toString();
		return joinedValues;
	}

	public static String[] getValuesByType(String key, DataType type) {
		// The register table is looked up by the upper-cased key before the settings check. If the
		// key has no table, the result is {""} when the family has no settings; otherwise keySet
		// in the loop throws NullPointerException.
		ArrayList list = new ArrayList();
		TreeMap registerTable = (TreeMap)registerTableMap.get(key.toUpperCase());
		TreeMap settingsMap = (TreeMap)projectSettingsMap.get(AbstractMain.getChipFamily());
		if (settingsMap == null) {
			// With no settings for the family, the result is a one-element array holding "", not
			// an empty array.
			return (new String[] {
				""
			});
		}
		String registerAddress;
		RegisterDefinition registerDefinition;
		// Results follow the register table's order, not the settings order. Every register is
		// checked against every settings key, so the work grows with the product of the two sizes.
		for (Iterator iterator = registerTable.keySet().iterator(); iterator.hasNext();)
		{
			registerAddress = (String)iterator.next();
			registerDefinition = (RegisterDefinition)registerTable.get(registerAddress);
			String next;
			String[] parts;
			for (Iterator iterator2 = settingsMap.keySet().iterator(); iterator2.hasNext(); )
			{
				next = (String)iterator2.next();
				parts = next.split("_");
				// A setting counts when its id equals the register address exactly (case matters),
				// its group equals key ignoring case, and the register's data type is type. For
				// example, setting adc_01 = X and register 01 of type T in table ADC make
				// getValuesByType("adc", T) return {"X"}. parts[1] is read first, so a settings
				// key without an underscore throws ArrayIndexOutOfBoundsException.
				if (registerAddress.equals(parts[1]) && key.equalsIgnoreCase(parts[0]) && registerDefinition.getDataType() == type)
				{
					list.add((String)settingsMap.get(next));
					continue;
				}
			}
		}
		String allSettings[] = (String[])list.toArray(new String[list.size()]);
		return allSettings;
	}

	public static String findKeyByValue(String value, String key) {
		// Returns a copy of the id of the first key, in key order, whose group equals key and
		// whose value equals value, both ignoring case. It returns null when the family has no
		// settings or nothing matches. The value comes first in the argument list and the group
		// second.
		TreeMap settingsMap = (TreeMap)projectSettingsMap.get(AbstractMain.getChipFamily());
		if (settingsMap == null) {
			return null;
		}
		for(Iterator iterator = settingsMap.keySet().iterator(); iterator.hasNext();) {
			String next = (String)iterator.next();
			String[] parts = next.split("_");
			String setting = (String)settingsMap.get(next);
			if (parts[0].equalsIgnoreCase(key) && value.equalsIgnoreCase(setting)) {
				return new String(parts[1]);
			}
		}
		return null;
	}

	public static String getDescription(String value, String key) {
		// The id found is used as a register address in the table of the upper-cased group, so
		// settings ids must be keys of that table. For example, setting adc_01 = X makes
		// getDescription("x", "adc") return the description of register 01 in table ADC. An id
		// missing from that table makes get return null, and the call then throws
		// NullPointerException.
		String registerAddress = findKeyByValue(value, key);
		if (registerAddress != null) {
			TreeMap registerTable = (TreeMap)registerTableMap.get(key.toUpperCase());
			return ((RegisterDefinition)registerTable.get(registerAddress)).getDescription();
		} else {
			return null;
		}
	}

	public static double getScaleValue(String value, String key) {
		// Uses the same lookup as getDescription. When no setting matches it returns 0.0, which
		// callers cannot tell apart from a register whose scale is 0.0.
		String registerAddress = findKeyByValue(value, key);
		if (registerAddress != null) {
			TreeMap registerTable = (TreeMap)registerTableMap.get(key.toUpperCase());
			return ((RegisterDefinition)registerTable.get(registerAddress)).getScale();
		} else {
			return 0.0D;
		}
	}

	/**
	 * Declared last, so static initialization assigns it after every other field. A map
	 * constructor above that called getValuesByType, getDescription or getScaleValue during that
	 * initialization would find it null.
	 */
	private static final HashMap registerTableMap = new AdcChannelConfigs();
}
