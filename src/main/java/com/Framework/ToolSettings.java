// The settings and protocol values the tools read under their own names; the values themselves stand in Constants.
package com.Framework;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Adds to Constants only the names its callers use. Like Constants, each value is copied once when
 * the class initializes, in textual order.
 */
public class ToolSettings extends Constants
{
	// UART boot loader handshake
	public static final byte LENGTH_HEADER = codeByte1;
	public static final byte DEFAULT_STX = codeByte2;
	public static final byte ACK = codeByte3;
	public static final byte NACK = codeByte4;
	public static final int PORT_OPEN_RETRIES = retryCount;
	/** First wait for the boot loader; a timeout asks the user to reset the board. */
	public static final long SYNC_TIMEOUT = idleTimeoutMs;
	/** Each wait for the boot loader after the user was asked to reset the board. */
	public static final long RESET_TIMEOUT = pollStepMs;

	// Programmer firmware actions over JTAG; the memory actions share the UART command codes
	public static final byte ACTION_BURN_OTP = CMD_WRITE_OTP;
	public static final byte ACTION_READ_OTP = CMD_READ_OTP;
	public static final byte ACTION_BURN_SPI = CMD_WRITE_SPI;
	public static final byte ACTION_READ_SPI = CMD_READ_SPI;
	public static final byte ACTION_ERASE_ALL = CMD_SPI_ERASE;
	public static final byte ACTION_BURN_EEPROM = CMD_WRITE_EEPROM;
	public static final byte ACTION_READ_EEPROM = CMD_READ_EEPROM;
	public static final byte ACTION_ERASE_RANGE = flagByte8;
	/** Action that sets up the SPI pins. */
	public static final byte SPI_DIRECTION = flagByte9;
	/** Action that sets up the I2C pins. */
	public static final byte I2C_DIRECTION = flagByte10;
	public static final byte ACTION_CONFIGURE_GPIO = keyByteD;
	public static final byte ACTION_RESET = flagByte11;
	public static final byte ACTION_READ_VERSION = flagByte12;
	public static final byte ACTION_READ_VERSIONS_EXT = flagByte13;
	// Results the firmware leaves at RW_RESULT; 0 and 0x5A mean it is still busy
	public static final byte RESULT_OK = RESP_OK;
	public static final byte RESULT_ERROR = RESP_ERROR;
	public static final byte RESULT_DATA_READY = RESP_DATA;
	public static final byte ACTION_INVALID_COMMAND = codeByte13;
	public static final byte ACTION_INVALID_CRC = codeByte5;

	// SPOTA and RALSANEX over BLE
	public static final HashMap GPIO_PINS = portPinMap;
	public static final HashMap MEMORY_TYPE_CODES = memoryTypeMap;
	public static final HashMap MEMORY_INTERFACES = busTypeMap;
	public static final HashMap CHARACTERISTIC_UUIDS = ralsanexUuidMap;
	public static final HashMap CHARACTERISTIC_UUIDS_16BIT = ralsanexHandleMap;
	public static final HashMap ralsanexUuids = ralsanexUuidMap;
	public static final HashMap ralsanexUuids16Bit = ralsanexHandleMap;
	public static final HashMap uuidNames = spotaUuidNames;
	public static final HashMap REQUIRED_FILES = headerMap;
	public static final String TOOLS_DIR = commonResourcesDir;
	public static final String[] SPI_PIN_LABELS = spiPinLabels;
	public static final String[] I2C_PIN_LABELS = i2cPinLabels;
	/** Or-ed into the memory type byte of the base address for RALSANEX. */
	public static final byte RALSANEX_MEMORY_FLAG = defaultStatus;
	public static final byte END_OF_RALSANEX_COMMAND = clearMask;
	public static final byte REBOOT_COMMAND = setMask;
	/** Client characteristic configuration value that enables notifications. */
	public static final String ENABLE_NOTIFICATIONS_VALUE = startSequence;
	/** Bytes of patch data in one characteristic write. */
	public static final int BLOCK_CHUNK_SIZE = queueDepth;
	public static final int DEFAULT_BLOCK_SIZE = maxPayloadSize;
	public static final int defaultBlockSize = DEFAULT_BLOCK_SIZE;
	/** One XOR byte follows the image. */
	public static final int CHECKSUM_SIZE = flagCount;
	// Connection parameters in the units of the link layer
	public static final short SPOTA_MIN_INTERVAL = pinCountA;
	public static final short SPOTA_MAX_INTERVAL = pinCountB;
	public static final short RALSANEX_MIN_INTERVAL = dutyA;
	public static final short RALSANEX_MAX_INTERVAL = dutyB;
	public static final short SLAVE_LATENCY = pinOffset;
	public static final short SUPERVISION_TIMEOUT = scanDelayMs;
	// Timeouts in milliseconds
	public static final int LINK_TIMEOUT = timeoutLong;
	public static final int discoveryTimeout = timeoutMidLong;
	public static final int discoverTimeout = timeoutMid;
	public static final int RESPONSE_TIMEOUT = timeoutShort;
	public static final int WRITE_TIMEOUT = timeoutShort;
	public static final int TERMINATE_TIMEOUT = timeoutTiny;
	// Events the HCI library reports
	public static final String discoveryCompleteEvent = cmpAllCharEvent;
	public static final String characteristicsDiscoveredEvent = cmpDescCharEvent;
	public static final String disconnectedEvent = disconnectInd;
	public static final String statusValueEvent = gattEventInd;
	/** 16-bit UUID that the SPOTA service advertises. */
	public static final int spotaServiceUuid = gattcEventCode;
	public static final int maxScanAttempts = maxInstances;

