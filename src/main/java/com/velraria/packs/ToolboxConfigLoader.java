/*
 * Parses the toolbox_config element of a device XML document into per-chip-family tables and then
 * checks them, reporting the first problem found as a text message instead of throwing. The
 * constructor runs loadConfig, which decides which XML subtrees apply to which family and hands
 * each one to parseGlobal (UART ports, ROM types, GPIO lists, pin configurations) and to
 * parseDefaults (default and per-device key/value maps). Unless the launch flag is set,
 * validateAll then runs validate for the selected family or for every listed family, and validate
 * also fills the memory-region maps. Callers read results through the getters and should check
 * getErrorMessage first, since a null message means nothing was reported.
 */
package com.velraria.packs;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

// Reads the toolbox_config section of the device xml and validates the values found there.
public class ToolboxConfigLoader {
	/**
	 * Document root. loadConfig searches it for family and toolbox_config elements, and
	 * parseDefaults passes it to DeviceSupportManager to turn device ids into names.
	 */
	private final Element xmlRoot;
	/**
	 * Raw list of ChipFamily values. loadConfig uses its first entry when there is only one family
	 * element and no type is selected. It is iterated in full for common settings and by
	 * validateAll.
	 */
	private final ArrayList chipTypes;
	/**
	 * When true, validate skips the pin, port and ROM checks for the three families that have
	 * them, but it still checks the OTP and address values in the defaults.
	 */
	private final boolean skipValidation;
	/**
	 * If non-null, loadConfig files single-family settings under it and validateAll checks only
	 * this family.
	 */
	private final ChipFamily selectedType;
	/**
	 * Stays null until a parse or validation step fails. Each failing step overwrites it with its
	 * own text and stops, so it holds the last failure reported.
	 */
	private String errorMessage;
	/**
	 * Per family, a Tx-Rx pair id such as "P0_4, P0_5" mapped to its baudrate text, kept in XML
	 * order. The text is null when the pair had no baudrate element.
	 */
	private final HashMap<ChipFamily, LinkedHashMap<String, String>> uartPorts;
	/**
	 * Per family, the ids of the otp_gpio elements. validate requires them for DA1458x and checks
	 * the default OTP_GPIO against them.
	 */
	private final HashMap<ChipFamily, ArrayList<String>> otpGpios;
	/**
	 * Per family, the ids of the gpio elements under global. The defaults for CLK, CS, MISO, MOSI,
	 * SCL and SDA must be among them.
	 */
	private final HashMap<ChipFamily, ArrayList<String>> spiI2cGpios;
	/**
	 * Per family, each element name under gpio_pin_config mapped to its parsed number. Entries
	 * whose text failed to parse are left out.
	 */
	private final HashMap<ChipFamily, HashMap<String, Integer>> gpioPinConfigs;
	private final HashMap<ChipFamily, ArrayList<String>> romTypes;
	/**
	 * Per family, "default" or a device name mapped to that device's key/value settings. A device
	 * map starts as a copy of the default map and is then overridden by the device's own elements.
	 */
	private final HashMap<ChipFamily, HashMap<String, HashMap<String, String>>> defaults;
	/**
	 * Per family, each gpio id mapped to its pin_config number in XML order, or to -1 when the
	 * text was not a number. Unlike the other tables, it is added to across calls instead of being
	 * replaced.
	 */
	private final HashMap<ChipFamily, LinkedHashMap<String, Integer>> pinConfigs;
	/**
	 * Filled by validate for DA1470x (oqspiRegions) and DA1459x (eflashRegions). Each maps a start
	 * address to a (region name, size) pair and iterates in ascending start address.
	 */
	private TreeMap<Integer, AbstractMap.SimpleEntry<String, Integer>> oqspiRegions;
	private TreeMap<Integer, AbstractMap.SimpleEntry<String, Integer>> eflashRegions;

	/**
	 * Element names looked up in the defaults maps. validate checks several of these by their
	 * literal strings.
	 */
	public static final String KEY_OTP_START_ADDRESS = "OTP_START_ADDRESS";
	public static final String KEY_OTP_HEADER_START_ADDRESS = "OTP_HEADER_START_ADDRESS";
	public static final String KEY_OTP_HEADER_PACKAGE_FLAG_ADDRESS = "OTP_HEADER_PACKAGE_FLAG_ADDRESS";
	public static final String KEY_OTP_SIZE = "OTP_SIZE";
	public static final String KEY_OTP_HEADER_SIZE = "OTP_HEADER_SIZE";
	public static final String KEY_DA14585_USER_SPACE_START_ADDR = "DA14585_USER_SPACE_START_ADDR";
	public static final String KEY_OTP_IMAGE_OFFSET = "OTP_IMAGE_OFFSET";
	public static final String KEY_MAX_OTP_IMAGE_OFFSET = "MAX_OTP_IMAGE_OFFSET";
	public static final String KEY_BOOTLOADER_OFST_LENGTH_ADDR = "BOOTLOADER_OFST_LENGTH_ADDR";
	public static final String KEY_QSPI_NVPARAMS_START_ADDRESS = "QSPI_NVPARAMS_START_ADDRESS";

	public static final String KEY_BASE_ADDRESS = "BASE_ADDRESS";
	public static final String KEY_CUSTOMER_OTP_SIZE = "CUSTOMER_OTP_SIZE";
	public static final String KEY_FLASH_SIZE = "FLASH_SIZE";

	/**
	 * Start and size keys of the two regions validate builds for DA1470x (OQSPIF, QSPIC) and for
	 * DA1459x (EFLASH, QSPIC).
	 */
	public static final String KEY_OQSPIF_M_START_ADDRESS = "OQSPIF_M_START_ADDRESS";
	public static final String KEY_OQSPIF_M_SIZE = "OQSPIF_M_SIZE";
	public static final String KEY_QSPIC_M_START_ADDRESS = "QSPIC_M_START_ADDRESS";
	public static final String KEY_QSPIC_M_SIZE = "QSPIC_M_SIZE";
	public static final String KEY_EFLASH_M_START_ADDRESS = "EFLASH_M_START_ADDRESS";
	public static final String KEY_EFLASH_OTP_RO_START_ADDR = "EFLASH_OTP_RO_START_ADDR";
	public static final String KEY_EFLASH_M_SIZE = "EFLASH_M_SIZE";

