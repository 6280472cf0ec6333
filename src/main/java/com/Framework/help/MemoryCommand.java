package com.Framework.help;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.CacheMode;
import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryTarget;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.commands.options.FlashOptions;
import com.Framework.commands.options.OtpOptions;
import com.Framework.commands.options.RegisterControlOptions;
import com.Framework.programmer.BootloaderState;
import com.Framework.programmer.Constants;
import com.TorriNor.SuperFamily6XX.JTAG_Communicator_68x_69x;
import com.talvivex.HexFile;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.FlashOperations;
import com.m.memory.FlashIo;
import com.m.d.memory.PartitionManager;
import com.galvatro.keys.DeviceImageBuilder;
import com.pridarix.memory.MemoryParam;
import com.pridarix.memory.OtpMemoryBase;
import com.zensaria.nvparams.NvParamsPanel;
import com.ai.configtable.MemoryTable;

import java.io.File;
import java.util.ArrayList;

/**
 * CLI commands for OTP and QSPI memory management. <br>
 */
public class MemoryCommand extends BaseCommandRunner
{
	//
	// ATTRIBUTES
	//

	/** Flags that a firmware has been downloaded to the board. */
	private static boolean			firmwareDownloaded	= false;
	/** Memory device in use. */
	private AbstractMemoryDevice	device			= null;
	/** Communication baudrate. */
	private int						baudRate		= 0;
	/** Memory limits constraints. */
	protected boolean				limitCodeSize	= true;
	protected boolean				limitDataSize	= true;

	/** Operations. */
	private final ArrayList			commands		= new ExtendedOperationNames(this);
	private final ArrayList			devices			= new AdvancedChipList(this);
	private final ArrayList			targets			= new BooterTypeList(this);


	//
	// CONSTRUCTORS
	//

	protected MemoryCommand(ChipFamily chip)
	{
		super(chip);
	}


	//
	// METHODS
	//

	/**
	 * @see BaseCommandRunner#getCommands()
	 */
	@Override
	protected ArrayList getCommands()
	{
		return commands;
	}

	/**
	 * @see BaseCommandRunner#getDevices()
	 */
	@Override
	protected final ArrayList getDevices()
	{
		return devices;
	}

	/**
	 * @see BaseCommandRunner#getTargets()
	 */
	@Override
	protected ArrayList getTargets()
	{
		return targets;
	}

	@Override
	protected final AbstractMemoryDevice getDevice()
	{
		return device;
	}