	// OTP
	/** Half of the 32 KB OTP; the second half is read from this offset. */
	public static final int OTP_HALF_SIZE = regionSizeJ;
	public static final int OTP_SECOND_HALF_ADDRESS = OTP_HALF_SIZE;
	/** UART writes of this size or more go in two parts. */
	public static final int CHUNK_SIZE = regionSizeF;
	public static final int chunkThreshold = regionSizeI;
	// Size of the NVDS area per ROM type
	public static final int OTP_SIZE_ROM_A = codeBlockA;
	public static final int OTP_SIZE_ROM_B = codeBlockB;
	public static final int ROM_A_SIZE = OTP_SIZE_ROM_A;
	public static final int ROM_B_SIZE = OTP_SIZE_ROM_B;
	/** Start of the user data space below the OTP header. */
	public static final int USER_DATA_START = romAddress;
	public static final int userDataStart = USER_DATA_START;
	public static final int DA14531_PACKAGE_FLAG_ADDRESS = flashBaseOffset;
	public static final int DA14535_PACKAGE_FLAG_ADDRESS = flashTopOffset;
	/** Extended address with which OTP image hex files begin. */
	public static final int ENTRY_SENTINEL = regionSizeH;
	/** Bytes of an OTP image counted from its entry address. */
	public static final int ADDRESS_LIMIT = regionSizeF;
	public static final int OFFSET_OTP = ADDRESS_LIMIT;
	public static final int otpAddressBase = ADDRESS_LIMIT;
	public static final int recordAddressLimit = ADDRESS_LIMIT;
	public static final int maxImageSize = ADDRESS_LIMIT;
	public static final int maxScriptSize = sectorSizeSmall;
	public static final int maxScriptSizeDA1453x = 256;
	public static final String firstPairedName = OTP_DMA_LENGTH_LABEL;
	public static final String secondPairedName = RESERVED_FUTURE_LABEL;
	public static final String NO_REGISTER = unknownRegisterAddressMsg;
	public static final HashMap FIELD_VALUE_MAP = selectionMap;
	public static final HashMap HEADER_FIELD_PROPERTIES = selectionMap;
	public static final HashMap parameterLengthFields = nvdsTagMap;
	public static final HashMap registerValueMaps = chipTypeMap;
	// Rows of the OTP header tables that offer an action
	public static final HexNumber REG_GATED_LOAD = ahbAddress1;
	public static final HexNumber REG_GATED_LOAD_ALT = ahbAddress2;
	public static final HexNumber REG_RUN = ahbAddress3;
	public static final HexNumber REG_CLEAR = ahbAddress4;
	public static final HexNumber REG_RELOAD = ahbAddress5;
	public static final HexNumber CALIBRATION_KEY = ahbAddress6;
	public static final HexNumber SPI_KEY = ahbAddress7;
	public static final HexNumber REG_BYTE_FIELD_1 = periphAddress1;
	public static final HexNumber REG_BYTE_FIELD_2 = periphAddress2;
	public static final HexNumber REG_BYTE_FIELD_3 = periphAddress3;
	public static final HexNumber REG_BYTE_FIELD_4 = periphAddress4;
	public static final HexNumber REG_BYTE_FIELD_5 = periphAddress5;
	public static final HexNumber REG_BYTE_FIELD_6 = periphAddress6;
	public static final HexNumber REG_BYTE_FIELD_7 = periphAddress7;
	public static final HexNumber REG_FILL_GROUP = periphAddress8;
	public static final String[] columnNames = memoryColumnNames;
	public static final String[] HEADER_COLUMN_NAMES = memoryColumnNames;
	public static final String[] OTP_TABLE_COLUMNS = memoryColumnNames;
	public static final String[] trimColumnNames = flagColumnNames;