	/**
	 * All tables are created before loadConfig runs, because the parse methods put into them.
	 * Validation must follow loading because it reads those tables. devicesList maps device names
	 * to ChipFamily and is used only to find DA1458x 583 devices.
	 */
	ToolboxConfigLoader(Element config, ArrayList chipTypes, boolean skipValidation,
			ChipFamily selectedType, HashMap devicesList) {
		uartPorts = new HashMap<ChipFamily, LinkedHashMap<String, String>>();
		otpGpios = new HashMap<ChipFamily, ArrayList<String>>();
		spiI2cGpios = new HashMap<ChipFamily, ArrayList<String>>();
		gpioPinConfigs = new HashMap<ChipFamily, HashMap<String, Integer>>();
		romTypes = new HashMap<ChipFamily, ArrayList<String>>();
		defaults = new HashMap<ChipFamily, HashMap<String, HashMap<String, String>>>();
		pinConfigs = new HashMap<ChipFamily, LinkedHashMap<String, Integer>>();
		oqspiRegions = new TreeMap<Integer, AbstractMap.SimpleEntry<String, Integer>>();
		eflashRegions = new TreeMap<Integer, AbstractMap.SimpleEntry<String, Integer>>();
		xmlRoot = config;
		errorMessage = null;
		this.chipTypes = chipTypes;
		this.skipValidation = skipValidation;
		this.selectedType = selectedType;
		loadConfig();
		// When AbstractMain reports the launch flag, no validation runs and errorMessage keeps
		// whatever parseDefaults set, which may be null.
		if (!AbstractMain.isLaunchFlag()) {
			validateAll(devicesList);
		}
	}

	/**
	 * Records the single pin_config under one gpio element. Text with a 0x or 0X prefix is read as
	 * hex and anything else as decimal, so "0x2A" and "42" both store 42. Unparsable text stores
	 * -1, which validate reports later. With zero pin_config descendants, or more than one,
	 * nothing is stored for this gpio.
	 */
	private void parsePinConfig(Element gpioNode, String id, ChipFamily family) {
		NodeList pinNodes = gpioNode.getElementsByTagName("pin_config");

		if (pinNodes != null && pinNodes.getLength() == 1) {
			LinkedHashMap<String, Integer> pinConfigsForFamily = this.pinConfigs
					.get(family);
			// Reuses the family's existing map so that gpios from common and from a family block
			// accumulate. A repeated id keeps its latest value.
			if (pinConfigsForFamily == null) {
				pinConfigsForFamily = new LinkedHashMap<String, Integer>();
			}

			Element element = (Element) pinNodes.item(0);
			// The text is not trimmed here, unlike in validateHexValue, so surrounding whitespace
			// makes the parse fail and yields -1.
			String gpioPinConfig = element.getTextContent();
			int radix = 10;

			if (!gpioPinConfig.startsWith("0x") && !gpioPinConfig.startsWith("0X")) {
				radix = 10;
			} else {
				gpioPinConfig = gpioPinConfig.substring(2);
				radix = 16;
			}

			int pinConfig = -1;
			try {
				pinConfig = Integer.parseInt(gpioPinConfig, radix);
			} catch (NumberFormatException e) {
			}

			pinConfigsForFamily.put(id, pinConfig);
			this.pinConfigs.put(family, pinConfigsForFamily);
		}
	}