	/**
	 * @see BaseCommandRunner#parseArgument(String[], int)
	 */
	@Override
	protected boolean parseArgument(String[] args, int index)
	{
		// Lower-casing makes option names match regardless of case; the value in args[index + 1]
		// keeps its original case.
		String arg = args[index].toLowerCase();

		// Check argument and its value.
		switch (arg)
		{
			// On DA1469x "-mode" is refused. On other families there is no break, so it falls
			// through into the "-index" branch and is checked, stored and counted the same way.
			case "-mode":
				// check for DA1469x and deny this option
				if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x))
				{
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "DA1469x does not support \"" + arg + "\" option."));
					return false;
				}
			case "-index":
				// The option's value is the next token, so an option given as the last token has
				// no value.
				if (args.length <= (index + 1))
				{
					reportMissingValue(arg);
					return false;
				}
				else
				{
					// A positive result from set is treated as a rejected value.
					if (dataOptions.set(arg, args[index + 1]) > 0)
					{
						reportInvalidValue(arg, arg, args[index + 1]);
						return false;
					}
				}
				countOption();
				break;

			// Only the four keywords below are accepted, case-insensitively; anything else fails
			// parsing and leaves target unchanged.
			case "-type":
				// check for at least one additional command token
				if (args.length <= (index + 1))
				{
					reportMissingValue(arg);
					return false;
				}
				else
				{
					// parse next command token
					if (args[index + 1].equalsIgnoreCase("booter"))
					{
						target = ToolType.BOOTER;
					}
					else if (args[index + 1].equalsIgnoreCase("otp"))
					{
						target = ToolType.OTP;
					}
					else if (args[index + 1].equalsIgnoreCase("power"))
					{
						target = ToolType.POWER;
					}
					else if (args[index + 1].equalsIgnoreCase("qspi"))
					{
						target = ToolType.QSPI;
					}
					else
					{
						reportInvalidValue(arg, arg, args[index + 1]);
						return false;
					}
				}
				countOption();
				break;

			// Any other option fails parsing. Usage is printed only when a command was already
			// parsed.
			default:
				// Invalid argument.
				if (command != null && command.length() > 0)
				{
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid argument: " + arg + ". Usage:"));
					printHelp(command, "");
				}
				else
				{
					printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Invalid argument: " + arg + "."));
				}
				return false;
		}
		return true;
	}

	/**
	 * @see BaseCommandRunner#checkSetup()
	 */
	@Override
	protected boolean checkSetup()
	{
		// This runs before any session is prepared, so a forbidden OTP write never opens a
		// connection.
		if (isOtpWriteForbidden(AbstractMain.getChipName(), options.getCmd(), target))
		{
			printLine(new LogMessage(MessageLevel.ERROR, "Cannot burn OTP memory at " + AbstractMain.getChipName() + " chips."));
			return false;
		}

		return true;
	}

	/**
	 * @see BaseCommandRunner#prepareSession()
	 */
	@Override
	protected boolean prepareSession()
	{
		// Prepare OTP device
		if (target.getKey().equalsIgnoreCase("otp"))
		{
			// The OTP device must exist before the OTP branch below, which casts it to
			// OtpMemoryBase to get the default length.
			device = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.OI);
		}

		// Store the selected baudrate.
		baudRate = DeviceUtils.getDefaultBaudRate();

		// Use the default firmware for JTAG when none is given
		if (target != ToolType.BOOTER && !options.isSet("-firmware") && connection == ProgrammingInterface.JTAG
				&& AbstractMain.getChipFamily() != null)
		{
			// On JTAG without "-firmware", the default programmer image for the chip family is
			// used. BOOTER is excluded because its own file is what gets sent.
			options.set("-firmware", AbstractMain.getProgrammerPathFor(false, false, false, AbstractMain.getChipFamily(), null));
		}

		// Default value for the max attribute
		if (!dataOptions.isSet("-max") && (target == ToolType.SPI || target == ToolType.EEPROM || target == ToolType.QSPI))
		{
			// "-max" for SPI, EEPROM and QSPI defaults to the QSPI memory length as eight hex
			// digits; for example 1048576 bytes gives "0x00100000".
			dataOptions.set("-max", String.format("0x%08X", AbstractMain.getQspiMemLength()));
			printLine(new LogMessage(MessageLevel.INFO, "Using default max memory size: " + String.format("0x%08X bytes.", AbstractMain.getQspiMemLength())));
		}

		// Set offset and length to read/erase the whole memory area
		if(target == ToolType.QSPI)
		{
			// Check if we have to delete the entire device.
			if (options.getCmd() != null && options.getCmd().equalsIgnoreCase("erase"))
			{
				// Erase length rules, in this order: a sector count gives count times the default
				// length (3 sectors of 0x1000 give 0x00003000). Otherwise a given offset forces
				// one default length, replacing any "-length".
				if(dataOptions.getSectors() > 0)
				{
					// If sector_count is set then length covers that many sectors.
					dataOptions.set("-length", String.format("0x%08X", dataOptions.getSectors() * AbstractMain.getDefaultMemLength()));
				}
				else if(dataOptions.getOffset() >= 0)
				{
					dataOptions.set("-length", String.format("0x%08X", AbstractMain.getDefaultMemLength()));
				}

				// These reads see the length just set above, so a sector-count erase without an
				// offset starts at 0.
				if(dataOptions.getOffset() < 0 && dataOptions.getLength() >= 0)
				{
					// If length is given without offset then offset will be set to 0 (start address)
					dataOptions.set("-offset", "0x00");
				}
				else if (dataOptions.getOffset() < 0 && dataOptions.getLength() < 0)
				{
					// If both offset and length is missing then offset will be set to 0 (start address) and length is the max
					dataOptions.set("-offset", "0x00");
					// With neither offset nor length, the erase covers the whole area up to
					// "-max".
					dataOptions.set("-length", String.format("0x%08X", dataOptions.getMax()));
				}
			}
			// Otherwise.. another commands that have a direct set of memory addressing entries.
			else {
				// For non-erase commands a missing offset means the start of memory.
				if (dataOptions.getOffset() < 0)
				{
					dataOptions.set("-offset", "0x00");
				}
				if (dataOptions.getLength() < 0)
				{

					int max = dataOptions.getMax();
					// read_partition returns with the length still negative, so readPartition
					// falls back to the partition size. Unlike the erase check, getCmd() is not
					// null-checked here.
					if (options.getCmd().equalsIgnoreCase("read_partition"))
						return true;

					// The default length is the smaller of "-max" and
					// ToolSettings.MAX_LENGTH_LIMIT.
					if (max >= ToolSettings.MAX_LENGTH_LIMIT)
						dataOptions.set("-length", String.format("0x%08X", ToolSettings.MAX_LENGTH_LIMIT));
					else
						dataOptions.set("-length", String.format("0x%08X", max));
				}
			}

		}
		else if(target == ToolType.OTP)
		{
			// if no offset is provided then offset will be set to 0 (start address)
			if(dataOptions.getOffset() < 0)
			{
				dataOptions.set("-offset", "0x00");
			}
			if (dataOptions.getLength() < 0)
			{
				// The default OTP length is the whole OTP memory, read from the device created
				// above.
				dataOptions.set("-length", String.format("0x%08X", (((OtpMemoryBase) device).getMemorySize())));
			}
		}

		return true;
	}

	/**
	 * @see BaseCommandRunner#release()
	 */
	@Override
	protected final void release()
	{
		// Teardown the connection
		if (ProgrammerMain.getFramework().getJtagManager() != null && ProgrammerMain.getFramework().getJtagManager().isConnected())
		{
			// The connection is closed only when a manager exists and reports a live connection.
			ProgrammerMain.getFramework().getJtagManager().getCommunicator().closeConnection();
		}

		// firmwareDownloaded is static, so it persists across instances. It is set only by the
		// JTAG branch of runOperation, which is why the communicator is cast to the JTAG type
		// here.
		if (firmwareDownloaded)
		{
			((JTAG_Communicator_68x_69x) ProgrammerMain.getFramework().getJtagManager().getCommunicator()).disconnect_stop_JlinkGdbServerCL();
		}
	}

	/**
	 * OTP writing is restricted for DA14680 plain chips unless OTP burning is enabled.
	 * @param device
	 *            Chip name.
	 * @param command
	 *            Selected command.
	 * @param tool
	 *            Selected memory type.
	 * @return True if the write must be refused.
	 */
	private boolean isOtpWriteForbidden(String device, String command, ToolType tool)
	{
		if(tool == ToolType.OTP && ProgrammerMain.isDA14680Plain(device) && command.contains("write"))
		{
			if(ProgrammerMain.isOtpBurnEnabled())
			{
				return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Runs all the operations specified in arguments.
	 * @param exit
	 * 		Exit flag
	 * @param target
	 *          Memory type to handle.
     * @param targetInterface
     *          target specified interface
	 * @return True for success.
	 */
	@Override
	protected boolean applyTarget(boolean exit, ToolType target, ProgrammingInterface targetInterface)
	{
		boolean success = false;

		final String binPath = options.getFile();
		final String hexPath = options.getFirmware();
		final String port = options.getComPort();

		String comPort = null;
		// Only "windows" and "linux" continue; any other platform fails before any operation. On
		// Windows a port "3" becomes "COM3".
		if (AbstractMain.getPlatform().equals("windows"))
		{
			comPort = "COM" + port;
		}
		else if (AbstractMain.getPlatform().equals("linux"))
		{
			comPort = port;
		}
		else
		{
			printLine(new LogMessage(MessageLevel.ERROR, "Cannot find platform. Only windows and Linux are supported."));
			return false;
		}

		// For non-BOOTER targets with a firmware path, the programmer firmware is loaded first.
		// The switch below runs whatever this returns. POWER sends it as a non-download, so on
		// UART it goes through the first-stage bootloader.
		if (target != ToolType.BOOTER && hexPath != null)
		{
			if (target == ToolType.POWER)
			{
				runOperation(target, targetInterface, false, hexPath, switches);
			}
			else
			{
				runOperation(target, targetInterface, true, hexPath, switches);
			}
		}

		switch (target)
		{
			case BOOTER:
				success = runOperation(target, targetInterface, false, binPath, switches);
				// Only BOOTER may tear the connection down, and only when the switches ask for it.
				if (switches.isClose())
				{
					release();
				}
				break;

			case POWER:
				success = executeCapture(options, powerOptions, String.valueOf(baudRate));
				break;

			case OTP:
				success = validateOptions(options, dataOptions);
				break;

			case QSPI:
				success = verifyOptions(options, dataOptions);
				break;
			default:
				// Other memory types are not handled here.
				break;
		}

		// cleanup() runs after the operation, so success is already set. Whether control returns
		// after it depends on cleanup().
		if (exit)
		{
			cleanup();
		}
		return success;
	}

	/**
	 * Downloads the selected binary file to the board, over JTAG or through the UART bootloader.
     * @param target
     *          target specified
     * @param connectionType
     *         connection type specified
	 * @param download
	 *          Flag indicating that a firmware has to be downloaded.
	 * @param binPath
	 *            Path to the binary file.
	 * @return
	 *         True for success.
	 */
	@Override
	protected final boolean runOperation(ToolType target, ProgrammingInterface connectionType, boolean download, String binPath, RegisterControlOptions switches)
	{
		boolean success = false;
		// Only .bin, .hex and .ihex files are accepted; for any other file success stays false.
		if (checkFileExtension(binPath, new String[]{"bin", "hex", "ihex"}, false))
		{
		    if(connectionType == ProgrammingInterface.UART)
            {
                byte[] firmwareData = null;
                // A name ending in "ihex" also ends in "hex", so the first test covers both Intel
                // HEX spellings.
                if (binPath.toLowerCase().endsWith("hex") || binPath.toLowerCase().endsWith("ihex"))
                {
                    // Init the Hex file reader
                    HexFile inputHexFile = HexFile.create(binPath, false, "UB");
                    // Process the file from binary to a char buffer array
                    if (inputHexFile != null && inputHexFile.parse() != null)
                    {
                        firmwareData = inputHexFile.getBytes();
                    }
                }
                else if (binPath.toLowerCase().endsWith("bin"))
                {
                    firmwareData = FlashUtils.readFileBytes(binPath, true, "UB", false, null, 0);
                }

                boolean isReadFileOk = true;
                // A missing or empty image fails before anything is sent to the board.
                if(firmwareData == null || (firmwareData != null && firmwareData.length == 0))
                {
                    printLine(new LogMessage(MessageLevel.ERROR, "Failed reading data from file " + binPath + "."));
                    isReadFileOk = false;
                }
                else
                {
                    printLine(new LogMessage(MessageLevel.INFO, "Read " + firmwareData.length + " bytes from file " + binPath + "."));
                }

                if(isReadFileOk)
                {
                    // The code-size limit is tested first. A file within it is still tested
                    // against the data-size limit, and each limit applies only while its flag is
                    // set.
                    if(limitCodeSize && firmwareData.length > ToolSettings.MAX_CODE_SIZE)
                    {
                        printLine(new LogMessage(MessageLevel.ERROR, "File size can not exceed " + ToolSettings.MAX_CODE_SIZE + " bytes."));
                        isReadFileOk = false;
                    }
                    else if(limitDataSize && firmwareData.length > ToolSettings.MAX_DATA_SIZE)
                    {
                        printLine(new LogMessage(MessageLevel.ERROR, "File size can not exceed " + ToolSettings.MAX_DATA_SIZE + " bytes."));
                        isReadFileOk = false;
                    }
                    else
                    {
                        // Send image to the board.
                        int result = 0;
                        // For a non-download, the first-stage bootloader must be running. It is
                        // sent from the programmer path unless already loaded, and the image
                        // follows only if that stage is present.
                        if(!download)
                        {
                            boolean firstStageBootloaderSent = false;

                            //Burn first stage bootloader.
                            if(ProgrammerMain.getFramework().getBootloaderProgrammer().isFirstStageLoaded())
                            {
                                firstStageBootloaderSent = true;
                            }
                            else
                            {
                                String flPath = AbstractMain.getProgrammerPathFor(true, false, false,
                                        AbstractMain.getChipFamily(), AbstractMain.getChipName());
                                byte[] firstStageBootloader = FlashUtils.readFileBytes(flPath, true,
                                        "UB", false, null, 0);
                                if(firstStageBootloader != null && firstStageBootloader.length > 0)
                                {
                                    if (ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout("UB",
                                            BootloaderState.BL_FIRST_STAGE, firstStageBootloader,
                                            ProgrammerMain.getFramework().getUartPort(), flPath, true) >= 0)
                                    {
                                        firstStageBootloaderSent = true;
                                    }
                                }
                            }
                            if(firstStageBootloaderSent)
                            {
                                //Burn firmware, send image to first stage bootloader.
                                result = ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout("UB",
                                        BootloaderState.BL_UNKNOWN, firmwareData,
                                        ProgrammerMain.getFramework().getUartPort(), binPath, download);
                            }
                        }
                        else
                        {
                            //Forward selected file to first stage bootloader.
                            result = ProgrammerMain.getFramework().getBootloaderProgrammer().runDownloadWithTimeout("UB",
                                    BootloaderState.BL_UNKNOWN, firmwareData,
                                    ProgrammerMain.getFramework().getUartPort(), binPath, download);
                        }

                        // The bootloader returns a negative value on failure.
                        success = result >= 0;
                    }
                }
            }
            else // for JTAG interface
            {
				// On JTAG with download set, success stays false and only firmwareDownloaded
				// records the outcome.
				if (download)
				{
					// Download the programmer firmware using CLI
					firmwareDownloaded = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("CLI", false, binPath, true);
				}
				else
				{
					success = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("CLI", false, binPath, false);
					firmwareDownloaded = success;
				}
            }
		}

        // That JTAG download case reports nothing, and the method returns false for it.
        if(download && connectionType == ProgrammingInterface.JTAG)
		{
			// Nothing.
		}
		else
		{
			if (success)
			{
				// With a selected output path, only non-download results are reported, using the
				// ToolSettings texts. Otherwise the generic messages are used.
				if (AbstractMain.getSelectedPath() != null)
				{
					if (!download)
					{
						printLine(new LogMessage(MessageLevel.INFO, ToolSettings.DOWNLOAD_SUCCESS_TEXT, true));
					}
				}
				else
				{
					printLine(new LogMessage(MessageLevel.INFO, "Successfully downloaded file to the board.", true));
				}
			}
			else
            {
                if (AbstractMain.getSelectedPath() != null) {
                    if (!download) {
                        printLine(new LogMessage(MessageLevel.INFO, ToolSettings.DOWNLOAD_FAILURE_TEXT, true));
                    }
                } else {
                    printLine(new LogMessage(MessageLevel.INFO, "Failed downloading file to the board.", true));
                }
            }
		}

		return success;
	}

	/**
	 * Validates the selected options. <br>
	 * If everything is set properly, it starts the selected operation.
	 * @param options
	 *            Already set options
     * @param optionsOTP
     *          Already set otp options
	 * @return True for success.
     */
    @SuppressWarnings("incomplete-switch")
	@Override
	protected final boolean validateOptions(FlashOptions options, OtpOptions optionsOTP)
	{
		boolean success = false;

		final String path = options.getFile();
		final int offset = optionsOTP.getOffset();

		printLine(new LogMessage(MessageLevel.INFO, "Using default baudrate: " + baudRate + " Bd."));

		// A fresh OTP device replaces the one from prepareSession on every call.
		device = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.OI);

        // options.getCmd() must be non-null: a switch on a null String throws
        // NullPointerException. Unlisted commands leave success false.
        switch(options.getCmd())
        {
            case "read_header":
				success = readMemory(path, baudRate);
                break;
            case "write_header":
                success = writeMemory(path, baudRate, optionsOTP.isWriteReadOnlyOtpHeaderFields());
                break;
            case "write_field":
                success = burnOtp(offset, FlashUtils.hexStringToBytes(optionsOTP.getData()),
                        baudRate, optionsOTP.isWriteReadOnlyOtpHeaderFields());
                break;
            case "read_custom_code":
                success = readOtp(offset, optionsOTP.getLength(), baudRate, path);
                break;
            case "write_custom_code":
                success = burnOtpFile(offset, path, baudRate, optionsOTP.isWriteReadOnlyOtpHeaderFields());
                break;
        }

		return success;
	}

	/**
	 * Writes the given data to the device memory.
	 * @param data
	 *            Data to be written.
	 * @param emptyHeader
	 *            Selects which warning is reported when there is nothing to write.
	 * @param baudRate
	 *            Baudrate for communication.
	 * @return True for success.
	 */
	@Override
	protected final boolean writeData(byte[] data, boolean emptyHeader, int baudRate)
	{
		boolean complete = false;

		int data_addr = ((OtpMemoryBase)device).getParameter(MemoryParam.HeaderStartAddress);
		int start_addr = ((OtpMemoryBase)device).getParameter(MemoryParam.StartAddress);

		// Data made only of the OTP fill byte needs no burning and counts as success. The emptyHeader
		// flag only picks the warning text.
		if(DeviceUtils.isFilledWith(data, DeviceUtils.getFillByte(MemoryType.OTP)))
		{
			if(emptyHeader)
			{
				printLine(new LogMessage(MessageLevel.WARNING, "No bytes to be written to OTP memory: all user data match the empty OTP memory byte value (" + String.format("0x%02X", DeviceUtils.getFillByte(MemoryType.OTP)) + ").", true));
			}
			else
			{
				printLine(new LogMessage(MessageLevel.WARNING, "No bytes can be written to OTP memory: selected OTP memory region is already burned.", true));
			}
			complete = true;
		}
		else
		{
			// The OTP start index is the header's distance from the OTP start, divided by 8, or by
			// 4 on DA1469x, DA1459x and DA1470x. A distance of 0x40 gives 8, or 16 on those
			// families.
			int start_byte = (data_addr - start_addr) / 8;
			if(AbstractMain.getChipFamily().equals(ChipFamily.DA1469x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) || AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
			{
				start_byte = (data_addr - start_addr) / 4;
			}
			if(ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART)
			{
				// Constants.ERROR_CODE_NEG101 gets an extra hint. Every negative result leaves
				// complete false.
				int result = ProgrammerMain.getFramework().getBootloaderProgrammer().writeOtp(start_byte, data, "OH", baudRate);
				if(result < 0)
				{
					if(result == Constants.ERROR_CODE_NEG101)
						printLine(new LogMessage(MessageLevel.WARNING, " Possible cause: the same address was already written.", true));
				}
				else
				{
					complete = true;
				}
			}
			else
			{
				// On JTAG, burning needs the programmer firmware downloaded; otherwise complete
				// stays false.
				if(firmwareDownloaded)
				{
					complete = ProgrammerMain.getFramework().getJtagManager().getCommunicator().jtag_burn(data, start_byte, MemoryType.OTP, "OH", false, false);
				}
			}
		}
		return complete;
	}

	/**
	 * Validates the selected QSPI options. <br>
	 * If everything is set properly, it starts the selected operation.
	 * @param options
	 *            Already set options
     * @param optionsOTP
     *          Already set otp options
	 * @return True for success.
     */
    @SuppressWarnings("incomplete-switch")
	@Override
    protected final boolean verifyOptions(FlashOptions options, OtpOptions optionsOTP)
	{
		// Only QSPI is handled; any other target returns false without logging.
		if (target != ToolType.QSPI)
		{
			return false;
		}

		boolean complete = false;

		final String path = options.getFile();
		final int offset = optionsOTP.getOffset();
		final int length = optionsOTP.getLength();
		int index = optionsOTP.getIndex();
		// "-max" is what the QSPI helpers below receive in their maxSize parameter.
		int max = optionsOTP.getMax();

		final boolean verify = optionsOTP.isVerify();
		printLine(new LogMessage(MessageLevel.INFO, "Using default baudrate: " + baudRate + " Bd."));

        switch(options.getCmd())
        {
            case "read_nv":
                complete = readNvParams(offset, path, max);
                break;
            case "write_nv":
                complete = writeNvParams(offset, path, max);
                break;
            case "write":
                complete = burnQspiImage(offset, path, max, dataOptions.getMode());
                break;
            case "read":
                complete = readQspi(offset, length, path, max);
                break;
            case "erase":
                complete = eraseQspi(offset, length, max, verify);
                break;
            case "write_field":
                complete = burnQspiField(offset, FlashUtils.hexStringToBytes(optionsOTP.getData()), max);
                break;
            case "read_part_table":
                // read_part_table requires a .txt path and writes the table to it.
                if(checkFileExtension(path, new String[]{"txt"}, true))
                {
                    complete = readPartitionTable(path, true) != null;
                }
                break;
            case "read_partition":
                if(checkFileExtension(path, new String[]{"txt", "hex", "ihex", "bin"}, true))
                {
                    // readPartitionTable runs first as an argument. It replaces device with the
                    // partition device that the partition helpers cast to PartitionManager, and it
                    // writes no file.
                    complete = readPartition(readPartitionTable(null, false), index, offset, length, max, path);
                }
                break;
            case "write_partition":
                // write_partition's file extension is checked inside writePartition.
                complete = writePartition(readPartitionTable(null, false), index, offset, max, path, verify);
                break;
            case "erase_partition":
                complete = erasePartition(readPartitionTable(null, false), index, verify);
                break;
            case "run":
                // JTAG resets the device as ResetProgrammer does, and it boots from its flash; over UART
                // nothing starts the flash image, so the command does not complete.
                if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG)
                {
                    printLine(new LogMessage(MessageLevel.INFO, "Sent reset command. If application won't start replug the board."));
                    ProgrammerMain.getFramework().getJtagManager().getCommunicator().resetDevice();
                    complete = true;
                }
                break;
        }

		return complete;
	}


	/**
	 * Reads the specified number of data bytes starting from the device memory address.
	 * @param offset
	 *            Offset at which reading starts.
	 * @param length
	 *            Number of bytes to read.
	 * @param path
	 *            Path to the file where data is to be written.
	 * @param maxSize
	 *            Memory size limit.
	 * @return True for success.
	 */
	private boolean readQspi(int offset, int length, String path, int maxSize)
	{
		boolean complete = false;

		byte[] data = null;

		if (checkFileExtension(path, new String[]{"txt", "hex", "ihex", "bin"}, true))
		{
			device = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.QSPI);

			// parseRange returns the usable byte count at index 0 (positive on success) and the
			// resolved address at index 1. The offset goes in as bare hex and the length with a 0x
			// prefix.
			ArrayList info = device.parseRange(String.format("%02X", offset), String.format("0x%08X", length), false, maxSize);
			if ((Integer)info.get(0) > 0)
			{
				int numOfBytes = (Integer)info.get(0);
				int target_address = (Integer)info.get(1);

				// The logged offset adds MEMORY_BASE_ADDRESS. The read and the export use the
				// address relative to the memory.
				printLine(new LogMessage(MessageLevel.INFO, "Started reading " + numOfBytes + " bytes from " + target.getLabel() + "memory offset " + String.format("0x%X", (ToolSettings.MEMORY_BASE_ADDRESS + target_address)) + ".", true));
				data = ((FlashIo) device).readOtpBytes(target_address, numOfBytes, maxSize);

				if(data != null && data.length > 0)
				{
					exportData(data, path, target_address, MemoryType.SPI);
					complete = true;
				}
			}
		}
		// The success text is empty when nothing was read.
		reportResult(complete, (data != null && data.length > 0) ? target.getLabel() + "memory reading has finished. Read " + data.length + " bytes." : "", target.getLabel() + "memory reading has failed.");
		return complete;
	}

	/**
	 * Burns the specified number of data bytes starting from the device memory address.
	 * @param offset
	 *            Offset to which image burning starts.
	 * @param path
	 *            Path to the binary file which contains the image to be burned.
	 * @param maxSize
	 *            Memory size limit.
     * @param cacheMode
     *            QSPI cache mode. Can be null for JTAG interface.
	 * @return True for success.
	 */
	private boolean burnQspiImage(int offset, String path, int maxSize, CacheMode cacheMode)
	{
	    boolean complete = false;

        // On Linux with a cache mode, only this message appears. The condition below then takes
        // the plain-import path.
        if(AbstractMain.getPlatform().equals("linux") && cacheMode != null)
        {
            printLine(new LogMessage(MessageLevel.INFO, "Write QSPI in cached mode on Linux not supported at the moment."));
        }
        if (checkFileExtension(path, new String[]{"bin", "hex", "ihex"}, false))
        {
        	boolean successful = false;

            byte[] data = null;

			device = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.QSPI);

            if(cacheMode != null && AbstractMain.getPlatform().equals("windows"))
            {
            	ArrayList result;

                // The image tool returns the image bytes at index 0 and a temporary file path at
                // index 1. The file is deleted once the bytes are taken, and the delete result is
                // not checked.
                if((result = ((DeviceImageBuilder)device).runImageTool(path, cacheMode)) != null)
                {
                    data = (byte[])result.get(0);
                    if (data != null && data.length > 0)
                    {
                        printLine(new LogMessage(MessageLevel.INFO, "Successfully prepared bootable image file."));

                        // Delete temporary file created for cache_memory mode.
                        String tempFilePath = (String)result.get(1);
                        File tempFile = new File(tempFilePath);
                        tempFile.delete();

                        successful = true;
                    }
                }
                if (!successful)
                {
                    printLine(new LogMessage(MessageLevel.INFO, "Failed preparing bootable image file."));
                }
            }
            else
            {
                data = device.importFile(path, false);
                successful = data != null;
            }

            if (successful)
            {
                // The length goes in as decimal here. The fourth argument is the size limit.
                ArrayList info = device.parseRange(String.format("%02X", offset), String.format("%d", data.length), true, maxSize);
                if ((Integer)info.get(0) > 0)
                {
                    int target_address = (Integer)info.get(1);

                    printLine(new LogMessage(MessageLevel.INFO, "Started burning memory with " + data.length + " bytes of data at address 0x" + String.format("%05X", target_address) + "."));
                    // The burn uses the resolved address, not the raw offset.
                    complete = ((FlashIo) device).writeData(data, target_address, maxSize);
                }
            }
            else
            {
                printLine(new LogMessage(MessageLevel.ERROR, "Failed importing data from file " + path + "."));
            }
        }
		reportResult(complete, target.getLabel() + "memory burning completed successfully.", target.getLabel() + "memory burning failed.");

	    return complete;
	}

	/**
	 * Burns the specified number of data bytes starting from the device memory address.
	 * @param offset
	 *            Offset to which data burning starts.
	 * @param data
	 *            Data bytes to be burnt.
	 * @param maxSize
	 *            Memory size limit.
	 * @return True for success.
	 */
	private boolean burnQspiField(int offset, byte[] data, int maxSize)
	{
	    boolean complete = false;

		device = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.QSPI);

		ArrayList info = device.parseRange(String.format("%02X", offset), String.format("%d", data.length), true, maxSize);
		// Only a negative count aborts, and it does so without a report; zero continues.
		if ((Integer) info.get(0) < 0)
		{
			return false;
		}

		// clipToMemory may change the data length, so the report below uses the padded size.
		data = clipToMemory(offset, maxSize, data, target.getLabel());

		// This burn uses the given offset, not the address resolved above.
		complete = ((FlashIo) device).writeData(data, offset, maxSize);

		reportResult(complete, (data != null && data.length > 0) ? "Burned " + data.length + " bytes to address " + String.format("0x%05X", offset) + "." : "", "Failed burning " + target.getLabel() + " field at address " + String.format("0x%05X", offset) + ".");
		return complete;
	}

	/**
	 * Erases the selected memory interface. <br>
	 * Optionally, it performs verification too.
	 * @param offset
	 *            Offset at which erasing starts.
	 * @param length
	 *            Number of bytes to be erased.
	 * @param max
	 *            Memory size limit.
	 * @param verify
	 *            Verification flag.
	 * @return True for success.
	 */
	private boolean eraseQspi(int offset, int length, int max, boolean verify)
	{
	    boolean complete = false;

		device = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.QSPI);

		ArrayList info = device.parseRange(String.format("%02X", offset), String.format("0x%08X", length), false, max);
		if ((Integer)info.get(0)>0)
		{
			// numOfBytes keeps the requested length. length and offset become the usable length
			// and resolved address. An optional third entry is a backup address, 0 when absent.
			int numOfBytes = length;
			// The device returns the usable length and the loaded address.
			length	= (Integer)info.get(0);
			offset	= (Integer)info.get(1);
			int backupAddr	= info.size() > 2 ? (Integer)info.get(2) : 0;

			// Check boundaries.
			if (numOfBytes > length)
			{
			    boolean successful = true;

			    if(AbstractMain.getChipFamily().equals(ChipFamily.DA1470x))
                {
                    if ((offset + numOfBytes) >= (backupAddr + max))
                    {
                        successful = false;
                    }
                }
                else if ((offset + numOfBytes) >= max)
                {
                    successful = false;
                }

                if (!successful)
				{
					String report = String.format("Offset (0x%04X) plus length to erase (0x%04X) exceed maximum memory size (0x%04X).", offset, numOfBytes, max);
					printLine(new LogMessage(MessageLevel.INFO, report, true));
					return false;
				}
			}

			// The erase uses the usable length, not the requested one.
			complete = ((FlashOperations) device).transfer(offset, length, max, baudRate, verify);
		}
		// The result is reported before verification, so a failed verify can still return false
		// after the success message.
		reportResult(complete, target.getLabel() + "memory erasing completed successfully. Erased " + length + " bytes.", target.getLabel() + "memory erasing failed.");

		// Verify if completed successfully.
		if (complete && verify)
		{
			complete = complete && ((FlashOperations) device).verify(offset, length);
		}

		return complete;
	}

	/**
	 * Reads the NV parameters area.
	 * @param offset
	 *            Offset at which reading starts.
	 * @param path
	 *            Path to the file where data is to be written.
	 * @param maxSize
	 *            Memory size limit.
	 * @return True for success.
	 */
	private boolean readNvParams(int offset, String path, int maxSize)
	{
		boolean complete = false;

		byte[] data = null;

		if (checkFileExtension(path, new String[]{"txt", "hex", "ihex", "bin"}, true))
		{
			device = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.QSPIN);

			NvParamsPanel nvp = new NvParamsPanel();

			// The read length is always the NV parameter area size; the caller has no length
			// argument.
			int length = nvp.getTotalLength();

			ArrayList info = device.parseRange(String.format("%02X", offset), String.format("%d", length), true, maxSize);
			int maxLength = (Integer) info.get(0);
			if (maxLength > 0)
			{
				// Reading proceeds only when the usable length is strictly greater than the NV
				// size; an equal size fails.
				if (maxLength > length)
				{
					int target_address = (Integer)info.get(1);

					printLine(new LogMessage(MessageLevel.INFO, "Started reading " + length + " bytes from " + target.getLabel() + "memory offset " + String.format("0x%X", (ToolSettings.MEMORY_BASE_ADDRESS + target_address)) + ".", true));
					data = ((FlashIo) device).readOtpBytes(target_address, length, maxSize);
					if(data != null && data.length > 0)
					{
						exportMemory(path, nvp.toRows(nvp.createTableFromData(data, target_address, false)));
						complete = true;
					}
				}
			}
		}
		reportResult(complete, (data != null && data.length > 0) ? target.getLabel() + "memory reading has finished. Read " + data.length + " bytes." : "", target.getLabel() + "memory reading has failed.");
		return complete;
	}

	/**
	 * Writes the NV parameters from the given file to the device memory.
	 * @param offset
	 *            Offset at which writing starts.
	 * @param path
	 *            Path to the binary file.
	 * @param maxSize
	 *            Memory size limit.
	 * @return True for success.
	 */
	private boolean writeNvParams(int offset, String path, int maxSize)
	{
		boolean complete = false;

		if (checkFileExtension(path, new String[]{"bin", "hex", "ihex"}, false))
		{
			device = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.QSPIN);

			byte[] data = device.importFile(path, false);

			boolean successful = true;
			// An empty or unreadable file fails before the range is resolved.
			if(data == null || (data != null && data.length == 0))
			{
				printLine(new LogMessage(MessageLevel.ERROR, "Failed reading data from file " + path + ".", true));
				successful = false;
			}

			if (successful)
			{
				ArrayList info = device.parseRange(String.format("%02X", offset), String.format("%d", data.length), true, maxSize);
				if ((Integer) info.get(0) > 0)
				{
					int target_address = (Integer)info.get(1);

					NvParamsPanel nvp = new NvParamsPanel();

					// The file data is resized to the NV area size with 0xFF, so the burned length
					// is the result of that call, not the file size.
					data = nvp.encodeBytes(DeviceUtils.resizeToHeaderSize(data, nvp.getTotalLength(), (byte) 0xFF, "QSPIN"));

					printLine(new LogMessage(MessageLevel.INFO, "Started burning memory with " + data.length + " bytes of data at address 0x" + String.format("%05X", target_address) + "."));
					complete = ((FlashIo) device).writeData(data, target_address, maxSize);
				}
			}
		}
		reportResult(complete, "NvParams burning completed successfully.", "NvParams burning failed.");

		return complete;
	}

	private Object[][] readPartitionTable(String path, boolean complete)
	{
		byte[] data = null;
		Object[][] tableValues = null;

		// device is replaced by the partition device here. Every partition method below relies on
		// that by casting it to PartitionManager.
		device = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.PART);

		final boolean openFile = false;
		data = ((PartitionManager)device).readPartitionTable(openFile);

		if (data != null && data.length > 0)
		{
			// Parse the partition data to a matrix.
			tableValues = ((PartitionManager)device).parsePartitionTable(data);
		}

		if(tableValues != null)
		{
			// The table is printed, and written to path when complete is set, only if it parsed.
			printPartitionTable(tableValues, path, complete);
		}

		return tableValues;
	}

	private boolean readPartition(Object[][] tableValues, int selectedRow, int offset, int numOfBytesToRead, int maxSize, String path)
	{
		if (tableValues == null)
		{
			return false;
		}

	    boolean complete = false;

		MemoryTable pTable = MemoryTable.createTable(tableValues, "PartitionTable");
		// A row at or past the table size is refused with a message.
		if (selectedRow >= pTable.getRowCount())
		{
			String report = "Index can not be grater or equal to partition table size: " + pTable.getRowCount();
			printLine(new LogMessage(MessageLevel.INFO, report, true));
			return complete;
		}

		String partitionName = (String) pTable.getValueAt(selectedRow, 0);

		// findPartition returns the start address, size and type, in that order.
		ArrayList info = ((PartitionManager)device).findPartition(pTable.getData(), ((PartitionManager)device).getBlockSize(), partitionName);

		int targetStartAddress	= (Integer)info.get(0);
		int targetPartitionSize	= (Integer)info.get(1);
		short targetType = ((Integer)info.get(2)).shortValue();

		// A negative length, left by prepareSession for read_partition, means the whole partition.
		if(numOfBytesToRead < 0)
		{
			// length parameter is not set: use the partition size
			numOfBytesToRead = targetPartitionSize;
		}

		// The offset is resolved against the partition size, not the whole memory.
		ArrayList result = device.parseRange(String.format("%02X", offset), String.format("%d", numOfBytesToRead), true, targetPartitionSize);

		final int maxLength = (Integer)result.get(0);
		if (maxLength > 0)
		{
			final int startAddress = (Integer)result.get(1);

			// The smaller of the requested and usable lengths is read; a request of 0x2000 with
			// 0x1800 usable reads 0x1800.
			int numOfBytes = numOfBytesToRead < maxLength ? numOfBytesToRead : maxLength;

			if (startAddress >= 0)
			{
				byte[] data = ((PartitionManager)device).readPartition(targetType, targetStartAddress, startAddress, targetPartitionSize, partitionName, numOfBytes);

				if(data != null && data.length > 0)
				{
					// The exported address is the partition start plus the offset within it.
					exportData(data, path, (targetStartAddress + startAddress), MemoryType.SPI);
					complete = true;
				}
			}
		}

		return complete;
	}

	private boolean writePartition(Object[][] tableValues, int selectedRow, int offset, int maxSize, String path, boolean verify)
	{
		if (tableValues == null)
		{
			return false;
		}

	    boolean complete = false;

		byte[] data = null;

		MemoryTable pTable = MemoryTable.createTable(tableValues, "PartitionTable");
		if (selectedRow >= pTable.getRowCount())
		{
			String report = "Index can not be grater or equal to partition table size: " + pTable.getRowCount();
			printLine(new LogMessage(MessageLevel.INFO, report, true));
			return complete;
		}

		String partitionName = (String) pTable.getValueAt(selectedRow, 0);

		ArrayList info = ((PartitionManager)device).findPartition(pTable.getData(), ((PartitionManager)device).getBlockSize(), partitionName);

		int targetStartAddress	= (Integer)info.get(0);
		int targetPartitionSize	= (Integer)info.get(1);
		short targetType = ((Integer)info.get(2)).shortValue();

		// parseOffset yields the offset within the partition, negative on failure. targetAddress
		// is the absolute address used in messages.
		int maxLength = ((PartitionManager)device).parseOffset(String.format("0x%08X", offset), targetPartitionSize);
		int targetAddress = targetStartAddress + maxLength;

		// Do not import data if the parse process failed.
		if (checkFileExtension(path, new String[]{"bin", "hex", "ihex"}, false) && maxLength >= 0)
		{
			boolean successful = true;

			// Import the data from file.
			data = device.importFile(path, false);

			if(data == null || (data != null && data.length == 0))
			{
				printLine(new LogMessage(MessageLevel.ERROR, "Failed importing data from file " + path + "."));
				successful = false;
			}

			// Verify if the size of the imported data plus the offset exceed partition size.
			if (successful && maxLength+data.length > targetPartitionSize)
			{
				String report = "File size (" + data.length + " bytes) plus offset (" + String.format("0x%02X", maxLength) + ") exceed partition size (" + targetPartitionSize + " bytes).";
				printLine(new LogMessage(MessageLevel.ERROR, report));
				successful = false;
			}
			if (successful)
			{
				if(AbstractMain.getSelectedPath() == null)
				{
					printLine(new LogMessage(MessageLevel.INFO, "Started burning " + partitionName + " partition with " + data.length + " bytes of data at address " + String.format("0x%05X", targetAddress) + "."));
				}

				complete = ((PartitionManager)device).writePartition(data, targetType, targetStartAddress, maxLength, targetPartitionSize);
			}
		}
		if (complete && verify)
		{
            int errorAddress = 0;

		    // Read the data just written.
            byte[] readBack = ((PartitionManager)device).readPartition(targetType, targetStartAddress, maxLength, maxLength+data.length, "", -1);
            if (readBack != null && readBack.length > 0)
            {
                printLine(new LogMessage(MessageLevel.INFO, "Started verifying " + data.length + " bytes, starting from address " + String.format("0x%05X", targetAddress) + "."));

                // A negative result means the buffers match; otherwise it is the first differing
                // index.
                errorAddress = DeviceUtils.findFirstDifference(readBack, data, true);
                if (errorAddress >= 0)
                {
                    printLine(new LogMessage(MessageLevel.ERROR, "Verification failed. Error at address " + String.format("0x%05X", (targetAddress + errorAddress))));
                }
                else
                {
                    printLine(new LogMessage(MessageLevel.INFO, "Verification succeeded"));
                }
            }
		    // If read-back returns nothing, errorAddress stays 0 and verification fails.
		    complete = complete && errorAddress < 0;
		}

		return complete;
	}

	private boolean erasePartition(Object[][] tableValues, int selectedRow, boolean verify)
	{
		if (tableValues == null)
		{
			return false;
		}

	    boolean complete = false;

		MemoryTable pTable = MemoryTable.createTable(tableValues, "PartitionTable");
		if (selectedRow >= pTable.getRowCount())
		{
			String report = "Index can not be grater or equal to partition table size: " + pTable.getRowCount();
			printLine(new LogMessage(MessageLevel.INFO, report, true));
			return complete;
		}

		String partitionName = (String) pTable.getValueAt(selectedRow, 0);

		ArrayList info = ((PartitionManager)device).findPartition(pTable.getData(), ((PartitionManager)device).getBlockSize(), partitionName);

		int targetStartAddress = (Integer)info.get(0);
		int targetPartitionSize = (Integer)info.get(1);

		boolean delete_image = false;

		// delete_image is always false here.
		complete = ((PartitionManager)device).transferDefault(targetStartAddress, targetPartitionSize, delete_image);
		// The result is reported before verification. A failed verify only flips the return value,
		// with no error logged here.
		reportResult(complete, "Erasing of " + partitionName + " partition completed successfully." , "Erasing of " + partitionName + " partition failed.");

		if (complete && verify)
		{
			complete = complete && ((PartitionManager)device).verify(targetStartAddress, targetPartitionSize);
			if (complete)
			{
				printLine(new LogMessage(MessageLevel.INFO, "Verification of " + partitionName + " partition succeeded.", true));
			}
		}

		return complete;
	}

	private void exportMemory(String path, Object[][] values)
	{
		if(path.toLowerCase().endsWith("txt"))
		{
			// Get memory print height.
			int height	= values.length;

			// TXT output keeps three columns: address, raw hex from the second-to-last source
			// column, and its ASCII form.
			Object[][] newValues = new Object[height][3];

			final int hexColumn = values[0].length-2;

			for (int i=0; i<height; i++)
			{
				// Get entire raw hex number.
				String hex = (String)values[i][hexColumn];

				// First column should be the hex address.
				newValues[i][0] = values[i][0];

				// Second column should be the second element in this case.
				newValues[i][1] = hex;

				// Convert 'hex' string to an array of bytes.
				byte data[] = FlashUtils.hexStringToBytes(hex);

				// Third column should be the ASCII show.
				newValues[i][2] = DeviceUtils.bytesToAsciiString(data);
			}

			// Overwrite values and continue with regular procedure for TXT file.
			values = newValues;
		}

		// Invoke parent export operation.
		exportTable(path, values, new String[]{"Address", "Hex", "Text"}, MemoryTarget.QSPI_NVPARAMS, "SPI", false);
	}

	private void printPartitionTable(Object[][] tableValues, String path, boolean complete)
	{
		MemoryTable pTable = MemoryTable.createTable(tableValues, "PartitionTable");
		String[] headers = new String[] { "Name", "Start Address", "Sector Count", "Type"};
		Object[][] values = new Object[pTable.getRowCount()][pTable.getColumnCount()];
		Integer[] widths = new Integer[headers.length];

		int w;

		// Each column width is the longest of its header and its cell strings. Only the first
		// headers.length columns are copied into values.
		for (int c=0; c<headers.length; c++)
		{
			w = headers[c].length();
			for (int r=0; r<pTable.getRowCount(); r++)
			{
				values[r][c] = pTable.getValueAt(r, c);
				if (pTable.getValueAt(r, c).toString().length() > w)
				{
					w = pTable.getValueAt(r, c).toString().length();
				}
			}
			widths[c] = w;
		}

		// Print if path is not given to the command-line function.
		if(AbstractMain.getSelectedPath() == null)
		{
			printLine(new LogMessage(MessageLevel.INFO, "", true));

			// Invoke a procedure that prints the table to the user screen.
			printTable(values, headers, widths);

			printLine(new LogMessage(MessageLevel.INFO, "", true));
		}

		// The file is written only when complete is set, which only read_part_table does.
		if(complete)
		{
			if (writeTable(values, path, headers, widths))
			{
				printLine(new LogMessage(MessageLevel.INFO, "Memory contents exported successfully to " + path ));
			}
			else
			{
				printLine(new LogMessage(MessageLevel.ERROR, "Failed export memory contents to " + path));
			}
		}
	}

	private void printTable(Object[][] data, String[] headers, Integer[] widths)
	{
		// Print headers.
		for (int i=0; i<headers.length; i++)
		{
			String key = headers[i];

			// Enhance key width with spaces.
			while (key.length() < widths[i])
			{
				key += " ";
			}

			// Cells are tab-separated, and the last column ends the line.
			if (i < headers.length-1)
			{
				System.out.print(key + "\t");
			}
			else
			{
				System.out.print(key + "\n");
			}
		}
		// Print data.
		for (int i=0; i<data.length; i++)
		{
			for (int j=0; j<data[i].length; j++)
			{
				// Get key and value.
				String value = null;
				// Column 1 must hold a HexNumber and every other column a String, or these casts
				// throw ClassCastException.
				if (j == 1)
				{
					value = ((HexNumber) data[i][j]).toString();
				}
				else
				{
					value = (String)data[i][j];
				}

				// Enhance value width with spaces.
				while (value.length() < widths[j])
				{
					value += " ";
				}

				if (j < data[i].length-1)
				{
					System.out.print(value + "\t");
				}
				else
				{
					System.out.print(value + "\n");
				}
			}
		}
	}
}