	// Image headers and signatures
	public static final byte[] BOOTABLE_HEADER = headerBytes;
	public static final byte[] SPI_PREAMBLE = headerBytes;
	public static final byte[] RAW_PREAMBLE = signatureBytes;
	public static final byte[] headerMagic = Arrays.copyOf(headerBytes, 4);
	public static final byte[] bradeVelPattern = signatureBytes;
	public static final byte[] ixtaRexPattern = signatureBytes;
	/** Raw images are padded to whole blocks of this size. */
	public static final int BLOCK_SIZE = alignment;
	/** From this size on, a DA14585 image needs the 4-byte length field. */
	public static final int LONG_FRAME_THRESHOLD = blockSize;
	public static final int PRODUCT_HEADER_SIGNATURE = magicB;
	public static final int productHeaderMagic = magicB;
	public static final int productHeaderId = magicB;
	public static final int IMAGE_HEADER_SIGNATURE = magicA;
	public static final int firmwareImageMagic = magicA;
	public static final int imageHeaderId = magicA;
	public static final int selraTixId = magicC;
	public static final int EXPECTED_FLASH_CONFIG = magicC;
	public static final int configScriptMagic = magicD;
	public static final int configScriptMaxSize = smallPageSize;
	public static final int maxConfigScriptSize = smallPageSize;

	// Size limits
	public static final int MAX_FILE_SIZE = blockSize;
	public static final int MAX_FILE_SIZE_64K = MAX_DOWNLOAD_SIZE_64KB;
	public static final int MAX_FILE_SIZE_512K = MAX_DOWNLOAD_SIZE_512KB;
	public static final int SIZE_LIMIT_64KB = MAX_DOWNLOAD_SIZE_64KB;
	public static final int SIZE_LIMIT_512KB = MAX_DOWNLOAD_SIZE_512KB;
	public static final int MAX_CODE_SIZE = MAX_DOWNLOAD_SIZE_64KB;
	public static final int MAX_DATA_SIZE = MAX_DOWNLOAD_SIZE_512KB;
	public static final int maxBufferSize = blockSize;
	/** A bootable image from this size on does not boot from I2C memory. */
	public static final int I2C_BOOTABLE_LIMIT = blockSize;
	public static final int i2cBootableLimit = I2C_BOOTABLE_LIMIT;
	public static final int MAX_READ_CHUNK_SIZE = MAX_CHUNK_SIZE;
	public static final int maxChunkSize = pageSize;
	public static final int maxReadChunk = pageSize;
	public static final int DEFAULT_READ_SIZE = smallPageSize;
	public static final int DEFAULT_READ_BUFFER_SIZE = readChunkSize;
	public static final int DEFAULT_VERIFY_BUFFER_SIZE = readChunkSize;
	public static final int DEFAULT_SINGLE_UART_CHUNK = sectorSize;
	// Lengths used when the user gives none; parseRange cuts them to the memory
	public static final int BASE_ADDRESS = regionSizeN;
	public static final int endAddress = regionSizeF;
	public static final int maxDataLength = maxFlashSize;
	public static final int updateRangeLength = maxWordValue;
	public static final int MAX_LENGTH_LIMIT = regionSizeD;
	public static final int maxReadLength = regionSizeE;
	public static final int DEFAULT_LENGTH = regionSizeD;
	public static final int defaultLength = DEFAULT_LENGTH;
	public static final int maxMemSize = regionSizeN;
	public static final int maxMemSize1458x = regionSizeA;
	// Offsets added to addresses of external memory
	public static final int EXTERNAL_MEMORY_OFFSET = SPI_BASE_ADDRESS;
	public static final int MEMORY_BASE_ADDRESS = SPI_BASE_ADDRESS;
	public static final int memBaseAddress = SPI_BASE_ADDRESS;
	public static final int addressOffset = defaultOffset;
	public static final int defaultAddress = defaultOffset;
	/** Erased flash reads as 0xFF. */
	public static final int emptyByte = byteMask;
	public static final int emptyByteValue = byteMask;
	// Default memory sizes, until the preferences give others
	public static final int DEFAULT_MEM_LENGTH = sectorSize;
	public static final int DEFAULT_MEM_LENGTH_DA1459X = halfSectorSize;
	public static final int eflashSectorSize = DEFAULT_MEM_LENGTH_DA1459X;
	public static final int DEFAULT_SPI_MEM_LENGTH = regionSizeG;
	public static final int DEFAULT_SPI_MEM_LENGTH_585 = regionSizeH;
	public static final int DEFAULT_QSPI_MEM_LENGTH = regionSizeK;
	public static final int DEFAULT_QSPI_MEM_LENGTH_DA1469X = regionSizeL;

