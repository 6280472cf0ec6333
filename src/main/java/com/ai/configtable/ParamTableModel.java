/*
 * Builds the parameter rows of a MemoryTable and converts them to and from a byte image. In that
 * image each row's value bytes are followed by one lock byte. buildRows parses a configuration
 * script into eleven-column rows, and setupEditors attaches hex or range verifiers to editable
 * value cells. buildFromBytes decodes an image into a table, and tableToBytes encodes a table back
 * into the same layout. In both, the row type in column 7 of dataRows() chooses how a value is
 * decoded or encoded.
 */
package com.ai.configtable;

import com.Framework.BigIntegerRangeValidator;
import com.Framework.DeviceUtils;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.HexValidator;
import com.Framework.Main.AbstractMain;
import com.selratix.TableContentProvider;
import com.pridarix.OtpTableIo;

import java.math.BigInteger;
import java.util.ArrayList;

import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * A model class used for the displaying table data.
 * 
 * 
 */
public class ParamTableModel extends BaseTableData {

	/**
	 * Constructor to setup the model for a given set of configuration
	 * parameters.
	 * 
	 * @param pairSet
	 *      the configuration parameters around which the model is built
	 * @param defsOnly
	 * 		flag passed on to the base model
	 */
	public ParamTableModel(TableContentProvider pairSet, boolean defsOnly) {
		super(pairSet, defsOnly);
	}

	@Override
	protected Object[][] buildRows() {

		ArrayList<Object[]> addresses = new ArrayList<Object[]>();
		ArrayList<Object[]> values = new ArrayList<Object[]>();
		ArrayList<Object[]> sizes = new ArrayList<Object[]>();
		ArrayList<Object[]> types = new ArrayList<Object[]>();
		ArrayList<Object[]> descriptions = new ArrayList<Object[]>();
		// Fills parallel lists with one entry per parameter, so index i in each list refers to the
		// same parameter.
		OtpTableIo.parseConfigFile(addresses, new ArrayList<Object[]>(), values,
				sizes, types, descriptions, "qspi_nvparams", false, -1,
				"Configuration Script");
		Object[][] configData = new Object[addresses.size()][11];
		// Address entries 0 to 3 go to columns 1 to 4. Entry 4 triggers the filling of columns 5
		// to 10, so a row whose address entry is shorter than five items leaves those columns
		// null.
		for (int i = 0; i < addresses.size(); i++) {
			for (int j = 0; j < addresses.get(i).length; j++) {
				if (j == 0) {
					configData[i][1] = addresses.get(i)[j];
				}
				if (j == 1) {
					configData[i][2] = addresses.get(i)[j];
				}
				if (j == 2) {
					configData[i][3] = addresses.get(i)[j];
				}
				if (j == 3) {
					configData[i][4] = addresses.get(i)[j];
				}
				if (j == 4) {
					configData[i][5] = types.get(i);
				}
				if (j == 4) {
					configData[i][6] = addresses.get(i)[j];
				}
				if (j == 4) {
					configData[i][7] = false;
				}
				if (j == 4) {
					configData[i][8] = values.get(i);
				}
				if (j == 4) {
					configData[i][9] = sizes.get(i);
				}
				if (j == 4) {
					configData[i][10] = descriptions.get(i);
				}
			}
			// Column 0 is column 2 plus one, e.g. "3" gives 4. A null or non-numeric column 2
			// throws NumberFormatException.
			configData[i][0] = Integer.parseInt((String) configData[i][2]) + 1;
		}
		return configData;
	}

