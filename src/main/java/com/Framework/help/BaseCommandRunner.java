package com.Framework.help;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.ConfigScriptFactory;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.ImageFormat;
import com.Framework.MemoryTarget;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.commands.options.FlashOptions;
import com.Framework.commands.options.OtpOptions;
import com.Framework.commands.options.RegisterControlOptions;
import com.Framework.commands.options.SensorOptions;
import com.m.memory.AbstractMemoryDevice;
import com.pridarix.memory.MemoryParam;
import com.pridarix.memory.OtpMemoryBase;
import com.talvivex.HexFile;
import com.talvivex.TableHexWriter;
import com.talvivex.SegmentedHexWriter;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.torradex.OtpConfigPanel;
import com.torradex.OtpProgrammer;
import com.torradex.BurnHeaderPanel;
import com.lorrelia.OtpHeaderTab;
import com.torvinor.trace.PowerProfilerPanel;
import com.ai.grid.register.RegisterPopupTable;
import com.pridarix.OtpTableIo;
import com.lorravo.FTDIException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Abstract base class for command execution in different tools.
 *
 */
abstract class BaseCommandRunner extends AlertHandler {

	/** Holds the index of the argument currently being parsed. */
	private int argIndex = 0;

	/** The target on/over which the command will be executed. */
	protected ToolType target = null;

	/** Holds the command to be executed. */
	protected String command = "";

	/** Specifies the connection for downloading the code. */
	protected ProgrammingInterface connection = ProgrammingInterface.UNSPECIFIED;

	/** Holds the general tool options. */
	protected FlashOptions options = null;

	/** Holds the register control switches. */
	protected RegisterControlOptions switches = null;

	/** Holds the PMM (power measurement and management) options. */
	protected SensorOptions powerOptions = null;

	/**
	 * Holds the OTP (one time programmable memory burner) specific options.
	 */
	protected OtpOptions dataOptions = null;

	/**
	 * Returns the commands supported by the tool.
	 *
	 * @return the supported commands
	 */
	protected abstract ArrayList getCommands();

	/**
	 * Returns the chip families supported by the tool.
	 *
	 * @return the supported {@link ChipFamily} entries
	 */
	protected abstract ArrayList getDevices();

	/**
	 * Returns the targets that do not require a command.
	 *
	 * @return the targets list
	 */
	protected abstract ArrayList getTargets();

	/**
	 * Applies the selected target.
	 *
	 * @param exit
	 *            indicates whether cleanup runs afterwards, which exits the
	 *            application
	 * @param target
	 *            indicates the type of target that has been selected
	 * @param port
	 *            indicates the {@link ProgrammingInterface} for the connection
	 *            over which the command will be executed
	 * @return indicates whether the target was applied successfully
	 */
	protected abstract boolean applyTarget(boolean exit, ToolType target, ProgrammingInterface port);

	/**
	 * Checks if everything is set in order to start the command execution.
	 *
	 * @return indicates whether every required variable has been defined and
	 *         therefore it can proceed executing the command
	 */
	protected abstract boolean checkSetup();

	/**
	 * Releases a series of resources that had been locked by the command
	 * runners.
	 */
	protected abstract void release();

	/**
	 * Returns a reference to the selected device.
	 *
	 * @return a reference to the selected {@link AbstractMemoryDevice}
	 *         instance
	 */
	protected abstract AbstractMemoryDevice getDevice();

	/**
	 * Runs the given operation.
	 *
	 * @param target
	 *            indicates the type of target that has been selected
	 * @param port
	 *            the programming interface (port) used for the command
	 *            execution
	 * @param download
	 *            flag passed to the operation
	 * @param fileName
	 *            a test mode or file as passed by the user
	 * @param switches
	 *            holds a copy of user's Register Control selections
	 * @return a flag indicating if the operation has run successfully
	 */
	protected abstract boolean runOperation(ToolType target, ProgrammingInterface port, boolean download,
			String fileName, RegisterControlOptions switches);

	/**
	 * Receives the general options and the OTP options parsed by execute.
	 */
	protected abstract boolean validateOptions(FlashOptions options, OtpOptions otp);

	/**
	 * Receives the general options and the OTP options parsed by execute.
	 */
	protected abstract boolean verifyOptions(FlashOptions options, OtpOptions otp);

	/**
	 * This is called by writeMemory and burnOtp with the final header bytes, whether the header is
	 * all fill bytes, and the baud rate.
	 */
	protected abstract boolean writeData(byte[] data, boolean emptyHeader, int baudRate);

	/**
	 * Validates an argument.
	 *
	 * @param args
	 *            passed arguments list
	 * @param index
	 *            current argument index
	 * @return true if the provided argument is valid
	 */
	protected abstract boolean parseArgument(final String[] args, int index);

	/**
	 * Prepares the session.
	 *
	 * @return true if session was prepared successfully
	 */
	protected abstract boolean prepareSession();

	/**
	 * Constructor
	 *
	 * @param chipFamily
	 *            the {@link ChipFamily} to process
	 */
	public BaseCommandRunner(final ChipFamily chipFamily) {

		super(chipFamily);
	}

	/**
	 * The method sends an information message depending on the Boolean value
	 * returned by the implementing subclass when a command run has executed,
	 * that indicates whether the command had run successfully or not.
	 *
	 * @param success
	 *            the boolean value returned by the implementing subclass
	 *            regarding the success of a command execution
	 * @param successMessage
	 *            the success message that will be sent as an information if
	 *            executing process was successful
	 * @param errorMessage
	 *            the error message that will be sent as an information if
	 *            executing process was not successful
	 */
	protected final void reportResult(final boolean success,
			final String successMessage, final String errorMessage) {

		LogMessage message;
		if (success) {
			// When a -nomessages path is set, fixed success and failure markers replace the given
			// messages.
			if (AbstractMain.getSelectedPath() != null) {
				message = new LogMessage(MessageLevel.INFO, ToolSettings.RESULT_SUCCESS, true);
			} else {
				message = new LogMessage(MessageLevel.INFO, successMessage, true);
			}
		} else {
			if (AbstractMain.getSelectedPath() != null) {
				message = new LogMessage(MessageLevel.INFO, ToolSettings.RESULT_FAILURE, true);
			} else {
				message = new LogMessage(MessageLevel.INFO, errorMessage, true);
			}
		}
		printLine(message);
	}

