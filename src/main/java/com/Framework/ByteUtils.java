package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.Framework.help.AlertHandler;
import com.Framework.help.LogMessage;
import com.Framework.help.MessageLevel;
import com.selratix.SelraTix;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.velverex.SettingKey;
import com.ralsanex.widget.DescriptionLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import lombok.SneakyThrows;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class contains methods and utilities related to byte arrays.
 */
public class ByteUtils {

	/** Buffer size for i/o operations. */
	private static final int BUFFER_SIZE = 4096;

	/* File chooser task. */
	private static FutureTask fileChooserTask;
	
	/** Format for wrapping dialog text in justified HTML of a given width. */
	public static final String HTML_WRAP_FORMAT = "<html><body style='width: %1spx; "
			+ "text-align: justify; text-justify: inter-word;'>%1s";

	/** When true no validations of the user-specified arguments shall be done. */
	private static boolean validationsDisabled = false;

	/**
	 * This method determines if a string of characters is a exclusively
	 * hexadecimal string.
	 *
	 * @param hexString
	 *            String to be checked.
	 *
	 * @return True if the given string is a hex string, false otherwise.
	 */
	public static boolean isHexString(String hexString) {
		if (hexString == null) {
			return false;
		}

		// The string is trimmed first, so surrounding whitespace is accepted. A "0x" prefix is
		// not, since 'x' is no hex digit. Empty or blank input gives false.
		hexString = hexString.trim();

		if (hexString.length() == 0) {
			return false;
		}

		for (int i = 0; i < hexString.length(); i++) {
			if (Character.digit(hexString.charAt(i), 16) == -1) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Removes any leading 'ch' characters from a string.
	 *
	 * @param _str
	 *            The string where the cleanup will be done.
	 * @param ch
	 *            The character to trim from the string's left side.
	 *
	 * @return Cleaned up string.
	 */
	static String stripLeadingChar(String _str, char ch) {
		int i = 0;

		// Example: "000120" with '0' gives "120", and a string made only of ch gives "".
		while ((i < _str.length()) && (_str.charAt(i) == ch)) {
			i++;
		}

		return _str.substring(i);
	}

	/**
	 * This method converts a byte array into a hex string.
	 *
	 * @param data
	 *            The byte array to be converted.
	 *
	 * @return A string in hex format where each byte is represented by two hex digits.
	 */
	public static String bytesToHex(byte[] data) {
		String hexString = new String();

		for (int i = 0; i < data.length; i++) {
			// For a byte argument, %X prints the two's-complement value, so (byte) -1 becomes "FF"
			// and no sign ever appears.
			hexString += String.format("%02X", data[i]);
		}
		return hexString;
	}

	/**
	 * This method returns fill byte for a specific memory type.
	 *
	 * @param memType
	 *            The memory type.
	 *
	 * @return The fill byte for the given memory type, or 0xFF if the memory type or chip family is unknown.
	 */
	public static byte getFillByte(MemoryType memType) {
		// The result is 0xFF when memType or the chip family is unknown. For OTP, the four listed
		// families get 0xFF and the rest get 0. SPI and OQSPI always get 0xFF, while EEPROM and
		// any other area get 0.
		byte retVal = (byte) 0xff;
		ChipFamily chipType = AbstractMain.getChipFamily();

		if (memType == null || chipType == null) {
			return retVal;
		}

		switch (memType) {
			case OTP:
				if (chipType.equals(ChipFamily.DA1469x)) {
					retVal = (byte) 0xff;
				} else if (chipType.equals(ChipFamily.DA1453x)) {
					retVal = (byte) 0xff;
				} else if (chipType.equals(ChipFamily.DA1459x)) {
					retVal = (byte) 0xff;
				} else if (chipType.equals(ChipFamily.DA1470x)) {
					retVal = (byte) 0xff;
				} else {
					retVal = 0;
				}
				break;
			case SPI:
			case OQSPI:
				retVal = (byte) 0xff;
				break;
			case EEPROM:
				retVal = 0;
				break;
			default:
				retVal = 0;
		}
		return retVal;
	}

	/**
	 * Looks for the first non-zero byte of the input parameter.
	 *
	 * @param data
	 *            Data where to look for the non-zero value.
	 *
	 * @return The position of first non-zero byte.
	 */
	public static int findFirstNonZero(byte[] data) {
		int tmp = 0;
		for (int i = 0; i < data.length; i++) {
			// OR-ing keeps tmp at zero until the first non-zero byte, so that byte's index is
			// returned. A result of -1 means the array is empty or all zero.
			tmp = tmp | data[i];
			if (tmp != 0) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Looks for the first byte that is not an 'ALL_ONES' byte.
	 *
	 * @param data
	 *            Data (list) where to look for the 'ALL_ONES' value.
	 *
	 * @return The position of first non 'ALL_ONES' value.
	 */
	public static int findFirstNotAllOnes(ArrayList data) {
		int tmp = 0x01;
		Byte dataByte;
		for (int i = 0; i < data.size(); i++) {
			// Elements must be Byte objects; any other type throws ClassCastException.
			dataByte = ((Byte) data.get(i)).byteValue();
			// tmp stays 0x01 only while every byte so far has its lowest bit set. The first byte
			// with bit 0 clear turns it to 0, and that byte's index is returned. For { 0xFF, 0x03,
			// 0xFE } the result is 2. An empty list, or one with no such byte, gives -1.
			tmp = tmp & dataByte.byteValue();
			if (tmp != 0x01) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Looks for the first byte that is not an 'ALL_ONES' byte.
	 *
	 * @param data
	 *            Data (array) where to look for the 'ALL_ONES' value.
	 *
	 * @return The position of first non 'ALL_ONES' value.
	 */
	public static int findFirstNotAllOnesInBytes(byte[] data) {
		int tmp = 0x01;

		for (int i = 0; i < data.length; i++) {
			// Same rule as for the list version: the result is the index of the first byte with
			// bit 0 clear, or -1.
			tmp = tmp & data[i];
			if (tmp != 0x01) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Determines if a string contains only Zeros.
	 *
	 * @param text
	 *            The string to be checked.
	 * @return true if all the characters are equal with "0"
	 */
	public static boolean isAllZeros(String text) {
		// An empty string returns true.
		for (int j = 0; j < text.length(); j++) { // Check if the string is
													// filled with 0s.
			if (text.charAt(j) != '0') {
				return false;
			}
		}
		return true;
	}

	/**
	 * This method determines whether the selected chip family is DA1468x, DA1469x, DA1459x or DA1470x.
	 *
	 *
	 * @return true if the selected chip family is one of these.
	 */
	public static boolean isFamilyAlpha() {
		// The chip family must be non-null, since equals is called on it.
		ChipFamily familyType = AbstractMain.getChipFamily();
		if (familyType.equals(ChipFamily.DA1468x) || familyType.equals(ChipFamily.DA1469x)
				|| familyType.equals(ChipFamily.DA1459x) || familyType.equals(ChipFamily.DA1470x)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * This method determines whether the selected chip family is DA1453x, DA1458x or DA14585_586.
	 *
	 *
	 * @return true if the selected chip family is one of these.
	 */
	public static boolean isFamilyBeta() {
		// The chip family must be non-null, since equals is called on it.
		ChipFamily familyType = AbstractMain.getChipFamily();
		if (familyType.equals(ChipFamily.DA1453x) || familyType.equals(ChipFamily.DA1458x) || familyType.equals(ChipFamily.DA14585_586)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * This method attempts to open a given URL in a browser that is hopefully installed in OS. Nothing happens if the Desktop
	 * class does not support browsing or the URL cannot be opened.
	 * 
	 * @param urlString The URL to be opened (as a string).
	 */
	public static void openUrlInBrowser(String urlString){
		Desktop desktop;

		if (Desktop.isDesktopSupported()) {
			desktop = Desktop.getDesktop();
		} else {
			desktop = null;
		}
		
		// Any failure to parse or open the URL is swallowed, so the caller never sees an error.
		if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
			URL url;
			try {
				url = new URL(urlString);
				desktop.browse(url.toURI());
			} catch (MalformedURLException ex) {
				// Ignore.
			} catch (IOException | URISyntaxException ex) {
				// Ignore.
			}
		}
	}
	
	/**
	 * Creates a list of icon images for use in dialogs/finders that require multiple icon sizes depending on the current display 
	 * properties.
	 * 
	 * @param iconPath The URL of the icon file.
	 * 
	 * @return A list of icon images.
	 */
	public static final ArrayList createIconImages(URL iconPath) {
		ImageIcon icon = new ImageIcon(iconPath);
		ArrayList result = new ArrayList();

		// Each size gets its own scaled copy, so the window system can pick the closest match.
		int[] defaultIconSizes = { 16, 20, 32, 40, 48, 64, 128, 256 };

		for (int i = 0; i < defaultIconSizes.length; i++) {
			int size = defaultIconSizes[i];
			// The hint 4 is Image.SCALE_SMOOTH.
			result.add(icon.getImage().getScaledInstance(size, size, 4));
		}

		return result;
	}

	/**
	 * This methods strips the 0x or 0X from the beginning of a string that is to be converted to integer. It has no effect if the
	 * given string contains no such substring.
	 * 
	 * @param input The input string that is processed.
	 * 
	 * @return The string with the leading "0x" or "0X" stripped, if such a substring exists. 
	 */
	public static final String stripHexPrefix(String input) {
		// If the input string contains only whitespaces, set it to the base value '0':
		String output = input.matches("\\s*") ? "0" : input;
		// The prefix test uses the raw input, so leading whitespace keeps the prefix: " 0x10" is
		// returned unchanged, while "" and "  " become "0".
		if (input.startsWith("0x") || input.startsWith("0X")) {
			output = input.substring(2);
		}
		return output;
	}

	/**
	 * Scales the time-out appropriately, based on the desired baud-rate.
	 * 
	 * @param baudRate The baud-rate for which the time-out should be adjusted.
	 * 
	 * @return Scaled time-out.
	 */
	public static long getScaledTimeout(int baudRate) {
		// The timeout is measured in milliseconds. The timeout should upscale (increase) if the baud-rate is lower than the
		// reference baud-rate, or downscale (decrease) if the baud-rate is higher than the given one:
		long timeOut = Constants.DEFAULT_RESET_TIMEOUT;
		
		Object timeoutSetting = AbstractMain.getProperties().getProperty("RESET_TIMEOUT");
		if (timeoutSetting != null){
			long userTimeOut = -1;
			try{
				userTimeOut = Long.parseLong((String) timeoutSetting);
			} catch (NumberFormatException ex){
				// Keep the default.
			}
			// A setting that does not parse keeps -1 and fails this test. Only a value at least as
			// large as the default is used, and it is returned without any baud-rate scaling.
			if (userTimeOut >= timeOut){ // The user's setting may not be smaller than the default.
				timeOut = userTimeOut;
				return timeOut; // Save the calculations below and just take the user's setting!
			}
		}

		int referenceBaudRate = 57600;
		if (baudRate > referenceBaudRate) {
			// The ratio uses integer division. 115200 gives a factor of 2 and halves the timeout,
			// 921600 gives 16, and 76800 gives 1, which leaves the timeout unchanged.
			timeOut = timeOut / (baudRate / referenceBaudRate);
		} else if (baudRate < referenceBaudRate) {
			// For 9600 the factor is 57600 / 9600 = 6, and 38400 gives a factor of 1. baudRate
			// must be positive, because zero divides by zero here and throws ArithmeticException.
			timeOut = timeOut * (referenceBaudRate / baudRate);
		}

		return timeOut;
	}

	/**
	 * Splits an array of bytes into chunks of specified size. The length of last item of the array is equal to the length of whole
	 * array modulo the number of chunk size.
	 * 
	 * @param rawData
	 *            The byte array to be split.
	 * @param chunkSize
	 *            The desired size of each chunk.
	 * 
	 * @return An array containing parts of the original array. Note that those parts were created using standard Java array copy
	 *         operations, and thus contain copies of the original data.
	 */
	public static byte[][] splitIntoChunks(byte[] rawData, int chunkSize) {
		byte[][] retVal = null;

		// Null is returned for a non-positive chunk size or a null or empty array, never an empty
		// array of chunks.
		if (chunkSize <= 0 || rawData == null || rawData.length <= 0) {
			return retVal;
		}
		
		int remainder = rawData.length % chunkSize;
		// Example: 10 bytes in chunks of 4 give 3 chunks of 4, 4 and 2 bytes, while 8 bytes give
		// exactly 2 full chunks.
		int newChunkSize = (rawData.length / chunkSize + (remainder > 0 ? 1 : 0));
		retVal = new byte[newChunkSize][];
		for (int i = 0; i < (remainder > 0 ? (newChunkSize - 1) : newChunkSize); i++){
			retVal[i] = Arrays.copyOfRange(rawData, i * chunkSize, i * chunkSize + chunkSize);
		}
		if (remainder > 0){
			retVal[newChunkSize - 1] = Arrays.copyOfRange(rawData, (newChunkSize - 1) * chunkSize, (newChunkSize - 1)
					* chunkSize + remainder);
		}
		return retVal;
	}

	/**
	 * Converts a short number represented as an integer value to an array of bytes.
	 * 
	 * @param value
	 *            The integer value to be converted.
	 * 
	 * @return The byte array.
	 */
	public static byte[] shortToBytes(int value) {
		// Only the low 16 bits of value are kept, most significant byte first. 0x1234 gives {
		// 0x12, 0x34 }, and 0x12345 gives { 0x23, 0x45 }.
		final byte MSB = (byte) ((value >> 8) & 0xFF);
		final byte LSB = (byte) ((value >> 0) & 0xFF);
		return new byte[] { MSB, LSB };
	}

	/**
	 * Converts a "normal" int value to an array of four bytes. The byte order is big-endian.
	 * 
	 * @param input
	 *            The input integer value.
	 * 
	 * @return The resulting array of bytes.
	 */
	public static byte[] intToBytes(int input) {
		// Example: 0x12345678 gives { 0x12, 0x34, 0x56, 0x78 }.
		final int MSW = (input >> 16) & 0xFFFF;
		final int LSW = (input >> 0) & 0xFFFF;
		byte[] msw = shortToBytes(MSW);
		byte[] lsw = shortToBytes(LSW);
		return new byte[] { msw[0], msw[1], lsw[0], lsw[1] };
	}

	/**
	 * This method converts a byte array to an ascii string.
	 * 
	 * @param data
	 *            The byte array to be converted.
	 * 
	 * @return The converted string.
	 */
	public static String bytesToAsciiString(byte[] data) {
		int j = 0;
		StringBuilder sb = new StringBuilder(data.length);
		for (int i = 0; i < data.length; i++) {
			// j is always 0, so only zero bytes become spaces. Other bytes are cast with sign
			// extension, so 0x80..0xFF become chars 0xFF80..0xFFFF rather than Latin-1 characters.
			if (Byte.compare(data[i], (byte) j) == 0) {
				sb.append(" ");
			} else {
				sb.append((char) data[i]);
			}
		}
		return sb.toString();
	}

	/**
	 * This method converts a byte array to a hex string where each byte is followed by a one-space character, e.g. "FF 00 ".
	 * 
	 * @param data
	 *            The byte array to be converted.
	 * 
	 * @return The converted string.
	 */
	public static String bytesToSpacedHex(byte[] data) {
		String hexString = new String();

		for (int i = 0; i < data.length; i++) {
			// Every byte, including the last one, is followed by a space.
			hexString += String.format("%02X ", data[i]);
		}
		return hexString;
	}

	/**
	 * Generates a debug dump of the data to be written to memory.
	 *
	 * @param data
	 *            data to be written.
	 * @param startOffset
	 *            The address where to start writing.
	 * @param fileName
	 *            The name of the dump file.
	 *
	 * @return true to continue writing, false to cancel.
	 */
	public static boolean debugWriteData(byte[] data, int startOffset, String fileName) {
		if (fileName == null) {
			fileName = "debug_data_to_write.txt";
		}

		if (AbstractMain.debugMode) {
			TreeMap addrValues = writeDumpFile(data, fileName, startOffset, false);

			// With chip detection off, the data is shown through AlertHandler and that answer
			// decides. Otherwise it goes to standard output and the confirmation dialog below
			// decides.
			if (!AbstractMain.isChipDetectEnabled()) {
				String messageText = "Debug: You are going to write " + data.length + " bytes starting at offset "
						+ String.format("%02X", startOffset) + ":\n";
				String[][] forDataPanel = new String[addrValues.size()][2];

				Object[] addresses = addrValues.keySet().toArray();
				Object[] values = addrValues.values().toArray();

				for (int i = 0; i < forDataPanel.length; i++) {
					messageText += ("" + addresses[i] + "\t\t" + values[i] + "\n");
				}

				if (AlertHandler.showDialog("showOptionDialog", messageText, null, 0, 0, null, null, null)) {
					return true;
				} else {
					AlertHandler.printLine(new LogMessage(MessageLevel.INFO, "Operation canceled by user.", true));
					return false;
				}
			} else {
				System.out.println("Debug: You are going to write " + data.length + " bytes starting at offset "
						+ String.format("%02X", startOffset) + ":");
			}

			// overlay dialog for confirmation
			if (JOptionPane.showOptionDialog(null, buildDataPanel(addrValues), "DEBUG: Data to be written",
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, UIManager.getIcon("OptionPane.warningIcon"),
					null, null) == JOptionPane.YES_OPTION) {
				return true;
			} else {
				LogBuffer.logMessage("OI", Severity.Info, "Operation canceled by user.");
				return false;
			}
		} else // debugMode is not set - no point in doing a data dump
		{
			return true;
		}
	}

	/**
	 * Writes the data present in a byte array to a text file, using a specified starting address.
	 *
	 * @param _data
	 *            array holding the actual data to be dumped to file
	 * @param fileName
	 *            the name of the dump file
	 * @param startOffset
	 *            the address from where to start dumping data
	 * @param append
	 *            true for appending to the existing file.
	 *
	 * @return An in-memory representation of the dump file.
	 */
	public static TreeMap writeDumpFile(byte[] _data, String fileName, int startOffset, boolean append) {
		// Null, not an empty map, is returned for null or empty data.
		if (_data == null || _data.length == 0) {
			return null;
		}
		BufferedWriter out = null;
		TreeMap addrValues = new TreeMap();
		int remaining = _data.length;
		int wordSize = getWordSize();
		int actualOffset = startOffset;
		boolean appendFile = append;

		try {
			// ".txt" is appended to any other name, so "dump" and "dump.txt" refer to the same
			// file.
			if (!fileName.endsWith(".txt")) {
				fileName = new String(fileName + ".txt");
			}

			File file = new File(fileName);
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					// Ignore.
				}
				appendFile = false; // If we just created the file, there's
									// nothing to append to!
			}

			out = new BufferedWriter(new FileWriter(file, appendFile));

			String timeStamp = new String();

			// The line of 370 dashes is written only when appending to an existing file, to
			// separate consecutive dumps.
			if (appendFile) {
				timeStamp = new String();
				String separator = new String("\n");

				for (int i = 0; i < 370; i++) {
					separator += "-";
				}
				separator += "\n";
				timeStamp += separator;
			}
			Calendar currCal = Calendar.getInstance();
			final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateString = format.format(currCal.getTime());
			timeStamp += dateString;
			out.write(timeStamp + "\n" + "Address\t" + "Raw Value\n");

			// Dump actual data itself below.
			if (_data.length >= wordSize) // Dump word by word if the data
											// holds at least one word.
			{
				// Each full word becomes one row. For example, 10 bytes at offset 0x100 with a
				// word size of 4 give rows at 0x100 and 0x104, then a 2-byte row at 0x108.
				for (int index = 0; index < _data.length; index += wordSize) {
					out.write("0x" + String.format("%02X", actualOffset)); // write
																			// the
																			// address

					byte[] endianValue = new byte[wordSize];
					for (int wordCounter = 0; wordCounter < wordSize; wordCounter++) {
						endianValue[wordCounter] = _data[index + wordCounter];
					}
					String valueString = ByteUtils.bytesToHex(endianValue);
					out.write(" " + valueString);
					out.write("\n");
					// The map keys are strings, so the TreeMap orders rows by their text.
					addrValues.put("0x" + String.format("%08X", actualOffset), valueString);

					remaining -= wordSize; // subtract word size

					// The tail is written as a short row at the next word address, and the loop
					// stops here, so the word copy above never reads past the end of _data. When
					// the length is a multiple of the word size, remaining reaches 0 and the loop
					// ends on its own.
					if (remaining < wordSize && remaining > 0) // handle the
																// remaining
																// non-word-size
																// data block
					{
						byte[] remArray = new byte[remaining];
						System.arraycopy(_data, _data.length - remaining, remArray, 0, remaining);
						writeDumpRows(out, remArray, actualOffset + wordSize, addrValues);
						break;
					}
					actualOffset += wordSize;
				}
			} else {
				writeDumpRows(out, _data, startOffset, addrValues);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (Exception f) {
				f.printStackTrace();
			}
		}

		return addrValues;
	}

	/**
	 * Gets the word-size of the chip used.
	 *
	 * @return The word-size.
	 */
	public static int getWordSize() {
		// The chip family must be non-null here. DA1468x and DA14585_586 use 8-byte words; every
		// other family, including any family not listed, uses 4.
		int wordSize = 4;

		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
			wordSize = 4;
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x)) {
			wordSize = 8;
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
			wordSize = 4;
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			wordSize = 4;
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			wordSize = 4;
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586)) {
			wordSize = 8;
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
			wordSize = 4;
		}

		return wordSize;
	}

	private static void writeDumpRows(BufferedWriter out, byte[] data, int startOffset, TreeMap addrValues) {
		String address = "";
		address = address + "0x" + String.format("%02X", startOffset);

		byte[] endianValue = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			endianValue[i] = data[i];
		}

		String valStr = ByteUtils.bytesToHex(endianValue);
		address += " " + valStr + "\n";
		addrValues.put("0x" + String.format("%02X", startOffset), valStr);

		try {
			out.write(address);
		} catch (IOException e) {
			// Couldn't write dump file. Nothing to do here but go on.
		}
	}

	public static JPanel buildDataPanel(TreeMap addrValues) {
		JPanel dataPanel = new JPanel();
		BoxLayout bl = new BoxLayout(dataPanel, BoxLayout.PAGE_AXIS);
		dataPanel.setLayout(bl);
		JLabel messagePrimary = new JLabel("The following data are to be written");
		JLabel messageSecondary = new JLabel("");
		String[][] forDataPanel = new String[addrValues.size()][2];
		Object[] addresses = addrValues.keySet().toArray();
		Object[] values = addrValues.values().toArray();
		// Rows follow the TreeMap's key order.
		for (int i = 0; i < forDataPanel.length; i++) {
			((Object[]) forDataPanel[i])[0] = addresses[i];
			((Object[]) forDataPanel[i])[1] = values[i];
		}
		String[] columnNames = { "Address", "Value to be written" };
		JTable dataTable = new JTable(forDataPanel, columnNames);
		Font tableFont = new java.awt.Font("monospaced", 0, 14);
		dataTable.setFont(tableFont);
		// Disabled so the table cannot be edited.
		dataTable.setEnabled(false);
		dataPanel.setPreferredSize(new Dimension(450, 270));
		dataPanel.add(messagePrimary);
		dataPanel.add(messageSecondary);
		dataPanel.add(new JScrollPane(dataTable));

		return dataPanel;
	}

	public static ArrayList buildConfigPayload() {
		ArrayList results = null;
		HashMap chipConfigMap = (HashMap) AbstractMain.getFamilyResources().getPinConfigs().get(AbstractMain.getChipFamily());
		if (chipConfigMap == null || chipConfigMap.size() == 0) {
			return results;
		}

		// Each entry becomes four payload bytes: page, offset, then the value's high and low byte
		// from shortToBytes.
		int size = chipConfigMap.size() * 4; // 4 stands for 4-bytes
		byte[] payload = new byte[size];
		int j = 0;
		String messageText = "Configuring ";
		String[] keys = (String[]) chipConfigMap.keySet().toArray(new String[chipConfigMap.size()]);
		// Entries follow HashMap iteration order, which is not sorted, and the message and payload
		// share that order.
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			// Map values must be Integers; the cast unboxes them.
			int val = (int) chipConfigMap.get(key);
			String configValue = describeConfigValue(val);
			messageText += (key + " to " + configValue + ", ");
			// The key text after its first character must be "<page>_<offset>" in decimal, with
			// each part within -128..127 for Byte.parseByte. For instance, "3_10" yields page 3
			// and offset 10. Anything else throws NumberFormatException.
			String data = key.substring(1);
			String[] temp = data.split("_");
			byte page = Byte.parseByte(temp[0]);
			byte offset = Byte.parseByte(temp[1]);
			byte[] valToBytes = ByteUtils.shortToBytes(val);
			payload[j++] = page;
			payload[j++] = offset;
			payload[j++] = valToBytes[0];
			payload[j++] = valToBytes[1];
		}
		// Removes the trailing ", " left by the last entry.
		messageText = messageText.substring(0, messageText.length() - 2);
		results = new ArrayList();
		results.add(messageText);
		// The result is [message text, payload], read by callers by index. It is null when the
		// family has no config entries.
		results.add(payload);

		return results;
	}

	public static String describeConfigValue(int val) {
		String res = null;
		HashMap configValuesMap = (HashMap) AbstractMain.getFamilyResources().getGpioPinConfigs().get(AbstractMain.getChipFamily());
		// The value map for the current family must exist. The first name whose value equals val
		// is returned, formatted like "NAME (0x1F)", or null when none matches.
		String[] configValues = (String[]) configValuesMap.keySet().toArray(new String[configValuesMap.size()]);
		for (int i = 0; i < configValues.length; i++) {
			String key = configValues[i];
			int keyVal = (int) configValuesMap.get(key);
			if (val == keyVal) {
				res = key + " (" + String.format("0x%02X", keyVal) + ")";
				break;
			}
		}

		return res;
	}

	public static Document stripWhitespaceNodes(Document doc) {
		XPathFactory xpf = XPathFactory.newInstance();
		XPath xp = xpf.newXPath();
		Document retVal = doc;
		try {
			NodeList nodes = (NodeList) xp.evaluate("//text()[normalize-space(.)='']", doc, XPathConstants.NODESET);

			for (int i = 0; i < nodes.getLength(); ++i) {
				Node node = nodes.item(i);
				node.getParentNode().removeChild(node);
			}
		} catch (XPathExpressionException ex) {
			// Ignore.
		}
		return retVal;
	}

	/**
	 * @return The default baud rate for the selected chip family.
	 */
	public static int getDefaultBaudRate() {
		// Families not listed, including DA1458x and DA1453x, fall back to 115200.
		int retVal = 115200;
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x)) {
			retVal = com.Framework.programmer.Constants.baudRateDA1468x;
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
			retVal = com.Framework.programmer.Constants.baudRateDA1469x;
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			retVal = com.Framework.programmer.Constants.baudRateDA1459x;
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			retVal = com.Framework.programmer.Constants.baudRateDA1470x;
		}
		return retVal;
	}

	/**
	 * A wrapper for the JOptionPane.showOptionDialog static method.
	 */
	public static final int showOptionDialog(Component parent, String title, String message, int messageType,
			int optionType, ToolType tool) {
		int retVal = -1;

		String msgtxt;

		// Take care of the formatting:
		if ((message.startsWith("<html>") || message.endsWith("</html>"))) {
			msgtxt = message; // The user has already added any necessary HTML tags ...
		} else {
			// The format's "%1s" is a minimum width of one, not an argument index, so its two
			// placeholders take 300 and then the text in order. The result is "<html><body
			// style='width: 300px; ...'><html>message</html>".
			msgtxt = String.format((HTML_WRAP_FORMAT), (300), ("<html>" + message + "</html>"));
		}

		// Actual operation:
		JOptionPane pane = new JOptionPane(msgtxt, messageType, optionType);
		JDialog dialog = pane.createDialog(parent, title);
		setDialogIcon(dialog, tool);
		dialog.setVisible(true);
		Object selectedValue = pane.getValue();
		// Closing the dialog without choosing leaves the value null, which gives -1.
		if (selectedValue != null) {
			retVal = ((Integer) selectedValue).intValue();
		}

		return retVal;
	}

	/**
	 * A wrapper for the JOptionPane.showMessageDialog static method.
	 */
	public static final void showMessage(Component parent, String title, String message, int dialogType, 
			ToolType tool) {
		String msgtxt;

		// Take care of the formatting:
		if ((message.startsWith("<html>") || message.endsWith("</html>"))) {
			msgtxt = message; // The user has already added any necessary HTML tags ...
		} else {
			// Same wrapping as in showOptionDialog: the first "%1s" receives the width 300 and the
			// second receives the message.
			msgtxt = String.format((HTML_WRAP_FORMAT), (300), ("<html>" + message + "</html>"));
		}

		// Actual operation:
		DescriptionLabel msgLabel = new DescriptionLabel(msgtxt);
		JOptionPane pane = new JOptionPane(msgLabel, dialogType, JOptionPane.DEFAULT_OPTION);
		JDialog dialog = pane.createDialog(parent, title);
		setDialogIcon(dialog, tool);
		dialog.setVisible(true);

		return;
	}
	
	/**
	 * Sets the icon image for a specific dialog.
	 * 
	 * @param dialog The dialog for which the icon will be set.
	 * @param tool (optional) The type of the tool (if such exists).
	 */
	public static final void setDialogIcon(JDialog dialog, ToolType tool) {
		if (dialog == null) {
			return;
		}		
		/* Use the general tool icon if no tool is specified. */
		final String IMAGES_ROOT = "/resources/images/";
		final int defaultIconSize = 20; // Icon size in pixels.
		ImageIcon base = null;
		String icon;
		// Without a tool the general icon is used; the path is resolved as a resource relative to
		// AbstractMain's class loader.
		if (tool == null) {
			icon = IMAGES_ROOT + ToolType.GENERAL.getIconFile();
		} else {
			icon = IMAGES_ROOT + tool.getIconFile();
		}
		base = new ImageIcon(AbstractMain.class.getResource(icon));
		dialog.setIconImages(new IconScaler(base, defaultIconSize));
	}
	
	/* Creates the shared file chooser in the background. */
	public static void initFileChooser() {
		// Each call replaces fileChooserTask with a chooser built on a worker thread.
		// initFileChooser must run before chooseFilePath, which blocks on get() until construction
		// finishes.
		fileChooserTask = new FutureTask(new Callable<JFileChooser>() {
			@Override
			public JFileChooser call() {
				return new JFileChooser();
			}
		});
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(fileChooserTask);
		executor.shutdown();
	}

	/**
	 * Let the user select a file path in a file browser dialog.
	 *
	 * @param inputPath
	 *            The directory where the browser will open or null for default (workspace) path.
	 * @param filter
	 *            The file filter to use.
	 * @param type
	 * 			  The dialog type of the file chooser.
	 *
	 * @return A String that contains the user-selected file path, or null if there was a problem or an operation-abort condition.
	 */
	public static final String chooseFilePath(String inputPath, FileFilter filter, int type) {
		String _inputPath = inputPath;

		if (_inputPath == null || _inputPath.isEmpty()) {
			_inputPath = AbstractMain.getWorkspaceDir(); // Use the default workspace path as a starting point.
		} else {
			File file = new File(_inputPath);
			/* Find the nearest existing directory. */
			while (file != null && file.exists() && !file.isDirectory()) {
				file = file.getAbsoluteFile().getParentFile();
			}
			if (file != null && file.exists()) {
				_inputPath = file.getAbsolutePath();
			}
		}

		String outputPath = null;
		JFileChooser fileChooser = null;
		try {
			// Blocks until construction finishes. An interruption or a failure during construction
			// leads to the null return below.
			fileChooser = (JFileChooser) fileChooserTask.get();
		} catch (InterruptedException | ExecutionException e1) {
			// Ignore; handled by the null check below.
		}
		if (fileChooser != null) {
			fileChooser.setCurrentDirectory(new File(_inputPath));
		} else {
			return null;
		}

		// inits FileChooser with details view
		if (AbstractMain.isVerboseMode()) {
			try {
				// The details view is switched through the look-and-feel action map. If that
				// fails, a fresh chooser is built, which opens in its default view.
				fileChooser.getActionMap().get("viewTypeDetails").actionPerformed(null);
			} catch (Exception e) {
				fileChooser = new JFileChooser(new File(_inputPath));
			}
		}

		fileChooser.setFileFilter(filter);
		if (filter instanceof DirectoryFileFilter) { // Allow the selection of folders only.
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} else {
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		}
		fileChooser.setDialogType(type);

		// A null approve text lets the chooser take its button label from the dialog type set
		// above.
		int retVal = fileChooser.showDialog(AbstractMain.getMainFrame(), null);
		// Cancel, close and error all leave outputPath null.
		if (retVal == JFileChooser.APPROVE_OPTION) {
			File selectedFile = fileChooser.getSelectedFile();
			outputPath = selectedFile.getAbsolutePath();
		}

		return outputPath;
	}

	/**
	 * This method parses a numeric input to be processed by a tool, e.g. an address. The address has to be given in decimal or
	 * hexadecimal format, and it will be converted to integer form (to be sent to the tool).
	 * 
	 * @param input
	 *            The input value.
	 * 
	 * @return The converted input as an integer.
	 * 
	 * @throws NumberFormatException
	 */
	public static final int parseIntOrHex(String input) throws NumberFormatException {

		int retVal = -1; 
		// The 0x prefix selects radix 16; anything else is parsed as decimal. Hex values above
		// 0x7FFFFFFF throw NumberFormatException, so "0xFFFFFFFF" is rejected while "-1" is
		// accepted. Whitespace is not trimmed.
		if (input.startsWith("0x") || input.startsWith("0X")) {
			String noPrefix = input.substring(2);
			retVal = Integer.parseInt(noPrefix, 16);
		} else {
			retVal = Integer.parseInt(input);
		}

		return retVal;
	}
	
	/** Opens the license file with a text editor application. */
	public static void openLicense(){
		String fileName = "";
		// Windows gets the RTF licence; every other platform gets the plain-text one.
		if (AbstractMain.getPlatform().equalsIgnoreCase("windows")) {
			fileName = AbstractMain.getAppDir() + Constants.fileSeparator + "License.rtf";
		} else {
			fileName = AbstractMain.getAppDir() + Constants.fileSeparator + "License.txt";
		}
		openFile(fileName);
	}

	private static void openFile(String fileName){
		if (!Desktop.isDesktopSupported()) {
			return;
		}
		Desktop desktop = Desktop.getDesktop();
		File licenseFile = new File(fileName);
		// A missing file, or a failure to open it, shows an error dialog instead of throwing.
		// Without desktop support nothing happens at all.
		if (!licenseFile.exists()) {
			showMessage(AbstractMain.getMainFrame(), "File not found!", "File " + fileName + " could not be found.",
					JOptionPane.ERROR_MESSAGE, null);
			return;
		}
		try {
			desktop.open(licenseFile);
		} catch (IOException | NullPointerException | IllegalArgumentException | UnsupportedOperationException
				| SecurityException ex) {
			showMessage(AbstractMain.getMainFrame(), "Cannot open file!", "Cannot open " + fileName,
					JOptionPane.ERROR_MESSAGE, null);
			return;
		}
	}

	public static final int findFirstDifference(byte[] ar1, byte[] ar2, boolean ignoreLength) {
		// -2 means the lengths differ and length counts; -1 means no difference within the common
		// length. With ignoreLength, { 1, 2 } and { 1, 2, 3 } give -1.
		if (!ignoreLength && ar1.length != ar2.length) {
			return -2;
		}
		int minLength = Math.min(ar1.length, ar2.length);
		for (int i = 0; i < minLength; i++) {
			if (Byte.compare(ar1[i], ar2[i]) != 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Retrieves the file extension for a given file name.
	 * 
	 * @param fileName
	 *            File name (or path).
	 * 
	 * @return The file extension, or null if something is wrong or a file extension could not be retrieved.
	 */
	public static String getFileExtension(String fileName) {
		String retVal = null;

		if (!fileName.contains(".")) {
			return retVal;
		}
		try {
			// Takes the text after the last dot anywhere in the name. "a.tar.gz" gives "gz",
			// "file." gives "", and "dir.v2/file" gives "v2/file".
			retVal = fileName.substring(fileName.lastIndexOf(".") + 1);
		} catch (Exception ex) {
			return retVal;
		}
		return retVal;
	}

	/**
	 * Checks whether an XML file is well-formed and if there are errors with the document. If there are no issues, the method will
	 * return a Document object for further processing of the XML.
	 * 
	 * @param xmlFile
	 *            The XML file to validate.
	 * @param xsdFile
	 *            The XML schema for XML validation.
	 * 
	 * @return A parsed document of the given XML file, or null if there were errors with the file.
	 */
	public static final Document parseAndValidateXml(String xmlFile, String xsdFile) {
		Document doc = null;

		// Null covers a null path, a missing or empty file, a parse error and a schema validation
		// failure.
		if (xmlFile == null || xsdFile == null) {
			return doc;
		}

		if (!new File(xmlFile).exists()) {
			return doc;
		}
		if (!new File(xsdFile).exists()) {
			return doc;
		}

		if (new File(xmlFile).length() == 0) {
			return doc;
		}
		if (new File(xsdFile).length() == 0) {
			return doc;
		}

		/* Try to parse the XML file. */
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			/* Do not resolve external entities. */
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder dBuilder = dbf.newDocumentBuilder();
			doc = dBuilder.parse(xmlFile);
		} catch (SAXException | IOException | ParserConfigurationException ex) {
			/* Something happened while parsing the XML. Return null. */
			return doc;
		}
		doc.getDocumentElement().normalize();

		/* Validate the XML file with the schema. */
		Source xmlSource = null;
		File schemaFile = null;
		schemaFile = new File(xsdFile);
		// The file is read a second time for validation, and the parsed doc is returned only if
		// validation also succeeds.
		xmlSource = new StreamSource(new File(xmlFile));
		SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		try {
			Schema schema = schemaFactory.newSchema(schemaFile);
			Validator validator = schema.newValidator();
			// An empty string for ACCESS_EXTERNAL_DTD allows no protocol, so validation cannot
			// fetch an external DTD.
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			validator.validate(xmlSource);
		} catch (SAXException ex) {
			/* Validation failed. Return null. */
			return null;
		} catch (IOException ex) {
			/* Something is wrong with the XML file. */
			return null;
		}

		return doc;
	}

	/**
	 * Converts an {@link ArrayList} of {@link Byte} objects into a {@code byte[]}.
	 * 
	 * @param list
	 *            The {@link ArrayList} to be converted.
	 * 
	 * @return The created {@code byte[]}.
	 * 
	 * @see ArrayList
	 * @see Byte
	 */
	public static final byte[] toByteArray(ArrayList list) {
		byte[] toArray = new byte[list.size()];
		for (int i = 0; i < list.size(); i++) {
			// Every element must be a non-null Byte; anything else throws.
			toArray[i] = (Byte) (list.get(i));
		}
		return toArray;
	}

	/**
	 * Writes {@code byte[]} data to a specified file.
	 * 
	 * @param data
	 *            The data to be written.
	 * @param fileNamePath
	 *            The target file name (and path).
	 * @param source 
	 * 			  The log message source.
	 * @param append 
	 * 			  Should the content be appended to the file.
	 * @return True if the operation completed successfully, false otherwise.
	 * 
	 * @see BufferedOutputStream
	 */
	public static boolean writeBytesToFile(byte[] data, String fileNamePath, String source, boolean append) {
		BufferedOutputStream bout = null;

		File file = new File(fileNamePath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException ex) {
				LogBuffer.logMessage(source, Severity.Error, "File " + fileNamePath + " could not be created.");
				return false;
			}
		}

		boolean retVal = false;
		try {
			// The file is created beforehand, so a file that cannot be created is reported as such
			// rather than as not found.
			bout = new BufferedOutputStream(new FileOutputStream(file, append));
			retVal = true;
		} catch (FileNotFoundException ex) {
			bout = null;
			LogBuffer.logMessage(source, Severity.Error, "File " + fileNamePath + " could not be found.");
			return false;
		}

		try {
			bout.write(data);
		} catch (IOException ex) {
			retVal = false;
			LogBuffer.logMessage(source, Severity.Error, "Error while writing data to file " + fileNamePath + ".");
		}

		try {
			bout.flush();
		} catch (IOException e) {
			// Ignore.
		}
		// Close failures are logged but leave the return value unchanged. Only open and write
		// failures make the result false.
		try {
			bout.close();
		} catch (IOException ex) {
			LogBuffer.logMessage(source, Severity.Error, "Error while closing file " + fileNamePath + ".");
		}

		return retVal;
	}

	/**
	 * This method converts a hex String to a byte array. One byte is represented with two chars.
	 *
	 * @param data
	 *            The hex String to be converted.
	 *
	 * @return The resulting byte array.
	 */
	public static byte[] hexToBytes(String data) {
		if ((data.length() % 2) != 0) {
			data = "0" + data; // Add a leading zero, in order to maintain a
								// byte-oriented data.
		}
		int len = data.length();
		byte[] ret = new byte[len / 2];

		for (int i = 0; i < len; i += 2) {
			// Each pair of characters forms one byte, high nibble first: "ABC" is padded to "0ABC"
			// and yields { 0x0A, 0xBC }. Characters that are not hex digits are not rejected.
			// Character.digit returns -1 for them, and that value is folded into the byte.
			ret[i / 2] = (byte) ((Character.digit(data.charAt(i), 16) << 4) + Character.digit(data.charAt(i + 1), 16));
		}

		return ret;
	}

	public static String bytesToString(Byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			if (bytes[i] == null) {
				sb.append(" ");
				continue;
			}
			sb.append((char) bytes[i].byteValue());
		}
		return sb.toString();
	}

	public static void deleteRecursively(File file) {
		final File[] files = file.listFiles();
		if (files != null) { // null if the file is not a directory
			for (File f : files) {
				// Symbolic links found inside are neither followed nor deleted, so a directory
				// holding one keeps it and is not removed.
				if (Files.isSymbolicLink(f.toPath())) {
					// skip symbolic links
					continue;
				}
				deleteRecursively(f);
			}
		}
		file.delete();
	}

	/**
	 * Un-zip a zip file (containing multiple files) given their zip file's path name and an output folder where all their
	 * contained files will be extracted.
	 *
	 * @param zipFilePath
	 *            the file containing the zip archive
	 * @param destDirectory
	 *            the folder where the files will be extracted
	 *
	 * @return true if the un-zip operation was a success.
	 */
	public static boolean unzipFile(String zipFilePath, String destDirectory) {
		ZipInputStream zipIn = null;
		try {
			File destDir = new File(destDirectory);
			if (!destDir.exists()) {
				// mkdir creates only the last path element, so the parent of destDirectory must
				// already exist.
				destDir.mkdir();
			}
			String destPath = destDir.getCanonicalPath();
			zipIn = new ZipInputStream(new FileInputStream(zipFilePath));
			ZipEntry entry = zipIn.getNextEntry();
			// iterates over entries in the zip file
			while (entry != null) {
				String filePath = destDirectory + File.separator + entry.getName();
				// Each entry path is canonicalised and checked against the canonical destination
				// before anything is written. A name that resolves outside destDirectory, such as
				// "../x", aborts the whole extraction and the method returns false.
				if (!isInsideDirectory(destPath, new File(filePath))) {
					zipIn.close();
					throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
				}
				// A file entry is written to a path whose parent must already exist, either from
				// an earlier directory entry or on disk. Otherwise FileOutputStream throws and the
				// method returns false.
				if (!entry.isDirectory()) {
					// if the entry is a file, extracts it
					extractEntry(zipIn, filePath);
				} else {
					// if the entry is a directory, make the directory
					File dir = new File(filePath);
					dir.mkdirs();
				}
				zipIn.closeEntry();
				entry = zipIn.getNextEntry();
			}
			zipIn.close();
		} catch (IOException e) {
			return false;
		} finally {
			if (zipIn != null) {
				try {
					zipIn.close();
				} catch (IOException e) {
					// Ignore.
				}
			}
		}
		return true;
	}

	/**
	 * Determines whether a file lies within a given directory.
	 *
	 * @param dirPath
	 *            The canonical path of the directory.
	 * @param file
	 *            The file to be checked.
	 * @return true if the file is the directory itself or lies below it.
	 * @throws IOException
	 */
	private static boolean isInsideDirectory(String dirPath, File file) throws IOException {
		String filePath = file.getCanonicalPath();
		// Appending the separator keeps a sibling such as "/out/dir2" from passing as inside
		// "/out/dir".
		String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
		return filePath.equals(dirPath) || filePath.startsWith(prefix);
	}

	/**
	 * Extracts a zip entry (file entry).
	 *
	 * @param zipIn
	 * @param filePath
	 * @throws IOException
	 */
	private static void extractEntry(ZipInputStream zipIn, String filePath) throws IOException {
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
		try {
			byte[] bytesIn = new byte[BUFFER_SIZE];
			int read = 0;
			// read returns -1 at the end of the current entry, not at the end of the whole archive.
			while ((read = zipIn.read(bytesIn)) != -1) {
				bos.write(bytesIn, 0, read);
			}
		} finally {
			bos.close();
		}
	}

	/**
	 * Utility method for copying a non-empty directory to a destination folder.
	 * 
	 * @param sourceDirectoryLocation
	 * @param destinationDirectoryLocation
	 */
	@SneakyThrows
	public static void copyDirectory(Path sourceDirectoryLocation, Path destinationDirectoryLocation) {
		// @SneakyThrows lets an IOException from Files.walk escape without a throws clause.
		try (Stream<Path> stream = Files.walk(sourceDirectoryLocation)) {
			// Files.walk lists a directory before its contents, so each directory is created at
			// the destination before any files are copied into it. The source root itself maps to
			// destinationDirectoryLocation. Because of REPLACE_EXISTING, an existing empty target
			// directory is replaced. A non-empty one makes Files.copy throw
			// DirectoryNotEmptyException, which copyFile rethrows wrapped in a RuntimeException.
			stream
					.forEach(source -> copyFile(source, destinationDirectoryLocation.resolve(sourceDirectoryLocation.relativize(source))));
		}
	}

	private static void copyFile(Path source, Path dest) {
		try {
			Files.copy(source, dest, StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception ex) {
			throw new RuntimeException(ex.getMessage(), ex);
		}
	}

	/**
	 * Converts an array of bytes to its decimal number (integer) representation.
	 * 
	 * @param bytes
	 *            Array of up to four bytes.
	 * @param lsbFirst
	 *            Least-significant-byte first - if true.
	 *            
	 * @return The decimal representation of the bytes, up to the length of 4 bytes.
	 */
	public static int bytesToInt(byte[] bytes, boolean lsbFirst) {
		int retVal = 0;
		if (bytes.length == 0) {
			return retVal;
		}

		if (lsbFirst) {
			// A non-empty array must hold at least four bytes. Only the first four are read, and
			// one to three bytes throw ArrayIndexOutOfBoundsException. The top byte needs no mask
			// because shifting by 24 pushes its sign-extension bits out. Example: { 0x78, 0x56,
			// 0x34, 0x12 } with lsbFirst gives 0x12345678.
			retVal = (bytes[3] << 24) | (bytes[2] & 0xFF) << 16 | (bytes[1] & 0xFF) << 8 | (bytes[0] & 0xFF);
		} else {
			retVal = (bytes[0] << 24) | (bytes[1] & 0xFF) << 16 | (bytes[2] & 0xFF) << 8 | (bytes[3] & 0xFF);
		}
		return retVal;
	}
	
	/**
	 * Converts an array of bytes to its short number representation.
	 * 
	 * @param bytes
	 *            Array of two bytes.
	 * @param lsbFirst
	 *            Least-significant-byte first - if true.
	 *            
	 * @return The decimal representation of the bytes, up to the length of 2 bytes.
	 */
	public static short bytesToShort(byte[] bytes, boolean lsbFirst) {
		short retVal = 0;
		if (bytes.length == 0) {
			return retVal;
		}

		if (lsbFirst) {
			// Only the first two bytes are used, and a one-byte array throws. { 0x34, 0x12 } with
			// lsbFirst gives 0x1234, and { 0xFF, 0xFF } gives -1 after the cast to short.
			retVal = (short)(((bytes[1] & 0xFF) << 8) | (bytes[0] & 0xFF));
		} else {
			retVal = (short)(((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF));
		}
		return retVal;
	}
	

	/**
	 * Checks whether a given byte array is filled with a given byte value. The method will return on the first NOT allowed byte.
	 * 
	 * @param data
	 *            The input byte array.
	 * @param fillByte
	 *            The value of the fill byte to be checked.
	 * 
	 * @return True if the data array is filled only with bytes of a given value, false if there's at least one byte of another
	 *         type.
	 */
	public static boolean isFilledWith(byte[] data, byte fillByte) {
		int i = 0;
		for (i = 0; i < data.length; i++) {
			if (data[i] != fillByte) {
				break;
			}
		}
		// An empty array counts as filled and returns true.
		if (i == data.length) {
			return true;
		}
		return false;
	}

	/**
	 * Pads a given byte array so that its size becomes a multiple of a given number of bytes.
	 * 
	 * @param originalData
	 *            The original byte array.
	 * @param multiples
	 *            The number of bytes the size has to be a multiple of.
	 * @param fillByte
	 *            The value of the padding bytes.
	 * 
	 * @return The padded or the original array if there was error or no operation was needed (in all cases the function returns a
	 *         reference to an array).
	 */
	public static byte[] padToMultiple(byte[] originalData, int multiples, int fillByte) {
		int oldSize = 0;
		int neededSize = 0;
		int neededPadding = 0;
		byte[] result = null;

		if (originalData == null) {
			return originalData;
		}
		if (multiples == 0) {
			return originalData;
		}

		oldSize = originalData.length;

		if ((oldSize % multiples) == 0) { // Already multiple of multiples!
			return originalData;
		}

		// Example: 10 bytes with multiples 4 need 2 more bytes, giving 12. When no padding is
		// needed, the same array is returned, not a copy. fillByte keeps only its low 8 bits.
		neededPadding = (multiples - (oldSize % multiples));

		neededSize = oldSize + neededPadding;

		result = new byte[neededSize];

		for (int i = 0; i < originalData.length; i++) {
			result[i] = originalData[i];
		}
		for (int j = originalData.length; j < result.length; j++) {
			result[j] = (byte) fillByte;
		}

		return result;
	}

	/**
	 * Resizes a byte buffer to match a given size. Pads with the given fill byte if the new size is larger than the original.
	 * 
	 * @param original
	 *            The original byte array.
	 * @param desiredSize
	 *            The new size of the array.
	 * @param fillByte
	 *            The byte to be added if padding is needed.
	 * @param source
	 *            The log source.
	 * 
	 * @return A resized version of the original array, after either padding or shrinking it.
	 */
	public static byte[] resizeToHeaderSize(byte[] original, int desiredSize, byte fillByte, String source) {
		byte[] result = new byte[desiredSize];

		if (original.length < desiredSize) {
			System.arraycopy(original, 0, result, 0, original.length);
			for (int i = original.length; i < desiredSize; i++) {
				result[i] = fillByte;
			}
			LogBuffer.logMessage(source, Severity.Info, "Added " + (desiredSize - original.length) + " "
					+ String.format("0x%02X", fillByte) + " bytes to fit header size " + desiredSize + " bytes.");
		} else if (original.length > desiredSize) {
			System.arraycopy(original, 0, result, 0, desiredSize);
			LogBuffer.logMessage(source, Severity.Info, "Truncate " + (original.length - desiredSize)
					+ " bytes from the end to fit header size " + desiredSize + " bytes.");
		} else {
			// The same reference is returned when the size already matches; every other case
			// returns a new array.
			result = original;
		}

		return result;
	}

	/**
	 * Opens the Quick Start Manual.
	 */
	public static void openQuickStartManual() {
		String module = "appendices";
		String category = "quick_start";
		
		openFile(AbstractMain.getProgrammerDir() + Constants.fileSeparator + "User Manual" + Constants.fileSeparator + module + Constants.fileSeparator + category + Constants.fileSeparator + "index.html");
		
	}
	
	/**
	 * Opens the User Manual.
	 */
	public static void openUserManual() {
		openFile(AbstractMain.getProgrammerDir() + Constants.fileSeparator + "User Manual" + Constants.fileSeparator + "index.html");
	}
	
	/**
	 * Opens the manual file of the product.
	 */
	public static void openManualFile(){
		openFile(AbstractMain.getProgrammerDir() + Constants.fileSeparator + AbstractMain.getProduct().getManualFileName());
	}

	/**
	 * Converts a color name to the matching {@link Color} object.
	 * 
	 * @param colorName
	 *            The name of the color to be converted.
	 * 
	 * @return The converted {@link Color} object or black if the name was not found.
	 */
	public static final Color parseNamedColor(String colorName) {
		switch (colorName.toLowerCase()) {
			case "black":
				return Color.black;
			case "silver":
				// The values follow the HTML 4 named colours, with silver at 0.75 grey and the
				// half-intensity names at 0.5. Lookup ignores case, and unknown names give black.
				return new Color(0.75F, 0.75F, 0.75F);
			case "gray":
				return Color.gray;
			case "white":
				return Color.white;
			case "maroon":
				return new Color(0.5F, 0, 0);
			case "red":
				return Color.red;
			case "purple":
				return new Color(0.5F, 0, 0.5F);
			case "fuchsia":
				return new Color(1.0F, 0.0F, 1.0F);

			case "green":
				return new Color(0, 0.5F, 0);
			case "lime":
				return new Color(0.0F, 1.0F, 0.0F);
			case "olive":
				return new Color(0.5F, 0.5F, 0);
			case "yellow":
				return Color.yellow;
			case "navy":
				return new Color(0, 0, 0.5F);
			case "blue":
				return Color.blue;
			case "teal":
				return new Color(0, 0.5F, 0.5F);
			case "aqua":
				return Color.cyan;
			default:
				return Color.black;
		}
	}

	/**
	 * Reads the text contents of a file and returns a string representation.
	 */
	public static String readFileText(String fileName) {
		// Returns null for a missing path or a directory.
		if (new File(fileName).exists() && !new File(fileName).isDirectory()) {
			String content = "";
			StringBuilder builder = new StringBuilder();
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(
						new InputStreamReader(new FileInputStream(new File(fileName)), StandardCharsets.UTF_8));
				String text = null;
				while ((text = reader.readLine()) != null) {
					// Every line, including the last one, gets the platform line separator, so
					// "\r\n" and "\n" files both come back with the local separator.
					builder.append(text + System.getProperty("line.separator"));
				}
			} catch (IOException e) {
				// no need for logging or alert for this operation
				try {
					reader.close();
				} catch (IOException e1) {
					// ignore
				}
			} finally {
				try {
					reader.close();
				} catch (IOException e) {
					// ignore
				}
			}
			content = builder.toString();
			return content;
		} else {
			return null;
		}

	}

	/**
	 * Converts each character of the input string to its hex code.
	 * 
	 * @param input
	 *            The input string.
	 * 
	 * @return The string in hex format.
	 */
	public static String toHexChars(String input) {
		char[] chars = input.toCharArray();

		StringBuilder hex = new StringBuilder();

		for (char c : chars) {
			// No zero padding is applied: 'A' gives "41" but '\n' gives "A", so the output cannot
			// always be split back into characters.
			hex.append(Integer.toHexString((int) c).toUpperCase());
		}

		return hex.toString();
	}

	/**
	 * Gives a user the option to choose a file in file browser dialog.
	 * 
	 * @param inputFileName
	 * @return A String that contains the user-selected file path, or null if there was a problem or an operation-abort condition.
	 */
	public static String chooseHexFile(String inputFileName) {

		return ByteUtils.chooseFilePath(inputFileName,
				(FileFilter) Constants.fileFilters.get("Hex/ihex/bin files"), JFileChooser.SAVE_DIALOG);
	}

	/**
	 * Trims the last n number of tokens of a given string, where tokens are sequences of characters separated by a space. If
	 * spaces are not used, the last n characters are trimmed instead.
	 * 
	 * @param _tokensToTrim
	 *            The number of the tokens to be trimmed.
	 * @param input
	 *            The input string.
	 * @param _useSpace
	 *            Uses the space character as a delimiter if true.
	 * @param _cntr
	 *            The offset counter (used to properly create the string with the parsed lines).
	 * @param _imageFormat
	 *            The image format being used.
	 * 
	 * @return Trimmed string.
	 */
	public static String trimLastTokens(int _tokensToTrim, String input, boolean _useSpace, int _cntr, ImageFormat _imageFormat) {
		int i = 0;
		String buffer = new String();
		if (_useSpace) {
			String tokens[] = input.split(" ");
			// Example: "AA BB CC DD" with 2 tokens trimmed gives "AA BB " with a trailing space.
			// For ImageFormat.TXT it gives "AA BB -- --", where each trimmed token becomes "--".
			for (i = 0; i < tokens.length - _tokensToTrim; i++) {
				buffer += (tokens[i] + " ");
			}
			if (_imageFormat.equals(ImageFormat.TXT)) {
				for (int j = i; j < tokens.length; j++) {
					if (j == tokens.length - 1) {
						buffer += "--";
					} else {
						buffer += "-- ";
					}
				}
			}
			return buffer;
		} else {
			// Without spaces, the last _tokensToTrim characters are removed; a count above the
			// length throws.
			buffer = input.substring(0, input.length() - _tokensToTrim);
			return buffer;
		}
	}

	/**
	 * Converts an array of bytes into a long, where the most significant byte keeps its sign.
	 * 
	 * @param bytes
	 *            The input byte array.
	 * @param lsbFirst
	 *            By default bytes are big-endian, if true they will be little-endian.
	 * 
	 * @return The converted bytes as long.
	 * 
	 * @see Long
	 */
	public static long bytesToLong(byte[] bytes, boolean lsbFirst) {
		long result = 0;
		// Eight bytes are required. The top byte is widened with its sign, and the other seven are
		// masked to 0..255.
		if (lsbFirst) {
			// little-endian
			result = (long) bytes[7] << 56 | (bytes[6] & 0xFFL) << 48 | (bytes[5] & 0xFFL) << 40 | (bytes[4] & 0xFFL) << 32
					| (bytes[3] & 0xFFL) << 24 | (bytes[2] & 0xFFL) << 16 | (bytes[1] & 0xFFL) << 8 | bytes[0] & 0xFFL;
		} else {
			// big-endian
			result = (long) bytes[0] << 56 | (bytes[1] & 0xFFL) << 48 | (bytes[2] & 0xFFL) << 40 | (bytes[3] & 0xFFL) << 32
					| (bytes[4] & 0xFFL) << 24 | (bytes[5] & 0xFFL) << 16 | (bytes[6] & 0xFFL) << 8 | bytes[7] & 0xFFL;
		}
		return result;
	}

	/**
	 * Converts an array of bytes into a long, where the bytes are considered "unsigned bytes".
	 * 
	 * @param bytes
	 *            The input byte array.
	 * @param lsbFirst
	 *            By default bytes are big-endian, if true they will be little-endian.
	 * 
	 * @return The converted bytes as unsigned long.
	 * 
	 * @see Long
	 */
	public static long bytesToUnsignedLong(byte[] bytes, boolean lsbFirst) {
		long result = 0;
		if (lsbFirst) {
			// Eight bytes are required. Each step shifts the partial result up one byte, so
			// starting at index 7 puts bytes[7] in the most significant position.
			for (int i = 7; i >= 0; i--) {
				result <<= 8;
				result |= (bytes[i] & 0xFF);
			}
		} else {
			for (int i = 0; i < 8; i++) {
				result <<= 8;
				result |= (bytes[i] & 0xFF);
			}
		}
		return result;
	}

	/**
	 * Checks if there's any data to be written, i.e. whether the array holds any byte other than the OTP fill byte.
	 *
	 * @param memArray
	 *            array of memory bytes to be written.
	 *
	 * @return true if there is data to be valid for writing
	 */
	public static boolean hasNonFillBytes(byte[] memArray, ToolType sourceTool) {
		byte fill_byte = ByteUtils.getFillByte(MemoryType.OTP);
		boolean validData = false;

		// Returns false for an empty array. The comparison uses the OTP fill byte of the current
		// family.
		for (int i = 0; i < memArray.length; i++) {
			if (memArray[i] != fill_byte) {
				validData = true;
				break;
			}
		}
		return validData;
	}

	/**
	 * Resize a byte buffer to match a given size. Pads with the fill byte of the memory type if the new size is larger than the
	 * original.
	 *
	 * @param original
	 *            The byte buffer to be checked.
	 * @param desiredSize
	 *            The size of the array after padding/shrinking.
	 * @param source
	 *            The log source.
	 * @param memType
	 *            The memory type to be written to.
	 *
	 * @return A resized version of the original array, after either padding or shrinking it.
	 */
	public static byte[] resizeWithFill(byte[] original, int desiredSize, String source, MemoryType memType) {
		// The whole buffer is pre-filled, so after the copy only the part past the original data
		// keeps the fill byte.
		byte[] result = new byte[desiredSize];
		byte fillByte = ByteUtils.getFillByte(memType);
		for (int i = 0; i < result.length; i++) {
			result[i] = fillByte;
		}

		if (original.length < desiredSize) {
			System.arraycopy(original, 0, result, 0, original.length);
			LogBuffer.logMessage(source, Severity.Info,
					"Added " + (desiredSize - original.length) + " 0x" + bytesToSpacedHex(new byte[] { fillByte }) + " bytes to fit header size " + desiredSize
							+ " bytes.");
		} else if (original.length > desiredSize) {
			System.arraycopy(original, 0, result, 0, desiredSize);
			LogBuffer.logMessage(source, Severity.Info,
					"Truncate " + (original.length - desiredSize) + " bytes from the end to fit header size " + desiredSize
							+ " bytes.");
		} else {
			// if the array is of correct size
			result = original;
		}

		return result;
	}

	/**
	 * Pads a string to match template text size.
	 * 
	 * @param text
	 *            The original text.
	 * @param _template
	 *            The text template used for size sizing.
	 * 
	 * @return The text prefixed with the end of the template so that it is as long as the template. If the original text is not
	 *         shorter than the template, it is returned as is.
	 */
	public static String trimToLengthOf(String text, String _template) {
		// Example: text "5" with template "0000" forms "00005" and drops its first character,
		// giving "0005". Text at least as long as the template is returned unchanged.
		if (text.length() < _template.length()) {
			String pad_string = _template + text;
			return pad_string.substring(text.length());
		}
		return text;

	}

	/**
	 * Extract the first 'extract_size' bits, starting from a given bit position pos of the given binary value.
	 * 
	 * @param value
	 *            The value from which the bits will be extracted.
	 * @param extract_size
	 *            The NUMBER of bits to be extracted.
	 * @param pos
	 *            The bit offset; currently starts from the right side (LSB), and always extracts to the right.
	 *
	 * @return The integer value containing the 'extracted_size' bits.
	 */
	public static int extractBits(int value, int extract_size, int pos) {
		// pos is 1-based, with 1 meaning the least significant bit. Example: value 0b101100 (44),
		// extract_size 3 and pos 3 shift to 0b1011 and mask with 0b111, giving 3. extract_size
		// must be 1..31: at 32 Java takes the shift count modulo 32, so the mask becomes 0 and the
		// result is always 0. The shift is arithmetic, so a negative value brings in ones from
		// above bit 31.
		return (value >> pos - 1) & ((1 << extract_size) - 1);
	}

	/**
	 * Extract the first 'extract_size' bits, starting from a given bit position pos of the given binary value.
	 * 
	 * @param value
	 *            The value from which the bits will be extracted.
	 * @param extract_size
	 *            The NUMBER of bits to be extracted.
	 * @param pos
	 *            The bit offset; currently starts from the right side (LSB), and always extracts to the right.
	 *
	 * @return The long value containing the 'extracted_size' bits.
	 */
	public static long extractLongBits(long value, int extract_size, int pos) {
		// pos is 1-based as in extractBits. extract_size must stay within 1..63, because a shift
		// of 64 wraps to 0 and the mask becomes 0.
		long temp = ((1L << extract_size) - 1);
		return (value >> (pos - 1)) & temp;
	}

	/**
	 * Extract the first 'extract_size' bits, starting from a given bit position pos of the given binary value.
	 * 
	 * @param value
	 *            The value from which the bits will be extracted.
	 * @param extract_size
	 *            The NUMBER of bits to be extracted.
	 * @param pos
	 *            The bit offset; currently starts from the right side (LSB), and always extracts to the right.
	 *
	 * @return The integer value containing the 'extracted_size' bits in JUST binary format.
	 */
	public static String extractBitsBinary(int value, int extract_size, int pos) {
		return Integer.toBinaryString(extractBits(value, extract_size, pos));
	}

	/**
	 * Gets the address of the NVMS partition table for the selected chip family.
	 * 
	 * @param addOffset
	 *            true for adding the flash offset.
	 * 
	 * @return hex string
	 */
	public static String getAddressMask(boolean addOffset) {
		String location = "0x7F000";
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
			location = "0x3FF000";
			String winbond = AbstractMain.getProgrammerSetting();
			if (winbond != null) {
				// For DA1469x, the partition table start of the flash configuration named by the
				// programmer setting replaces the default whenever one is found.
				SelraTix config = (SelraTix) ProgrammerMain.getFlashConfigLoader().getConfigurations().get(winbond);
				if (config != null) {
					location = String.format("0x%08X", config.getNvmsPartitionTableStart());
				}
			}
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			location = "0x2000";
			if (addOffset) {
				TreeMap offsetMap = AbstractMain.getFamilyResources().getOqspiRegions();
				// The offset map is a TreeMap, so the first element of its key set is the smallest
				// key, and that start offset is added to 0x2000. If it were 0x10000, the result
				// would be "0x00012000".
				int flashStartOffset = ((Integer[]) offsetMap.keySet().toArray(new Integer[offsetMap.keySet().size()]))[0];
				flashStartOffset += Integer.parseInt(ByteUtils.stripHexPrefix(location), 16);
				location = String.format("0x%08X", flashStartOffset);
			}
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			location = "0x3F800";
		}
		// Literal results keep their short form, such as "0x7F000", while computed ones are padded
		// to eight hex digits.
		return location;
	}

	/**
	 * For DA1470x devices, the size value can be split between two entries of the readMap. If this is the case, the method will
	 * return the common memory package value (the one for the memory-pair).
	 * 
	 * @return The key to the HashMap for the dictionary containing the duplicate of the two found entries, or -1 if no pair found.
	 */
	public static int findPairedKeyIndex(HashMap readMap) {
		int retVal = -1;

		Object[] allIndices = readMap.keySet().toArray();
		for (int i = 0; i < allIndices.length; i++) {
			HashMap<ProductLevel, String> currEntry = (HashMap<ProductLevel, String>) readMap.get(allIndices[i]);
			String currFamily = currEntry.get(ProductLevel.Family);
			if (currFamily != null && currFamily.equals(ChipFamily.DA1470x.getLabel())) {

				// Now we'll see who is the paired entry:
				int pairStart = ((Integer) allIndices[i]).intValue();
				for (int j = 0; j < allIndices.length; j++) {
					int index = ((Integer) allIndices[j]).intValue();
					// Looks for a key exactly one above a DA1470x entry, and all keys must be
					// Integers. With several matches, the last one found in HashMap iteration
					// order wins. Example: keys 3 (DA1470x) and 4 give 4.
					if ((index != pairStart) && ((index - pairStart) == 1)) {
						retVal = index;
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Transforms a given absolute address to a relative address (to the chip's base address).
	 * 
	 * @param _absoluteAddress
	 *            The absolute address to be converted.
	 * @return The converted address (relative to the selected chip).
	 */
	public static String toRelativeAddress(String _absoluteAddress) {
		String convertedAddress = _absoluteAddress;
		int chipBase = AbstractMain.getFamilyResources().getDefaultValue("BASE_ADDRESS",
				AbstractMain.getChipName(), AbstractMain.getChipFamily());
		int tempAddress = -1;
		try {
			tempAddress = Integer.parseInt(ByteUtils.stripHexPrefix(_absoluteAddress), 16);
		} catch (NumberFormatException ex) {
			// Ignore.
		}
		if (tempAddress >= 0) {
			// Example: "0x20001000" with a base of 0x20000000 gives "1000", with no prefix. An
			// address below the base prints as a negative int in eight hex digits. Input that does
			// not parse, or exceeds 0x7FFFFFFF, is returned unchanged.
			convertedAddress = String.format("%02X", tempAddress - chipBase);
		}
		return convertedAddress;
	}

	/*
	 * This method reads the first line of a given file that parses as a date ("yyyy-MM-dd HH:mm:ss") and returns it, or null if
	 * there is none.
	 */
	public static Date readDateFromFile(File input) {
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(new DateFileStream(input)));
		} catch (FileNotFoundException e) {
			// Ignore.
		}
		String expLine = null;
		Date expDate = null;
		do {
			expLine = null;
			try {
				expLine = br.readLine();
			} catch (IOException e) {
				// Ignore.
			}
			if (expLine != null) {
				expDate = null;
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					// parse(String) reads from the start of the line and ignores whatever follows,
					// so a line that begins with a timestamp still yields a date. Lines that do
					// not parse are skipped until one does or the input ends, which gives null.
					expDate = formatter.parse(expLine);
				} catch (ParseException e) {
					// There's nothing to do here.
				}
			} else {
				break;
			}
		} while (expDate == null);
		return expDate;
	}

	/**
	 * This method reads from a given file and retrieves the value of a given key {@code String}. It is useful in cases where the
	 * content of the scanned file is well-structured.
	 * 
	 * @param key
	 *            The key {@code String} to be searched for.
	 * @param input
	 *            The input file to be scanned.
	 * 
	 * @return The first value found for a given key with {@code String} type.
	 */
	public static String readPropertyValue(String key, File input) {
		Scanner scanner;
		String result = null;
		try {
			scanner = new Scanner(input);
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();

				// contains() matches the key anywhere in the line, so a longer key that includes
				// this one also matches. A matching line must hold an '=', otherwise split throws
				// ArrayIndexOutOfBoundsException.
				if (line.contains(key)) {
					result = line.split("=")[1];
					// Only the text between the first and second '=' is kept, with all whitespace
					// removed, including inside the value.
					result = result.replaceAll("\\s*", "");
					break;
				}

			}
			scanner.close();
		} catch (FileNotFoundException e) {
			// There's nothing to do here.
		}
		return result;
	}
	
	/**
	 * Pads the string on the left with zeros up to a given length.
	 * 
	 * @param input The input string.
	 * @param length The length of the resulting string.
	 * 
	 * @return The filled string.
	 */
	public static String padLeftWithZeros(String input, int length) {
		// Input at least length characters long is returned unchanged; it is never truncated.
		int fill_length = length - input.length();
		String result = new String();
		for (int i = 0; i < fill_length; i++) {
			result += '0';
		}
		return result += input;
	}

	/**
	 * Returns the last eight digits of a given string.
	 * 
	 * @param input
	 *            The input string.
	 * 
	 * @return The last eight digits.
	 */
	public static String lastEightDigits(String input) {
		int maxDigits = 2 * 4;
		// Example: "0x12345678" becomes "12345678"; shorter input is returned as is.
		if (input.length() > maxDigits) {
			input = input.substring(input.length() - maxDigits);
		}
		return input;
	}

	/**
	 * Determines whether the user has instructed the application to perform no validations on the input.
	 * 
	 * @return True if validations can be performed (the default), or false if the user has disabled them.
	 */
	public static boolean validationsEnabled() {
		Object _disableValidations = AbstractMain.getProperties().getProperty(SettingKey.DisableValidations);
		// Validations are disabled either by the setting set to "true" in any case, or by the
		// static flag.
		if ((_disableValidations != null && ((String) _disableValidations).equalsIgnoreCase("true")) || validationsDisabled) { 
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Packs two 16-bit values into four bytes: first the bytes of the right value, then those of the left value, each most
	 * significant byte first.
	 * 
	 * @param left
	 *            The "left" value, placed in the last two bytes.
	 * @param right
	 *            The "right" value, placed in the first two bytes.
	 * 
	 * @return A byte array.
	 */
	public static byte[] intPairToBytes(int left, int right) {
		byte[] bLeft = ByteUtils.shortToBytes(left);
		byte[] bRight = ByteUtils.shortToBytes(right);
		byte[] retVal = new byte[4];

		// Example: left 0x1234 and right 0xABCD give { 0xAB, 0xCD, 0x12, 0x34 }. Only the low 16
		// bits of each value are kept.
		retVal[3] = bLeft[1];
		retVal[2] = bLeft[0];
		retVal[1] = bRight[1];
		retVal[0] = bRight[0];
		return retVal;
	}
	
	/**
	 * Prints a string table and its contents to the standard output.
	 * 
	 * @param _table The table to be printed out.
	 */
	public static void printStringTable(String[][] _table){
		System.out.println("====== start String[][] ======");
		for (int i=0;i<_table.length;i++){
			String[] _temp = _table[i];
			for (int j=0;j<_temp.length;j++){
				System.out.println("ar[" + i + "]" + "[" + j + "]" + _table[i][j]);
			}
			System.out.println("---------");
		}
		System.out.println("====== end ======");
	}
	
	/**
	 * Prints an {@code Object[][]} array containing both {@code String} and a {@link HexNumber} objects.
	 * 
	 * @param _table
	 *            The {@code Object[][]} table to be printed out.
	 */
	public static void printObjectTable(Object[][] _table){
		System.out.println("====== start Object[][] ======");
		for (int i=0;i<_table.length;i++){
			Object[] _temp = _table[i];
			for (int j=0;j<_temp.length;j++){
				// Column 0 of each row must be a HexNumber; the other columns are printed as
				// they are.
				if (j == 0){
					System.out.println(((HexNumber)_table[i][j]).toString());
				} else {
					System.out.println(_table[i][j]);
				}
			}
			System.out.println("---------");
		}
		System.out.println("====== end ======");
	}
	
	/**
	 * Wraps given text to a specific width measured in characters, after removing line breaks. If the text length is not higher,
	 * the method returns it without line breaks. */
	public static String wrapText(String input, int _width, boolean _html, boolean _forceBreak) {
		String retVal = null;
		String text = input.replaceAll("[\n\r]", "");
		retVal = text;
		int _chars = 0;
		// Text no longer than _width is returned without line breaks, and without HTML tags even
		// when _html is true.
		if (text.length() > _width) {
			boolean _breakHappened = false;
			retVal = _html ? "<html>" : "";
			char[] _textArray = text.toCharArray();
			for (int i = 0; i < _textArray.length; i++) {
				retVal += _textArray[i];
				_chars++;
				// Once _width characters have been counted, the break is held until the next
				// character is a space, backslash or slash, or _forceBreak is set. It is then
				// inserted after the current character, so the space starts the next line.
				// Example: width 5 and "abcdefg hij" give "abcdefg\n hij".
				if (((_chars % _width == 0) && (i != 0)) || _breakHappened) {
					_breakHappened = true;
					if (((i < _textArray.length - 1) && ((_textArray[i + 1] == ' ') || (_textArray[i + 1] == '\\') || (_textArray[i
							+ 1] == '/'))) || _forceBreak) { // Break word only if the next char is
															// space, backslash or slash.
						_breakHappened = false;
						_chars = 0;
						retVal += _html ? "<br/>" : "\n";
					}
				}
			}
			retVal += _html ? "</html>" : "";
		}
		return retVal;
	}
	
	/**
	 * Adds an escape key close event trigger to a given dialog.
	 * 
	 * @param dialog The dialog that will be closed.
	 */
	public static void addEscapeClose(final JDialog dialog) {
		ownEscapeKey(dialog, new EscapeCloseListener(dialog));
	}

	/**
	 * Registers an ESCAPE Key handler to a given dialog.
	 * 
	 * @param dialog The dialog window to be registered.
	 * @param listener The ESCAPE handler. 
	 */
	private static void ownEscapeKey(JDialog dialog, ActionListener listener) {
		// WHEN_IN_FOCUSED_WINDOW fires the action whichever component of the dialog has focus.
		dialog.getRootPane().registerKeyboardAction(listener, 
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);		
	}
	
	/**
	 * Registers an ESCAPE Key handler to a given dialog.
	 * 
	 * @param dialog The dialog that has to be de-focused on Escape press.
	 */
	public static void addEscapeDismissHandler(final JDialog dialog) {
		ownEscapeKey(dialog, new NoOpActionListener());	
	}
	
	/**
	 * Check weather the byte array contains only OTP fill bytes or also other values.
	 * 
	 * @param _memArray The byte array to be checked.
	 * @return True if the whole array contains only OTP fill bytes or False otherwise.
	 */
	public static boolean isAllOtpFill(byte[] _memArray) {
		byte fill_byte = ByteUtils.getFillByte(MemoryType.OTP);
		boolean allOtpFill = false;
		int i = 0;
		for (i = 0; i < _memArray.length; i++) {
			if (_memArray[i] != fill_byte) {
				break;
			}
		}
		// An empty array counts as all fill and returns true, whereas hasNonFillBytes returns
		// false for it.
		if (i == _memArray.length) {
			allOtpFill = true;
		}
		return allOtpFill;
	}

	/** Hex string with two digits per byte and no separators (the name its byte-parsing callers use). */
	public static String toHexString(byte[] data) {
		return bytesToHex(data);
	}

	/** The int of four bytes, least significant byte first if lsbFirst. */
	public static int toInt(byte[] bytes, boolean lsbFirst) {
		return bytesToInt(bytes, lsbFirst);
	}

}