	/**
	 * Method that sets the call-back functions for data input into the table
	 * 
	 * @param table
	 *            the table whose data inputs should be verified
	 * @param dt
	 *            the data in the table
	 */
	@Override
	public void setupEditors(JTable table, Object[][] dt) {
		JTextComponent[] editors = new JTextComponent[dt.length];
		// The value column is the second to last, so dt must have at least one row.
		int valueColInd = dt[0].length - 2;
		for (int i = 0; i < dt.length; i++) {
			if (dt[i][valueColInd] instanceof String) {
				editors[i] = (JTextComponent) table
						.getCellEditor(i, valueColInd)
						.getTableCellEditorComponent(table,
								table.getValueAt(i, valueColInd), false, i,
								valueColInd);
				FieldType type = (FieldType) ((MemoryTable) table).getRowInfos().get(i);
				int bytesLength = Integer
						.parseInt((String) table.getValueAt(i, 1));
				// A field of n bytes holds 2^(8n) values, e.g. 2 bytes gives 65536. Unsigned
				// fields accept 0 to 65535, and string fields accept 4 hex digits.
				BigInteger maxValue = (new BigInteger("2")).pow(8
						* bytesLength);
				Object[] hinter = device.getRowData();
				if (type.equals(FieldType.STRING)) {
					editors[i].setInputVerifier(new HexValidator(editors[i],
							hinter, 2 * bytesLength));
				} else if (type.equals(FieldType.INTEGER)) {
					editors[i]
							.setInputVerifier(new BigIntegerRangeValidator(
									editors[i], "Decimal value only", true,
									new BigInteger("0"), true, maxValue.subtract(BigInteger.ONE), hinter));
				} else if (type.equals(FieldType.SIGNED_INTEGER)) {
					// Signed bounds are minus half of maxValue and half of maxValue less one. One
					// byte gives -128 and 127.
					BigInteger halfValue = maxValue
							.divide(new BigInteger("2"));
					editors[i]
							.setInputVerifier(new BigIntegerRangeValidator(
									editors[i], "Decimal value only", true,
									halfValue.multiply(new BigInteger("-1")),
									true, halfValue.subtract(BigInteger.ONE), hinter));
				}

				JTextComponent component = editors[i];

				// Rows of other types get no verifier, so no document listener is added for them.
				if (component.getInputVerifier() != null) {
					component.getDocument().addDocumentListener(
							new InputVerifyListener(this, component));
				}
			}
		}
	}

	/**
	 * Method that creates the data table
	 * 
	 * @return the data table representing the current configuration parameter
	 *         data
	 */
	@Override
	public JTable createTable() {
		Object[][] data = dataRows();
		JTable table = MemoryTable.createTable(data, this);

		return table;
	}