	/**
	 * Reads the one global element below parentNode into this family's ROM types, UART ports, OTP
	 * gpios, SPI/I2C gpios and gpio pin configurations. Each table found is built fresh and
	 * replaces the family's previous entry, so a family block overrides the common one. A table
	 * absent from the XML leaves any earlier entry in place. getElementsByTagName matches
	 * descendants at any depth. If no global element is found, or more than one, nothing is read.
	 */
	private void parseGlobal(Element parentNode, ChipFamily family) {
		NodeList list = parentNode.getElementsByTagName("global");

		if (list != null && list.getLength() == 1) {
			Element glNode = (Element) list.item(0);

			NodeList romTypeNodes = glNode.getElementsByTagName("rom_type");

			if (romTypeNodes != null && romTypeNodes.getLength() > 0) {
				ArrayList<String> types = new ArrayList<String>();

				for (int i = 0; i < romTypeNodes.getLength(); ++i) {
					Element romTypeNode = (Element) romTypeNodes.item(i);
					String romTypeId = romTypeNode.getAttribute("id");
					types.add(romTypeId);
				}

				this.romTypes.put(family, types);
			}

			// Each txrx id becomes a key. When a pair has several baudrate elements the inner loop
			// keeps the last one's text, and when it has none the value is null. A duplicate id
			// keeps its first position but takes the later baudrate.
			NodeList uartPortNodes = glNode.getElementsByTagName("txrx");

			if (uartPortNodes != null && uartPortNodes.getLength() > 0) {
				LinkedHashMap<String, String> ports = new LinkedHashMap<String, String>();

				for (int i = 0; i < uartPortNodes.getLength(); ++i) {
					Element uartNode = (Element) uartPortNodes.item(i);
					String txrx = uartNode.getAttribute("id");
					NodeList baudNodes = uartNode.getElementsByTagName("baudrate");

					String baudrate = null;
					for (int j = 0; j < baudNodes.getLength(); ++j) {
						Node node = baudNodes.item(j);
						baudrate = node.getTextContent();
					}

					ports.put(txrx, baudrate);
				}

				this.uartPorts.put(family, ports);
			}

			NodeList otpGpioNodes = glNode.getElementsByTagName("otp_gpio");
			if (otpGpioNodes != null && otpGpioNodes.getLength() > 0) {
				ArrayList<String> gpios = new ArrayList<String>();

				for (int i = 0; i < otpGpioNodes.getLength(); ++i) {
					Element gpioNode = (Element) otpGpioNodes.item(i);
					String gpioId = gpioNode.getAttribute("id");
					gpios.add(gpioId);
				}

				this.otpGpios.put(family, gpios);
			}

			// Only elements named exactly gpio match, not otp_gpio. Each match also has its
			// pin_config recorded under the same id.
			NodeList spiI2cGpioNodes = glNode.getElementsByTagName("gpio");
			if (spiI2cGpioNodes != null && spiI2cGpioNodes.getLength() > 0) {
				ArrayList<String> gpioIds = new ArrayList<String>();

				for (int i = 0; i < spiI2cGpioNodes.getLength(); ++i) {
					Element gpioNode = (Element) spiI2cGpioNodes.item(i);
					String gpioId = gpioNode.getAttribute("id");

					gpioIds.add(gpioId);
					parsePinConfig(gpioNode, gpioId, family);
				}

				this.spiI2cGpios.put(family, gpioIds);
			}

			// Direct children of gpio_pin_config are read as name/number pairs, and text and
			// comment nodes are skipped. For example, <CFG_A>0x10</CFG_A> stores CFG_A as 16.
			NodeList gpioPinCNodes = glNode.getElementsByTagName("gpio_pin_config");
			if (gpioPinCNodes != null && gpioPinCNodes.getLength() == 1) {
				Element gpioPinCNode = (Element) gpioPinCNodes.item(0);
				NodeList gpioPinCChildren = gpioPinCNode.getChildNodes();

				if (gpioPinCChildren != null && gpioPinCChildren.getLength() > 0) {
					HashMap<String, Integer> gpioPinCs = new HashMap<String, Integer>();

					for (int i = 0; i < gpioPinCChildren.getLength(); ++i) {
						Node node = gpioPinCChildren.item(i);
						if (node.getNodeType() != Node.ELEMENT_NODE) {
							continue;
						}

						Element elem = (Element) node;
						String key = ((Node) elem).getNodeName();
						String value = elem.getTextContent();

						int radix = 10;

						if (!value.startsWith("0x") && !value.startsWith("0X")) {
							radix = 10;
						} else {
							value = value.substring(2);
							radix = 16;
						}

						try {
							// An unparsable value drops that entry without any message, so
							// validate never sees it.
							gpioPinCs.put(key, Integer.parseInt(value, radix));
						} catch (NumberFormatException e) {
						}
					}

					this.gpioPinConfigs.put(family, gpioPinCs);
				}
			}
		}
	}

	/**
	 * Builds the "default" map from the direct children of the single defaults element, then
	 * builds one map per device child, keyed by the device name DeviceSupportManager finds for its
	 * id. Each setting takes the element's id attribute when it is non-empty and its text
	 * otherwise, so <TXRX id="P0_4, P0_5"/> and <TXRX>P0_4, P0_5</TXRX> give the same value.
	 */
	private void parseDefaults(Element parentNode, ChipFamily family) {
		NodeList defaultsNode = parentNode.getElementsByTagName("defaults");
		if (defaultsNode != null && defaultsNode.getLength() == 1) {
			HashMap<String, HashMap<String, String>> defaultsMap = this.defaults
					.get(family);
			// Keeps the existing per-family map so that entries for other devices survive a later
			// block. The "default" entry and any repeated device name are replaced.
			if (defaultsMap == null) {
				defaultsMap = new HashMap<String, HashMap<String, String>>();
			}

			Node node = defaultsNode.item(0);
			NodeList children = node.getChildNodes();

			HashMap<String, String> defaultValues = new HashMap();
			// Seeded before the children are read, so BASE_ADDRESS reads "0" unless the XML
			// supplies a value.
			defaultValues.put("BASE_ADDRESS", "0");

			// Device elements are set aside and processed only after the default map is complete,
			// so it can be copied into each of them.
			ArrayList deviceNodes = new ArrayList();
			for (int i = 0; i < children.getLength(); ++i) {
				Node chnode = children.item(i);

				if (chnode.getNodeType() == Node.ELEMENT_NODE) {
					Element elem = (Element) chnode;
					String key = ((Node) elem).getNodeName();

					if (key.equals("device")) {
						deviceNodes.add(chnode);
					} else {
						String value = elem.getAttribute("id"); // Check id first
						if ((value == null) || (value.length() <= 0)) {
							value = elem.getTextContent();
						}

						defaultValues.put(key, value);
					}
				}
			}

			defaultsMap.put("default", defaultValues);

			for (int i = 0; i < deviceNodes.size(); ++i) {
				HashMap deviceConfigs = new HashMap();
				// Copying the complete defaults first means a device element lists only what
				// differs. Its own children overwrite the matching keys.
				deviceConfigs.putAll(defaultValues);

				String deviceId = ((Element) deviceNodes.get(i)).getAttribute("id");

				String deviceName = DeviceSupportManager.findDeviceNameById(xmlRoot,
						deviceId);

				// An unknown id stops parsing and records the error. If the family had no defaults
				// map yet, the map built here is discarded, including its "default" entry. An
				// existing map already holds the new "default" and any earlier devices.
				if (deviceName == null) {
					errorMessage = "Unknown device with id " + deviceId + ". ";
					return;
				}

				NodeList deviceNode = ((Node) deviceNodes.get(i)).getChildNodes();
				for (int j = 0; j < deviceNode.getLength(); ++j) {
					Node chnode = deviceNode.item(j);
					if (chnode.getNodeType() == Node.ELEMENT_NODE) {
						Element elem = (Element) chnode;
						String key = ((Node) elem).getNodeName();
						String value = elem.getAttribute("id"); // Check id first
						if ((value == null) || (value.length() <= 0)) {
							value = elem.getTextContent();
						}
						deviceConfigs.put(key, value);
					}
				}

				defaultsMap.put(deviceName, deviceConfigs);
			}

			this.defaults.put(family, defaultsMap);
		}
	}

