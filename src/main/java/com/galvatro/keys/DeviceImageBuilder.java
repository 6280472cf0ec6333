package com.galvatro.keys;

import com.Framework.ByteUtils;
import com.Framework.BundledFile;
import com.Framework.ChipFamily;
import com.Framework.CacheMode;
import com.Framework.FlashUtils;
import com.Framework.Libs.DllLoader;
import com.Framework.Libs.LibMkimage;
import com.Framework.Libs.LibMkimage.mkimage_device_adm_data_da1469x_t;
import com.Framework.Libs.LibMkimage.mkimage_device_adm_data_da1470x_t;
import com.Framework.Libs.LibMkimage.mkimage_key_id_t;
import com.Framework.Libs.LibMkimage.mkimage_key_type_t;
import com.Framework.Libs.LibMkimage.mkimage_security_data;
import com.Framework.Libs.LibMkimage.mkimage_status_t;
import com.Framework.Main.AbstractMain;
import com.Framework.MemoryType;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.FlashOperations;
import com.m.d.memory.MemoryMapBase;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

/**
 * Custom algorithm implementation to build the fw. image blob to be used by
 * Memory/Device operations. Also handles the interaction with the MKIMAGE
 * library that is responsible for generating a secure FW image.
 */
public class DeviceImageBuilder extends MemoryMapBase implements FlashOperations {

	private String memoryTypeName;

	private final String cachedHeaderTemplate = "EB00A5A866000000AA110300014007";
	private final String mirroredHeaderTemplate = "EB00A5A876200000AA110300110207";

	/**
	 * Creates a new instance of DeviceImageBuilder or a derived class.
	 *
	 * @param toolType The tool type to be used.
	 * @return A DeviceImageBuilder instance, or null if no tool type is given.
	 */
	public static DeviceImageBuilder create(final ToolType toolType) {

		if (toolType == null) {
			return null;
		}

		// DA1468x gets a builder whose generateImage returns the blob unchanged. Every other
		// family goes through the MKIMAGE library.
		switch (AbstractMain.getChipFamily()) {

			case DA1468x:
				return new PassthroughImageBuilder(toolType, MemoryType.SPI);
			default:
				return new DeviceImageBuilder(toolType, MemoryType.SPI);
			}
	}

	/**
	 * Default DeviceImageBuilder constructor.
	 *
	 * @param toolType The tool type to use.
	 * @param memoryType The memory type to use.
	 */
	protected DeviceImageBuilder(final ToolType toolType, MemoryType memoryType) {
		super(toolType, memoryType);
	}

	/**
	 * Returns the base address, which is always 0.
	 */
	protected int loadBaseAddress() {
		return 0;
	}