	/**
	 * Method that creates a table populated with the incoming data bytes
	 * 
	 * @param bytes
	 *            the data used to populate the parameters
	 * @param startingAddress starting address
	 * @param withUnhelpfulParam if false, integer and flag fields are
	 *            byte-reversed after reading
	 * @return table containing configuration parameter data
	 */
	public MemoryTable buildFromBytes(byte[] bytes, int startingAddress,
			boolean withUnhelpfulParam) {
		// A null byte array is allowed and yields a table with addresses only. Any other length
		// than totalBytes returns null.
		if (bytes != null && bytes.length != totalBytes) {
			return null;
		}
		int addr = startingAddress;

		int byteIndex = 0;
		int[] bitfieldIndices = new int[rows.length];
		Object[][] tableData = dataRows();

		for (int i = 0; i < tableData.length; i++) {
			bitfieldIndices[i] = -1;
		}

		if (bytes == null) {

			for (int i = 0; i < tableData.length; i++) {
				if (i > 0) {
					// Each row starts one byte after the previous row's value, to leave room for
					// its lock byte. Starting at 0x100 with a 4-byte first row, the second row
					// starts at 0x105.
					addr += Integer.parseInt((String) tableData[i - 1][1]) + 1;
				}
				tableData[i][0] = new HexNumber(addr);

			}

		} else {
			for (int i = 0; i < tableData.length; i++) {
				int curLen = Integer.parseInt((String) tableData[i][1]);
				byte[] subArr = new byte[curLen];
				FieldType type = (FieldType) tableData[i][7];
				if (i > 0) {
					addr += Integer.parseInt((String) tableData[i - 1][1]) + 1;
				}

				if (bytes != null) {
					for (int j = 0; j < subArr.length; j++) {
						// byteIndex runs through the whole image, so rows must appear in the same
						// order as their bytes.
						subArr[j] = bytes[byteIndex++];
					}

					if (!withUnhelpfulParam
							&& (type.equals(FieldType.INTEGER)
									|| type.equals(FieldType.SIGNED_INTEGER) || type
									.equals(FieldType.FLAG))) {
						subArr = FlashUtils.reverseBytesInChunks(subArr,
								subArr.length);
					}

				}

				byte locked;

				String value = "";

				String[] infoOptions = null;
				switch (type) {
				case STRING:
				case EMPTY:
					for (int j = 0; j < subArr.length; j++) {
						// Each byte becomes two uppercase hex digits, with negative bytes shown
						// unsigned, e.g. -1 gives "FF".
						value += String.format("%02X",
								subArr[j]);
					}
					break;
				case INTEGER:
					for (int j = 0; j < subArr.length; j++) {
						value += String.format(
								"%02X", subArr[j]);
					}
					// Read as unsigned: bytes 01 02 give 258.
					value = (new BigInteger(value, 16)).toString();
					break;
				case SIGNED_INTEGER:
					// Read as big-endian two's complement: the single byte FF gives -1.
					value = (new BigInteger(subArr)).toString();
					break;
				case FLAG:
					value = DeviceUtils
							.bytesToHex(subArr);

					if (AbstractMain.isChipDetectEnabled()) {

						String temp = "";
						for (int j = 0; j < subArr.length; j++) {
							temp += String.format("%02X",
									subArr[j]);
						}
						BigInteger aiValue = new BigInteger(temp, 16);

						String[] aiValues = (String[]) tableData[i][9];

						for (int j = 0; j < aiValues.length; j++) {
							// Finds the index of the stored number in the value list in column 9.
							// Empty entries never match.
							if (!aiValues[j].equals("")
									&& aiValue.compareTo(new BigInteger(
											aiValues[j])) == 0) {
								bitfieldIndices[i] = j;
								break;
							}
						}

						String[] newInfoOptions = (String[]) tableData[i][5];

						String[] oldInfoOptions = (String[]) tableData[i][5];

						// A blank first option marks a list that already has an empty choice.
						boolean otpCheck = oldInfoOptions[0].equals("");

						// When no value matches, the empty choice is selected, and it is added at
						// index 0 if the list lacks it.
						if (bitfieldIndices[i] == -1) {
							bitfieldIndices[i] = 0;

							if (!otpCheck) {
								newInfoOptions = new String[oldInfoOptions.length + 1];
								newInfoOptions[0] = "";
								for (int j = 0; j < oldInfoOptions.length; j++) {
									newInfoOptions[j + 1] = oldInfoOptions[j];
								}
							}
						} else {

							// When a value matches and the list starts blank, the blank is
							// dropped, so index j picks option j.
							if (otpCheck) {
								newInfoOptions = new String[oldInfoOptions.length - 1];
								for (int j = 1; j < oldInfoOptions.length; j++) {
									newInfoOptions[j - 1] = oldInfoOptions[j];
								}
							}

						}
						infoOptions = newInfoOptions;
					}
					break;
				default:
					break;
				}

				// The lock byte follows the value bytes of its row.
				locked = bytes[byteIndex++];

				tableData[i][0] = new HexNumber(addr);
				tableData[i][5] = infoOptions != null ? (Object) infoOptions
						: value;
				
				// With chip detection, a lock byte of 0 shows as true and any other as false.
				// Otherwise the byte is shown as hex text.
				tableData[i][6] = AbstractMain.isChipDetectEnabled() ? (((locked & 0xFF) == 0) ? true
						: false)
						: (Object) (DeviceUtils
								.bytesToHex(new byte[] { locked }));
			}
		}

		MemoryTable paramTable = MemoryTable.createTable(tableData, this);
		// The selected option is set only after the table exists. Rows left at -1 keep the value
		// already in column 5.
		for (int i = 0; i < bitfieldIndices.length; i++) {
			if (bitfieldIndices[i] != -1) {
				paramTable.setValueAt(
						((String[]) tableData[i][5])[bitfieldIndices[i]], i, 5);
			}
		}
		return paramTable;
	}

