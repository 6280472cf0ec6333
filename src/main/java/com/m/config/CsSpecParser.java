/*
 * Reads a CS specification XML once, at construction, and then decodes hex configuration scripts
 * into table rows. The constructor runs parseSpecXml, which fills groupMap and, for DA1459x and
 * DA1470x, commandList and specVersion. It then creates the SvdParser register registry and picks
 * a chip-specific ScriptInterpreter, which for two families wraps the parsed commandList, so
 * parsing must come first. buildRows cuts the script into 8-hex-digit words and matches each word
 * to a ConfigEntry through the interpreter. It hands each match to an add* helper that appends
 * verbose or compact rows, then removes trailing fill-valued raw rows. errorMessage holds the
 * findings of the latest buildRows call.
 */
package com.m.config;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.MemoryType;
import com.Framework.FlashUtils;
import com.Framework.Register;
import com.Framework.RegisterField;
import com.Framework.SvdParser;
import com.Framework.ByteUtils;
import com.Framework.ToolSettings;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * All state is filled in by the constructor; buildRows only reads it, apart from resetting
 * errorMessage.
 */
public class CsSpecParser {
	// register commands addressing above this value with no known register are shown as raw data
	long rawDataAddressThreshold = 1358959964L;

	/**
	 * Set only for the four chip families handled in createInterpreter; buildRows and the
	 * trim-calibration path call it without a null check.
	 */
	private ScriptInterpreter interpreter;
	/**
	 * Resolves a numeric address to a Register through getRegistersByAddress; used by
	 * lookupRegister.
	 */
	private SvdParser registry;
	/**
	 * Maps a group name to an ArrayList holding, by position, the Integer idx, the Integer length,
	 * the String type and, only when present, the String domain.
	 */
	private HashMap groupMap = new HashMap();
	/**
	 * isAddressDataPair compares this to position 2 of a group's list, ignoring case.
	 */
	private final String addressDataPairKey = "AddressDataPair";
	/**
	 * Built only by parseCommands; stays null when the chip family is not DA1459x or DA1470x, or
	 * when the XML has no cs_commands element.
	 */
	private List commandList;
	/**
	 * Stays null unless parseVersion ran and found an element node; holds the raw text,
	 * surrounding whitespace included.
	 */
	private String specVersion;
	private String logSource;
	/**
	 * Reset to empty at the start of each buildRows call; messages end with an HTML <br> break,
	 * apart from the duplicate-stop message.
	 */
	private String errorMessage = "";

	/**
	 * logSource is the source tag passed with every LogBuffer message this parser writes.
	 */
	public CsSpecParser(String logSource) {
		this.logSource = logSource;

		init();
	}

	private void init() {
		// Must run first: createInterpreter hands commandList to WrappedCommandList, and
		// commandList is only set here.
		parseSpecXml();
		initRegistry();
		createInterpreter();
	}