	/**
	 * Decides which parts of toolbox_config apply to which family. If the whole document has
	 * exactly one family element, everything under toolbox_config goes to the selected type, or to
	 * the first chip type when none is selected. Otherwise a common element with children is
	 * parsed once for every chip type. After that, each family element under toolbox_config is
	 * parsed for the family named by its id attribute, so family values are layered over the
	 * common ones. Without a toolbox_config element nothing is loaded.
	 */
	private void loadConfig() {
		boolean onlyFamilySpecified = false;

		NodeList list = this.xmlRoot.getElementsByTagName("family");
		if (list.getLength() == 1) {
			onlyFamilySpecified = true;
		}

		Element toolboxConfigNode = null;

		// locate toolbox_config
		list = this.xmlRoot.getElementsByTagName("toolbox_config");
		// Only the first toolbox_config element is used.
		if (list.getLength() > 0) {
			Node node = list.item(0);

			if (node.getNodeType() == Node.ELEMENT_NODE) {
				toolboxConfigNode = (Element) node;
			}
		}

		if (toolboxConfigNode != null) {
			if (onlyFamilySpecified) {
				ChipFamily family;

				if (this.selectedType != null) {
					family = this.selectedType;
				} else {
					// With no selected type, chipTypes must not be empty here, or get(0) throws
					// IndexOutOfBoundsException.
					family = (ChipFamily) this.chipTypes.get(0);
				}

				parseGlobal(toolboxConfigNode, family);
				parseDefaults(toolboxConfigNode, family);
			} else {
				Node node;

				if (toolboxConfigNode.getElementsByTagName("common") != null) {
					node = toolboxConfigNode.getElementsByTagName("common").item(0);

					if (node != null) {
						if ((node.getNodeType() == Node.ELEMENT_NODE) && (node.hasChildNodes())) {
							// Common settings are parsed separately for each family, so each
							// family gets its own table objects.
							for (ChipFamily family : (ArrayList<ChipFamily>) chipTypes) {
								parseGlobal((Element) node, family);
								parseDefaults((Element) node, family);
							}
						}
					}
				}

				if (toolboxConfigNode.getElementsByTagName("family") != null) {
					list = toolboxConfigNode.getElementsByTagName("family");
					for (int i = 0; i < list.getLength(); ++i) {
						node = list.item(i);

						if ((node.getNodeType() == Node.ELEMENT_NODE)
								&& (node.hasChildNodes())) {
							Element famNode = (Element) node;
							ChipFamily family = ChipFamily.fromLabel(famNode
									.getAttribute("id"));

							parseGlobal(famNode, family);
							parseDefaults(famNode, family);
						}
					}
				}
			}
		}
	}

	/**
	 * Accepts exactly the four-character form P, digit, underscore, digit. "P0_4" passes, while
	 * "P10_4", "p0_4" and "P0-4" fail. Integer.parseInt rejects a lone sign such as "+", so each
	 * numeric position must hold a decimal digit.
	 */
	private boolean isValidPin(String pinId) {
		if (pinId.length() != 4) {
			return false;
		}

		if (!pinId.startsWith("P")) {
			return false;
		}

		int port;
		try {
			port = Integer.parseInt(pinId.substring(1, 2));
		} catch (NumberFormatException e) {
			return false;
		}

		if ((port < 0) || (port > 9)) {
			return false;
		}

		if (!pinId.substring(2, 3).equals("_")){
			return false;
		}

		int pin;
		try {
			pin = Integer.parseInt(pinId.substring(3, 4));
		} catch (NumberFormatException e) {
			return false;
		}

		if ((pin < 0) || (pin > 9)) {
			return false;
		}

		return true;
	}

