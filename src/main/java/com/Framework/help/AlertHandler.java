package com.Framework.help;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.SmartSnippetsTool;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.velraria.packs.ToolboxConfigLoader;
import com.m.log.Severity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * <h1>Validates and executes command line statements.</h1>
 * The implemented methods in this class, allow the validation of the command
 * line arguments, in the cases of the headless mode or in case a bundle file is
 * provided in the startup arguments of the application. The class holds a
 * static scanner for getting user input beyond what was submitted from the
 * console startup statement. It also provides methods for printing data and
 * messages to the console. Finally, it offers a menu run functionality with
 * startup parameter "-bundle <text_file>" that allows the chosen bundle file to
 * be executed and evaluated as a series of command line arguments.
 */
public abstract class AlertHandler {
	/** Chip family scope of the handler */
	protected final ChipFamily chip;
	/** Common scanner for handling user input */
	protected static Scanner scanner = new Scanner(System.in);
	/** Boolean to represent if the arguments validations are disabled */
	protected static boolean validationsDisabled = false;
	/** Boolean to represent whether a bundle operation is in progress */
	protected boolean executingBundle = false;

	/**
	 * Execute method called from other classes, delegating the implementation in the
	 * final class
	 * 
	 * @param args
	 *            the command line arguments
	 * @param setDeviceConfig
	 *            the execution flag passed by the caller
	 * @return true, if the execution is successful
	 */
	public abstract boolean execute(String[] args, boolean setDeviceConfig);

	/**
	 * Final clean up of the handler, called after a bundle file has been run
	 */
	protected abstract void cleanup();

	/**
	 * Returns a new AlertHandler object instance with ProgrammerFactory class
	 * 
	 * @param chipSelected
	 *            the selected chip family object
	 * @see ProgrammerFactory
	 * @return the alert handler object 
	 */
	public static AlertHandler forChip(ChipFamily chipSelected) {
		return ProgrammerFactory.create(chipSelected);
	}

	/**
	 * The constructor
	 * 
	 * @param chipSelected
	 *            the selected chip family object
	 */
	protected AlertHandler(ChipFamily chipSelected) {
		chip = chipSelected;
	}

	/**
	 * The method for checking if the bundle option is set in the console
	 * arguments,then checking the number of arguments,the file extension if it
	 * is text,and the existence of the bundle file
	 * 
	 * @param args
	 *            the command line arguments
	 * @return the bundle operator code
	 */
	public final int checkBundleArgs(String[] args) {
		// Only a first argument of exactly "-bundle" selects bundle mode. Return codes: 0 means no
		// bundle, 1 a valid bundle, -1 a wrong count, -2 not .txt, -3 a missing file.
		if (args[0] != null && args[0].equals("-bundle")) {
			if (args.length != 2) {
				printInline(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid number of arguments."));
				// A handler without a chip family prints only a line break in place of the usage
				// block.
				if (chip != null) {
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, " Usage:"));
					printHelp("bundle", "");
				} else
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, ""));