	/**
	 * Generates the contents of the final FW image.
	 *
	 * @param imageBlob The blob containing the contents of the FW image file to
	 * be secured.
	 * @param imageOutputPath The output path for the produced secure FW image.
	 * @param isSecure Denotes whether the FW image should be secured or not.
	 * @param assymetricKey The assymetric key used to sign the FW image.
	 * @param assymetricKeyIndex The index of the assymetric key.
	 * @param symetricKey The symetric key.
	 * @param symetricKeyIndex The index of the symetric key.
	 * @param nonceHexString The nonce value that to be used by MKIMAGE library.
	 * @param useDAadmin Whether to use lookup table admin list or not.
	 * @param daListEntries A list of KeyTypes and key indexes to be used for
	 * the device administration list creation.
	 * @param hasVersion Whether the item includes the shared version identifier or not
	 * @param swVersion The software version
	 * @param minSwVersion The minimum software version
	 * @return The final image bytes, or a single negative error code byte on failure.
	 */
	public byte[] generateImage(final byte[] imageBlob, String imageOutputPath, final boolean isSecure,
		final String assymetricKey, final int assymetricKeyIndex, final String symetricKey,
		final int symetricKeyIndex, final String nonceHexString, final boolean useDAadmin,
		final ArrayList daListEntries, boolean hasVersion, final String swVersion, final String minSwVersion) {

		// Check imageBlob.
		if (imageBlob == null) {
			// Failures return a one-byte array with a negative code. Input checks use -1 to -13
			// and a library failure uses -100.
			return new byte[] {-1};
		}

		// When securing, both keys must be non-null and exactly 64 hex digits, which is 32 bytes
		// each.
		if (isSecure) {
			// Check private key hex string.
			if (assymetricKey.length() != 64) {
				LogBuffer.log(memoryType, Severity.Error, "Invalid assymetric (private) key hex-string length.");
				return new byte[] {-2};
			}
			if (!ByteUtils.isHexString(assymetricKey)) {
				LogBuffer.log(memoryType, Severity.Error, "Invalid assymetric (private) key hex-string.");
				return new byte[] {-3};
			}
			// Check assymetric key index.
			if (assymetricKeyIndex < 0 || assymetricKeyIndex > Integer.MAX_VALUE) {
				LogBuffer.log(memoryType, Severity.Error, "Invalid assymetric (private) key index, acceptable range "
					+ "[0, " + Integer.MAX_VALUE + "].");
				return new byte[] {-4};
			}
			// Check symmetric key hex string.
			if (symetricKey.length() != 64) {
				LogBuffer.log(memoryType, Severity.Error, "Invalid symetric key hex-string length.");
				return new byte[] {-5};
			}
			if (!ByteUtils.isHexString(symetricKey)) {
				LogBuffer.log(memoryType, Severity.Error, "Invalid symetric key hex-string.");
				return new byte[] {-6};
			}
			// Check symmetric key index.
			if (symetricKeyIndex < 0 || symetricKeyIndex > Integer.MAX_VALUE) {
				LogBuffer.log(memoryType, Severity.Error, "Invalid symetric key index, "
					+ "acceptable range [0, " + Integer.MAX_VALUE + "].");
				return new byte[] {-7};
			}
			// Check nonce hex string.
			if (nonceHexString != null) {

				// The nonce is optional. If given, it must be 16 hex digits (8 bytes). If null, a
				// null nonce reaches the library.
				if (nonceHexString.length() != 16) {
					LogBuffer.log(memoryType, Severity.Error, "Invalid nonce hex-string length.");
					return new byte[] {-8};
				}
				if (!ByteUtils.isHexString(nonceHexString)) {
					LogBuffer.log(memoryType, Severity.Error, "Invalid nonce hex-string.");
					return new byte[] {-9};
				}
			}
		}

		if (useDAadmin) {

			if (daListEntries == null || daListEntries.isEmpty()) {
				LogBuffer.log(memoryType, Severity.Error, "No device administration list was given.");
				return new byte[] {-10};
			}
			// Check key indexes (only non-negative values are accepted)
			for (int i = 0; i < daListEntries.size(); i++) {
				// Each list element must be a Map.Entry of KeyType to Integer. Any other element
				// type throws ClassCastException, and a null value throws when unboxed.
				Map.Entry<KeyType, Integer> keyInfo = (Map.Entry<KeyType, Integer>) daListEntries.get(i);
				int index = keyInfo.getValue();
				if (index < 0 || index > Integer.MAX_VALUE) {
					LogBuffer.log(memoryType, Severity.Error, "Invalid key index for " + i + " entry, "
						+ "acceptable range [0, " + Integer.MAX_VALUE + "].");
					return new byte[] {-11};
				}
			}
		}

		// Both versions stay 0 unless the chip is DA1470x, the admin list is used and hasVersion
		// is set. In every other case hasVersion is forced to false.
		int minSwVersionInt = 0;
		int swVersionInt = 0;
		// Check the software versions
		if (!useDAadmin || !hasVersion || !AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			// If the device administration list is not used, the image has no version,
			// or the chip is not DA1470x, reset the hasVersion field to false
			hasVersion = false;
		} else {
			try {
				// A non-numeric version string is rejected with -12. A blank one, which the FW
				// version field accepts, stays 0.
				swVersionInt = Integer.parseInt(swVersion);
			} catch (NumberFormatException ex) {
				if (swVersion != null && !swVersion.isBlank()) {
					LogBuffer.log(memoryType, Severity.Error, "Invalid FW version (" + swVersion + ").");
					return new byte[] {-12};
				}
			}
			try {
				minSwVersionInt = Integer.parseInt(minSwVersion);
			} catch (NumberFormatException ignore) {}

			if (swVersionInt < minSwVersionInt) {
				LogBuffer.log(memoryType, Severity.Error, "FW version (" + swVersionInt + ") cannot be smaller than minimum FW version (" + minSwVersionInt + ").");
				return new byte[] {-12};
			}
		}

		// Import the contents of sw_version.bin.
		final byte[] swVersionBlob = importFile(AbstractMain.getResourcePath(
			BundledFile.sw_version.getFileName(), AbstractMain.getChipFamily(), AbstractMain.getChipName()), false);
		if (swVersionBlob == null) {
			LogBuffer.log(memoryType, Severity.Error, "Invalid " + BundledFile.sw_version.getFileName() + "file.");
			return new byte[] {-13};
		}

		// Retrieve the MKIMAGE library (and its related enums).
		LibMkimage mkimageLib = (LibMkimage) DllLoader.loadNativeLibrary(DllLoader.LibraryType.LIBMKIMAGE);

		// Prepare necessary memory blocks for the wrapper to interact with
		// the native (dll) MKIMAGE library.
		int imageBlobLength = imageBlob.length;
		int swVerBlobLength = swVersionBlob.length;

		// The Java arrays are copied byte by byte into native buffers of the same length, because
		// the library reads only native memory.
		Pointer imageBlobPointer = new Memory(imageBlob.length);
		Pointer swVersionBlobPointer = new Memory(swVersionBlob.length);

		mkimage_security_data.ByReference keyData = null;
		mkimage_device_adm_data_da1469x_t.ByReference deviceAdminData = null;
		mkimage_device_adm_data_da1470x_t.ByReference deviceAdminData_da1470x = null;

		PointerByReference secureFile = new PointerByReference();
		IntByReference secureFileSize = new IntByReference();

		// By default every call overwrites the same image.bin in the temp directory. A non-blank
		// imageOutputPath replaces it.
		String secureFileName = System.getProperty("java.io.tmpdir") + System.getProperty("file.separator")
			+ "image.bin";

		if (imageOutputPath != null && !imageOutputPath.isBlank()) {
			secureFileName = imageOutputPath;
		}

		// Copy the contents of imageBlob[] and swVersionBlob[] to their pointers.
		for (int i = 0; i < imageBlob.length; i++) {
			imageBlobPointer.setByte(i, imageBlob[i]);
		}

		for (int i = 0; i < swVersionBlob.length; i++) {
			swVersionBlobPointer.setByte(i, swVersionBlob[i]);
		}

		// Prepare the rest arguments needed by the MKIMAGE library.
		if (isSecure) {
			final byte[] privKeyBytes = FlashUtils.hexStringToBytes(assymetricKey);
			final byte[] symKeyBytes = FlashUtils.hexStringToBytes(symetricKey);
			byte[] nonceBytes = null;
			if (nonceHexString != null) {
				nonceBytes = FlashUtils.hexStringToBytes(nonceHexString);
			}
			// Key indexes are narrowed to a byte, so only the low 8 bits reach the library. For
			// example, 257 becomes 1 and 200 becomes -56.
			keyData = new mkimage_security_data.ByReference(privKeyBytes, symKeyBytes,
				(byte) assymetricKeyIndex, (byte) symetricKeyIndex, nonceBytes);
		}

		if (useDAadmin) {

			mkimage_key_id_t.ByReference keys = new mkimage_key_id_t.ByReference();

			// toArray turns keys into the first element of a contiguous native array with one slot
			// per entry. This must happen before the loop fills the slots, and the pointer passed
			// on later must be keys itself.
			mkimage_key_id_t[] keyArray = (mkimage_key_id_t[]) keys.toArray(daListEntries.size());

			// Prepare the entries for the keys.
			for (int i = 0; i < daListEntries.size(); i++) {

				mkimage_key_type_t keyType = null;

				// USERDATA maps to the symmetric key type and DECRYPTION to the decryption type.
				// SIGNATURE and the default case both map to the public type.
				switch (((Map.Entry<KeyType, Integer>) daListEntries.get(i)).getKey()) {

					case SIGNATURE:
						keyType = mkimage_key_type_t.MKIMAGE_KEY_TYPE_PUBLIC;
						break;
					case DECRYPTION:
						keyType = mkimage_key_type_t.MKIMAGE_KEY_TYPE_DECRYPTION;
						break;
					case USERDATA:
						keyType = mkimage_key_type_t.MKIMAGE_KEY_TYPE_SYMMETRIC;
						break;
					default:
						keyType = mkimage_key_type_t.MKIMAGE_KEY_TYPE_PUBLIC;
						break;
					}

				keyArray[i].id = ((Map.Entry<KeyType, Integer>) daListEntries.get(i)).getValue();
				// The native type is the Java ordinal, so the order of mkimage_key_type_t must
				// match the library's numbering.
				keyArray[i].type = keyType.ordinal();
			}
			// Prepare the device administration data
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {

				deviceAdminData_da1470x = new mkimage_device_adm_data_da1470x_t.ByReference(daListEntries.size(), keys,
					hasVersion, minSwVersionInt);
			} else {
				deviceAdminData = new mkimage_device_adm_data_da1469x_t.ByReference(daListEntries.size(), keys);
			}

		} else {
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
				// Even without an admin list, the library gets a structure with zero entries, a
				// null key pointer and no version.
				deviceAdminData_da1470x = new mkimage_device_adm_data_da1470x_t.ByReference(0, null, false, 0);
			} else {
				deviceAdminData = new mkimage_device_adm_data_da1469x_t.ByReference(0, null);
			}
		}