	/**
	 * Checks one family's tables and defaults, stopping at the first problem and recording its
	 * message. For DA1458x, DA14585_586 and DA1453x without skipValidation, it requires valid UART
	 * pairs with decimal baudrates and valid SPI/I2C gpios. DA1458x also needs OTP gpios and ROM
	 * types, and the other two need pin configuration tables. Defaults must point into these
	 * lists. Every family with defaults must then supply OTP addresses and sizes. Some families
	 * need extra keys, and DA1459x and DA1470x also fill the region maps.
	 */
	private void validate(ChipFamily family, HashMap devicesList) {
		if (((family.equals(ChipFamily.DA1458x))
				|| (family.equals(ChipFamily.DA14585_586))
				|| (family.equals(ChipFamily.DA1453x))) && (!this.skipValidation)) {
			if ((this.uartPorts.get(family) == null)
					|| (this.uartPorts.get(family).size() == 0)) {
				this.errorMessage = "List of available uart ports (Tx-Rx pairs) missing from xml. Please make sure that tag \"UartPorts\" contains the list of uart ports. ";
				return;
			}

			String[] ports = this.uartPorts.get(family).keySet()
					.toArray(new String[this.uartPorts.get(family).size()]);

			for (int i = 0; i < ports.length; ++i) {
				// A pair key must split on a comma followed by one space into exactly two parts.
				// "P0_4,P0_5" yields one part and fails.
				String[] pair = ports[i].split(", ");
				if (pair.length != 2) {
					this.errorMessage = ("Invalid uart port (Tx-Rx pair): " + ports[i]
							+ ". Sample valid format is: \"P0_4, P0_5\". ");
					return;
				}

				String tx = pair[0];
				if (!isValidPin(tx)) {
					this.errorMessage = ("Invalid Tx part of Tx-Rx pair: " + tx
							+ ". Smaple valid format is: \"P0_4\". ");
					return;
				}

				String rx = pair[1];
				if (!isValidPin(rx)) {
					this.errorMessage = ("Invalid Rx part of Tx-Rx pair: " + rx
							+ ". Sample valid format is: \"P0_4\". ");
					return;
				}

				String baudrate = this.uartPorts.get(family).get(ports[i]);
				// A baudrate that is empty or only whitespace counts as missing. A decimal number
				// such as "115200" passes, while hex text such as "0x10" fails parseInt.
				if ((baudrate == null) || (baudrate.matches("\\s*"))) {
					this.errorMessage = ("No baudrate has been provided for Tx-Rx pair  " + ports[i] + ". ");
					return;
				}

				try {
					Integer.parseInt(baudrate);
				} catch (NumberFormatException e) {
					this.errorMessage = ("Invalid baudrate has been provided for Tx-Rx pair  " + ports[i]
							+ ". Baudrate should be an integer number in decimal format.  ");
					return;
				}
			}

			// Only DA1458x needs OTP gpios and ROM types, and the later ROM and OTP_GPIO default
			// checks rely on these lists being non-empty.
			if (family.equals(ChipFamily.DA1458x)) {
				if ((this.otpGpios.get(family) == null)
						|| (this.otpGpios.get(family).size() == 0)) {
					this.errorMessage = "Available GPIO pins (they control the transistor enabling high voltage when writing the OTP memory) have not been provided. ";
					return;
				}

				for (int i = 0; i < this.otpGpios.get(family).size(); ++i) {
					if (!isValidPin(this.otpGpios.get(family).get(i))) {
						this.errorMessage = ("Invalid GPIO pin (they control the transistor enabling high voltage when writing the OTP memory): "
								+ this.otpGpios.get(family).get(i) + ". Sample valid format is: \"P0_4\". ");
						return;
					}
				}

				if ((this.romTypes.get(family) == null)
						|| (this.romTypes.get(family).size() == 0)) {
					this.errorMessage = "Available ROM types have not been provided. ";
					return;
				}
			}

			if ((this.spiI2cGpios.get(family) == null)
					|| (this.spiI2cGpios.get(family).size() == 0)) {
				this.errorMessage = "Available SPI & I2C gpios have not been provided. ";
				return;
			}

			for (int i = 0; i < this.spiI2cGpios.get(family).size(); ++i) {
				if (!isValidPin(this.spiI2cGpios.get(family).get(i))) {
					this.errorMessage = ("Invalid SPI/I2C gpio:  " + this.spiI2cGpios.get(family).get(i)
							+ ". Sample valid format is: \"P0_4\". ");
					return;
				}
			}

			// DA14585_586 and DA1453x must supply gpio_pin_config entries, and any entry equal to
			// -1 is rejected.
			if ((family.equals(ChipFamily.DA14585_586))
					|| (family.equals(ChipFamily.DA1453x))) {
				if ((this.gpioPinConfigs.get(family) == null)
						|| (this.gpioPinConfigs.get(family).size() == 0)) {
					this.errorMessage = "Available gpio pin configurations have not been provided. ";
					return;
				}

				String[] configNames = this.gpioPinConfigs.get(family).keySet()
						.toArray(new String[this.gpioPinConfigs.get(family).size()]);

				for (int i = 0; i < configNames.length; ++i) {
					Integer configValue = this.gpioPinConfigs.get(family).get(configNames[i]);
					if (configValue == null) {
						this.errorMessage = ("No gpio pin configuration value has been provided for configuration "
								+ configNames[i] + ". ");
						return;
					}

					if (configValue.intValue() == -1) {
						this.errorMessage = ("Invalid gpio pin configuration value has been provided for configuration "
								+ configNames[i] + ". ");
						return;
					}
				}
			}
		}

		// The remaining checks need defaults. If the family has none, control skips to the final
		// message after this block.
		if ((this.defaults.get(family) != null)
				&& (this.defaults.get(family).size() != 0)) {
			if (((family.equals(ChipFamily.DA1458x))
					|| (family.equals(ChipFamily.DA14585_586))
					|| (family.equals(ChipFamily.DA1453x))) && (!this.skipValidation)) {
				// The lists used here, romTypes and otpGpios, were checked to be non-empty earlier
				// in this call under the same conditions. The lookups therefore do not meet null.
				if (family.equals(ChipFamily.DA1458x)) {
					String defaultValue = this.defaults.get(family).get(
							"default").get("ROM");
					if (defaultValue == null) {
						this.errorMessage = "Default ROM type has not been provided. ";
						return;
					}

					if (!this.romTypes.get(family).contains(defaultValue)) {
						this.errorMessage = ("Invalid default ROM type has been provided: "
								+ defaultValue + ". Available ROM types are listed under <Rom_Types> node in the xml file. ");

						return;
					}

					defaultValue = this.defaults.get(family).get("default")
							.get("OTP_GPIO");
					if (defaultValue == null) {
						this.errorMessage = "Default GPIO pin (used for OTP burn) has not been provided. ";
						return;
					}

					if (!this.otpGpios.get(family).contains(defaultValue)) {
						this.errorMessage = ("Invalid default GPIO pin (used for OTP burn) has been provided: "
								+ defaultValue + ". Available GPIOS are listed under <OTP_GPIOS> node in the xml file. ");

						return;
					}
				}

				// TXRX must be a key of the UART table, compared as the whole "Tx, Rx" string.
				String txrx = this.defaults.get(family).get(
						"default").get("TXRX");
				if (txrx == null) {
					this.errorMessage = "Default uart port (Tx-Rx pair) has not been provided. ";
					return;
				}

				if (!this.uartPorts.get(family).containsKey(txrx)) {
					this.errorMessage = ("Invalid default uart port (Tx-Rx pair) has been provided: "
							+ txrx + ". Available uart ports are listed under <UartPorts> node in the xml file. ");

					return;
				}

				String clk = this.defaults.get(family).get(
						"default").get("CLK");
				if (clk == null) {
					this.errorMessage = "Default CLK pin has not been provided. ";
					return;
				}

				// CLK, CS, MISO, MOSI, SCL and SDA are all checked against the same SPI/I2C gpio
				// list.
				if (!this.spiI2cGpios.get(family).contains(clk)) {
					this.errorMessage = ("Invalid default CLK pin has been provided: "
							+ clk + ". Available SPI gpios are listed under <I2C_SPI_GPIOS> node in the xml file. ");

					return;
				}

				String cs = this.defaults.get(family).get("default")
						.get("CS");
				if (cs == null) {
					this.errorMessage = "Default CS pin has not been provided. ";
					return;
				}

				if (!this.spiI2cGpios.get(family).contains(cs)) {
					this.errorMessage = ("Invalid default CS pin has been provided: " + cs + ". Available SPI gpios are listed under <I2C_SPI_GPIOS> node in the xml file. ");

					return;
				}

				String miso = this.defaults.get(family)
						.get("default").get("MISO");
				if (miso == null) {
					this.errorMessage = "Default MISO pin has not been provided. ";
					return;
				}

				if (!this.spiI2cGpios.get(family).contains(miso)) {
					this.errorMessage = ("Invalid default MISO pin has been provided: "
							+ miso + ". Available SPI gpios are listed under <I2C_SPI_GPIOS> node in the xml file. ");

					return;
				}

				String mosi = this.defaults.get(family)
						.get("default").get("MOSI");
				if (mosi == null) {
					this.errorMessage = "Default MOSI pin has not been provided. ";
					return;
				}

				if (!this.spiI2cGpios.get(family).contains(mosi)) {
					this.errorMessage = ("Invalid default MOSI pin has been provided: "
							+ mosi + ". Available SPI gpios are listed under <I2C_SPI_GPIOS> node in the xml file. ");

					return;
				}

				String scl = this.defaults.get(family)
						.get("default").get("SCL");
				if (scl == null) {
					this.errorMessage = "Default SCL pin has not been provided. ";
					return;
				}

				if (!this.spiI2cGpios.get(family).contains(scl)) {
					this.errorMessage = ("Invalid default SCL pin has been provided: "
							+ scl + ". Available I2C gpios are listed under <I2C_SPI_GPIOS> node in the xml file. ");

					return;
				}

				String sda = this.defaults.get(family)
						.get("default").get("SDA");
				if (sda == null) {
					this.errorMessage = "Default SDA pin has not been provided. ";
					return;
				}

				if (!this.spiI2cGpios.get(family).contains(sda)) {
					this.errorMessage = ("Invalid default SDA pin has been provided: "
							+ sda + ". Available I2C gpios are listed under <I2C_SPI_GPIOS> node in the xml file. ");

					return;
				}

				// Each gpio's pin_config must equal one of the gpio_pin_config values. For
				// example, a gpio stored as 0x2A fails unless some configuration is 0x2A. A
				// pin_config that failed to parse is -1 and prints as 0xFFFFFFFF.
				if (((family.equals(ChipFamily.DA14585_586)) || (family
						.equals(ChipFamily.DA1453x)))
						&& (this.pinConfigs.get(family) != null)
						&& (this.pinConfigs.get(family).size() > 0)) {
					String[] gpioIds = this.pinConfigs
							.get(family).keySet().toArray(
									new String[this.pinConfigs.get(family)
											.size()]);

					for (int i = 0; i < gpioIds.length; ++i) {

						int pinConfig = this.pinConfigs.get(family).get(
								gpioIds[i]).intValue();
						if (!this.gpioPinConfigs.get(family).values()
								.contains(Integer.valueOf(pinConfig))) {
							this.errorMessage = ("Invalid pin configuration ("
									+ String.format("0x%02X", Integer.valueOf(pinConfig))
									+ ") has been provided for gpio "
									+ gpioIds[i] + ". Available gpio configurations are listed under gpio_pin_config node in the xml file. ");

							return;
						}
					}
				}
			}

			// These OTP checks run for every family with defaults, even when skipValidation is
			// set, and they read only the "default" map.
			String otpStartAddress = this.defaults.get(family)
					.get("default").get("OTP_START_ADDRESS");
			if (otpStartAddress == null) {
				this.errorMessage = "OTP start address has not been provided. ";
				return;
			}

			// validateHexValue returns -1 for unparsable text, so any negative result means
			// invalid. Text such as "0x80000000" overflows int and is rejected too.
			if (validateHexValue(otpStartAddress) < 0) {
				this.errorMessage = ("Invalid OTP start address has been provided: "
						+ otpStartAddress + ". ");

				return;
			}

			String otpHeaderStartAddress = this.defaults
					.get(family).get("default").get("OTP_HEADER_START_ADDRESS");
			if (otpHeaderStartAddress == null) {
				this.errorMessage = "OTP Header start address has not been provided. ";
				return;
			}

			if (validateHexValue(otpHeaderStartAddress) < 0) {
				this.errorMessage = ("Invalid OTP Header start address has been provided: "
						+ otpHeaderStartAddress + ". ");

				return;
			}

			String otpSize = this.defaults.get(family).get(
					"default").get("OTP_SIZE");
			if (otpSize == null) {
				this.errorMessage = "OTP size has not been provided. ";
				return;
			}

			if (validateHexValue(otpSize) < 0) {
				this.errorMessage = ("Invalid OTP size has been provided: " + otpSize + ". ");
				return;
			}

			String otpHeaderSize = this.defaults.get(family)
					.get("default").get("OTP_HEADER_SIZE");
			if (otpHeaderSize == null) {
				this.errorMessage = "OTP Header size has not been provided. ";
				return;
			}

			if (validateHexValue(otpHeaderSize) < 0) {
				this.errorMessage = ("Invalid OTP Header size has been provided: "
						+ otpHeaderSize + ". ");

				return;
			}

			// Only DA14585_586 must also supply a user space start address.
			if (family.equals(ChipFamily.DA14585_586)) {
				String startUserSpaceAddr = this.defaults
						.get(family).get("default").get("DA14585_USER_SPACE_START_ADDR");
				if (startUserSpaceAddr == null) {
					this.errorMessage = "User space start address has not been provided. ";
					return;
				}

				if (validateHexValue(startUserSpaceAddr) < 0) {
					this.errorMessage = ("Invalid user space start address has been provided: "
							+ startUserSpaceAddr + ". ");

					return;
				}
			}

			// For DA1458x, each device entry that devicesList marks as a DA1458x part with 583 in
			// its name must carry an image offset, a maximum offset and a bootloader address, and
			// the "default" entry is skipped. Device maps inherit the defaults, so a value given
			// only under defaults also satisfies this check.
			if (family.equals(ChipFamily.DA1458x)) {
				String listOfKeys[] = this.defaults.get(family)
						.keySet().toArray(
								new String[this.defaults.get(family).size()]);

				for (String key : listOfKeys) {
					if ((!key.equals("default")) && (isDa1458x583Device(key, devicesList))) {
						String deviceName = key;

						String imageOffset = this.defaults.get(family).get(deviceName).get("OTP_IMAGE_OFFSET");
						if (imageOffset == null) {
							this.errorMessage = "OTP Image offset has not been provided. ";
							return;
						}

						if (validateHexValue(imageOffset) < 0) {
							this.errorMessage = ("Invalid OTP Image offset has been provided: "
									+ imageOffset + ". ");

							return;
						}

						String maxImageOffset = this.defaults.get(family).get(deviceName).get("MAX_OTP_IMAGE_OFFSET");
						if (maxImageOffset == null) {
							this.errorMessage = "Maximum OTP Image offset has not been provided. ";
							return;
						}

						if (validateHexValue(maxImageOffset) < 0) {
							this.errorMessage = ("Invalid maximum OTP Image offset has been provided: "
									+ maxImageOffset + ". ");

							return;
						}

						String bootLoaderOffsetLengthAddr = this.defaults.get(family).get(deviceName).get("BOOTLOADER_OFST_LENGTH_ADDR");
						if (bootLoaderOffsetLengthAddr == null) {
							this.errorMessage = "OTP header address containing advanced bootloader offset and length has not been provided. ";
							return;
						}

						if (validateHexValue(bootLoaderOffsetLengthAddr) < 0) {
							this.errorMessage = ("Invalid OTP header address containing advanced bootloader offset and length has been provided: "
									+ bootLoaderOffsetLengthAddr + ". ");

							return;
						}
					}
				}
			}

			if (family.equals(ChipFamily.DA1459x)) {
				String baseAddress = this.defaults.get(family).get("default").get("BASE_ADDRESS");
				if (baseAddress == null) {
					this.errorMessage = "Base address has not been provided. ";
					return;
				}

				// The base address is parsed only to check it, and its value is not used further
				// here.
				int baseAddressValue = validateHexValue(baseAddress);
				if (baseAddressValue < 0) {
					this.errorMessage = ("Invalid base address has been provided: "
							+ baseAddress + ". ");

					return;
				}

				// Both regions go into eflashRegions keyed by start address. For example, EFLASH
				// at 0x0 with size 0x40000 and QSPI at 0x16000000 give two entries, with EFLASH
				// iterated first. If both regions have the same start address, only the later QSPI
				// entry remains.
				String startKeys[] = { KEY_EFLASH_M_START_ADDRESS, KEY_QSPIC_M_START_ADDRESS };
				String sizeKeys[] = { KEY_EFLASH_M_SIZE, KEY_QSPIC_M_SIZE };
				String regionNames[] = { "EFLASH", "QSPI" };
				for (int i = 0; i < startKeys.length; i++) {
					String startAddress = this.defaults.get(family).get("default").get(startKeys[i]);
					if (startAddress == null) {
						this.errorMessage = regionNames[i]
								+ " start address has not been provided. ";
						return;
					}

					int startAddressValue = validateHexValue(startAddress);
					if (startAddressValue < 0) {
						this.errorMessage = ("Invalid " + regionNames[i]
								+ " start address has been provided: " + startAddress + ". ");

						return;
					}

					String size = this.defaults.get(family)
							.get("default").get(sizeKeys[i]);
					if (size == null) {
						this.errorMessage = (regionNames[i] + " size has not been provided. ");
						return;
					}

					int sizeValue = validateHexValue(size);
					if (sizeValue < 0) {
						this.errorMessage = ("Invalid " + regionNames[i]
								+ " size has been provided: " + size + ". ");

						return;
					}

					AbstractMap.SimpleEntry<String, Integer> entry = new AbstractMap.SimpleEntry<String, Integer>(
						regionNames[i], Integer.valueOf(sizeValue));
					this.eflashRegions.put(Integer.valueOf(startAddressValue), entry);
				}
			}

			// Fills oqspiRegions the same way from the OQSPIF and QSPIC keys. Regions added before
			// a failure stay in the map.
			if (family.equals(ChipFamily.DA1470x)) {
				String startKeys[] = { KEY_OQSPIF_M_START_ADDRESS, KEY_QSPIC_M_START_ADDRESS };
				String sizeKeys[] = { KEY_OQSPIF_M_SIZE, KEY_QSPIC_M_SIZE };
				String regionNames[] = { "OQSPIF", "QSPIC" };
				for (int i = 0; i < startKeys.length; i++) {
					String startAddress = this.defaults.get(family).get("default").get(startKeys[i]);
					if (startAddress == null) {
						this.errorMessage = (regionNames[i] + " start address has not been provided. ");
						return;
					}

					int startAddressValue = validateHexValue(startAddress);
					if (startAddressValue < 0) {
						this.errorMessage = ("Invalid " + regionNames[i]
								+ " start address has been provided: " + startAddress + ". ");

						return;
					}
					String size = this.defaults.get(family)
							.get("default").get(sizeKeys[i]);
					if (size == null) {
						this.errorMessage = (regionNames[i] + " size has not been provided. ");
						return;
					}

					int sizeValue = validateHexValue(size);
					if (sizeValue < 0) {
						this.errorMessage = ("Invalid " + regionNames[i]
								+ " size has been provided: " + size + ". ");

						return;
					}

					AbstractMap.SimpleEntry<String, Integer> entry = new AbstractMap.SimpleEntry<String, Integer>(
						regionNames[i], Integer.valueOf(sizeValue));
					this.oqspiRegions.put(Integer.valueOf(startAddressValue), entry);
				}
			}

			// Reaching this point means the family had defaults, so the message below is set only
			// for a family without them.
			return;
		}
		this.errorMessage = "No default values have been provided. Default values are stored under \"defaults\" node in the xml file. ";
	}