				return -1;
			}
			String bundleFile = args[1];
			// The extension check is case-sensitive, so "cmds.TXT" is rejected.
			if (!bundleFile.endsWith(".txt")) {
				printInline(
						new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid file extension, only txt files are allowed."));
				if (chip != null) {
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, " Usage:"));
					printHelp("bundle", "");
				} else
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, ""));
				return -2;
			}
			// readCommandFile opens the file without handling its absence, so existence is checked
			// here first.
			if (!new File(bundleFile).exists()) {
				printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "File " + bundleFile + " cannot be found."));
				return -3;
			}
			return 1;
		}
		return 0;
	}

	/**
	 * Method used to resolve the chip family option from the command line
	 * arguments
	 * 
	 * @param args
	 *            the command line arguments
	 * @return a list of chip info
	 */
	public final ArrayList resolveChip(String[] args) {
		ArrayList<Object> chipInfo = null;
		ChipFamily chipSelected;
		String chipUsed = null;
		int i = 0;
		// The loop stops one before the end, so args[i + 1] always exists and a trailing "-chip"
		// is ignored. The last -chip wins: "-chip a -chip b" yields "B".
		while (i < args.length - 1) {
			if (args[i].toLowerCase().equals("-chip")) {
				chipUsed = args[i + 1].toUpperCase();
			}
			i++;
		}
		if (chipUsed == null) {
			String msg = "No chip has been selected with -chip option. Available options are: "
					+ availableChipNames();
			printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, msg, true));
			// Null tells the caller the error has already been printed.
			return chipInfo;
		} else {
			// The default chip name bypasses the chip name map, selecting DA1470x and switching
			// the product to WiFi_IoT_Power_Profiler.
			if (chipUsed.equalsIgnoreCase(AbstractMain.getDefaultChipName())) {
				chipSelected = ChipFamily.DA1470x;
				AbstractMain.setProduct(SmartSnippetsTool.WiFi_IoT_Power_Profiler);
			} else {
				if (!isKnownChip(chipUsed)) {
					String msg = "Invalid chip has been specified with -chip option.\n"
							+ "Available options for " + SmartSnippetsTool.ToolBox.getTitle() + " are: ";
					msg += availableChipNames();
					msg += "\nFor " + SmartSnippetsTool.WiFi_IoT_Power_Profiler.getTitle()
							+ " the only valid chip option is " + AbstractMain.getDefaultChipName() + ".";
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, msg, true));
					return chipInfo;
				}
				// isKnownChip ignores case, but this lookup uses the exact upper-cased name, so
				// callers check element 0 for null.
				chipSelected = (ChipFamily) AbstractMain.getDeviceDb().getChipNameMap().get(chipUsed);
			}
		}	
		// Layout: index 0 holds the ChipFamily and index 1 the upper-cased name as typed.
		chipInfo = new ArrayList<Object>();
		chipInfo.add(chipSelected);
		chipInfo.add(chipUsed);
		return chipInfo;
	}

	/**
	 * Gets a string with all the available chip names, from the HashMap object
	 * 
	 * @return the concatenated string
	 */
	private String availableChipNames() {
		int order = 0;
		String available = "";
		// Names are sorted so the listing is stable. For keys {"B", "A"} the result is "A, B.",
		// and an empty map gives "".
		String[] chipNames = (String[]) AbstractMain.getDeviceDb().getChipNameMap().keySet()
				.toArray(new String[AbstractMain.getDeviceDb().getChipNameMap().size()]);
		Arrays.sort(chipNames);
		while (order < chipNames.length) {
			if (order == chipNames.length - 1) {
				available += chipNames[order] + ".";
			} else {
				available += chipNames[order] + ", ";
			}
			order++;
		}
		return available;
	}

	/**
	 * Compares against all the known/registered/available chip names
	 * 
	 * @param chipUsed
	 *            the chip name selected
	 * @return true, if selected chip exists in the known chip names
	 */
	private final boolean isKnownChip(String chipUsed) {
		int order = 0;
		String[] chipNames = (String[]) AbstractMain.getDeviceDb().getChipNameMap().keySet()
				.toArray(new String[AbstractMain.getDeviceDb().getChipNameMap().size()]);
		while (order < chipNames.length) {
			if (chipUsed.equalsIgnoreCase(chipNames[order])) {
				return true;
			}
			order++;
		}
		return false;
	}

	/**
	 * The method for running the selected operations from the bundle file
	 * 
	 * @param bundleFile
	 *            the bundle file with the user options
	 */
	public final void runBundle(String bundleFile) {
		setExecutingBundle(true);
		// The whole file is validated before anything runs. Null means some line failed, and no
		// command is executed.
		ArrayList cmdList = readCommandFile(bundleFile);
		if (cmdList != null) {
			for (int i = 0; i < cmdList.size(); i++) {
				Map.Entry<Map.Entry<ChipFamily, String[]>, ToolboxConfigLoader> entry = (Map.Entry) cmdList.get(i);
				ToolboxConfigLoader deviceConfiguration = entry.getValue();
				Map.Entry<ChipFamily, String[]> entryCmdList = entry.getKey();
				// Each line restores the family and configuration captured when it was validated,
				// because lines may target different chips.
				AbstractMain.setFamilyResources(deviceConfiguration);
				AbstractMain.setChipFamily(entryCmdList.getKey());
				String cmd = "";
				for (int idx = 0; idx < entryCmdList.getValue().length; idx++) {
					cmd += entryCmdList.getValue()[idx] + " ";
				}
				printLine(new LogMessage(MessageLevel.INFO, "\nExecuting command: " + cmd + "...\n"));
				// Lines for other families are skipped without a message.
				if (DeviceUtils.isFamilyBeta() || DeviceUtils.isFamilyAlpha()) {
					AlertHandler commandExecutor = AlertHandler.forChip(AbstractMain.getChipFamily());
					commandExecutor.setExecutingBundle(true);
					// True is passed here, while the validation pass in readCommandFile passed
					// false.
					commandExecutor.execute(entryCmdList.getValue(), true);
				}
			}
			printLine(new LogMessage(MessageLevel.INFO, "\nExecution of bundle file completed.\n"));

		}
		setExecutingBundle(false);
		// The scanner is static and shared. Closing it also closes System.in, so no console answer
		// can be read afterwards.
		if (scanner != null) {
			/* Final clean up of the opened resources */
			scanner.close();
		}
		// Cleanup always goes through a DA1469x handler, whatever families the bundle used.
		AlertHandler.forChip(ChipFamily.DA1469x).cleanup();
	}

	/**
	 * Reads the user commands from the bundle text file buffer
	 * 
	 * @param command
	 *            the command text file
	 * @return the list with the set entries
	 */
	public final ArrayList readCommandFile(String command) {
		File commandFile = new File(command);
		BufferedReader inputBuffer = null;
		ArrayList cmdList = new ArrayList();
		boolean success = true;
		try {
			// Existence was checked by checkBundleArgs before this method is reached from
			// runBundle.
			inputBuffer = new BufferedReader(new FileReader(commandFile));
		} catch (FileNotFoundException e) {
			printLine(new LogMessage(MessageLevel.ERROR, "File " + command + " cannot be found."));
			return null;
		}
		int line = 0;
		try {
			String cmd;
			// A blank line carries no -chip, so it fails the whole file.
			while ((cmd = inputBuffer.readLine()) != null) {
				line++;
				// split on whitespace outside of double quotes
				String[] params = cmd.split("\\s+(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
				for (int idx = 0; idx < params.length; idx++) {
					// Every quote in such a token is removed, so "my fw.bin" becomes my fw.bin.
					if (params[idx].startsWith("\"") || params[idx].endsWith("\"")) {
						params[idx] = params[idx].replaceAll("\"", "");
					}
				}
				// Each line must name its own chip. The global family is set before validation
				// because validateArguments reads it for MKIMAGE.
				ArrayList chipInfo = resolveChip(params);
				if (chipInfo == null) {
					success = false;
				} else {
					ChipFamily resolvedChip = (ChipFamily) chipInfo.get(0);
					if (resolvedChip == null) {
						success = false;
					} else {
						AbstractMain.setChipFamily(resolvedChip);
						ToolboxConfigLoader devConfig = (ToolboxConfigLoader) AbstractMain.getDeviceDb().getActiveInfo()
								.get(resolvedChip);
						AbstractMain.setFamilyResources(devConfig);
						// A configuration error ends the read at once with null, without the line
						// number message.
						if (devConfig.getErrorMessage() != null) {
							printLine(new LogMessage(MessageLevel.ERROR, devConfig.getErrorMessage(), true));
							return null;
						}
						// Lines for families other than Beta and Alpha leave success unchanged and
						// are not stored.
						if (DeviceUtils.isFamilyBeta() || DeviceUtils.isFamilyAlpha()) {
							System.out.println(resolvedChip.getLabel());
							AlertHandler commandValidator = AlertHandler.forChip(resolvedChip);
							commandValidator.setExecutingBundle(true);
							// Only a line whose validation pass returns true is stored for
							// runBundle.
							success = commandValidator.execute(params, false);
							if (success) {
								AbstractMap.SimpleEntry<ChipFamily, String[]> cmdTokens = new AbstractMap.SimpleEntry<ChipFamily, String[]>(
										resolvedChip, params);
								// Entry layout: key = (family, tokens), value = the device
								// configuration.
								cmdList.add(new AbstractMap.SimpleEntry(cmdTokens, devConfig));
							}
						}
					}
				}
				// The first failure stops reading, and line then holds its 1-based number for the
				// final message.
				if (!success) {
					break;
				}
			}
		} catch (IOException e) {
			printLine(new LogMessage(MessageLevel.ERROR,
					"Error while reading commands from file " + command + "."));
			success = false;
		} finally {
			try {
				inputBuffer.close();
			} catch (IOException e) {
				printLine(new LogMessage(MessageLevel.ERROR, "Error while closing file " + command + "."));
			}
		}
		// All or nothing: any failure returns null instead of a partial list.
		if (success) {
			return cmdList;
		} else {
			printLine(new LogMessage(MessageLevel.ERROR, "Invalid command at line " + line + "."));
			return null;
		}
	}

	/**
	 * Changes the boolean variable executingBundle on whether a bundle operation is
	 * in progress
	 * 
	 * @param value
	 *            the passed variable
	 */
	protected final void setExecutingBundle(boolean value) {
		executingBundle = value;
	}

	/**
	 * Validates the console arguments regarding the correctness,by checking the
	 * command parameters provided,whether they are optional or mandatory arguments
	 * regarding the type of the command operation
	 * 
	 * @param toolType
	 *            the fw image tool type enumeration
	 * @param typeFile
	 *            the tool types that are looked up without a command name
	 * @param commandName
	 *            the command name
	 * @param commandParams
	 *            the list of the command parameters
	 * @param usageCommand
	 *            the parameter value used for format reference
	 * @return true, if arguments are valid for the given parameters
	 */
	protected final boolean validateArguments(ToolType toolType, ArrayList typeFile, String commandName,
			ArrayList commandParams, String usageCommand) {
		String[] table;
		String toolTypeKey = toolType.getKey().toLowerCase();
		// Lookup key: types in typeFile use [type] and the others [type, command]. MKIMAGE always
		// uses [type, chip label].
		if (typeFile.contains(toolType)) {
			table = new String[] { toolTypeKey };
		} else {
			table = new String[] { toolTypeKey, commandName };
		}
		if (toolType.equals(ToolType.MKIMAGE)) {
			table = new String[] { toolTypeKey, AbstractMain.getChipFamily().getLabel() };
		}
		HashMap<String, String[]> argsLookup = (HashMap<String, String[]>) ConfigMaps.selectHashMap().get(table);
		// Null means no argument table exists for this combination, which is reported as an
		// invalid -cmd.
		if (argsLookup == null) {
			printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
					"Invalid argument -cmd for type " + toolTypeKey + ". Usage:"));
			printHelp(usageCommand, toolTypeKey);
			return false;
		}
		String errorMessage = null;
		String[] mandatoryLookup = argsLookup.get("Mandatory");
		String[] optionalLookup = argsLookup.get("Optional");
		int mandatory = 0;
		int optional = 0;
		int idx = 0;
		while (idx < commandParams.size()) {
			boolean argumentIsValid = false;
			String commandItem = (String) commandParams.get(idx);
			// Mandatory is tested first, so a name listed in both tables counts as mandatory.
			if (matchesArgument(mandatoryLookup, commandItem)) {
				mandatory++;
				argumentIsValid = true;
			} else if (matchesArgument(optionalLookup, commandItem)) {
				optional++;
				argumentIsValid = true;
			}
			if (!argumentIsValid) {
				if (typeFile.contains(toolType)) {
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
							"Invalid argument " + commandItem + " for type " + toolTypeKey + ". Usage:"));
				} else {
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid argument " + commandItem
							+ " for command " + commandName + " with type " + toolTypeKey + ". Usage:"));
				}
				printHelp(usageCommand, toolTypeKey);
				return false;
			}
			idx++;
		}
		// Only counts are compared with the table length: fewer is reported as missing, more as a
		// possible duplicate.
		if (mandatory < mandatoryLookup.length) {
			if (typeFile.contains(toolType)) {
				errorMessage = "Mandatory arguments missing for type " + toolTypeKey + ". Usage:";
			} else {
				errorMessage = "Mandatory arguments missing for command " + commandName + " with type "
						+ toolTypeKey + ". Usage:";
			}
		} else if (mandatory > mandatoryLookup.length) {
			if (typeFile.contains(toolType)) {
				errorMessage = "Possible duplicate of mandatory argument for type " + toolTypeKey + ". Usage:";
			} else {
				errorMessage = "Possible duplicate of mandatory argument for command " + commandName + " with type "
						+ toolTypeKey + ". Usage:";
			}
		}
		// This check runs last, so its message replaces any mandatory message. Only one message is
		// printed.
		if (optional > optionalLookup.length) {
			if (typeFile.contains(toolType)) {
				errorMessage = "Too many arguments for type " + toolTypeKey + ". Usage:";
			} else {
				errorMessage = "Too many arguments for command " + commandName + " with type " + toolTypeKey
						+ ". Usage:";
			}
		}
		if (errorMessage != null) {
			printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, errorMessage));
			printHelp(usageCommand, toolTypeKey);
			return false;
		}
		return true;
	}

	/**
	 * A simple comparison method between two string objects,considered as
	 * equivalent,ignoring the case. Entries containing "||" match any of their
	 * alternatives.
	 * 
	 * @param toCompare
	 *            the string array of the multiple elements
	 * @param key
	 *            the string to be compared with each string element of the array
	 * @return true, if the strings represent the same argument value
	 */
	private boolean matchesArgument(String[] toCompare, String key) {
		int idx = 0;
		while (idx < toCompare.length) {
			// An entry such as "-com_port||-jtag" accepts either name and counts as one match per
			// occurrence.
			if (toCompare[idx].contains("||")) {
				String[] chain = toCompare[idx].split("\\|\\|");
				int position = 0;
				while (position < chain.length) {
					if (key.equalsIgnoreCase(chain[position])) {
						return true;
					}
					position++;
				}
			} else if (toCompare[idx].equalsIgnoreCase(key)) {
				return true;
			}
			idx++;
		}
		return false;
	}

	/**
	 * This method provides a common way to display options in the UI version, or to
	 * print-generic messages in the Command-line.
	 * 
	 * @param functionName
	 *            the function name
	 * @param question
	 *            ordinary question-selection field
	 * @param title
	 *            the dialog title
	 * @param optionType
	 *            the option type
	 * @param messageType
	 *            the message type
	 * @param icon
	 *            the dialog icon
	 * @param options
	 *            the dialog options
	 * @param initialValue
	 *            the initially selected option
	 * @return true, if the user selects the positive option (i.e. Yes button), if
	 *         any
	 */
	public static final boolean showDialog(String functionName, String question, String title, int optionType,
			int messageType, ImageIcon icon, Object[] options, String initialValue) {
		// UI mode returns true only for YES_OPTION from an option dialog with options. Without
		// options, an option dialog falls back to a message dialog.
		if (AbstractMain.isChipDetectEnabled()) {
			int option = 2;
			if (functionName.equalsIgnoreCase("showOptionDialog")) {
				if (options != null) {
					option = JOptionPane.showOptionDialog(AbstractMain.getMainFrame(), question, title, optionType,
							messageType, icon, options, initialValue);
					if (option == JOptionPane.YES_OPTION) {
						return true;
					} else {
						return false;
					}
				} else {
					JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), question, title, messageType,
							icon);
				}
			} else if (functionName.equalsIgnoreCase("showMessageDialog")) {
				JOptionPane.showMessageDialog(AbstractMain.getMainFrame(), question, title, messageType, icon);
			}
			return false;
		} else if (!validationsEnabled()) {
			return true;
		} else {
			// HTML markup is stripped for the console, with <br> becoming a space.
			String realQuestion = question.replace("</html>", "");
			realQuestion = realQuestion.replace("<html>", "");
			realQuestion = realQuestion.replace("<br>", " ");
			if (functionName.equalsIgnoreCase("showOptionDialog")) {
				LogMessage logMessage = null;
				// OK_CANCEL prompts ok/quit; every other option type (e.g. YES_NO_CANCEL) prompts yes/no.
				if (optionType != JOptionPane.OK_CANCEL_OPTION) {
					logMessage = new LogMessage(MessageLevel.ACTION, realQuestion + " ([Y / N]?)");
				}
				if (optionType == JOptionPane.OK_CANCEL_OPTION) {
					logMessage = new LogMessage(MessageLevel.ACTION, realQuestion + " ([OK / Q]?)");
				}

				// When the ACTION level is disabled, the question counts as answered yes.
				if (!logMessage.isEnabled()) {
					return true;
				}

				printLine(logMessage);
				String option = "";
				try {
					// next() reads one whitespace-delimited token, and answers are matched
					// ignoring case.
					option = scanner.next();
				} catch (Exception e) {
				}
				if (optionType != JOptionPane.OK_CANCEL_OPTION) {
					while (option != null && !option.equalsIgnoreCase("y") && !option.equalsIgnoreCase("yes")
							&& !option.equalsIgnoreCase("no") && !option.equalsIgnoreCase("n")) {
						printLine(new LogMessage(MessageLevel.ERROR,
								"Invalid input. Please insert yes or y for yes and no or n for no."));
						try {
							option = scanner.next();
						} catch (Exception e) {
							return false;
						}
					}
					// Accepted answers are y/yes, giving true, and n/no, giving false.
					if (option.equalsIgnoreCase("y") || option.equalsIgnoreCase("yes")) {
						return true;
					} else if (option.equalsIgnoreCase("n") || option.equalsIgnoreCase("no")) {
						return false;
					}
				}
				if (optionType == JOptionPane.OK_CANCEL_OPTION) {
					while (option != null && !option.equalsIgnoreCase("ok") && !option.equalsIgnoreCase("q")
							&& !option.equalsIgnoreCase("quit")) {
						printLine(new LogMessage(MessageLevel.ERROR,
								"Invalid input. Please insert ok to continue or q (quit) to cancel."));
						try {
							option = scanner.next();
						} catch (Exception e) {
							return false;
						}
					}
					// Accepted answers are ok, giving true, and q/quit, giving false.
					if (option.equalsIgnoreCase("ok")) {
						return true;
					} else if (option.equalsIgnoreCase("q") || option.equalsIgnoreCase("quit")) {
						return false;
					}
				}
			} else {
				printLine(new LogMessage(LogMessage.levelOf(Severity.Info), realQuestion));
			}
			// Message-only calls return false.
			return false;
		}
	}

	/**
	 * A simple message print to the console with line ending
	 * 
	 * @param message
	 *            the message to be printed
	 */
	public static void printLine(LogMessage message) {
		// Messages whose level is disabled print nothing.
		if (message.isEnabled()) {
			System.out.println(message.getText());
		}
	}

	/**
	 * A simple message print to the console, without adding line ending
	 * 
	 * @param message
	 *            the message to be printed
	 */
	public static void printInline(LogMessage message) {
		if (message.isEnabled()) {
			System.out.print(message.getText());
		}
	}

	/**
	 * This method contains the formatting of the help text.<br>
	 * It parses the data from the hashmap contained in ConfigMaps, at key variable
	 * and prepares them into user-friendly format. It organizes the text so it can
	 * fit in the column width of the console.
	 * 
	 * @param helpData
	 *            the help key to display, or an empty string for the whole help text
	 * @param chipName
	 *            the type appended to the help key when the key alone is not found
	 */
	protected final void printHelp(String helpData, String chipName) {
		LinkedHashMap<String, Object> configMap = ConfigMaps.selectLinkedMap();
		if (configMap == null) {
			printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Error. No device family found!"));
			return;
		}
		// Widths are taken only from String[] entries: maxkey from element 0 and maxvalue from
		// element 1. They are used when a single key's value is a String[].
		Object[] keySet = configMap.keySet().toArray();
		int maxkey = 0;
		int maxvalue = 0;
		for (int i = 0; i < keySet.length; i++) {
			Object value = configMap.get(keySet[i]);
			if (value instanceof String[]) {
				int maxcolumn = ((String[]) value)[0].length();
				if (maxcolumn > maxkey) {
					maxkey = maxcolumn;
				}
				maxcolumn = ((String[]) value)[1].length();
				if (maxcolumn > maxvalue) {
					maxvalue = maxcolumn;
				}
			}
		}
		// An empty key prints every entry in insertion order, and each value is read as a String.
		if (helpData.equals("")) {
			for (int i = 0; i < keySet.length; i++) {
				String value = (String) configMap.get(keySet[i]);
				// A tab splits an entry into two columns. Each column is wrapped separately, and
				// the shorter list is padded with -1 so both have the same number of rows.
				if (value.contains("\t")) {
					String column_data[] = value.split("\t");
					String[] column1 = column_data[0].split(" ");
					String[] column2 = column_data[1].split(" ");
					ArrayList indices1 = wrapIndices(column1);
					ArrayList indices2 = wrapIndices(column2);
					int pos = indices2.size() - indices1.size();
					if (indices1.size() < indices2.size()) {
						for (int j = 0; j < pos; j++) {
							indices1.add(-1);
						}
					}
					pos = indices1.size() - indices2.size();
					if (indices2.size() < indices1.size()) {
						for (int j = 0; j < pos; j++) {
							indices2.add(-1);
						}
					}
					int pointer1 = -1;
					int pointer2 = -1;
					for (int j = 0; j < indices1.size(); j++) {
						String line1 = "";
						String line2 = "";
						int idx = (int) indices1.get(j);
						// A -1 padding index prints an empty cell for that row.
						if (idx >= 0) {
							for (int k = pointer1 + 1; k <= idx; k++) {
								line1 += column1[k] + " ";
							}
							pointer1 = idx;
						} else {
							line1 = " ";
						}
						printInline(new LogMessage(MessageLevel.ARGUMENT_PARSING,
								String.format("%-" + ToolSettings.COLUMN_PADDING + "s\t", line1)));
						if (j < indices2.size()) {
							idx = (int) indices2.get(j);
							if (idx >= 0) {
								for (int k = pointer2 + 1; k <= idx; k++) {
									line2 += column2[k] + " ";
								}
								pointer2 = idx;
							} else {
								line2 = " ";
							}
							printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, String.format("%s", line2)));
						}
					}
				} else {
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, String.format("%s", value)));
				}
				printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, ""));
			}
		} else {
			Object value = configMap.get(helpData);
			if (value == null) {
				// Fallback key, for example "cmd" with chipName "FLASH" gives "cmd_flash".
				value = configMap.get(helpData + "_" + chipName.toLowerCase());
			}
			if (value != null) {
				if (value instanceof String) {
					// The "chip" help appends every registered chip name in map order.
					if (helpData.equalsIgnoreCase("chip")) {
						String value_str = (String) value;
						String[] allchips = (String[]) AbstractMain.getDeviceDb().getChipNameMap().keySet()
								.toArray(new String[AbstractMain.getDeviceDb().getChipNameMap().size()]);
						for (int i = 0; i < allchips.length; i++) {
							value_str += allchips[i] + " ";
						}
						printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, String.format("%s", value_str)));
					} else {
						printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, String.format("%s", (String) value)));
					}
				} else {
					printInline(new LogMessage(MessageLevel.ARGUMENT_PARSING,
							String.format("%-" + (maxkey) + "s", ((String[]) value)[0])));
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
							String.format("%-" + (maxvalue) + "s", ((String[]) value)[1])));
				}
			}
		}
	}

	/**
	 * The implementation of the printHelp() "for" statements.<br>
	 * Determines where in the text the line-break will be placed according to the
	 * column width specified in ToolSettings.<br>
	 * Returns an ArrayList with the respective indices for word wrapping.<br>
	 * The method is only applied for the produced array of strings, as formatted by
	 * the original CLI help text.
	 * 
	 * @param text
	 *            the string array with the help text
	 * @return the list of word wrapping index values
	 */
	private ArrayList wrapIndices(String[] text) {
		// The method returns the index of the last word on each line. With a limit of 10, ["ab",
		// "cdef", "ghijk"] gives [1, 2]: 2, then 2+1+4=7, then 7+1+5=13 > 10 wraps after index 1.
		int offset = 0;
		int length = 0;
		ArrayList wrap = new ArrayList();
		for (int i = 0; i < text.length; i++) {
			length += offset + text[i].length();
			// The first word of a line is counted without a leading space.
			if (offset == 0) {
				offset = 1;
			}
			if (length > ToolSettings.COLUMN_PADDING) {
				wrap.add(i - 1);
				offset = 0;
				length = 0;
				// The word that overflowed is measured again as the start of the next line.
				i--;
			}
		}
		wrap.add(text.length - 1);
		return wrap;
	}

	/**
	 * A common flag used for disabling the argument validations for a faster
	 * processing/execution.<br>
	 * The flag is set according the value from the properties file.
	 * 
	 * @return true, if the argument validations are enabled
	 */
	protected static final boolean validationsEnabled() {
		Object props = AbstractMain.getProperties().getProperty("DISABLEVALIDATIONS");
		// The property value "true" in any case, or the static flag, disables validations.
		if ((props != null && ((String) props).equalsIgnoreCase("true")) || validationsDisabled) {
			return false;
		}
		return true;
	}
}