	/**
	 * Converts table to byte array
	 * 
	 * @param table
	 *            the table of configuration parameter data
	 * @return byte array of row data
	 */
	@Override
	public byte[] tableToBytes(JTable table) {
		Object[][] tableData = dataRows();
		ArrayList<Byte> bytes = new ArrayList<Byte>();
		// The loop runs over the table's rows but reads types from dataRows(), so both must have
		// the same row count.
		for (int i = 0; i < table.getRowCount(); i++) {
			FieldType paramOutputType = (FieldType) tableData[i][7];
			int lengthInBytes = 0;
			String bytesStr = "";

			if (paramOutputType == FieldType.INTEGER
					|| paramOutputType == FieldType.SIGNED_INTEGER) {
				// Two hex digits per byte.
				lengthInBytes = 2 * Integer.parseInt(table.getValueAt(i, 1)
						.toString());

				String mask = "";
				for (int k = 0; k < lengthInBytes; k++) {
					mask += "F";
				}
				String valueForByteCreation = table.getValueAt(i, 5).toString();

				// An empty value in column 5 falls back to column 4.
				if (valueForByteCreation.length() == 0) {
					valueForByteCreation = table.getValueAt(i, 4).toString();
				}

				// Masking to the field width yields two's complement for negatives. One byte turns
				// -1 into "FF" and 300 into "2C".
				bytesStr = String.format("%0" + lengthInBytes + "X",
						(new BigInteger(valueForByteCreation, 10))
								.and(new BigInteger(mask, 16)));
			} else if (paramOutputType == FieldType.STRING
					|| paramOutputType == FieldType.EMPTY) {

				lengthInBytes = 2 * Integer.parseInt(table.getValueAt(i, 1)
						.toString());
				bytesStr = FlashUtils.padRight(
						table.getValueAt(i, 5).toString(), lengthInBytes, "0");
			} else if (paramOutputType == FieldType.FLAG) {
				bytesStr = table.getValueAt(i, 5).toString();

				if (AbstractMain.isChipDetectEnabled()) {
					lengthInBytes = 2 * Integer.parseInt(table.getValueAt(i, 1)
							.toString());

					// With chip detection, a blank flag becomes all F digits.
					if (bytesStr.matches("\\s*")) {
						for (int k = 0; k < lengthInBytes; k++) {
							bytesStr += "F";
						}
					}

					String[] selections = (String[]) tableData[i][5];

					for (int k = 0; k < selections.length; k++) {
						if (!selections[k].equals("")
								&& table.getValueAt(i, 5).equals(selections[k])) {

							// When the options carry an extra blank entry, the value list is one
							// shorter, so option k maps to value k-1.
							int difference = ((String[]) tableData[i][9]).length != selections.length ? 1
									: 0;

							bytesStr = String.format("%0" + lengthInBytes + "X",
									new BigInteger(
											((String[]) tableData[i][9])[k
													- difference], 10));
							break;
						}
					}
				}
			}

			char[] chars = bytesStr.toCharArray();

			if (paramOutputType.equals(FieldType.INTEGER)
					|| paramOutputType.equals(FieldType.SIGNED_INTEGER)
					|| paramOutputType.equals(FieldType.FLAG)) {
				// Integer and flag values have their byte pairs reversed before output.
				chars = FlashUtils.reverseCharPairs(chars);
			}

			String lockBits = table.getValueAt(i, 6).toString();

			// The booleans map back to the image form: false becomes "FF" and true becomes "00".
			// This matches how buildFromBytes reads 0 as true.
			if (table.getValueAt(i, 6).toString().equalsIgnoreCase("false")) {
				lockBits = "FF";
			} else if (table.getValueAt(i, 6).toString()
					.equalsIgnoreCase("true")) {
				lockBits = "00";
			}

			// The lock text is appended as it stands, e.g. "FF" or "00".
			byte[] biBytes = FlashUtils.hexStringToBytes(new String(chars)
					+ lockBits);

			for (int k = 0; k < biBytes.length; k++) {
				bytes.add(new Byte(biBytes[k]));
			}
		}

		byte[] result = new byte[bytes.size()];
		for (int i = 0; i < bytes.size(); i++) {
			result[i] = bytes.get(i);
		}

		return result;
	}

	@Override
	public JTable tableFromBytes(byte[] bytes, int startAddress,
			boolean withUnhelpfulParam) {
		// Delegates to buildFromBytes and keeps its null result for a wrong length.
		return buildFromBytes(bytes, startAddress, withUnhelpfulParam);
	}
}