	/**
	 * Filled only by validate, so the map is empty when validation was skipped or failed before
	 * the region checks. The live map is returned.
	 */
	public TreeMap<Integer, AbstractMap.SimpleEntry<String, Integer>> getOqspiRegions() {
		return this.oqspiRegions;
	}

	public TreeMap<Integer, AbstractMap.SimpleEntry<String, Integer>> getEflashRegions() {
		return this.eflashRegions;
	}

	/**
	 * Strips all whitespace, reads a 0x or 0X prefix as hex and anything else as decimal, and
	 * returns -1 when parsing fails. For example, " 0x1F " gives 31 and "1F" gives -1. A negative
	 * decimal such as "-5" parses, so callers treat every negative result as invalid.
	 */
	private int validateHexValue(String hexValue) {
		int radix = 10;
		int value = -1;

		hexValue = hexValue.replaceAll("\\s+", "");
		if ((!hexValue.startsWith("0x")) && (!hexValue.startsWith("0X"))) {
			radix = 10;
		} else {
			hexValue = hexValue.substring(2);
			radix = 16;
		}

		try {
			value = Integer.parseInt(hexValue, radix);
		} catch (NumberFormatException e) {
		}

		return value;
	}

	/**
	 * With no selected type, every chip type is validated in list order. A later family that fails
	 * overwrites an earlier message, while a later success does not clear it.
	 */
	private void validateAll(HashMap devicesList) {
		if (this.selectedType == null) {
			for (ChipFamily family : (ArrayList<ChipFamily>) this.chipTypes) {
				validate(family, devicesList);
			}
		} else {
			validate(this.selectedType, devicesList);
		}
	}