		// Call the 'mkimage_create_da1469x_image' or 'mkimage_create_da1470x_image' function
		int result = -1;

		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			// Only the DA1470x call takes swVersionInt, and it is 0 unless the version checks
			// above ran.
			result = mkimageLib.mkimage_create_da1470x_image(imageBlobLength, imageBlobPointer,
				swVerBlobLength, swVersionBlobPointer, swVersionInt, keyData, deviceAdminData_da1470x, secureFile, secureFileSize.getPointer());
		} else {
			result = mkimageLib.mkimage_create_da1469x_image(imageBlobLength, imageBlobPointer,
				swVerBlobLength, swVersionBlobPointer,
				keyData, deviceAdminData, secureFile, secureFileSize.getPointer());
		}

		// The status is also compared by ordinal, so the order of mkimage_status_t must match the
		// library's codes.
		if (result != mkimage_status_t.MKIMAGE_STATUS_OK.ordinal()) {
			LogBuffer.log(memoryType, Severity.Error, "Failed creating image:"
				+ LibMkimage.get_mkimage_status_message(mkimage_status_t.getStatusByOrdinal(result)));
			return new byte[] {-100};
		}
		// The image will be generated by the mkimage_create function above.
		// However the final blob is taken from its return value pointed by secureFile.
		final byte[] finalImage = secureFile.getValue().getByteArray(0, secureFileSize.getValue());

		// The image is copied out of the library's buffer using the size it reported. The file is
		// written even without an output path, but success is logged only when a path was given. A
		// failed write does not change the returned bytes.
		if (ByteUtils.writeBytesToFile(finalImage, secureFileName, name, false) && imageOutputPath != null) {
			LogBuffer.log(memoryType, Severity.Info, "Image successfully saved at file " + secureFileName);
		}
		return finalImage;
	}

	/**
	 * Getter for maximum available memory size.
	 *
	 * @return The maximum available memory size.
	 */
	@Override
	public int getMaxSize() {

		int memLength = 0;
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			// memoryTypeName must be set through setMemoryType first. It matters only for DA1470x and
			// DA1459x, and an unmatched name gives a size of 0.
			if (memoryTypeName.equalsIgnoreCase("OQSPI")) {
				memLength = AbstractMain.getQspiMemLength();
			} else if (memoryTypeName.equalsIgnoreCase("QSPI")) {
				memLength = AbstractMain.getQspiMemLengthDa1470x();
			}
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			if (memoryTypeName.equalsIgnoreCase("QSPI")) {
				memLength = AbstractMain.getQspiMemLengthDa1459x();
			} else if (memoryTypeName.equalsIgnoreCase("EFLASH"))  {
				memLength = AbstractMain.getFlashMemLengthDa1459x();
			}
		} else {
			memLength = AbstractMain.getQspiMemLength();
		}
		return memLength;
	}

	/**
	 * Getter for the given address offset.
	 *
	 * @return The address offset.
	 */
	public int getAddressOffset(int imageOffset) {

		// This uses the same lookup as getMaxSize. For example, imageOffset 0x100 with a memory
		// length of 0x100000 gives 0x100100.
		int addressOffset = 0;
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			if (memoryTypeName.equalsIgnoreCase("OQSPI")) {
				addressOffset = AbstractMain.getQspiMemLength();
			} else if (memoryTypeName.equalsIgnoreCase("QSPI")) {
				addressOffset = AbstractMain.getQspiMemLengthDa1470x();
			}
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			if (memoryTypeName.equalsIgnoreCase("QSPI")) {
				addressOffset = AbstractMain.getQspiMemLengthDa1459x();
			} else if (memoryTypeName.equalsIgnoreCase("EFLASH"))  {
				addressOffset = AbstractMain.getFlashMemLengthDa1459x();
			}
		} else {
			addressOffset = AbstractMain.getQspiMemLength();
		}
		return imageOffset + addressOffset;
	}

	/**
	 * Read 'size' number of bytes from location 'position' of the
	 * implementing peripheral.
	 *
	 * @param position The position to begin read from.
	 * @param size The requested bytes count.
	 * @return The read data bytes.
	 */
	@Override
	public byte[] readBytes(final int position, final int size) {

		// The read bounds come from getMaxSize, so they depend on memoryTypeName and the chip family.
		return readOtpBytes(position, size, getMaxSize());
	}

	/**
	 * Write given bytes to location 'position' of the implementing peripheral.
	 *
	 * @param position The position to begin write to.
	 * @param bytes The bytes array to write to peripheral.
	 * @return Return true if the data have been uploaded
	 */
	@Override
	public boolean writeBytes(final int position, final byte[] bytes) {

		// The parent method takes the bytes before the position, the reverse of readBytes.
		return writeData(bytes, position, getMaxSize());
	}

	/**
	 * Build the basic FW header that tells the Boot ROM which memory image to load.
	 *
	 * @param cssFwId The input CSS FW ID.
	 * @param memoryType The memory type (i.e QSPI/OQSPI/FLASH)
	 * @return The produced FW header.
	 */
	public byte[] buildDeviceHeader(String cssFwId, final String memoryType) {

		int addressHexLength = 8;
		int addressByteLength = 4;
		// Check cssFwId, must be a hex string of at most 8 digits (4 bytes).
		if (!ByteUtils.isHexString(cssFwId)) {
			return null;
		}
		// Shorter IDs are left-padded with zeros, so "1234" becomes "00001234".
		if (cssFwId.length() > addressHexLength) {
			return null;
		}
		// Convert cssFwId to proper format (i.e reverse bytes in chunks).
		cssFwId = FlashUtils.padLeft(cssFwId, addressHexLength, "0");
		final byte[] cssFwIdHexBytes = FlashUtils.hexStringToBytes(cssFwId);
		final byte[] actualCssFwIdBytes = FlashUtils.reverseBytesInChunks(cssFwIdHexBytes,
																		  addressHexLength);
		String reverseCssFwId = ByteUtils.bytesToSpacedHex(actualCssFwIdBytes).replaceAll("\\s", "");
		// Create the header bytes (prefix, CSS FW ID twice and template) and produce the CRC value.
		String deviceHeaderBytesHex = null;
		// A null or empty memory type, or one containing "MX25U3235F", selects the cached
		// template. Anything else selects the mirrored one.
		if (memoryType == null || memoryType.isEmpty() || memoryType.contains("MX25U3235F")) {
			deviceHeaderBytesHex = "5070" + reverseCssFwId + reverseCssFwId + this.cachedHeaderTemplate;
		} else {
			deviceHeaderBytesHex = "5070" + reverseCssFwId + reverseCssFwId + this.mirroredHeaderTemplate;
		}

		// Common CRC method.
		final short crc =  FlashUtils.crc16Ccitt(FlashUtils.hexStringToBytes(deviceHeaderBytesHex));
		// The CRC covers the 2-byte prefix, the 4-byte ID twice and the 15-byte template, 25 bytes
		// in all, but not itself. "%04X" always gives four digits, so -1 becomes "FFFF".
		String crcStringHex = String.format("%04X", crc);
		// Finally, assemble and format the whole header bytes
		// (with or without spaces, doesn't matter).
		deviceHeaderBytesHex += ByteUtils.bytesToSpacedHex(FlashUtils.reverseBytesInChunks(ByteUtils.hexToBytes(crcStringHex),
																							   2)).replaceAll("\\s", "");

		// The CRC bytes are appended after the reordering and are not part of what was
		// checksummed.
		return ByteUtils.hexToBytes(deviceHeaderBytesHex);
	}

	/**
	 * Runs the bundled bin2image tool that adds the necessary header information to the provided image file.
	 *
	 * @param inputImagePath Input image file path.
	 * @param cacheMode CACHED or MIRRORED cache mode.
	 * @return A list with an Array of Bytes at [0] and a string to the output file path at [1].
	 */
	public ArrayList runImageTool(final String inputImagePath, final CacheMode cacheMode) {

		if (inputImagePath == null) {
			return null;
		}
		if (cacheMode == null) {
			return null;
		}
		// Check the existence of the provided input image.
		final File imageFile = new File(inputImagePath);

		if (!imageFile.exists() || imageFile.isDirectory()) {
			return null;
		}
		String inputImageFilePath = inputImagePath;
		boolean hexFileToBinFilePerformed = false;

		// Convert first the contents of the input image into a binary file if needed.
		if (inputImagePath.toLowerCase().endsWith(".hex") || inputImagePath.toLowerCase().endsWith(".ihex")) {

			// Hex input is converted to a sibling ".bin" file, which the tool then reads. That
			// file is deleted after the run.
			byte[] imageBytes = importFile(inputImagePath, false);
			ByteUtils.writeBytesToFile(imageBytes, inputImagePath + ".bin", name, false);
			inputImageFilePath = inputImagePath + ".bin";
			hexFileToBinFilePerformed = true;
		}

		final String headergenToolPath = AbstractMain.getResourcePath(BundledFile.bin2image.getFileName(),
																	  AbstractMain.getChipFamily(),
																	  AbstractMain.getChipName());
		String outputFilePath = "";
		final ArrayList arrayList = new ArrayList<>();
		// The tool arguments are, in order: tool path, mode, input file, output file, and for two
		// chip names that chip name.
		if (cacheMode.equals(CacheMode.CACHED)) {
			arrayList.add(headergenToolPath);
			arrayList.add("qspi_cached");
			arrayList.add(inputImageFilePath);
			outputFilePath = inputImageFilePath + ".cached.bin";
			arrayList.add(outputFilePath);
		} else {
			arrayList.add(headergenToolPath);
			arrayList.add("qspi_mirrored");
			arrayList.add(inputImageFilePath);
			outputFilePath = inputImageFilePath + ".mirrored.bin";
			arrayList.add(outputFilePath);

		}
		// Add the chip name for DA14681 and DA14680
		if (AbstractMain.getChipName().equalsIgnoreCase("DA14681-01")
			|| AbstractMain.getChipName().equalsIgnoreCase("DA14680-01")) {
			arrayList.add(AbstractMain.getChipName());
		}
		final ProcessBuilder processBuilder = new ProcessBuilder(arrayList);
		// Stderr is merged into stdout and read to the end, so the child cannot block on a full
		// pipe before waitFor.
		processBuilder.redirectErrorStream(true);

		Process process = null;
		boolean toolFailed = false;
		try {

			process = processBuilder.start();
			final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line = null;

			// The tool output is read and discarded.
			while ((line = reader.readLine()) != null) {}

		} catch (final IOException ex) {
			LogBuffer.log(memoryType, Severity.Error, "Failed running image tool: " + ex.getMessage());
			toolFailed = true;
		} catch (final Exception ex) {
		} finally {
			if (process != null) {
				try {
					if (process.waitFor() != 0) {
						toolFailed = true;
					}
					process.getInputStream().close();
					process.getOutputStream().close();
					process.getErrorStream().close();
				} catch (final InterruptedException | IOException ignore) {}
			}
		}
		// Only the converted ".bin" is removed. The caller's input file is never deleted.
		if (hexFileToBinFilePerformed) {
			new File(inputImageFilePath).delete();
		}
		if (toolFailed) {
			LogBuffer.log(memoryType, Severity.Error, "Image tool failed to produce " + outputFilePath);
			return null;
		}
		final ArrayList ret = new ArrayList<>();
		// Element 0 is whatever importFile returns for the expected output path. A failed tool run
		// returns null instead.
		ret.add(importFile(outputFilePath, false));
		ret.add(outputFilePath);
		return ret;
	}

	public void setMemoryType(String memType) {
		memoryTypeName = memType;
	}
}