	private void createInterpreter() {
		// DA1459x and DA1470x share the XML-driven command list; DA1453x chooses between two
		// command sets by chip name, compared ignoring case; any other family leaves interpreter
		// null.
		if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
			interpreter = new BooterCommandSet();
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
			interpreter = new WrappedCommandList(commandList);
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
			interpreter = new WrappedCommandList(commandList);
		} else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
			if (AbstractMain.getChipName().equalsIgnoreCase("DA14535-00") || AbstractMain.getChipName().equalsIgnoreCase("DA14533-00")) {
				interpreter = new FullCommandSet();
			} else {
				interpreter = new CommandSetB();
			}
		}
	}

	private void initRegistry() {
		registry = new SvdParser();
	}

	private void parseSpecXml() {
		final String xmlFile = AbstractMain.getCsGroupsXmlPath();

		// xml parsing
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder;
		try {
			// Turning off both external-entity features stops the parser from loading outside
			// general or parameter entities named in the file.
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilder = docFactory.newDocumentBuilder();
			Document doc = docBuilder.parse(xmlFile);
			// normalize merges adjacent text nodes, so each getTextContent call below returns the
			// whole value of an element.
			doc.getDocumentElement().normalize();

			Element rootElement = doc.getDocumentElement();
			if (rootElement != null) {
				// <tcs_group_id> entries
				parseGroups(rootElement);
				// Commands and version are read only for these two families; for the others
				// commandList and specVersion stay null.
				if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
					// getElementsByTagName searches every descendant, not only direct children, so
					// a nested cs_commands also counts.
					NodeList keyList = rootElement.getElementsByTagName("cs_commands");
					if (keyList != null && keyList.getLength() > 0) {
						// <cs_commands>
						parseCommands(rootElement);
					}
					keyList = rootElement.getElementsByTagName("version");
					if (keyList != null && keyList.getLength() > 0) {
						// <version>
						parseVersion(rootElement);
					}
				}
			}
		} catch (ParserConfigurationException | SAXException | IOException ex) {
			// Any failure is only logged, and construction goes on with whatever groupMap holds at
			// that point.
			LogBuffer.logMessage(logSource, Severity.Error, "Error while parsing CS specification xml file.");
		}
	}

	/**
	 * Adds one ConfigEntry per cs_command element, in document order, so the wrapped interpreter
	 * sees them in that order.
	 */
	private void parseCommands(Element rootElement) {
		commandList = new ArrayList();

		Node currentNode;
		NodeList cmdsList = rootElement.getElementsByTagName("cs_command");
		if (cmdsList != null) {
			for (int cidx = 0; cidx < cmdsList.getLength(); cidx++) {
				currentNode = cmdsList.item(cidx);
				if (currentNode.getNodeType() == Node.ELEMENT_NODE) { // <cs_command>
					Element celement = (Element) currentNode;
					// Missing child elements leave type, name and description null, the identifier
					// value empty and size 0.
					String tytext = null;
					String nametext = null;
					String destext = null;
					String valuetext = "";
					String comptext = null;
					Comparator comparator = null;
					int size = 0;

					NodeList keyList = celement.getElementsByTagName("type");
					if (keyList != null && keyList.getLength() > 0) {
						// Whitespace is stripped from type, identifier, comparator and size, but
						// name and description keep their spacing.
						tytext = keyList.item(0).getTextContent().replaceAll("\\s+", "");
					}

					keyList = celement.getElementsByTagName("name");
					if (keyList != null && keyList.getLength() > 0) {
						nametext = keyList.item(0).getTextContent();
					}

					keyList = celement.getElementsByTagName("description");
					if (keyList != null && keyList.getLength() > 0) {
						destext = keyList.item(0).getTextContent();
					}

					keyList = celement.getElementsByTagName("identifier");
					if (keyList != null && keyList.getLength() > 0) {
						NodeList childNodeList = keyList.item(0).getChildNodes();
						// Only value and comparator children are read; if either appears more than
						// once, the last one wins.
						for (int kidx = 0; kidx < childNodeList.getLength(); kidx++) {
							Node childNode = childNodeList.item(kidx);
							if (childNode.getNodeType() == Node.ELEMENT_NODE) {
								Element childElement = (Element) childNode;
								if (childElement.getNodeName().equals("value")) { // <value>
									valuetext = childElement.getTextContent().replaceAll("\\s+", "");
								}
								if (childElement.getNodeName().equals("comparator")) { // <comparator>
									comptext = childElement.getTextContent().replaceAll("\\s+", "");
								}
							}
						}
					}

					keyList = celement.getElementsByTagName("size");
					if (keyList != null && keyList.getLength() > 0) {
						// A non-numeric size is ignored and leaves size 0.
						String value = keyList.item(0).getTextContent().replaceAll("\\s+", "");
						try {
							size = Integer.parseInt(value);
						} catch (NumberFormatException e) {

						}
					}

					// Only the exact texts equals and startsWith map to a comparator; any other
					// text, or none, leaves comparator null.
					if (comptext != null && comptext.equals("equals")) {
						comparator = new ExactMatchComparator();
					}
					if (comptext != null && comptext.equals("startsWith")) {
						comparator = new PrefixMatchComparator();
					}

					// Options are read only for UART_STX and XTAL_SETTLE types; tytext is
					// dereferenced here, so every cs_command needs a type element.
					LinkedHashMap options = null;
					if (tytext.equals(ConfigKey.UART_STX.toString())) {
						// optional
						keyList = celement.getElementsByTagName("baudrates");
						if (keyList != null && keyList.getLength() > 0) {
							options = new LinkedHashMap();
							Node opNode = keyList.item(0);
							if (opNode.getNodeType() == Node.ELEMENT_NODE) {
								Element opElement = (Element) opNode;
								// The default attribute goes in first under the key default; a
								// missing attribute gives an empty string. LinkedHashMap keeps the
								// options in document order.
								options.put("default", opElement.getAttribute("default").replaceAll("\\s+", ""));
								NodeList childNodeList = opElement.getChildNodes();
								// Each element child supplies a key from its value element and a
								// text from its bd element; a child without one of them stores
								// null in that place.
								for (int bauidx = 0; bauidx < childNodeList.getLength(); bauidx++) {
									Node childNode = childNodeList.item(bauidx);
									if (childNode.getNodeType() == Node.ELEMENT_NODE) {
										String optionValue = null;
										String optionText = null;

										Element childElement = (Element) childNode;

										keyList = childElement.getElementsByTagName("value");
										if (keyList != null && keyList.getLength() > 0) {
											optionValue = keyList.item(0).getTextContent().replaceAll("\\s+", "");
										}

										keyList = childElement.getElementsByTagName("bd");
										if (keyList != null && keyList.getLength() > 0) {
											optionText = keyList.item(0).getTextContent().replaceAll("\\s+", "");
										}
										// A repeated value key replaces the earlier text but keeps
										// its original place in the map.
										options.put(optionValue, optionText);
									}
								}
							}
						}
					}

					// These options have no default entry, and their text keeps its whitespace
					// because it is shown as a label.
					if (tytext.equals(ConfigKey.XTAL_SETTLE.toString())) {
						// optional
						keyList = celement.getElementsByTagName("xtal_options");
						if (keyList != null && keyList.getLength() > 0) {
							options = new LinkedHashMap();
							Node opNode = keyList.item(0);
							if (opNode.getNodeType() == Node.ELEMENT_NODE) {
								NodeList childNodeList = ((Element) opNode).getChildNodes();
								for (int bauidx = 0; bauidx < childNodeList.getLength(); bauidx++) {
									Node childNode = childNodeList.item(bauidx);
									if (childNode.getNodeType() == Node.ELEMENT_NODE) {
										String optionValue = null;
										String optionText = null;

										Element childElement = (Element) childNode;

										keyList = childElement.getElementsByTagName("value");
										if (keyList != null && keyList.getLength() > 0) {
											optionValue = keyList.item(0).getTextContent().replaceAll("\\s+", "");
										}

										keyList = childElement.getElementsByTagName("text");
										if (keyList != null && keyList.getLength() > 0) {
											optionText = keyList.item(0).getTextContent();
										}
										options.put(optionValue, optionText);
									}
								}
							}
						}
					}

					ConfigEntry command;
					// The options variant is used only when one of the two option blocks was
					// found.
					if (options != null) {
						command = new ConfigEntry(tytext, nametext, destext, valuetext, comparator, size, options);
					} else {
						command = new ConfigEntry(tytext, nametext, destext, valuetext, comparator, size);
					}
					commandList.add(command);
				}
			}
		}
	}

	/**
	 * Only the first version element is read; later ones are ignored.
	 */
	private void parseVersion(Element rootElement) {
		NodeList versionList = rootElement.getElementsByTagName("version");
		if (versionList != null && versionList.getLength() > 0) {
			Node versionNode = versionList.item(0);
			if (versionNode.getNodeType() == Node.ELEMENT_NODE) { // <version>
				Element versionElement = (Element) versionNode;
				specVersion = versionElement.getTextContent();
			}
		}
	}

	/**
	 * A group is stored only when name, idx, length and type are all present; a later group with
	 * the same name replaces the earlier one.
	 */
	private void parseGroups(Element rootElement) {
		Node currentNode;
		NodeList groupList = rootElement.getElementsByTagName("tcs_group_id");
		if (groupList != null) {
			for (int i = 0; i < groupList.getLength(); i++) {
				currentNode = groupList.item(i);
				if (currentNode.getNodeType() == Node.ELEMENT_NODE) { // <tcs_group_id>
					String name = null;
					String idx = null;
					String length = null;
					String type = null;
					String domain = null;
					int idxInt = 0;
					int lengthInt = 0;
					Element eElement = (Element) currentNode;

					NodeList keyList = eElement.getElementsByTagName("idx");
					if (keyList != null && keyList.getLength() > 0) {
						idx = keyList.item(0).getTextContent().replaceAll("\\s+", "");
						// A non-numeric idx or length becomes 0, yet the group is still stored,
						// since only the presence of the strings is checked.
						try {
							idxInt = Integer.parseInt(idx);
						} catch (NumberFormatException e) {

						}
					}

					keyList = eElement.getElementsByTagName("name");
					if (keyList != null && keyList.getLength() > 0) {
						name = keyList.item(0).getTextContent().replaceAll("\\s+", "");
					}

					keyList = eElement.getElementsByTagName("length");
					if (keyList != null && keyList.getLength() > 0) {
						length = keyList.item(0).getTextContent().replaceAll("\\s+", "");
						try {
							lengthInt = Integer.parseInt(length);
						} catch (NumberFormatException e) {

						}
					}

					keyList = eElement.getElementsByTagName("type");
					if (keyList != null && keyList.getLength() > 0) {
						type = keyList.item(0).getTextContent().replaceAll("\\s+", "");
					}

					keyList = eElement.getElementsByTagName("domain");
					if (keyList != null && keyList.getLength() > 0) {
						domain = keyList.item(0).getTextContent().replaceAll("\\s+", "");
					}

					if (name != null && idx != null && length != null && type != null) {
						ArrayList data = new ArrayList();
						// These positions are fixed: groupNameById reads index 0 and
						// isAddressDataPair reads index 2.
						data.add(idxInt);
						data.add(lengthInt);
						data.add(type);
						if (domain != null)
							data.add(domain);
						groupMap.put(name, data);
					}
				}
			}
		}
	}

	/**
	 * Drops trailing characters so the length is a multiple of 8; for example 20 characters become
	 * 16, and fewer than 8 give an empty array.
	 */
	private char[] trimToBlocks(String configData) {
		int length = configData.length();
		if (length % 8 != 0) {
			length = (length / 8) * 8;
		}
		return Arrays.copyOf(configData.toCharArray(), length);
	}

	/**
	 * Expects a length that is a multiple of 8, which trimToBlocks ensures; "0123456789ABCDEF"
	 * gives the words "01234567" and "89ABCDEF".
	 */
	private ArrayList splitIntoWords(char[] confData) {
		ArrayList wordsList = new ArrayList();
		int offset = 0;
		while (offset < confData.length) {
			String word = ""; // word of size 8
			for (int idx = offset; idx < offset + 8; idx++) {
				word = word + confData[idx];
			}
			wordsList.add(word);
			// consume characters
			offset += 8;
		}
		return wordsList;
	}

	/**
	 * Returns null for null input or when no rows remain after stripping; advanced selects the
	 * 6-column verbose row over the 5-column compact row.
	 */
	public Object[][] buildRows(String configData, boolean advanced) {

		if (configData == null) {
			return null;
		}

		errorMessage = "";
		// Each word takes 4 bytes, so the byte offset grows by 4 per word consumed.
		final int addresGapSize = 4;

		// The map must hold an Integer under START, DEVEL_MODE and STOP, because each of them is
		// unboxed below.
		HashMap counterMap = new ConfigDefaults(this);

		char[] confDataArray = trimToBlocks(configData);

		ArrayList wordsList = splitIntoWords(confDataArray);

		ArrayList<Object[]> tabledata = new ArrayList<Object[]>();

		// verbaddress is the 1-based ordinal shared by all rows of one command, index is the word
		// position and currentAddress is the byte offset.
		int verbaddress = 1;
		int index = 0;
		int currentAddress = 0;

		boolean containsStart = false;
		boolean containsStop = false;

		while (index < wordsList.size()) {
			String word = (String) wordsList.get(index);
			ConfigEntry command = interpreter.lookupEntry(word);
			// register commands for unknown addresses above the threshold are shown as raw data
			if (command != null && command.getName().equals(ConfigKey.REGS.toString())) {
				// The whole 8-digit word is read as the address, both for the registry lookup and
				// for the threshold comparison.
				Register reg = lookupRegister(word);
				if (reg == null) {
					if (parseHexAddress(word) > rawDataAddressThreshold) {
						command = null;
					}
				}
			}


			// Before any STOP every matched command is handled; after a STOP only MIN_FW_VERSION
			// on DA1470x or DA1459x is accepted, and anything else ends the loop in the else
			// branch.
			if (command != null && (containsStop == false || ((AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) && command.getName().equals(ConfigKey.MIN_FW_VERSION.toString())))) {
				// Each helper returns false when the command's words run past the end of the
				// script; the loop then breaks, and those words get no rows.
				int size = command.getSize();
				// apply command sequence
				if (command.getName().equals(ConfigKey.START.toString())) {
					// Counted only for the checks after the loop; a repeated START still produces
					// its rows.
					counterMap.put(ConfigKey.START, (int) counterMap.get(ConfigKey.START) + 1);
					containsStart = true;
					if (!addEntryData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata)) {
						break;
					}
				} else if (command.getName().equals(ConfigKey.TRIM_CALIB.toString())) {
					// Returns the number of words consumed (payload count plus the header word),
					// or -1 when the script ends too early, in which case the loop stops.
					size = processTrimCalib(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata); // special handling which includes register entries
					if (size < 0) {
						break;
					}
				} else if (command.getName().equals(ConfigKey.BOOTER.toString())) {
					if (!addBooterData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata)) {
						break;
					}
				} else if (command.getName().equals(ConfigKey.DEVEL_MODE.toString())) {
					counterMap.put(ConfigKey.DEVEL_MODE, (int) counterMap.get(ConfigKey.DEVEL_MODE) + 1);
					if (!addEntryData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata)) {
						break;
					}
				} else if (command.getName().equals(ConfigKey.SPI_CLOCK.toString())) {
					if (!addEntryData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata)) {
						break;
					}
				} else if (command.getName().equals(ConfigKey.UART_STX.toString())) {
					if (!addUartData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata)) {
						break;
					}
				} else if (command.getName().equals(ConfigKey.SPI_FLASH_WAKEUP_AND_TIMEOUT.toString())) {
					if (!addBradeVelData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata)) {
						break;
					}
				} else if (command.getName().equals(ConfigKey.STOP.toString())) {
					counterMap.put(ConfigKey.STOP, (int) counterMap.get(ConfigKey.STOP) + 1);
					if (!addEntryData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata)) {
						break;
					}
					// Set after the rows are added, so the STOP command itself is always shown.
					containsStop = true;
				} else {
					if (command.getName().equals(ConfigKey.REGS.toString())) {
						if (!addRegisterData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata, null)) {
							break;
						}
					} else if (command.getName().equals(ConfigKey.XTAL_SETTLE.toString())) {
						if (!addXtalData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata)) {
							break;
						}
					} else if (command.getName().equals(ConfigKey.MIN_FW_VERSION.toString())) {
						if (!addMinFwData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata)) {
							break;
						}
					} else if (command.getName().equals(ConfigKey.STICKY_BITS_CONFIG.toString())) {
						if (!addStickyBitsData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata)) {
							break;
						}
					} else {
						if (!addEntryData(advanced, currentAddress, verbaddress, command, wordsList, index, tabledata)) {
							break;
						}
					}
				}
				// For example, a 2-word REGS command at index 3 and offset 12 moves on to index 5,
				// offset 20, and the next ordinal.
				index += size;
				currentAddress += addresGapSize * size;
				verbaddress++;
			} else {
				// A word that matches no command becomes a single raw row before STOP; after STOP
				// it ends the parse, so trailing data gets no rows.
				if (containsStop == false) {
					if (addRawData(advanced, currentAddress, verbaddress, wordsList, index, tabledata)) {
						index += 1;
						currentAddress += addresGapSize;
						verbaddress++;
					} else {
						break;
					}
				} else {
					break;
				}
			}
		}

		// These checks run after the loop; errorMessage is set whatever the mode, but the log is
		// written only in advanced mode.
		if (containsStart == false) {
			String message = "Configuration Script should start with Start Command: " + interpreter.getStartEntry().getValue();
			errorMessage = message + "<br>";
			if (advanced) {
				LogBuffer.logMessage(logSource, Severity.Info, message);
			}
		}

		if ((int) counterMap.get(ConfigKey.START) > 1) {
			String message = "Start command appears more than once in Configuration Script";
			errorMessage = message + "<br>";
			if (advanced) {
				LogBuffer.logMessage(logSource, Severity.Warning, message);
			}
		}

		if ((int) counterMap.get(ConfigKey.DEVEL_MODE) > 1) {
			String message = "Development Mode disable command appears more than once in Configuration Script";
			errorMessage = message + "<br>";
			if (advanced) {
				LogBuffer.logMessage(logSource, Severity.Warning, message);
			}
		}

		if ((int) counterMap.get(ConfigKey.STOP) > 1) {
			String message = "Stop command appears more than once in Configuration Script";
			// Each check assigns errorMessage rather than appending to it, so when several apply
			// the last one decides its content.
			errorMessage = message;
			if (advanced) {
				LogBuffer.logMessage(logSource, Severity.Warning, message);
			}
		}

		// Rows from one call all share the width of one mode, so the first row's length sizes
		// every row of the array.
		Object[][] data = null;
		if (tabledata.size() > 0) {
			ArrayList<Object[]> outData = stripTrailingRawData(tabledata, advanced);
			if (outData.size() > 0) {
				data = new Object[outData.size()][outData.get(0).length];
				int tabIndex = 0;
				for (Object[] fields : outData) {
					data[tabIndex++] = fields;
				}
			}
		}
		return data;
	}

	/**
	 * Walks back from the row before index while column 0 equals the current row's column 0, which
	 * holds the ordinal in compact rows, and reports whether a TRIM_CALIB row shares that ordinal.
	 */
	private boolean hasTrimCalibBefore(ArrayList tabledata, int index) {
		if (index == 0) {
			return false;
		}
		String currentTag = (String) ((Object[]) tabledata.get(index))[0];
		for (int i = index - 1; i >= 0; i--) {
			// grouping per trim calibration tag
			String trimTag = (String) ((Object[]) tabledata.get(i))[0];
			if (trimTag != currentTag) {
				return false;
			}
			String type = (String) ((Object[]) tabledata.get(i))[4];
			if (trimTag == currentTag && type.equals(ConfigKey.TRIM_CALIB.toString())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Counts trailing pairs of address and value rows for addresses that match no register,
	 * stopping at STOP or at the first row of another kind, and drops them from the end.
	 */
	private ArrayList stripTrailingRegs(ArrayList tabledata, boolean advanced) {
		int removeCount = 0;
		if (advanced == true) {
			for (int index = tabledata.size() - 1; index >= 0; index--) {
				// In verbose rows only the address row of a register carries its RegisterEntry;
				// value rows have null here and are skipped.
				if (((Object[]) tabledata.get(index))[5] == null) {
					continue;
				}
				ScriptLine line = (ScriptLine) ((Object[]) tabledata.get(index))[5];
				if (line.getCommand().equals(ConfigKey.STOP)) {
					break;
				}
				if (line instanceof RegisterEntry) {
					RegisterEntry ent = (RegisterEntry) line;
					if (ent.getLabel().toLowerCase().contains("invalid") && ent.getRegister() == null) {
						removeCount += 2;
					}
				} else {
					break;
				}
			}
		} else {
			// Compact rows carry no ScriptLine, so the check uses the type in column 4 and the
			// description text in column 3.
			for (int index = tabledata.size() - 1; index >= 0; index--) {
				String operation = (String) ((Object[]) tabledata.get(index))[4];
				if (operation.equals(ConfigKey.STOP.toString())) {
					break;
				}
				if (operation.equals(ConfigKey.REGS.toString())) {
					if (((String) ((Object[]) tabledata.get(index))[3]).toLowerCase().contains("value")) {
						// The value row is at index and its address row just before it; pairs
						// inside a trim-calibration group are kept.
						String type = (String) ((Object[]) tabledata.get(index - 1))[4];
						String description = (String) ((Object[]) tabledata.get(index - 1))[3];
						if (type.equals(ConfigKey.REGS.toString()) && description.toLowerCase().contains(ToolSettings.NO_REGISTER.toLowerCase()) && !hasTrimCalibBefore(tabledata, index - 1)) {
							removeCount += 2;
						}
					}
				} else {
					break;
				}
			}
		}
		// subList is a view, so it is copied into a new ArrayList before being returned.
		if (removeCount > 0) {
			List list = tabledata.subList(0, tabledata.size() - removeCount);
			return new ArrayList(list);
		}
		return tabledata;
	}

	/**
	 * Removes trailing Raw data rows whose word equals the memory fill value, walking back until a
	 * STOP row, a non-raw row or a different word is found.
	 */
	private ArrayList stripTrailingRawData(ArrayList tabledata, boolean advanced) {
		int removeCount = 0;
		int index = tabledata.size() - 1;
		while (index >= 0) {
			if (advanced == true) {
				if (((Object[]) tabledata.get(index))[5] != null && ((ScriptLine) ((Object[]) tabledata.get(index))[5]).getCommand().equals(ConfigKey.STOP)) {
					break;
				}
			} else {
				if (((String) ((Object[]) tabledata.get(index))[4]).equals(ConfigKey.STOP.toString())) {
					break;
				}
			}

			// Verbose rows hold the title in column 2 ("[n] Raw data") and the word in column 4;
			// compact rows hold the description in column 3 and the word in column 2.
			String desc = null;
			if (advanced == true) {
				desc = (String) ((Object[]) tabledata.get(index))[2];
			} else {
				desc = (String) ((Object[]) tabledata.get(index))[3];
			}
			if (!desc.contains("Raw data")) {
				break;
			}
			// The default fill word is eight F digits; for DA1459x it repeats the first hex digit
			// of the OTP fill byte eight times.
			String fillVal = "FFFFFFFF";
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
				byte otpFill = ByteUtils.getFillByte(MemoryType.OTP);
				// The byte widens to int with its sign, so a negative byte such as 0xA5 formats as
				// FFFFFFA5 and gives FFFFFFFF, while a byte of 0x12 gives "11111111".
				fillVal = String.format("%02X", Integer.valueOf(otpFill)).substring(0, 1).repeat(8).toUpperCase();
			}
			String value = null;
			if (advanced == true) {
				value = (String) ((Object[]) tabledata.get(index))[4];
			} else {
				value = (String) ((Object[]) tabledata.get(index))[2];
			}
			// The comparison ignores case because the word is uppercased first.
			if (value == null || !value.toUpperCase().equals(fillVal)) {
				break;
			}
			removeCount++;
			--index;
		}
		if (removeCount > 0) {
			List list = tabledata.subList(0, tabledata.size() - removeCount);
			return new ArrayList(list);
		}
		return tabledata;
	}

	/**
	 * Adds one row per word of the command, all with the same ordinal and no ScriptLine;
	 * currentAddress is a local copy, so the caller advances its own offset.
	 */
	private boolean addEntryData(boolean advanced, int currentAddress, int verbaddress, ConfigEntry command, ArrayList wordsList, int index, ArrayList tabledata) {
		Object[] rowData;
		final int addresGapSize = 4;

		int size = command.getSize();
		// The check is done before any row is added, so a command cut short adds nothing.
		if (index + size > wordsList.size()) {
			return false;
		}
		String title = command.getName();
		String type = command.getName();
		String desc = command.getDescription();
		String detailedName = command.getName() + ": " + command.getDescription();

		ScriptLine entry = null;
		for (int i = 0; i < size; i++) {
			rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, title, desc, detailedName, (String) wordsList.get(index + i), type, entry);
			// rest of data added to the table
			tabledata.add(rowData);
			// consume words
			currentAddress += addresGapSize;
		}
		return true;
	}

	/**
	 * Always one word per raw row; it fails only when index is already past the last word.
	 */
	private boolean addRawData(boolean advanced, int currentAddress, int verbaddress, ArrayList wordsList, int index, ArrayList tabledata) {
		Object[] rowData;
		final int addresGapSize = 4;

		if (index >= wordsList.size()) {
			return false;
		}
		// suppose one word size
		rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, "Raw data", "Raw data", "Raw data", (String) wordsList.get(index), "", null);
		// rest of data added to the table
		tabledata.add(rowData);
		// consume words
		currentAddress += addresGapSize;
		return true;
	}

	/**
	 * The header word carries the payload count in hex digits 4–5 and the group id in digits 6–7;
	 * for example, digits 4–7 of 0302 give 3 payload words for group 2, so 4 words are consumed.
	 */
	private int processTrimCalib(boolean advanced, int currentAddress, int verbaddress, ConfigEntry command, ArrayList wordsList, int index, ArrayList tabledata) {
		Object[] rowData;

		String trimWord = (String) wordsList.get(index);

		final int addresGapSize = 4;

		// extract size from word
		String sizeHexStr = trimWord.substring(4, 6);
		// Digits that do not parse leave size 1 and gid 0.
		int size = 1;
		try {
			size = Integer.parseInt(sizeHexStr, 16);
		} catch (NumberFormatException nfe) {
		}

		// extract gid from word
		String gidHexStr = trimWord.substring(6, 8);
		int gid = 0;
		try {
			gid = Integer.parseInt(gidHexStr, 16);
		} catch (NumberFormatException nfe) {
		}

		// An id that no group has gives the name Invalid group, which isAddressDataPair then
		// rejects.
		String groupName = groupNameById(gid);
		String tag = groupName;

		// The header word plus size payload words; the whole command must fit in the script, or
		// nothing is added.
		int words_to_consume = size + 1;
		if (index + words_to_consume > wordsList.size()) {
			String message = "Invalid " + command.getName() + " command. Size is " + size + " so " + size + " words are expected to follow.";
			errorMessage = message + "<br>";
			if (advanced) {
				LogBuffer.logMessage(logSource, Severity.Error, message);
			}
			return -1;
		}
		String title = command.getName();
		String type = command.getName();
		String desc = command.getDescription();
		String detailedName = null;
		String word = null;

		TrimCalibrationEntry trimCalibEntry = null;
		// trim entry
		for (int i = 0; i < words_to_consume; i++) {
			word = (String) wordsList.get(index + i);
			if (i == 0) {
				// Fills _groupName_ and _num_ into the description of the header row only.
				desc = desc.replaceAll("_groupName_", groupName).replaceAll("_num_", String.format("%d", size));
				// a single value drops the last character of the description
				if (size == 1) {
					desc = desc.substring(0, desc.length() - 1);
				}
				detailedName = command.getName() + ": " + desc;

				// initialize entry for registers
				trimCalibEntry = new TrimCalibrationEntry(verbaddress, size, tag);
				// The header row carries the TrimCalibrationEntry, and register rows below link
				// back to it through addRegisterData.
				rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, title, desc, detailedName, word, type, trimCalibEntry);
				tabledata.add(rowData);
				currentAddress += addresGapSize;
			} else {
				// extract register attributes from word
				if (isAddressDataPair(groupName)) {
					// In address/data groups each payload word is matched again; a matching
					// command takes its own size in words through addRegisterData, linked to this
					// trim entry.
					String nextWord = (String) wordsList.get(index + i);
					ConfigEntry nextCommand = interpreter.lookupEntry(nextWord);
					if (nextCommand != null) {
						addRegisterData(advanced, currentAddress, verbaddress, nextCommand, wordsList, index + i, tabledata, trimCalibEntry);
						currentAddress += nextCommand.getSize() * addresGapSize;
						// skip also keyword and parameters from index
						i += nextCommand.getSize() - 1;
					} else {
						// Payload words that match nothing are labelled by their 1-based position
						// within the command, for example Value 2.
						desc = String.format("Value " + String.format("%d", i));
						rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, title, desc, desc, word, type, null);
						tabledata.add(rowData);
						currentAddress += addresGapSize;
					}
				} else {
					desc = String.format("Value " + String.format("%d", i));
					rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, title, desc, desc, word, type, null);
					// rest of data added to the table
					tabledata.add(rowData);
					currentAddress += addresGapSize;
				}
			}
		}
		return words_to_consume;
	}

	/**
	 * With size 1 the address is what follows the command value prefix in the word; with size 2
	 * the second word is the whole address. Either is left-padded to 8 digits and put into
	 * _PHaddress_.
	 */
	private boolean addBooterData(boolean advanced, int currentAddress, int verbaddress, ConfigEntry command, ArrayList wordsList, int index, ArrayList tabledata) {
		Object[] rowData;
		final int addresGapSize = 4;

		int size = command.getSize();
		if (index + size > wordsList.size()) {
			return false;
		}
		String title = command.getName();
		String type = command.getName();

		String detailedName;
		String desc;
		ScriptLine entry = null;
		String word;
		for (int i = 0; i < size; i++) {
			desc = command.getDescription();
			word = (String) wordsList.get(index + i);
			if ((size == 1) || ((size == 2) && (i == 1))) {
				// For example, a size-1 command with a 4-character value leaves 4 digits such as
				// 1234, shown as 0x00001234.
				String word_sub_str = word.substring((size == 2) ? 0 : command.getValue().length());
				String address_hex_str = FlashUtils.padLeft(word_sub_str, 8, "0");
				desc = desc.replaceAll("_PHaddress_", "0x" + address_hex_str);
				detailedName = command.getName() + ": " + desc;
			} else {
				// The first word of the two-word form is labelled with the command name only.
				desc = detailedName = command.getName();
			}
			rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, title, desc, detailedName, word, type, entry);

			// rest of data added to the table
			tabledata.add(rowData);
			// consume words
			currentAddress += addresGapSize;
		}
		return true;
	}

	/**
	 * Decodes an STX timeout and, when the description mentions a baudrate, a one-digit baud index
	 * whose label comes from the options parsed from the XML.
	 */
	private boolean addUartData(boolean advanced, int currentAddress, int verbaddress, ConfigEntry command, ArrayList wordsList, int index, ArrayList tabledata) {
		final int addresGapSize = 4;
		int size = command.getSize();
		if (index + size > wordsList.size()) {
			return false;
		}
		int startTO, startBD, endBD;
		String title = command.getName();
		String type = command.getName();
		String desc = command.getDescription();
		ScriptLine entry = null;
		String word;
		for (int i = 0; i < size; i++) {
			word = (String) wordsList.get(index + i);

			// With a baudrate the index is the digit at position 2 and the timeout runs from
			// position 3; otherwise the timeout runs from position 1.
			if (desc.contains("baudrate")) {
				startBD = 2;
				endBD = 3;
				startTO = 3;
			} else {
				startBD = -1;
				endBD = -1;
				startTO = 1;
			}

			int timeout = Integer.parseInt(word.substring(startTO), 16);
			// The timeout count is in tenths of a millisecond: digits 3000FA from position 2 give
			// baud index 3 and 0xFA = 250, shown as 25.00 ms.
			float timeout_ms = ((float) timeout * 100 / 1000);
			desc = desc.replaceAll("_stxTimeout_", String.format("%5.2f ms", timeout_ms));
			if (startBD > 0) {
				int baud_rate = Integer.parseInt(word.substring(startBD, endBD), 16);
				String baudrateStr = String.format("%d", baud_rate);
				String baudrate = "unknown";
				// Keys are the value texts from the XML options; a missing key, or a command
				// without options, shows unknown.
				if (command.getProperties().containsKey(baudrateStr)) {
					baudrate = command.getProperties().get(baudrateStr);
				}
				desc = desc.replaceAll("_baudrate_", baudrate);
			}
			Object[] rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, title, desc, command.getName() + ": " + desc, word, type, entry);
			// rest of data added to the table
			tabledata.add(rowData);
			// consume words
			currentAddress += addresGapSize;
		}

		return true;
	}

	private boolean addBradeVelData(boolean advanced, int currentAddress, int verbaddress, ConfigEntry command, ArrayList wordsList, int index, ArrayList tabledata) {
		Object[] rowData;
		final int addresGapSize = 4;

		int size = command.getSize();
		if (index + size > wordsList.size()) {
			return false;
		}
		String title = command.getName();
		String type = command.getName();
		String desc = command.getDescription();

		ScriptLine entry = null;
		String word;
		for (int i = 0; i < size; i++) {
			word = (String) wordsList.get(index + i);

			// get spiCsDelayTimeout from word
			int spiCsDelayTimeout = Integer.parseInt(word.substring(1, 4), 16);
			// The digits at positions 1–3 count 50 µs steps: 0x014 = 20 gives 1000 usec.
			desc = desc.replaceAll("_spiCsDelayTimeout_", String.format("%d usec", spiCsDelayTimeout * 50));
			// get bradeVelWakeUpTimeout from word
			int bradeVelWakeUpTimeout = Integer.parseInt(word.substring(4, 8), 16);
			// The digits at positions 4–7 count 50 µs steps as well: 0x00C8 = 200 gives 10000
			// usec.
			desc = desc.replaceAll("_bradeVelWakeUpTimeout_", String.format("%d usec", bradeVelWakeUpTimeout * 50));
			rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, title, desc, command.getName() + ": " + desc, word, type, entry);
			// add rest of data in the table
			tabledata.add(rowData);
			// consume words
			currentAddress += addresGapSize;
		}
		return true;
	}

	/**
	 * The first word is a register address and the later words are its value; the description
	 * template is split at # into the address label and the value label.
	 */
	private boolean addRegisterData(boolean advanced, int currentAddress, int verbaddress, ConfigEntry command, ArrayList wordsList, int index, ArrayList tabledata, TrimCalibrationEntry trimCalibEntry) {

		final int addresGapSize = 4;

		int size = command.getSize();
		if (index + size > wordsList.size()) {
			return false;
		}
		String regName = null;
		ArrayList regEntries = null;
		String title = command.getName();
		String type = command.getName();
		RegisterEntry entry = null;
		String desc;
		String word;
		for (int i = 0; i < size; i++) {
			desc = command.getDescription();
			word = (String) wordsList.get(index + i);
			// Without a # the template yields one part, so value rows fall back to "<name> value".
			String[] regParts = desc.split("#");
			if (i == 0) {
				// Unknown addresses get the NO_REGISTER label and no field list.
				Register reg = lookupRegister((String) wordsList.get(index + i));
				if (reg != null) {
					regName = reg.getName();
					regEntries = reg.getFields();
				} else {
					regName = new String(ToolSettings.NO_REGISTER);
				}
				if (regParts.length > 0) {
					desc = regParts[0].replace("_registerName_", regName);
				} else {
					desc = regName;
				}
				// initialize entry for registers
				entry = new RegisterEntry(verbaddress, regName, regEntries, trimCalibEntry);
			} else { // value
				if (regParts.length > 1) {
					desc = regParts[1].replace("_registerName_", regName);
				} else {
					desc = regName + " value";
				}
				if (desc.contains(ToolSettings.NO_REGISTER)) {
					desc = desc.replace(" address", "");
				}
				// Bit fields are decoded only for a known register that has fields, using the
				// entry created on the address row.
				if (!regName.equals(ToolSettings.NO_REGISTER) && entry != null && entry.getEntries() != null && entry.getEntries().size() > 0) {

					// Left-padded with zeros to 32 binary digits, so bit n sits n places from the
					// right end.
					String binStr = Long.toBinaryString(Long.parseLong((String) wordsList.get(index + i), 16));
					String bitsStr = "";
					for (int j = 0; j < 32 - binStr.length(); j++) {
						bitsStr += "0";
					}

					bitsStr = new String(bitsStr + binStr);
					desc += "<br/>" + "BitFields" + "<br/>";

					for (RegisterField registerField : (ArrayList<RegisterField>) entry.getEntries()) {
						String registerFieldName = registerField.getName();
						String bitrange = registerField.getBitRange().trim();

						// Bit ranges must have the form [end:start]; the numbers are read between
						// [ and the last colon, and between that colon and ].
						int endBit = Integer.parseInt(bitrange.substring(1, bitrange.lastIndexOf(":")));
						int startBit = Integer.parseInt(bitrange.substring(bitrange.lastIndexOf(":") + 1, bitrange.lastIndexOf("]")));

						// For example, value 0x00000034 with range [5:2] takes bits 5 to 2, binary
						// 1101, shown as 13.
						String regfildBinVal = bitsStr.substring(bitsStr.length() - (endBit + 1), bitsStr.length() - startBit);
						desc += "<b>" + registerFieldName + "</b>" + "&nbsp;<b>" + bitrange + "</b>" + "=" + Long.parseLong(regfildBinVal, 2) + "<br/>";
					}
				}
				// Cleared after the value row, so in verbose mode only the address row carries the
				// RegisterEntry, which stripTrailingRegs relies on.
				entry = null;
			}
			String detailedName = title + ": " + desc;
			// Both texts are wrapped in html tags because the descriptions carry <br/> and <b>
			// markup.
			Object[] rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, title, "<html>" + desc + "</html>", "<html>" + detailedName + "</html>" , word, type, entry);

			// rest of data added to the table
			tabledata.add(rowData);
			// consume words
			currentAddress += addresGapSize;
		}
		return true;
	}

	/**
	 * Decodes a one-digit crystal option index right after the command value and a settling time
	 * in tenths of a millisecond from the remaining digits.
	 */
	private boolean addXtalData(boolean advanced, int currentAddress, int verbaddress, ConfigEntry command, ArrayList wordsList, int index, ArrayList tabledata) {

		final int addresGapSize = 4;

		int size = command.getSize();
		if (index + size > wordsList.size()) {
			return false;
		}
		String title = command.getName();
		String type = command.getName();
		String desc = command.getDescription();
		ScriptLine entry = null;
		String word;
		for (int i = 0; i < size; i++) {
			word = (String) wordsList.get(index + i);
			int ctune = Integer.parseInt(word.substring(command.getValue().length(), command.getValue().length() + 1), 16);
			// When the index has an XML option, its label is put in front of the description.
			String xtalOption = command.getProperties().get(String.format("%d", ctune));
			if (xtalOption != null) {
				desc = xtalOption + desc;
			}
			// For example, remaining digits 064 give 100, shown as 10.00 ms.
			int timeout = Integer.parseInt(word.substring(command.getValue().length() + 1), 16);
			float timeout_ms = ((float) timeout * 100 / 1000);
			desc = desc.replaceAll("_xtalSettling_", String.format("%5.2f ms", timeout_ms));
			Object[] rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, title, desc, title + ": " + desc, word, type, entry);
			// rest of data added to the table
			tabledata.add(rowData);
			// consume words
			currentAddress += addresGapSize;
		}
		return true;
	}

	/**
	 * Decodes a firmware version as major.minor from 4 bytes: the first 2 bytes are major and the
	 * rest minor.
	 */
	private boolean addMinFwData(boolean advanced, int currentAddress, int verbaddress, ConfigEntry command, ArrayList wordsList, int index, ArrayList tabledata) {
		Object[] rowData;
		final int addresGapSize = 4;

		int size = command.getSize();
		if (index + size > wordsList.size()) {
			return false;
		}
		String title = command.getName();
		String type = command.getName();
		String desc = command.getDescription();
		ScriptLine entry = null;
		String word;

		for (int i = 0; i < size; i++) {
			word = (String) wordsList.get(index + i);
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
				// On DA1470x only the second word holds the version and is decoded in full.
				if (i == 1) {
					byte[] data = ByteUtils.hexToBytes(word);
					byte[] majorArr = Arrays.copyOfRange(data, 0, 2);
					byte[] minorArr = Arrays.copyOfRange(data, 2, data.length);
					short major = ByteUtils.bytesToShort(majorArr, false);
					short minor = ByteUtils.bytesToShort(minorArr, false);
					// Masking with 0xFFFF prints the shorts unsigned, so a short of -1 prints as
					// 65535.
					String val = String.format("%d.%d", major & 0xFFFF, minor & 0xFFFF);
					desc += " value: " + val;
				}
			}
			// On DA1459x every word is decoded, after its command value prefix; desc builds up
			// across words.
			if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
				byte[] data = ByteUtils.hexToBytes(word.substring(command.getValue().length(), word.length()));
				byte[] majorArr = Arrays.copyOfRange(data, 0, 2);
				byte[] minorArr = Arrays.copyOfRange(data, 2, data.length);
				short major = ByteUtils.bytesToShort(majorArr, false);
				short minor = ByteUtils.bytesToShort(minorArr, false);
				String val = String.format("%d.%d", major & 0xFFFF, minor & 0xFFFF);
				desc += " value: " + val;
			}
			// suppose one word size
			rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, title, desc, desc, word, type, entry);
			// rest of data added to the table
			tabledata.add(rowData);
			// consume words
			currentAddress += addresGapSize;
		}
		return true;
	}

	/**
	 * Shows the digits that follow the command value prefix as the sticky-bits value; desc builds
	 * up across words.
	 */
	private boolean addStickyBitsData(boolean advanced, int currentAddress, int verbaddress, ConfigEntry command, ArrayList wordsList, int index, ArrayList tabledata) {
		Object[] rowData;
		final int addresGapSize = 4;

		int size = command.getSize();
		if (index + size > wordsList.size()) {
			return false;
		}
		String title = command.getName();
		String type = command.getName();
		String desc = command.getDescription();
		String word;

		for (int i = 0; i < size; i++) {
			word = (String) wordsList.get(index + i);
			String stickyb = word.substring(command.getValue().length(), word.length());
			desc += " value: " + stickyb;
			rowData = buildRowData(advanced, verbaddress, addresGapSize, currentAddress, title, desc, desc, word, type, null);
			// rest of data added to the table
			tabledata.add(rowData);
			// consume words
			currentAddress += addresGapSize;
		}
		return true;
	}

	/**
	 * Columns by position in the verbose row: 0 byte offset as "0x%08X", 1 the word width "4", 2
	 * "[ordinal] title", 3 description, 4 the hex word, 5 the ScriptLine or null. In the compact
	 * row: 0 command ordinal, 1 byte offset as hex, 2 the hex word, 3 "name: description", 4 the
	 * command type. Callers pass (ordinal, 4, offset).
	 */
	private Object[] buildRowData(boolean advanced, int ordinal, int wordSize, int address, String title, String desc, String detailedName, String word, String type, ScriptLine entry) {
		Object[] rowData;
		if (advanced) {
			rowData = createVerboseRow(ordinal, wordSize, address, title, desc, word, entry);
		} else {
			rowData = createCompactRow(ordinal, address, detailedName, word, type);
		}
		return rowData;
	}

	/**
	 * The verbose title column receives the command title; column 5 keeps the ScriptLine for
	 * callers that work on rows.
	 */
	private Object[] createVerboseRow(int ordinal, int size, int address, String type, String desc, String valueHex, ScriptLine entry) {
		Object[] rowData = new Object[6];
		rowData[0] = String.format("0x%08X", address);
		rowData[1] = String.format("%d", size);
		rowData[2] = String.format("[%d] %s", ordinal, type);
		rowData[3] = desc;
		rowData[4] = valueHex;
		rowData[5] = entry;
		return rowData;
	}

	/**
	 * Compact rows keep the command type in column 4, which both strip passes and
	 * hasTrimCalibBefore read.
	 */
	private Object[] createCompactRow(int ordinal, int address, String description, String configValue, String configType) {
		Object[] rowData = new Object[5];
		rowData[0] = String.format("%d", ordinal);
		rowData[1] = String.format("0x%08X", address);
		rowData[2] = configValue;
		rowData[3] = description;
		rowData[4] = configType;
		return rowData;
	}

	/**
	 * Unknown groups and groups whose type is not AddressDataPair (case ignored) return false.
	 */
	private boolean isAddressDataPair(String group) {
		ArrayList data = (ArrayList) groupMap.get(group);
		if (data != null) {
			String type = (String) data.get(2);
			if (type != null) {
				if (type.equalsIgnoreCase(addressDataPairKey)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Scans every group for the idx in position 0; HashMap order is unspecified, so if two groups
	 * share an idx either name may come back.
	 */
	public String groupNameById(int gid) {
		String[] keys = (String[]) groupMap.keySet().toArray(new String[groupMap.size()]);
		for (String key : keys) {
			if (((int) ((ArrayList) groupMap.get(key)).get(0)) == gid) {
				return key;
			}
		}
		return "Invalid group";
	}

	/**
	 * An optional 0x prefix is removed; text that does not parse leads to a lookup of address 0.
	 */
	public Register lookupRegister(String hex_address) {
		if (hex_address.startsWith("0x")) {
			hex_address = hex_address.substring(2);
		}
		long address = 0;
		try {
			address = Long.parseLong(hex_address, 16);
		} catch (NumberFormatException e) {

		}
		return (Register) registry.getRegistersByAddress().get(address);
	}

	/**
	 * Same parsing as lookupRegister: unparsable text gives 0, and any 8-digit word fits in a
	 * positive long.
	 */
	public long parseHexAddress(String hex_address) {
		if (hex_address.startsWith("0x")) {
			hex_address = hex_address.substring(2);
		}
		long address = 0;
		try {
			address = Long.parseLong(hex_address, 16);
		} catch (NumberFormatException e) {

		}
		return address;
	}

	public ScriptInterpreter getInterpreter() {
		return interpreter;
	}

	public SvdParser getRegistry() {
		return registry;
	}

	/**
	 * Callers get the same map this parser reads from, so any change to it affects later buildRows
	 * calls.
	 */
	public HashMap getGroupMap() {
		return groupMap;
	}

	public String getSpecVersion() {
		return specVersion;
	}

	/**
	 * Empty after a buildRows call that found no problems; otherwise it holds HTML text with <br>
	 * breaks.
	 */
	public String getErrorMessage() {
		return errorMessage;
	}

}
