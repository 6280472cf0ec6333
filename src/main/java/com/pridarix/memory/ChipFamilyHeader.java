/*
 * Loads the chip family header file named by AbstractMain.getHeaderPath() into a list of rows,
 * then sums those rows into a table keyed by group. The constructor runs readHeaderFile, which
 * parses tab-separated lines into field rows and adds a one-element group marker whenever the
 * group column changes. Only if that succeeds does it run buildFamilyMap, which walks the rows and
 * records, for each named group, its lowest address and the sum of its field lengths. Both getters
 * return null unless both steps succeeded.
 */
package com.pridarix.memory;

import com.Framework.Main.AbstractMain;
import com.Framework.HexNumber;
import com.Framework.FieldType;
import com.Framework.MemoryType;
import com.Framework.AccessMode;
import com.Framework.FlashUtils;
import com.Framework.ByteUtils;
import com.Framework.docking.ToolType;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * parse chip family header file
 * 
 * rows hold group markers and field entries, the family map holds the
 * lowest address and total length of each group
 *
 */

public class ChipFamilyHeader {

	protected final ToolType logSource;

	/**
	 * Holds one-element group markers {group} and nine-element field rows {address, length, field
	 * type, access mode, config, notes, group, value, options map}; buildFamilyMap tells the two
	 * kinds apart by array length.
	 */
	private final ArrayList rows;
	/**
	 * Maps each group name to {lowest HexNumber address, Integer total length}.
	 */
	private final HashMap familyMap;

	private boolean loaded;

	protected ChipFamilyHeader(ToolType logSource) {
		
		this.rows = new ArrayList();
		this.familyMap = new HashMap();
		
		this.logSource = logSource;

		// loaded becomes true only when the file was read and at least one non-blank group was
		// found; rows may already hold entries from a file that failed partway, but the getters
		// hide them.
		loaded = readHeaderFile();

		if (loaded)
			loaded = buildFamilyMap();
	}