	// QSPI layout of the DA1469x
	public static final int cacheFlashRegAddress = regionBaseB;
	/** Codes of the FLASH_REGION_SIZE field; each code halves the region, from 4 MB for code 0. */
	public static final HashMap flashRegionSizes = new HashMap();
	static
	{
		for (int code = 0; code < 8; code++)
		{
			flashRegionSizes.put(code, regionSizeL >> code);
		}
	}
	/** Replaced by the value read from CACHE_FLASH_REG when the board answers. */
	public static int flashRegionSize = regionSizeH;
	public static final int defaultFlashSize = regionSizeL;
	/** A region less the 4 KB of its image header. */
	public static final int defaultMaxImageSize = regionSizeM;
	public static final int IMAGE_TOTAL_SIZE = regionSizeB;
	public static final int IMAGE_REGION_SIZE = regionSizeH;
	public static final int IMAGE_OFFSET_STEP = smallPageSize;
	public static final HashMap defaultFlashNames = flashChipNames;
	public static final String qspiPathDa1459x = embeddedFlashDescription;
	public static final String qspiTitleTooltip = embeddedFlashDescription;

	// Power profiler
	public static final int channelCount = bitsPerByte;
	public static final int digitalChannelCount = bitsPerByte;
	public static final int triggerCount = bitsPerByte;
	public static final int TRIGGER_COUNT = bitsPerByte;
	public static final HashMap constants = memoryMap;

	// Connections
	public static final int maxConnectAttempts = retryCount;
	public static final int maxConnectionAttempts = DEFAULT_RETRIES;
	public static final int connectTimeout = (int) connectTimeoutMs;
	/** Seconds between two checks of the connection. */
	public static final long connectionCheckPeriod = pollStepMs / 1000;
	/** Connection interval in ms; the link layer takes it in steps of 1.25 ms. */
	public static final double defaultConnectionInterval = sleepFactor;

	// Texts
	public static final String FILE_SEPARATOR = fileSeparator;
	public static final String separator = fileSeparator;
	/**
	 * Width of each column of the command line help, a console line. The longest word of the help
	 * texts (a 64-digit key example) must fit, or wrapping that column never ends.
	 */
	public static final int COLUMN_PADDING = 80;
	// Result markers printed when the command line writes its messages to a file
	public static final String RESULT_SUCCESS = successLabel;
	public static final String RESULT_FAILURE = failureLabel;
	public static final String DOWNLOAD_SUCCESS_TEXT = successLabel;
	public static final String DOWNLOAD_FAILURE_TEXT = failureLabel;
	public static final String ERROR_EXECUTION_FAILED = failureLabel;
	public static final String executionErrorMessage = failureLabel;
}