	/**
	 * Looks up id in the device's map when deviceId names one, otherwise in "default", and parses
	 * it like validateHexValue: whitespace is removed and a 0x prefix means hex. It returns -1
	 * when the key is absent or the text is not a number, so a stored -1 cannot be told apart from
	 * a missing key. The family must have a defaults map, otherwise a NullPointerException is
	 * thrown.
	 */
	public int getDefaultValue(String id, String deviceId, ChipFamily family) {
		HashMap defaultConfig;

		if ((deviceId != null)
				&& (this.defaults.get(family).get(deviceId) != null)) {
			defaultConfig = this.defaults.get(family)
					.get(deviceId);
		} else {
			defaultConfig = this.defaults.get(family)
					.get("default");
		}

		String value;

		value = (String) defaultConfig.get(id);
		int radix = 10;
		int res = -1;

		if (value != null) {
			value = value.replaceAll("\\s+", "");
			if ((!value.startsWith("0x")) && (!value.startsWith("0X"))) {
				radix = 10;
			} else {
				value = value.substring(2);
				radix = 16;
			}

			try {
				res = Integer.parseInt(value, radix);
			} catch (NumberFormatException e) {
			}
		}

		return res;
	}

	/**
	 * This method and getIntValue both return the getDefaultValue result unchanged.
	 */
	public int getIntResource(String id, String deviceId, ChipFamily family) {
		return getDefaultValue(id, deviceId, family);
	}