	/**
	 * Returns false, after logging, on a missing file, a read error, fewer than four non-blank
	 * columns or an unknown field type; the finally block closes the reader after each of these
	 * returns inside the loop.
	 */
	private final boolean readHeaderFile() {
		
		String line = null;
		String path = AbstractMain.getHeaderPath();

		boolean firstLine = true;

		BufferedReader fileReader = null;
		try {
			fileReader = new BufferedReader(new FileReader(path));
		} catch (FileNotFoundException e) {
			LogBuffer.log(logSource, Severity.Error, "File " + path + " could not be found.");
			return false;
		}

		if (fileReader != null) {

			String previousGroup = "";

			try {
				while ((line = fileReader.readLine()) != null) {
					
					// Lines starting with #, lines tagged <OTP_UNPROG> or <version>, and then the
					// first remaining line are all skipped before any parsing.
					if (line.matches("^\\s*#.*$"))
						continue;
					if (line.contains("<OTP_UNPROG>"))
						continue;
					if (line.contains("<version>"))
						continue;

					if (firstLine) {
						firstLine = false;
						continue;
					}

					line.trim();

					String[] tokens = line.split("\t");

					String valueStr = "";
					ArrayList formatTokenArray = new ArrayList();

					// Blank cells are dropped, so the column indexes below count only non-blank
					// cells: a line "A\t\tB" yields two tokens.
					for (int i = 0; i < tokens.length; i++) {
						valueStr = tokens[i].trim();
						if (valueStr.length() > 0)
							formatTokenArray.add(valueStr);
					}

					String[] formatToken = (String[]) formatTokenArray.toArray(new String[formatTokenArray.size()]);

					if (formatToken.length < 4) {
						LogBuffer.log(logSource, Severity.Error,
								"Malformed line in chip family header file: at least four columns are required.");
						return false;
					}

					// ------------------ Read tokens

					HexNumber address = new HexNumber(formatToken[0]);

					// Length is parsed as a decimal byte count; option values are later padded to
					// twice this many hex digits.
					Integer length = Integer.parseInt(formatToken[1]);

					String fieldTypeStr = formatToken[2];
					FieldType fType = FlashUtils.parseFieldType(fieldTypeStr);

					AccessMode mode = FlashUtils.parseAccessMode(formatToken[3]);

					String config = "";
					if (formatToken.length >= 5)
						config = formatToken[4];

					String notes = "";
					if (formatToken.length >= 6)
						notes = formatToken[5];

					String group = "";
					if (formatToken.length >= 7)
						group = formatToken[6];
					// "Main group" is stored as "System Parameters", so marker rows and map keys
					// carry the new name.
					if (group.equalsIgnoreCase("Main group"))
						group = "System Parameters";

					String value = null;
					HashMap optionsMap = null;

					if (fType == null) {
						LogBuffer.log(logSource, Severity.Error,
								"Unknown field type. Valid values are:FLAG, FLAG_REV, INTEGER, STRING, STRING_REV, PROTECTED");
						return false;
					}

					// ------------------ End tokens

					// deal with groups

					if (!group.equals(previousGroup)) {
						// A marker is added only when the group differs from the previous field's
						// group, so a run of fields shares one marker. A group that reappears
						// later gets a second marker, and leading fields with an empty group get
						// none because previousGroup starts empty.
						previousGroup = group;
						rows.add(new Object[] { group });
					}

					// A field row is stored only if config, notes or group is non-blank; otherwise
					// the line contributes at most a group marker.
					if (!config.equals("") || !notes.equals("") || !group.equals("")) {

						if (formatToken.length > 7) {

							int optionStartPosition = 9;
							optionsMap = new HashMap();
							// Column 7 is the value; when no column follows it, it is also the
							// only option and maps to itself.
							value = ByteUtils.stripHexPrefix(new String(formatToken[7]));

							// exactly one option
							if (formatToken.length == 8)
								optionsMap.put(value, value);
							// more options
							else if (formatToken.length > 8) {
								// Column 8 holds the option count N, and columns 9 onward hold N
								// pairs of value then label; each label maps to its value padded
								// to length*2 hex digits with the first hex digit of the OTP fill
								// byte. For N=2 the loop runs i=0 and i=2, reading pairs at
								// columns 9/10 and 11/12.
								for (int i = 0; i < 2 * (Integer.parseInt(formatToken[8])); i = i + 2) {
									optionsMap.put(formatToken[optionStartPosition + (i + 1)],
											FlashUtils.padFieldByType(ByteUtils.stripHexPrefix(formatToken[optionStartPosition + i]),
													length * 2, fType,
													String.format("%02X", ByteUtils.getFillByte(MemoryType.OTP)).substring(0, 1)));
								}
							}
						}

						// value and optionsMap stay null when the line has seven or fewer columns.
						rows.add(new Object[] { address, length, fType, mode, config, notes, group, value, optionsMap });
					}

				}
			} catch (IOException io) {
				LogBuffer.log(logSource, Severity.Error, "Error while reading chip family header format from file.");
				return false;
			} finally {
				try {
					fileReader.close();
				} catch (IOException e) {
				}
			}
		}
		return true;
	}

	private final boolean buildFamilyMap() {
		// The first pass seeds each distinct non-blank group from the markers with address -1 as a
		// not-yet-set sentinel and length 0.
		for (Object row : rows) {
			Object[] v = (Object[]) row;
			if (v.length == 1) {
				String group = (String) v[0];
				if (group != null && !(group.isBlank()))
					if (familyMap.get(group) == null)
						familyMap.put(group, new Object[] { new HexNumber(-1), 0 });
			}
		}
		if (familyMap.size() > 0) {
			for (Object row : rows) {
				Object[] v = (Object[]) row;
				if (v.length != 1) {
					String group = (String) v[6];
					HexNumber address = (HexNumber) v[0];
					Integer length = (Integer) v[1];
					// The first field of a group takes its own address because of the -1 sentinel,
					// and later fields keep the minimum; fields whose group has no entry, such as
					// a blank group, are skipped. Example: fields at 0x10 length 4, then 0x08
					// length 2, give {0x10, 4}, then {0x08, 6}.
					if (familyMap.get(group) != null
							&& ((HexNumber) (((Object[]) familyMap.get(group))[0])).getValue() != -1)
						address = (new HexNumber(
								(int) Math.min(address.getValue(), ((HexNumber) (((Object[]) familyMap.get(group))[0])).getValue())));
					if (familyMap.get(group) != null) {
						familyMap.put(group, new Object[] { address, length + (int)(((Object[]) familyMap.get(group))[1]) });
					}
				}
			}
		}
		// Returns false when no non-blank group exists, which also leaves the header marked as not
		// loaded.
		if(familyMap.size() > 0)
			return true;
		return false;
	}

	/**
	 * Returns the live list itself, or null unless loading fully succeeded.
	 */
	public ArrayList getRows() {
		if (loaded)
			return rows;
		return null;
	}

	public HashMap getFamilyMap() {
		if (loaded)
			return familyMap;
		return null;
	}
}