	/**
	 * The message notifies the user that a missing argument has been identified
	 *
	 * @param arg
	 *            The argument that doesn't have a specified value either
	 *            because it is mandatory or because it doesn't get a default
	 *            value when unspecified
	 */
	protected final void reportMissingValue(final String arg) {

		// The option is lowercased and dashes are removed for the text and the usage topic. For
		// example, "-Type" gives "No type has been specified with "-type" option."
		final String tokensName = arg.toLowerCase();
		printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "No "
				+ tokensName.replace("-", "") + " has been specified with \""
				+ tokensName + "\" option. Usage:"));
		printHelp(tokensName.replace("-", ""), "");
	}

	/**
	 * The message notifies the user that an invalid argument has been
	 * identified
	 *
	 * @param arg
	 *            the argument that has been incorrectly declared un command
	 *            line
	 */
	protected final void reportInvalidValue(final String arg,
			final String tokenName, final String tokenValue) {

		final String tokensName = arg.toLowerCase();
		printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid "
				+ tokensName.replace("-", "") + " has been specified: "
				+ tokenValue + ". Usage:"));
		// The usage topic comes from tokenName, which can differ from arg, for example for
		// -duration.
		printHelp(tokenName.replace("-", ""), "");
	}

	/**
	 * Resets all CLI global settings.
	 */
	protected void resetState() {

		// This undoes -y and creates fresh option holders. FlashOptions is built from getDevices
		// and getCommands, so both must be usable here.
		validationsDisabled = false;
		OtpHeaderTab.setSkipValidation(false);
		OtpProgrammer.setValidationDisabled(false);
		OtpConfigPanel.setValidationsDisabled(false);

		argIndex = 0;
		target = null;
		connection = ProgrammingInterface.UNSPECIFIED;
		options = new FlashOptions(getDevices(), getCommands());
		switches = new RegisterControlOptions();
		powerOptions = new SensorOptions();
		dataOptions = new OtpOptions();
	}

	/**
	 * Informs the command line parser that the last argument was inspected
	 * successfully.
	 */
	protected final void countOption() {

		argIndex++;
	}

	/**
	 * Parses the initial arguments list for the SDK definition.
	 *
	 * @param tokens
	 *            passed arguments list
	 * @return true if SDK option was parsed successfully or was set to null
	 */
	protected final boolean parseSdk(final String[] tokens) {

		// Each "-sdk" followed by a value that does not start with '-' reloads the device
		// database, in order of appearance. A trailing -sdk with no value is accepted here.
		for (int i = 0; i < tokens.length; i++) {
			if (tokens[i].equalsIgnoreCase("-sdk")) {
				if (i + 1 < tokens.length) {
					if (tokens.length > i + 1) {
						if (!tokens[i + 1].startsWith("-")) {
							AbstractMain.setOverrideDir(tokens[i + 1]);
							AbstractMain.getDeviceDb().reloadFromConfig();
							ToolboxMain.showValidationMessage(false, null, null, null);
						} else {
							printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
									"No sdk has been specified with \"-sdk\" option. Usage:"));
							printHelp("sdk", "");
							return false;
						}
					}
				}
			}
		}

		return true;
	}

	/**
	 * Each call starts from resetState, pre-scans -cmd, -type, -nomessages and -sdk, then parses
	 * all tokens in order. It then validates and selects the interface. Only when execute is true
	 * does it prepare and apply the target. An empty argument list returns false at once.
	 */
	@Override
	public boolean execute(String[] args, final boolean execute) {

		if (args.length == 0) {
			return false;
		}
		ProgrammerMain.setOfflineMode(false);
		// Everything is reset first, so each call, for example each line of a script, starts from
		// defaults.
		resetState();
		final ArrayList<String> processed = new ArrayList<>();
		command = "";
		// -cmd is scanned before the main loop, so later checks see the command wherever it
		// appears. capture_data and export_stats get "_pmm1" appended. For example, "-cmd
		// capture_data" becomes "capture_data_pmm1", and -pmm2 later turns it into
		// "capture_data_pmm2".
		for (int index = 0; index < args.length; index++) {
			if (args[index].equalsIgnoreCase("-cmd") && index + 1 < args.length) {
				command = args[index + 1];
				if (command.contains("capture_data") || command.contains("export_stats")) {
					command += "_pmm1";
				}
			}
		}

		// "-type booter" and "-type battery_life" replace any -cmd command, because this scan runs
		// after the -cmd scan. The last such occurrence wins.
		for (int index = 0; index < args.length; index++) {
			if (args[index].equalsIgnoreCase("-type") && index + 1 < args.length) {
				if (args[index + 1].equalsIgnoreCase("booter")) {
					command = args[index + 1];
				}
				if (args[index + 1].equalsIgnoreCase("battery_life")) {
					command = args[index + 1];
				}
			}
		}

		// The -nomessages path is set before parseSdk and the main loop, so messages produced
		// while parsing already see it.
		for (int index = 0; index < args.length; index++) {
			if (args[index].equalsIgnoreCase("-nomessages") && index + 1 < args.length) {
				AbstractMain.setSelectedPath(args[index + 1]);
			}
		}

		// -sdk is handled before the main loop because it reloads the device database. The main
		// loop only skips its value.
		if (!parseSdk(args)) {
			return false;
		}
		argIndex = 0;
		while (argIndex < args.length) {
			// Loop through all arguments.
			final String token = args[argIndex].toLowerCase();
			// The option's own index is kept because countOption moves argIndex past the value
			// before the value is read again below.
			final int tokenIndex = argIndex;
			// processed collects the lowercased option names and default-case tokens. Values
			// skipped through countOption are not added.
			processed.add(token);

			switch (token) {
			case "-y":
				validationsDisabled = true;
				OtpHeaderTab.setSkipValidation(true);
				OtpProgrammer.setValidationDisabled(true);
				OtpConfigPanel.setValidationsDisabled(true);
				break;

			case "-help":
				// If help is required:
				if (args.length > 3) {
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid argument specified after \"-help\" option. Usage:"));
					printHelp("help", "");
					return false;
				} else {
					printHelp("", "");
					return false;
				}

			case "-time_offset":
			case "-sampling_interval":
			case "-sw_cursors_to_stop":
			case "-threshold":
			case "-duration":
			case "-ch3_input":
			case "-data_file":
			case "-ch4_input":
			case "-ch2_calibration_offset":
			case "-data_folder":
			case "-sw_cursor_tolerance":
			case "-ch1_calibration_offset":
			case "-zero_samples_for_sw_cursor":
			case "-calibration_offset":
			case "-stat_file":
				// Some options require their values.
				if (args.length > tokenIndex + 1) {
					int status = powerOptions.set(token, args[tokenIndex + 1]);
					if (status > 0) {
						String tokensName = token;
						// The usage topic for -duration includes the command. For example, with
						// capture_data_pmm1 the usage shown is "duration_capture_data_pmm1".
						if (token.equals("-duration")) {
							tokensName = token + "_" + command;
						}
						reportInvalidValue(token, tokensName, args[tokenIndex + 1]);
						return false;
					}
					countOption();
				} else {
					// If no value is specified and the option requires one.
					reportMissingValue(token);
					return false;
				}
				break;

			case "-low_pass_filter":
			case "-digital":
			case "-hibernation_mode":
			case "-enable_filtering_adc_pattern":
				// These flags take no value, so argIndex is not advanced a second time.
				powerOptions.set(token, Boolean.TRUE);
				break;

			case "-bundle":
				// If it's detected a bundle option within a bundle file.
				printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Argument -bundle is not allowed inside a bundle file."));
				return false;

			case "-sdk":
				// The value was already applied by parseSdk and is only skipped here.
				countOption();
				break;

			case "-verify":
			case "-writereadonlyotpheaderfields":
			case "-simulate":
				dataOptions.set(token, Boolean.TRUE);
				break;

			case "-close":
				switches.set(token, Boolean.TRUE);
				break;

			case "-pmm2":
				powerOptions.set(token, Boolean.TRUE);
				// -pmm2 rewrites the pre-scanned command, so it works whether it comes before or
				// after -cmd.
				if (command.contains("capture_data")) {
					command = "capture_data_pmm2";
				}
				if (command.contains("export_stats")) {
					command = "export_stats_pmm2";
				}
				break;

			case "-data":
			case "-end":
			case "-sectors":
			case "-max":
			case "-offset":
			case "-length":
				if (args.length > tokenIndex + 1) {
					// Some options require their values.
					int status = dataOptions.set(token, args[tokenIndex + 1]);
					if (status > 0) {

						if (token.equals("-data")) {
							// For -data, status 2 means an odd number of hex digits and 3 or more
							// means non-hex characters. For -sectors and -end, status 2 means both
							// were given.
							if (status == 2) {
								printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
										"Invalid hex data has been specified" + " with \"-data\" option. Data length must be an even number. Usage:"));
							} else if (status >= 3) {
								printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
										"Invalid hex data has been specified" + " with \"-data\" option. Non hex characters detected. Usage:"));
							}
							printHelp(token.replace("-", ""), "");
						} else if ((token.equals("-sectors") || token.equals("-end")) && status == 2) {
							printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
									"-sectors cannot be used with -end." + " Specify either the number of sectors to be erased with"
											+ " -sectors or the region to be erased with -end."));
						} else {
							reportInvalidValue(token, token, args[tokenIndex + 1]);
						}
						return false;
					}
					countOption();
				} else {
					// If no value is specified and the option requires one.
					reportMissingValue(token);
					return false;
				}
				break;

			case "-com_port":
			case "-firmware":
			case "-cmd":
			case "-chip":
			case "-file":
			case "-jtag":
			case "-nomessages":
				if (args.length > tokenIndex + 1) {
					// Some options require their values.
					int status = options.set(token, args[tokenIndex + 1]);
					if (status > 0) {
						if (token.equals("-chip")) {

							// This builds a list such as "A, B and C family devices." from the
							// labels of getDevices, in list order.
							ArrayList devices = getDevices();
							String errorMess = "This command is supported for ";
							for (int i1 = 0; i1 < devices.size(); i1++) {
								errorMess += ((ChipFamily) devices.get(i1)).getLabel();
								if (i1 == devices.size() - 2) {
									errorMess += " and";
								} else if (i1 != devices.size() - 1) {
									errorMess += ",";
								}
								errorMess += " ";
							}
							errorMess += "family devices.";
							printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, errorMess, true));
						}
						reportInvalidValue(token, token, args[tokenIndex + 1]);
						return false;
					} else {
						if (token.equals("-nomessages")) {
							AbstractMain.setSelectedPath(args[tokenIndex + 1]);
						}
						if (token.equals("-chip")) {
							// The chip name is stored upper-cased.
							AbstractMain.setChip(args[tokenIndex + 1].toUpperCase());
						}
						countOption();
					}
				} else {
					// If no value is specified and the option requires one.
					reportMissingValue(token);
					return false;
				}

				break;

			default:
				// If the command line argument is of a different type.
				if (!parseArgument(args, tokenIndex)) {
					return false;
				}
				break;
			}
			// This advance happens for every token. Options that take a value also call
			// countOption once to skip that value.
			argIndex++;
		}

		final ArrayList targets = getTargets();
		// The target must have been set by the subclass while parsing, so -type is always
		// required.
		if (target == null) {
			reportMissingValue("-type");
			return false;
		}

		// -cmd can be omitted only for targets listed by getTargets.
		if (options.getCmd() == null) {
			if (!targets.contains(target)) {
				reportMissingValue("-cmd");
				return false;
			}
		}

		String cmdName = options.getCmd();
		// cmdName gets the same pmm suffix as command, but it is chosen by isPmm2 instead of token
		// order.
		if (cmdName != null && (cmdName.contains("capture_data") || cmdName.contains("export_stats"))) {
			cmdName = powerOptions.isPmm2() ? (cmdName + "_pmm2") : (cmdName + "_pmm1");
		}
		if (!validateArguments(target, targets, cmdName, processed, command)) {
			return false;
		}

		if (!validateRanges()) {
			return false;
		}

		if (!checkSetup()) {
			return false;
		}
		// battery_life needs no board: its validation pass ends here and its execution pass runs it.
		if (target == ToolType.BLE) {
			return !execute || applyTarget(!executingBundle, target, connection);
		}

		// -com_port maps to SPI for the POWER target and to UART otherwise. It is selected before
		// -jtag, so for POWER a later -jtag replaces it.
		if (options.isSet("-com_port")) {
			if (target == ToolType.POWER) {
				if (!selectInterface(ProgrammingInterface.SPI)) {
					return false;
				}
			} else {
				if (!selectInterface(ProgrammingInterface.UART)) {
					return false;
				}
			}
		}
		if (options.isSet("-jtag")) {
			if (!selectInterface(ProgrammingInterface.JTAG)) {
				return false;
			}
		}

		if (connection == ProgrammingInterface.UNSPECIFIED) {
			// If there is no communication interface has been specified or
			// detected.
			printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
					"Communication interface has not been" + " specified. Please select connection over COM port or over JTAG, using either "
							+ "-com_port portion or -jtag option."));
			return false;
		}

		// With execute false, only parsing and validation happen and no session is prepared.
		// runScript uses this for its first pass.
		if (!execute) {
			return true;
		}

		if (!checkPortConflict()) {
			return false;
		}

		if (!prepareSession()) {
			return false;
		}

		// The target is enabled and the console scanner closed only when not running a bundle.
		applyTarget(!executingBundle, target, connection);

		if (!executingBundle) {
			scanner.close();
		}
		return true;

	}

	/**
	 * Checks that all command argument values have valid ranges.
	 *
	 * @return true if command arguments have valid ranges
	 */
	private boolean validateRanges() {

		final ArrayList<String> errors = new ArrayList<>();
		String errorMsg;

		// powerOptions verification
		if (target == ToolType.POWER) {
			// These values must be strictly positive when given. Zero is rejected as well as
			// negative values.
			if (powerOptions.isDurationSet() && powerOptions.getDuration() <= 0) {
				errors.add("-duration must be > 0 ");
			}
			if (powerOptions.isSamplingIntervalSet() && powerOptions.getSamplingInterval() <= 0) {
				errors.add("-sampling_interval must be > 0 ");
			}
			if (powerOptions.isSwCursorsToStopSet() && powerOptions.getSwCursorsToStop() <= 0) {
				errors.add("-sw_cursors_to_stop must be > 0 ");
			}
			if (powerOptions.isThresholdSet() && powerOptions.getThreshold() <= 0.0) {
				errors.add("-threshold must be > 0.0 ");
			}
			if (powerOptions.isTimeOffsetSet() && powerOptions.getTimeOffset() <= 0.0) {
				errors.add("-time_offset must be > 0.0 ");
			}
			if (powerOptions.isZeroSamplesSet() && powerOptions.getZeroSamplesForSwCursor() <= 0) {
				errors.add("-zero_samples_for_sw_cursor must be > 0 ");
			}
			if (powerOptions.isSwCursorToleranceSet() && powerOptions.getSwCursorTolerance() <= 0.0) {
				errors.add("-sw_cursor_tolerance must be > 0.0 ");
			}
			// -low_pass_filter is accepted only together with -hibernation_mode.
			if (powerOptions.isLowPassFilter() && !powerOptions.isHibernationMode()) {
				errors.add("-low_pass_filter can be used only in hibenration mode (-hibernation_mode) ");
			}
		}
		// All range errors are collected and reported in one message. The checks apply only to the
		// POWER target.
		if (errors.size() > 0) {
			errorMsg = "\nThe following error" + (errors.size() > 1 ? "s have been " : " has been ") + " found:";
			for (final String error : errors) {
				errorMsg += "\n" + error;
			}
			printLine(new LogMessage(MessageLevel.ERROR, errorMsg));
			return false;
		}

		return true;
	}

	/**
	 * Selects the communication interface that will be used during execution
	 * process.
	 *
	 * @param port
	 *            specifies the selected interface
	 * @return a Boolean flag indicating whether the selection process was
	 *         successful
	 */
	private final boolean selectInterface(final ProgrammingInterface port) {

		if (port == null) {
			return false;
		}

		// The first selection configures the interface without activating it. A second selection
		// is an error, except for POWER, where the new port replaces the old one, is configured
		// and is also activated.
		if (port == ProgrammingInterface.UNSPECIFIED) {
			return false;
		} else if (connection == ProgrammingInterface.UNSPECIFIED) {
			connection = port;
			String portName;
			if (connection == ProgrammingInterface.JTAG) {
				portName = options.getJtag();
			} else {
				if (ProgrammerMain.getPlatform().equals("windows")) {
					// On Windows the port number is prefixed, so "-com_port 5" gives "COM5".
					// Elsewhere the value is used as given.
					portName = "COM" + options.getComPort();
				} else {
					portName = options.getComPort();
				}
			}
			ProgrammerMain.getFramework().connect(connection, portName);
			return true;
		}
		if (target != ToolType.POWER) {
			// If more than one communication interface were declared.
			printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
					"Cannot use \"-com_port\" option together with \"-jtag\" option. Please select connection over COM port or over JTAG."));
			return false;
		} else {
			connection = port;
			String portName;
			if (connection == ProgrammingInterface.JTAG) {
				portName = options.getJtag();
			} else {
				if (ProgrammerMain.getPlatform().equals("windows")) {
					portName = "COM" + options.getComPort();
				} else {
					portName = options.getComPort();
				}
			}
			ProgrammerMain.getFramework().connect(connection, portName);
			ProgrammerMain.getFramework().setActiveMode(connection);
			return true;
		}

	}

	/**
	 * Checks for port-in-use errors and informs the user accordingly.
	 *
	 * @return a Boolean flag indicating whether the port has been correctly
	 *         identified
	 */
	private final boolean checkPortConflict() {

		String portName = null;
		boolean flag = true;
		// The detail text is treated as a port-in-use report. The command fails when that text
		// names the selected port. A name is built only for windows and linux.
		if (ProgrammerMain.getDetailText() != null) {
			if (AbstractMain.getPlatform().equals("windows")) {
				portName = "COM" + options.getComPort();
			} else {
				if (AbstractMain.getPlatform().equals("linux")) {
					portName = options.getComPort();
				}
			}
			if (ProgrammerMain.getDetailText().contains(portName)) {
				printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, ProgrammerMain.getDetailText() + "\n"));
				flag = false;
			}
		}
		return flag;

	}

	@Override
	protected final void cleanup() {

		// FTDI and debug-log close errors are ignored, so shutdown always reaches System.exit(0).
		if (ProgrammerMain.isFtdiLoaded()) {
			try {
				if (ProgrammerMain.getFtdiManager().isDriverIntalled()) {
					ProgrammerMain.getFtdiManager().close();
				}
			} catch (final FTDIException e) {
			}
		}

		// A transfer still running on the serial communicator is cancelled. An idle communicator
		// that is still connected is disconnected.
		if (ProgrammerMain.getFramework().getSerialCommunicator() != null) {
			if (ProgrammerMain.getFramework().getSerialCommunicator().isBusy()) {
				ProgrammerMain.getFramework().getSerialCommunicator().cancel(true);
			} else {
				if (ProgrammerMain.getFramework().getSerialCommunicator().isConnected()) {
					ProgrammerMain.getFramework().getSerialCommunicator().disconnect(true);
				}
			}
		}
		release();
		// The debug log is closed only when DEBUG or CREATE_DEVICE_INFO_LISTS is the string
		// "true", compared case-insensitively.
		final Object dbgLevel = AbstractMain.getProperties().getProperty("DEBUG");
		final Object createDeviceInfoList = AbstractMain.getProperties().getProperty("CREATE_DEVICE_INFO_LISTS");
		if (((dbgLevel != null && ((String) dbgLevel).equalsIgnoreCase("true"))
				|| (createDeviceInfoList != null && ((String) createDeviceInfoList).equalsIgnoreCase("true"))) && AbstractMain.getOutputWriter() != null) {
			try {
				AbstractMain.getOutputWriter().close();
			} catch (final IOException e) {
			}
		}
		System.exit(0);
	}

	/**
	 * Execute commands from script.
	 *
	 * @param scriptFile
	 *            the script file
	 */
	@SuppressWarnings("unused")
	private final void runScript(final String scriptFile) {

		final File file = new File(scriptFile);
		String line;
		BufferedReader br = null;
		boolean correct = true;
		int count = 0;
		ArrayList<String[]> tokens = new ArrayList<>();
		try {
			br = new BufferedReader(new FileReader(file));
		} catch (final FileNotFoundException e) {
			printLine(new LogMessage(MessageLevel.ERROR, "File " + scriptFile + " cannot be found."));
			scanner.close();
			cleanup();
			return;
		}
		try {
			// In the first pass every line is validated without executing. Lines are split on runs
			// of whitespace, and the first invalid line stops reading.
			while ((line = br.readLine()) != null) {
				count++;
				String[] token = line.split("\\s+");
				if (!execute(token, false)) {
					correct = false;
					break;
				} else {
					tokens.add(token);
				}
			}
		} catch (final IOException e) {
			printLine(new LogMessage(MessageLevel.ERROR, "Error while reading commands from file " + scriptFile + "."));
		}

		try {
			br.close();
		} catch (final IOException e) {
			printLine(new LogMessage(MessageLevel.ERROR, "Error while closing file " + scriptFile + "."));
		}
		// Commands run only when every line validated, so a bad line means none of them run. count
		// is then the 1-based number of the failing line.
		if (correct) {
			for (int i = 0; i < tokens.size(); i++) {
				execute(tokens.get(i), true);
			}
		} else {
			printLine(new LogMessage(MessageLevel.ERROR, " Invalid command at line " + count + "."));
		}
		scanner.close();
		// The script always ends by exiting the application.
		cleanup();
	}

	/**
	 * Find device key.
	 *
	 * @param toFind
	 *            the to find
	 * @return the string
	 */
	protected final String findDeviceKey(final String toFind) {

		// This returns the first field of the first port-map key that contains toFind, or toFind
		// unchanged when none does.
		Object[] listKeys = ProgrammerMain.getFramework().getConnectedDevices().keySet().toArray();
		for (int i = 0; i < listKeys.length; i++) {
			if (((String) listKeys[i]).contains(toFind)) {
				return FlashUtils.getFirstField((String) listKeys[i]);
			}
		}
		return toFind;
	}

	/**
	 * Checks if received file has correct extension. In case file does not
	 * exist, we can create it by sending the createIfNeeded argument.
	 *
	 * @param fileName
	 *            the name of the file
	 * @param exts
	 *            exectensions
	 * @param createIfNeeded
	 *            indicates if the file will be created if it is not found
	 * @return true, if successful
	 */
	protected final boolean checkFileExtension(final String fileName, final String[] exts, final boolean createIfNeeded) {

		// Quotes are removed before the check. The extension is the text after the last '.', or
		// the whole name when there is none. The comparison is case-sensitive, so "out.TXT" does
		// not match "txt".
		String newFileName = fileName.replaceAll("\"", "");
		File outputFile = new File(newFileName);
		boolean okExt = false;
		String fileExtension = newFileName.substring(newFileName.lastIndexOf('.') + 1, newFileName.length());

		for (int i = 0; i < exts.length; i++) {
			if (exts[i].equals(fileExtension)) {
				okExt = true;
				break;
			}
		}

		if (!okExt) {
			String message = "Invalid file extension for file " + newFileName + ".";
			message += " Only ";
			// For {"bin","hex","ihex"} this gives "Only bin, hex and ihex are permitted."
			for (int i = 0; i < exts.length; i++) {
				if (i == exts.length - 1) {
					message += exts[i] + " are permitted.";
				} else if (i == exts.length - 2) {
					message += exts[i] + " and ";
				} else {
					message += exts[i] + ", ";
				}
			}
			printLine(new LogMessage(MessageLevel.ERROR, message));
			return false;
		}

		// With createIfNeeded, a missing file is created empty, so the existence check below then
		// passes.
		if (createIfNeeded && !outputFile.exists()) {
			try {
				outputFile.createNewFile();
			} catch (final IOException e) {
				printLine(new LogMessage(MessageLevel.ERROR, "Could not create file " + newFileName + "."));
				return false;
			}
		}

		if (!outputFile.exists()) {
			printLine(new LogMessage(MessageLevel.ERROR, "File " + newFileName + " cannot be found."));
			return false;
		}

		return true;
	}

	protected final boolean checkDirectory(final String dirName, final boolean createIfNeeded) {
		final File outputDir = new File(dirName);
		boolean exists = false;

		if (createIfNeeded && !outputDir.exists()) {
			try {
				exists = outputDir.mkdirs();
			} catch (final Exception exp) {
			}

			// mkdirs returning false, or throwing, counts as failure only when the directory had
			// to be created.
			if (exists == false) {
				printLine(new LogMessage(MessageLevel.ERROR, "Could not create directory " + dirName + "."));
				return false;
			}
		}

		if (!outputDir.exists()) {
			printLine(new LogMessage(MessageLevel.ERROR, "Dir " + dirName + " cannot be found."));
			return false;
		}

		return true;
	}

	/**
	 * @param inputFileName
	 *            file name
	 * @return read data as byte array
	 */
	protected final byte[] readFileData(final String inputFileName) {
		byte[] data = null;
		final MemoryType fileDataMemoryType = MemoryType.OTP;
		final String tableFileType = "OH";

		// Names ending in "hex", which includes "ihex", are parsed as hex files. All other files
		// are read raw with the OTP fill byte. The result is null on failure.
		if (!inputFileName.toLowerCase().endsWith("hex") && !inputFileName.toLowerCase().endsWith("ihex")) {
			data = FlashUtils.readFileBytes(inputFileName, false, tableFileType, true, null, ByteUtils.getFillByte(fileDataMemoryType));
		} else {
			final HexFile hf = HexFile.create(inputFileName, true, tableFileType);
			if (hf != null) {
				hf.setDeviceType(fileDataMemoryType);
				ArrayList interpretedData = hf.parse();
				if (interpretedData != null) {
					data = hf.getBytes();
				}
			}
		}

		if (data != null && data.length > 0) {
			printLine(new LogMessage(MessageLevel.INFO, "Read " + data.length + " bytes from file " + inputFileName + "."));
		}

		return data;
	}

	/**
	 * Export data to specified file format.
	 *
	 * @param totalMemoryData
	 *            the total memory data
	 * @param fileDestination
	 *            the file destination
	 * @param offset
	 *            the offset where read has happened
	 * @param type
	 *            the memory type
	 */
	protected final void exportData(final byte[] totalMemoryData,
			final String fileDestination, final int offset, final MemoryType type) {

		ImageFormat format = null;
		if (fileDestination.toLowerCase().endsWith(".bin")) {
			format = ImageFormat.BIN;
		} else if (fileDestination.toLowerCase().endsWith(".hex")) {
			format = ImageFormat.HEX;
		} else if (fileDestination.toLowerCase().endsWith(".txt")) {
			format = ImageFormat.TXT;
		}

		int addr = offset;
		String tablePrefix = "";
		MemoryTarget memTarget = null;
		// OTP addresses are shifted by the device StartAddress, and SPI and EEPROM by
		// EXTERNAL_MEMORY_OFFSET. Other memory types keep the raw offset and have no table target.
		switch (type) {
		case OTP:
			final OtpMemoryBase base = (OtpMemoryBase) getDevice();
			if (base != null && base instanceof OtpMemoryBase) {
				addr += base.getParameter(MemoryParam.StartAddress);
			}
			memTarget = MemoryTarget.OTP_IMAGE;
			tablePrefix = "OH";
			break;
		case SPI:
			addr += ToolSettings.EXTERNAL_MEMORY_OFFSET;
			memTarget = MemoryTarget.SPI;
			tablePrefix = "SPI";
			break;
		case EEPROM:
			addr += ToolSettings.EXTERNAL_MEMORY_OFFSET;
			memTarget = MemoryTarget.EEPROM;
			tablePrefix = "EEPROM";
			break;
		default:
			break;
		}

		final int length = totalMemoryData.length;
		final int COLUMN_NO = 8;
		byte[] rowBytes = new byte[COLUMN_NO];
		// Rows are eight bytes each, so the row count rounds up. For example, 20 bytes give 3
		// rows. Each row holds the start address as a HexNumber, the spaced hex text and the ASCII
		// text, in that order.
		final Object[][] totalMemory = new Object[length % COLUMN_NO == 0 ? length / COLUMN_NO : (length / COLUMN_NO) + 1][3];
		int indexR = 0, indexC = 0, rowIndex = 0;
		for (int i = 0; i < length; i++) {
			if (i % COLUMN_NO == 0) { // Every COLUMN_NO element fill the next
				// row
				if (i != 0) {
					totalMemory[rowIndex][1] = ByteUtils.bytesToSpacedHex(rowBytes);
					totalMemory[rowIndex][2] = ByteUtils.bytesToAsciiString(rowBytes);
					// Addresses advance by one row per flush. With offset 0x10 and an SPI or
					// EEPROM base added, the rows start at base+0x10, base+0x18, base+0x20 and so
					// on.
					addr += COLUMN_NO;
					rowIndex++;
				}
				indexC = 0;
				rowBytes = new byte[COLUMN_NO];
				totalMemory[rowIndex][0] = new HexNumber(addr);
			}
			rowBytes[indexC++] = totalMemoryData[indexR++];
		}
		// The last row is written after the loop because the loop only flushes a row when the next
		// one starts. With 20 bytes, diff is 4, so the 4 unused hex and text tokens are trimmed.
		// When the length is a multiple of 8, nothing is trimmed.
		final int diff = COLUMN_NO - length % COLUMN_NO;
		String hexValue = ByteUtils.bytesToSpacedHex(rowBytes);
		hexValue = length % COLUMN_NO == 0 ? hexValue : ByteUtils.trimLastTokens(diff, hexValue, true, COLUMN_NO, format);
		totalMemory[rowIndex][1] = hexValue;
		String ascii = ByteUtils.bytesToAsciiString(rowBytes);
		ascii = length % COLUMN_NO == 0 ? ascii : ByteUtils.trimLastTokens(diff, ascii, false, COLUMN_NO, format);
		totalMemory[rowIndex][2] = ascii;
		final String[] colNames = { "Address", "Hex", "Text" };
		exportTable(fileDestination, totalMemory, colNames, memTarget, tablePrefix, ByteUtils.isFamilyBeta());
	}

	/**
	 * Generic function for exporting a table to a TXT, HEX or BIN file. For
	 * TXT files it calculates the size of each column and then writes the data
	 * into the file.
	 *
	 * @param filePathName
	 *            the file destination
	 * @param rows
	 *            the data to be exported
	 * @param columns
	 *            the columns to be exported
	 * @param memTarget
	 *            the memory target to be exported
	 * @param target
	 *            the target for generating the log
	 * @param isFamilyBeta
	 *            selects the exporter used for HEX and BIN files
	 * @return true if table was exported
	 */
	protected final boolean exportTable(final String filePathName, final Object[][] rows,
			final String[] columns, final MemoryTarget memTarget,
			final String target, final boolean isFamilyBeta) {

		final int columnNumber = columns.length;
		boolean success = false;
		// Check if the file is .txt
		if (filePathName.toLowerCase().endsWith("txt")) {
			final Integer[] columnWidth = new Integer[columnNumber];
			for (int i = 0; i < columnNumber; i++) {
				int max = columns[i].length();
				for (int j = 0; j < rows.length; j++) {
					if (rows[j][i] instanceof HexNumber) {
						if (((HexNumber) rows[j][i]).toString().length() > max) {
							max = ((HexNumber) rows[j][i]).toString().length();
						}
					} else {
						if (((String) rows[j][i]).length() > max) {
							max = ((String) rows[j][i]).length();
						}
					}
				}
				columnWidth[i] = max;
			}
			success = writeTable(rows, filePathName, columns, columnWidth);
		} else if (filePathName.toLowerCase().endsWith("hex") || filePathName.toLowerCase().endsWith("ihex")) {
			if (isFamilyBeta) {
				final TableHexWriter writer = new TableHexWriter(filePathName,
						null, false, target, false, null);
				success = writer.writeTable(filePathName, null, memTarget, rows, null);
			} else {
				final SegmentedHexWriter writer = new SegmentedHexWriter(filePathName, null, false, target, false);
				success = writer.writeRecords(filePathName, memTarget, rows);
			}
		} else if (filePathName.toLowerCase().endsWith("bin")) {
			if (isFamilyBeta) {
				success = OtpTableIo.exportTableToFile(null, filePathName, memTarget, rows, null);
			} else {
				success = FlashUtils.exportTableToFile(filePathName, memTarget, rows);
			}
		}
		// Extensions other than txt, hex, ihex and bin export nothing and are reported as a
		// failure.
		if (success) {
			this.printLine(new LogMessage(MessageLevel.INFO, "Memory contents exported successfully to " + filePathName));
		} else {
			this.printLine(new LogMessage(MessageLevel.ERROR, "Failed exporting memory contents to " + filePathName));
		}

		return success;
	}

	/**
	 * Writes rows of data in a file using the tab character as column
	 * separator. Gives help to the function ExportTable to write the data.
	 *
	 * @param rows
	 *            the data to be written in the file
	 * @param file
	 *            the name of the file
	 * @param columns
	 *            the columns to be written in the file
	 * @param columnWidth
	 *            the width size of each column
	 * @return true in case of success
	 */
	protected final boolean writeTable(final Object[][] rows, final String file,
			final String[] columns, final Integer[] columnWidth) {

		FileWriter fileStream = null;
		try {
			fileStream = new FileWriter(file);
		} catch (final IOException e1) {
			return false;
		}
		BufferedWriter out = new BufferedWriter(fileStream);
		for (int i = 0; i < columns.length; i++) {
			String tab = columns[i];
			// Each cell is right-padded with spaces to its column width and followed by a tab. The
			// last cell of a line is followed by a newline instead.
			while (tab.length() < columnWidth[i]) {
				tab += " ";
			}
			try {
				if (i < columns.length - 1) {
					out.write(tab + "\t");
				} else {
					out.write(tab + "\n");
				}
			} catch (final IOException e) {
				try {
					out.close();
				} catch (final IOException e2) {
				}
				return false;
			}
		}
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows[i].length; j++) {
				String tab;
				if (rows[i][j] instanceof HexNumber) {
					tab = ((HexNumber) rows[i][j]).toString();
				} else {
					tab = ((String) rows[i][j]).toString();
				}
				while (tab.length() < columnWidth[j]) {
					tab += " ";
				}

				try {
					if (j < rows[i].length - 1) {
						out.write(tab + "\t");
					} else {
						out.write(tab + "\n");
					}
				} catch (final IOException e) {
					try {
						out.close();
					} catch (final IOException e2) {
					}
					return false;
				}
			}
		}
		try {
			out.close();
			return true;
		} catch (final IOException e) {
			return false;
		}
	}

	/**
	 * Clips data in order to fit in target memory.
	 *
	 * @param startAddress
	 *            the start address
	 * @param maxAddress
	 *            the max address
	 * @param data
	 *            the data
	 * @param memory
	 *            identifier for the target memory chunk
	 * @return the byte[]
	 */
	protected final byte[] clipToMemory(final int startAddress, int maxAddress,
			byte[] data, final String memory) {

		// For DA1470x and DA1459x QSPI, the limit is shifted by the start of the memory region
		// whose range contains startAddress. Both ends of that range count as inside it. This
		// shift happens before any null or range check.
		if ((ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x) || ProgrammerMain.getChipFamily().equals(ChipFamily.DA1459x))
				&& (memory.equalsIgnoreCase(ToolType.QSPI.getLabel()))) {
			int memoryBaseAddress = 0;
			TreeMap regions = ProgrammerMain.getChipFamily().equals(ChipFamily.DA1470x)
					? AbstractMain.getFamilyResources().getOqspiRegions()
					: AbstractMain.getFamilyResources().getEflashRegions();
			// Region start addresses are read in the TreeMap's ascending key order. Each value
			// is a Map.Entry whose value is the region length.
			Integer[] regionAddresses = (Integer[]) regions.keySet().toArray(new Integer[regions.keySet().size()]);
			for (int i = 0; i < regionAddresses.length; i++) {
				int regionAddress = regionAddresses[i];
				int regionLength = (Integer) ((Map.Entry) regions.get(regionAddress)).getValue();
				if (startAddress >= regionAddress && startAddress <= regionAddress + regionLength) {
					memoryBaseAddress = regionAddress;
					break;
				}
			}
			maxAddress += memoryBaseAddress;
		}
		if (data == null) {
			return null;
		}
		if (startAddress < 0 || maxAddress < 0) {
			return null;
		}
		if (startAddress > maxAddress) {
			return null;
		}
		byte[] newData = data;
		// maxAddress is exclusive. For example, start 0x100, max 0x180 and 0x100 bytes give 0x80
		// ignored bytes, and the first 0x80 bytes are kept. The message reports max-1 as the last
		// valid address.
		if (startAddress + data.length > maxAddress) {

			int ignoredBytes = startAddress + data.length - maxAddress;
			newData = new byte[data.length - ignoredBytes];

			for (int i = 0; i < newData.length; i++) {
				newData[i] = data[i];
			}

			if (memory != null && !memory.isEmpty()) {
				this.printLine(new LogMessage(MessageLevel.INFO, ignoredBytes + " bytes will be ignored because they exceed the maximum " + memory
						+ " address (" + String.format("0x%02X", maxAddress - 1) + ")."));
			}

			return newData;
		}

		// Data that fits is returned as the same array, not a copy.
		return newData;
	}

	/**
	 * Returns the configuration script data from file as an Object[][].
	 *
	 * @param fileName
	 *            the file name
	 * @param otpData
	 *            the otp data
	 * @param swapBytes
	 *            the swap bytes
	 * @param writeFile
	 *            indicates whether the table is exported to the file
	 * @param ignoreBootFlag
	 *            the ignore boot flag
	 * @param numRepetitions
	 *            the num repetitions
	 * @return the object[][]
	 */
	private Object[][] buildConfigTable(final String fileName, final byte[] otpData,
			final boolean swapBytes, final boolean writeFile,
			final boolean ignoreBootFlag, final int numRepetitions) {

		final ArrayList<Object[]> names = new ArrayList<>();
		final ArrayList<Integer> invisibles = new ArrayList<>();
		final ArrayList<FieldType> fieldTypeList = new ArrayList<>();
		final ArrayList<String[]> registerFlags = new ArrayList<>();
		final ArrayList<String[]> admissibleValues = new ArrayList<>();
		final ArrayList<String[]> binaryValues = new ArrayList<>();
		OtpTableIo.parseConfigFile(names, invisibles, fieldTypeList, registerFlags, admissibleValues, binaryValues, "OH", false, -1,
				"Configuration Script");
		String[] tableColumnNames = ToolSettings.OTP_TABLE_COLUMNS;

		int numFields = names.size();
		int no_columns = tableColumnNames.length;
		int k = 0, invisibleRows = 0;
		Object[][] tableData = new Object[numFields][no_columns];
		for (int i = 0; i < numFields; i++) {
			for (int j = 0; j < no_columns; j++) {
				// Invisible fields keep only their name column and consume no bytes from otpData.
				// fieldTypeList, binaryValues and registerFlags hold visible fields only, so they
				// are indexed with i - invisibleRows.
				if (invisibles.contains(i)) {
					if (j == 0) {
						tableData[i][j] = names.get(i)[j];
					} else {
						tableData[i][j] = "";
					}

				} else {
					if (j < tableColumnNames.length - 1) {
						tableData[i][j] = names.get(i)[j];
					} else {

						// Column 1 holds the field size as text. It is already filled in because j
						// runs upward and column 1 comes before the last column.
						final int fieldSize = Integer.parseInt((String) tableData[i][1]);
						byte[] fieldValue = new byte[fieldSize];
						for (int l = 0; l < fieldValue.length; l++) {
							// Field bytes are taken from otpData one after another across all
							// visible fields. Once the data runs out, the rest is padded with the
							// OTP fill byte.
							if (k < otpData.length) {
								fieldValue[l] = otpData[k++];
							} else {
								fieldValue[l] = ByteUtils.getFillByte(MemoryType.OTP);
							}
						}
						// Only INTEGER and STRING_REV fields are byte-reversed here, in chunks of
						// numRepetitions.
						if (swapBytes) {
							if (fieldTypeList.get(i - invisibleRows).equals(FieldType.INTEGER)
									|| fieldTypeList.get(i - invisibleRows).equals(FieldType.STRING_REV)) {
								fieldValue = FlashUtils.reverseBytesInChunks(fieldValue, numRepetitions);
							}
						}
						final boolean emptyField = ByteUtils.findFirstNonZero(fieldValue) < 0;
						if (fieldTypeList.get(i - invisibleRows).equals(FieldType.PROTECTED) && ignoreBootFlag && emptyField == false) {
							int groups = 8;
							int byteIndex = 0;

							for (int l = 0; l < fieldValue.length; l = l + groups) {
								final byte[] array1 = new byte[groups / 2];
								for (int m = 0; m < groups / 2; m++) {
									array1[m] = fieldValue[byteIndex++];
								}
								final byte[] array2 = new byte[groups / 2];
								for (int m = 0; m < groups / 2; m++) {
									array2[m] = fieldValue[byteIndex++];
								}

								for (int m = 0; m < groups / 2; m++) {
									final byte v1 = array1[m];
									final byte v2 = array2[m];
								}
							}
						}
						String stringValue = new String();
						for (int valueByteCounter = 0; valueByteCounter < fieldValue.length; valueByteCounter++) {
							stringValue += String.format("%02X", fieldValue[valueByteCounter]);
						}
						if (fileName != null) {
							if (fileName.toLowerCase().endsWith("txt")) {
								// In TXT output, a FLAG field whose hex value matches one of its
								// binary values is shown as the matching flag label. An unmatched
								// value is kept as hex and a warning is logged.
								if (fieldTypeList.get(i - invisibleRows).equals(FieldType.FLAG)) {
									final String[] flags = (String[]) names.get(i)[j];
									boolean okValue = false;
									for (int l = 0; l < binaryValues.get(i - invisibleRows).length; l++) {

										if (binaryValues.get(i - invisibleRows)[l].equals(stringValue)) {
											stringValue = flags[l];
											okValue = true;
										}

									}
									if (!okValue) {
										printLine(new LogMessage(MessageLevel.WARNING, "Invalid value for address " + tableData[i][0] + ": " + stringValue));
									}
								}
							}
						}
						tableData[i][j] = stringValue;
					}
				}
			}

			if (invisibles.contains(i)) {
				invisibleRows++;
			}
		}

		if (writeFile) {
			// HEX, IHEX and BIN exports drop the invisible rows first. TXT output keeps them as
			// name-only rows.
			if (fileName.toLowerCase().endsWith("hex") || fileName.toLowerCase().endsWith("ihex") || fileName.toLowerCase().endsWith("bin")) {
				tableData = removeRows(tableData, invisibles);
			}
			exportTable(fileName, tableData, tableColumnNames, MemoryTarget.OTP_HEADER, "OH", false);
		}
		return tableData;
	}

	/**
	 * Removes invisible rows from a table and returns the result as an Object[][].
	 *
	 * @param tableData
	 *          the table data
	 * @param invisibles
	 *          the invisibles
	 * @return the object[][]
	 */
	private Object[][] removeRows(final Object[][] tableData, final ArrayList<Integer> invisibles) {
		// The row width is taken from the first row, so tableData must contain at least one row.
		final Object[][] newData = new Object[tableData.length - invisibles.size()][tableData[0].length];
		for (int i = 0, k = 0; i < tableData.length; i++) {
			if (!invisibles.contains(i)) {
				newData[k++] = tableData[i];
			}
		}
		return newData;
	}

	/**
	 * Patch header method.
	 *
	 * @param crtHeaderData
	 *            the crt header data
	 * @param modifications
	 *            the modifications
	 * @param headerOffset
	 *            the header offset
	 * @param alignment
	 *            specifies the number of repetitions per field of the OTP table
	 *            file after its conversion to binary
	 * @return the byte[]
	 */
	private final byte[] patchHeader(final byte[] crtHeaderData,
			final byte[] modifications, final int headerOffset, final int alignment) {

		final AbstractMemoryDevice device = getDevice();
		if (device == null) {
			return null;
		}
		if (!(device instanceof OtpMemoryBase)) {
			return null;
		}
		final OtpMemoryBase otpBase = (OtpMemoryBase) device;
		int headerStartAddress = otpBase.getParameter(MemoryParam.HeaderStartAddress);
		int startAddress = otpBase.getParameter(MemoryParam.StartAddress);
		byte[] unpackedData = packConfig(crtHeaderData, alignment);
		// This is the position of the modification inside the unpacked header. For example,
		// StartAddress 0x100, headerOffset 0x20 and HeaderStartAddress 0x100 give index 0x20.
		int index = startAddress + headerOffset - headerStartAddress;
		for (int i = 0; i < modifications.length; i++) {
			if (index + i < unpackedData.length) {
				unpackedData[index + i] = modifications[i];
			}
		}
		return packConfig(unpackedData, alignment);
	}

	/**
	 * Packs the configuration script data.
	 *
	 * @param otpData
	 *            the OTP data
	 * @param alignment
	 *            specifies the number of repetitions per field of the OTP table
	 *            file after its conversion to binary
	 * @return the byte[]
	 */
	private final byte[] packConfig(final byte[] otpData, final int alignment) {

		final ArrayList<Object[]> names = new ArrayList<>();
		final ArrayList<Integer> invisibles = new ArrayList<>();
		final ArrayList<FieldType> fieldTypeList = new ArrayList<>();
		OtpTableIo.parseConfigFile(names, invisibles, fieldTypeList, new ArrayList<String[]>(), new ArrayList<String[]>(),
				new ArrayList<String[]>(), "OH", false, -1, "Configuration Script");
		final int numFields = names.size();
		int k = 0, invisibleRows = 0, crtIndex = 0;
		// The output has the same length as the input. Visible fields are packed back to back from
		// index 0, and any trailing bytes are kept from the input.
		final byte[] newOtpData = otpData.clone();
		for (int i = 0; i < numFields; i++) {
			if (!invisibles.contains(i)) {
				final int fieldSize = Integer.parseInt((String) names.get(i)[1]);
				byte[] fieldValue = new byte[fieldSize];
				for (int l = 0; l < fieldValue.length; l++) {
					if (k < otpData.length) {
						fieldValue[l] = otpData[k++];
					} else {
						fieldValue[l] = ByteUtils.getFillByte(MemoryType.OTP);
					}
				}
				// INTEGER, STRING_REV and FLAG_REV fields are reversed in chunks of the given
				// alignment. buildConfigTable reverses only INTEGER and STRING_REV.
				if (fieldTypeList.get(i - invisibleRows).equals(FieldType.INTEGER)
						|| fieldTypeList.get(i - invisibleRows).equals(FieldType.STRING_REV)
						|| fieldTypeList.get(i - invisibleRows).equals(FieldType.FLAG_REV)) {
					fieldValue = FlashUtils.reverseBytesInChunks(fieldValue, alignment);
				}
				for (int l = 0; l < fieldValue.length; l++) {
					newOtpData[crtIndex++] = fieldValue[l];
				}
			}

			if (invisibles.contains(i)) {
				invisibleRows++;
			}
		}
		return newOtpData;
	}

	/**
	 * Executes different pmm tasks.
	 *
	 * @param options
	 *            holds the general tool options
	 * @param powerOptions
	 *            holds the PMM specific options
	 * @param cmd
	 *            the command
	 * @return the boolean
	 */
	protected final boolean executeCapture(final FlashOptions options,
			final SensorOptions powerOptions, final String cmd) {

		boolean result = false;
		String portName;

		// Port naming matches selectInterface: "COM" plus the number on Windows, the raw value on
		// Linux. Any other platform fails before scanning.
		if (AbstractMain.getPlatform().equals("windows")) {
			portName = "COM" + options.getComPort();
		} else if (AbstractMain.getPlatform().equals("linux")) {
			portName = options.getComPort();
		} else {
			printLine(new LogMessage(MessageLevel.ERROR, "Cannot find platform. Only windows and Linux are supported."));
			return result;
		}

		// The port must appear in the scanner's port map, matched by substring.
		if (findPort(portName) == null) {
			printLine(new LogMessage(MessageLevel.ERROR, "Spi port " + portName + " could not be detected. Please check if port is in use."));
		} else {

			// The switch uses the raw -cmd value without the pmm suffix.
			switch (options.getCmd()) {

			case "capture_data":
				boolean isValid = true;
				if (powerOptions.isPmm2()) {
					// PMM2 capture writes into a folder, and PMM1 into a single CSV data file.
					// Both also need a CSV statistics file. Missing files and folders are created.
					if (!checkDirectory(powerOptions.getDataFolder(), true)) {
						isValid = false;
					}
				} else {
					if (!checkFileExtension(powerOptions.getDataFile(), new String[] { "csv" }, true)) {
						isValid = false;
					}
				}
				if (!checkFileExtension(powerOptions.getStatFile(), new String[] { "csv" }, true)) {
					isValid = false;
				}

				if (isValid) {
					result = PowerProfilerPanel.runFullCapture(powerOptions.getDuration(), powerOptions.getTimeOffset(), powerOptions.getThreshold(),
							powerOptions.getZeroSamplesForSwCursor(), powerOptions.getSwCursorTolerance(), powerOptions.getSwCursorsToStop(),
							powerOptions.isEnableFilteringAdcPattern(),
							powerOptions.isPmm2() ? powerOptions.getDataFolder() : powerOptions.getDataFile(), powerOptions.getStatFile(),
							powerOptions.getCalibrationOffset(), powerOptions.hasCh3Input(), powerOptions.getCh3Input(), powerOptions.hasCh4Input(),
							powerOptions.getCh4Input(), powerOptions.isDigital(), powerOptions.isHibernationMode(), powerOptions.isLowPassFilter(),
							powerOptions.getCh1CalibrationOffset(), powerOptions.getCh2CalibrationOffset());
				}
				break;
			case "export_stats":
				isValid = true;
				if (!checkFileExtension(powerOptions.getStatFile(), new String[] { "csv" }, true)) {
					isValid = false;
				}
				if (isValid) {
					result = PowerProfilerPanel.runStatisticsCapture(powerOptions.getDuration(),
							powerOptions.getSamplingInterval(), powerOptions.getStatFile(),
							powerOptions.getCalibrationOffset(), powerOptions.getCh1CalibrationOffset(),
							powerOptions.getCh2CalibrationOffset());
				}
				break;
			case "calibrate":
				PowerProfilerPanel.runOffsetCalibration();
				break;
			default:
				break;
			}
		}
		// The fixed result markers are logged only when a -nomessages path is set.
		if (AbstractMain.getSelectedPath() != null) {
			if (result) {
				printLine(new LogMessage(MessageLevel.INFO, ToolSettings.RESULT_SUCCESS, true));
			} else {
				printLine(new LogMessage(MessageLevel.INFO, ToolSettings.RESULT_FAILURE, true));
			}
		}
		return result;
	}

	/**
	 * Tries to find the given port.
	 *
	 * @param portName
	 *            the port name
	 * @return the string
	 */
	private final String findPort(final String portName) {

		// This returns the first port-map key containing portName, or null.
		int count = ProgrammerMain.getFramework().getConnectedDevices().size();

		String[] listPorts = (String[]) ProgrammerMain.getFramework().getConnectedDevices().keySet().toArray(new String[count]);

		for (int i = 0; i < listPorts.length; i++) {
			if (listPorts[i].contains(portName)) {
				return listPorts[i];
			}
		}
		return null;
	}

	/**
	 * Read OTP data.
	 *
	 * @param offset
	 *            the offset
	 * @param length
	 *            the length
	 * @param baudRate
	 *            the baud rate
	 * @param filePath
	 *            the file dirrectory
	 * @return the boolean
	 */
	protected final boolean readOtp(int offset, int length, final int baudRate, final String filePath) {
		final AbstractMemoryDevice device = getDevice();
		if (device == null) {
			return false;
		}
		if (!(device instanceof OtpMemoryBase)) {
			return false;
		}
		final OtpMemoryBase otpBase = (OtpMemoryBase) device;
		boolean status = false;
		final int memorySize = otpBase.getParameter(MemoryParam.Size);
		byte[] data = null;
		if (checkFileExtension(filePath, new String[] { "txt", "hex", "ihex", "bin" }, true)) {
			final ArrayList<Integer> ranges = otpBase.parseRange(String.format("0x%X", offset), String.format("0x%08X", length), false, memorySize);
			// parseRange returns the usable size at index 0 and the resolved offset at index 1.
			int otpSize = ranges.get(0);
			if (otpSize > 0) {
				offset = ranges.get(1);
				// A length past the end of OTP is clamped to the remaining size. The notice is
				// skipped when the full memory size was requested.
				if (length > otpSize) {
					if (length != memorySize) {
						this.printLine(new LogMessage(MessageLevel.INFO, "offset + length exceeds maximum OTP memory address. Setting length to "
								+ otpSize + " in order to read from offset up to OTP memory end."));
					}
					length = otpSize;
				}
				data = otpBase.readOtpBytes(offset, length, baudRate);
				if (data != null && data.length > 0) {
					exportData(data, filePath, offset, MemoryType.OTP);
					status = true;
				}
			}
		}
		reportResult(status, data != null && data.length > 0
				? target.getLabel() + "memory reading has finished. Read " + data.length + " bytes."
				: "", target.getLabel() + "memory reading has failed.");
		return status;
	}

	/**
	 * Burn OTP file.
	 *
	 * @param offset
	 *            the offset
	 * @param filePath
	 *            the file dirrectory
	 * @param baudRate
	 *            the baud rate
	 * @param writeReadOnlyHeaderFields
	 *            whether read-only OTP header fields may be written
	 * @return the boolean
	 */
	protected final boolean burnOtpFile(final int offset, final String filePath, final int baudRate, final boolean writeReadOnlyHeaderFields) {

		final AbstractMemoryDevice device = getDevice();
		if (device == null) {
			return false;
		}
		if (!(device instanceof OtpMemoryBase)) {
			return false;
		}

		final OtpMemoryBase otpBase = (OtpMemoryBase) device;
		boolean status = false;
		boolean readOk = true;

		if (checkFileExtension(filePath, new String[] { "bin", "hex", "ihex" }, false)) {

			final byte[] data = otpBase.importFile(filePath, true);

			if (data == null || data.length == 0) {
				readOk = false;
			} else {
				LogBuffer.logMessage("", Severity.Warning, data.length + " bytes read from file to be written.");
			}
			if (readOk) {
				final int headerSize = otpBase.getAlignment();
				// DA1458x loads the "OH" table model. Other families build a config script from
				// the device alignment.
				if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) {
					OtpHeaderTab.setTable(OtpTableIo.loadTableModel("OH"));
				} else {
					// create config script object using headerSize
					ConfigScriptFactory.createConfigScript(headerSize);
				}
				// Header preservation follows writeReadOnlyHeaderFields only for this burn and is
				// always reset to false afterwards.
				otpBase.setPreserveHeader(writeReadOnlyHeaderFields);
				status = otpBase.burnData(offset, data, baudRate);
				otpBase.setPreserveHeader(false);
			}

		}

		reportResult(status, "OTP memory burning completed successfully.", "OTP Memory burning failed.");
		return status;
	}

	/**
	 * Read memory.
	 *
	 * @param filePath
	 *            the file directory
	 * @param baudRate
	 *            the baud rate
	 *
	 * @return the boolean
	 */
	protected boolean readMemory(final String filePath, final int baudRate) {

		final AbstractMemoryDevice device = getDevice();
		if (device == null) {
			return false;
		}
		if (!(device instanceof OtpMemoryBase)) {
			return false;
		}
		final OtpMemoryBase otpBase = (OtpMemoryBase) device;
		boolean status = false;
		byte[] expectedData = null;

		final int headerSize = otpBase.getAlignment();

		if (checkFileExtension(filePath, new String[] { "txt", "hex", "ihex", "bin" }, true)) {

			expectedData = otpBase.readHeader(baudRate, AbstractMain.getSelectedPath() != null, false);
			if (expectedData != null && expectedData.length > 0) {
				// The header is byte-swapped with the device alignment as chunk size and exported
				// when read successfully.
				buildConfigTable(filePath, expectedData, true, true, true, headerSize);
				status = true;
			}

		}

		reportResult(status, expectedData != null && expectedData.length > 0 ? "Reading is complete. Read  " + expectedData.length + " bytes." : "",
				"Failed reading memory. Please try again.");
		return status;
	}

	/**
	 * Write memory
	 *
	 * @param filePath
	 *            the file dirrectory
	 * @param baudRate
	 *            the baud rate
	 * @param writeReadOnlyHeaderFields
	 *            whether read-only OTP header fields may be written
	 * @return the boolean
	 */
	protected boolean writeMemory(final String filePath, final int baudRate, final boolean writeReadOnlyHeaderFields) {
		final AbstractMemoryDevice device = getDevice();
		if (device == null) {
			return false;
		}
		if (!(device instanceof OtpMemoryBase)) {
			return false;
		}
		final OtpMemoryBase otpBase = (OtpMemoryBase) device;
		boolean status = false;
		final int headerSize = otpBase.getParameter(MemoryParam.HeaderSize);
		final int startAddress = otpBase.getParameter(MemoryParam.HeaderStartAddress);
		int repetitionsPerField = otpBase.getAlignment();
		if (checkFileExtension(filePath, new String[] { "hex", "ihex", "bin" }, false)) {
			boolean readOk = true;

			byte[] fileData = readFileData(filePath);
			if (fileData == null || fileData.length == 0) {
				this.printLine(new LogMessage(MessageLevel.ERROR, "Failed importing data from file " + filePath + "."));
				readOk = false;
			}
			if (readOk) {
				// File data is resized to the header size with the OTP fill byte. An all-fill
				// header counts as empty, and empty headers are written without a dump log.
				fileData = ByteUtils.resizeToHeaderSize(fileData, headerSize, ByteUtils.getFillByte(MemoryType.OTP), "OH");
				final boolean emptyHeader = ByteUtils.isFilledWith(fileData, ByteUtils.getFillByte(MemoryType.OTP));
				final byte[] unpackedData = packConfig(fileData, repetitionsPerField);
				final byte[] readData = otpBase.readHeader(baudRate, AbstractMain.getSelectedPath() != null, false);
				if (readData == null || readData.length == 0) {
					printLine(new LogMessage(MessageLevel.ERROR, "Failed reading existing memory contents."));
					// Early returns skip reportResult, so these failures are reported only by
					// their own messages.
					return status;
				}
				final RegisterPopupTable configScript = ConfigScriptFactory.createConfigScript(repetitionsPerField);
				// Overwrite resolution runs first, then write verification. A null from either
				// aborts before anything is written.
				final byte[] addressResolvedData = BurnHeaderPanel.resolveOverwrites(configScript, 0, 0, unpackedData, readData, writeReadOnlyHeaderFields,
						"OH", startAddress);
				if (addressResolvedData == null) {
					return status;
				}
				final byte[] finalData = BurnHeaderPanel.verifyWriteData(addressResolvedData, readData, startAddress, repetitionsPerField,
						"OH");
				if (finalData == null) {
					return status;
				}
				status = writeData(finalData, emptyHeader, baudRate);

				if (status) {
					if (!emptyHeader) {
						final String logFileName = BurnHeaderPanel.getHeaderLogPath();
						if (ByteUtils.writeDumpFile(finalData, logFileName, startAddress, true) != null) {
							LogBuffer.log(com.Framework.docking.ToolType.OH, Severity.Info, "Data written logged at " + logFileName);
						} else {
							LogBuffer.log(com.Framework.docking.ToolType.OH, Severity.Warning, "Cannot write log to " + logFileName);
						}
					}
				}

			}

		}
		reportResult(status, "OTP memory burning completed successfully.", "OTP memory burning failed.");
		return status;
	}

	/**
	 * Burn OTP.
	 *
	 * @param startAddress
	 *            the start address
	 * @param data
	 *            the data
	 * @param baudRate
	 *            the baud rate
	 * @param writeReadOnlyHeaderFields
	 *            whether read-only OTP header fields may be written
	 * @return the boolean
	 */
	protected boolean burnOtp(int startAddress, byte[] data, final int baudRate, final boolean writeReadOnlyHeaderFields) {

		final AbstractMemoryDevice device = getDevice();
		if (device == null) {
			return false;
		}
		if (!(device instanceof OtpMemoryBase)) {
			return false;
		}
		final OtpMemoryBase otpBase = (OtpMemoryBase) device;
		boolean status = false;
		final byte fillByte = ByteUtils.getFillByte(MemoryType.OTP);
		int repetitionsPerField = otpBase.getAlignment();
		final int memorySize = otpBase.getParameter(MemoryParam.Size);
		int startWriteAddr = otpBase.getParameter(MemoryParam.StartAddress);
		int headerStartOffset = otpBase.getParameter(MemoryParam.HeaderStartOffset);
		int headerStartAddress = otpBase.getParameter(MemoryParam.HeaderStartAddress);
		final ArrayList<Integer> ranges = otpBase.parseRange(String.format("0x%X", startAddress), String.format("0x%08X", data.length), false,
				memorySize);
		boolean isHeaderWrite = false;
		// Unlike readOtp, a zero size is accepted here.
		if (ranges.get(0) >= 0) {
			startAddress = ranges.get(1);
			// Offsets at or past HeaderStartOffset go through the header path with overwrite
			// checks. Lower offsets are burned directly.
			if (startAddress >= headerStartOffset) {
				isHeaderWrite = true;
			}
			// Data is clipped to the memory size and then padded with the fill byte to a multiple
			// of the device alignment.
			data = clipToMemory(startAddress, memorySize, data, target.getLabel());

			// align the data using the fill byte
			data = ByteUtils.padToMultiple(data, repetitionsPerField, fillByte);

			if (isHeaderWrite) {
				if (validationsEnabled()) {
					if (!showDialog("showOptionDialog",
							"You are going to write part of the header. Write " + data.length + " bytes starting at address 0x"
									+ String.format("%08X", startWriteAddr + startAddress) + " .Do you want to procceed?",
							null, 0, 0, null, null, null)) {
						printLine(new LogMessage(MessageLevel.INFO, "Operation canceled by user.", true));
						// A cancel in the confirmation dialog returns true and reports nothing
						// else.
						return true;
					}
				}

				final boolean emptyHeader = ByteUtils.isFilledWith(data, ByteUtils.getFillByte(MemoryType.OTP));

				final RegisterPopupTable configScript = ConfigScriptFactory.createConfigScript(repetitionsPerField);
				final byte[] readData = otpBase.readHeader(baudRate, AbstractMain.getSelectedPath() != null, false);
				if (readData == null || readData.length == 0) {
					printLine(new LogMessage(MessageLevel.ERROR, "Failed reading existing memory contents."));
					return status;
				}

				// A copy of the current header is patched, so readData stays unchanged for the
				// overwrite and verify comparisons.
				final byte[] unpackedData = new byte[readData.length];
				System.arraycopy(readData, 0, unpackedData, 0, unpackedData.length);

				final byte[] overwriteCheckedData = BurnHeaderPanel.resolveOverwrites(configScript, 0, 0,
						patchHeader(unpackedData, data, startAddress, repetitionsPerField), readData, writeReadOnlyHeaderFields, "OH",
						headerStartAddress);
				if (overwriteCheckedData == null) {
					return status;
				}
				final byte[] finalData = BurnHeaderPanel.verifyWriteData(overwriteCheckedData, readData, headerStartAddress, repetitionsPerField,
						"OH");
				if (finalData == null) {
					return status;
				}
				status = writeData(finalData, emptyHeader, baudRate);

				if (status) {
					if (!emptyHeader) {
						final String logFileName = BurnHeaderPanel.getHeaderLogPath();
						if (ByteUtils.writeDumpFile(finalData, logFileName, headerStartAddress, true) != null) {
							LogBuffer.log(com.Framework.docking.ToolType.OH, Severity.Info, "Data written logged at " + logFileName);
						} else {
							LogBuffer.log(com.Framework.docking.ToolType.OH, Severity.Warning, "Cannot write log to " + logFileName);
						}
					}
				}

			}

			else {
				status = otpBase.burnData(startAddress, data, baudRate);
			}
		}

		// The reported address is StartAddress plus the offset. For example, 0x1000 + 0x20 is
		// shown as "0x01020".
		reportResult(status, "Burned " + data.length + " bytes to address " + String.format("0x%05X", startWriteAddr + startAddress) + ".",
				"Failed burning OTP field at address " + String.format("0x%05X", startWriteAddr + startAddress) + ".");
		return status;

	}

}