	public int getIntValue(String id, String deviceId, ChipFamily family) {
		return getDefaultValue(id, deviceId, family);
	}

	/**
	 * Returns the whole settings map from getDefaults, not only the pin entries.
	 */
	public HashMap getPinMap(String deviceId, ChipFamily family) {
		return getDefaults(deviceId, family);
	}

	/**
	 * Returns the live map for deviceId when the family has one, otherwise the "default" map, or
	 * null when the family has no defaults. A null deviceId is reported on standard error and
	 * falls back to "default".
	 */
	public HashMap getDefaults(String deviceId, ChipFamily family) {
		if (deviceId == null) {
			System.err
					.println("-------------------------------getDefaultValues with null deviceName");
		}

		if (this.defaults.get(family) == null) {
			return null;
		}

		if ((deviceId != null)
				&& (this.defaults.get(family).keySet().contains(deviceId))) {
			return this.defaults.get(family).get(deviceId);
		}

		return this.defaults.get(family).get("default");
	}

	/**
	 * True only when devicesList maps the name to DA1458x and the name contains "583". A null
	 * list, an empty name or an unlisted name gives false.
	 */
	private boolean isDa1458x583Device(String device, HashMap devicesList) {
		if (devicesList == null) {
			return false;
		}

		if ((device == null) || (device.isEmpty())) {
			return false;
		}

		ChipFamily family = (ChipFamily) devicesList.get(device);

		if ((family != null) && (family.equals(ChipFamily.DA1458x))
				&& (device.contains("583"))) {
			return true;
		}

		return false;
	}

	/**
	 * These getters return the live per-family tables keyed by ChipFamily.
	 */
	public HashMap getUartPorts() {
		return this.uartPorts;
	}

	public HashMap getSpiI2cGpios() {
		return this.spiI2cGpios;
	}

	public HashMap getOtpGpios() {
		return this.otpGpios;
	}

	public HashMap getPinConfigs() {
		return this.pinConfigs;
	}

	public HashMap getGpioPinConfigs() {
		return this.gpioPinConfigs;
	}

	/**
	 * Null when nothing was reported, otherwise the most recent failure text from parsing or
	 * validation.
	 */
	public String getErrorMessage() {
		return this.errorMessage;
	}
}
