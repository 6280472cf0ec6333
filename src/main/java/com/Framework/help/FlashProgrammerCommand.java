/*
 * Turns command-line options into operations on a chip's OTP memory, SPI flash, I2C EEPROM, power
 * capture, battery-life estimate or bootloader update (RALSANEX and SPOTA). parseArgument stores
 * each option in one of several option holders. checkSetup validates them and fills unset pins
 * from the chip's pin map. prepareSession creates the memory device, pushes pins and baud rate
 * into the PinConfig singleton and fills default offset, length and max. applyTarget then
 * dispatches on the tool to the matching read, write, erase, download or update routine. The
 * static header and NVDS tables and the last parsed image are shared by every instance and cleared
 * by resetState.
 */
package com.Framework.help;

import com.Framework.ChipFamily;
import com.Framework.DeviceUtils;
import com.Framework.FieldType;
import com.Framework.FlashUtils;
import com.Framework.HexNumber;
import com.Framework.MemoryTarget;
import com.Framework.MemoryType;
import com.Framework.ProgrammingInterface;
import com.Framework.ToolSettings;
import com.Framework.UpdateProtocol;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.commands.options.BusOptions;
import com.Framework.commands.options.FlashOptions;
import com.Framework.commands.options.InputParamsOptions;
import com.Framework.commands.options.MemorySettings;
import com.Framework.commands.options.OtpOptions;
import com.Framework.commands.options.RegisterControlOptions;
import com.TorriNor.SuperFamily5XX.AbstractJTAGCommunicatorSuperFamily5XX;
import com.ai.configtable.MemoryTable;
import com.m.PinConfig;
import com.talvivex.HexFile;
import com.talvivex.HexRecord;
import com.talvivex.TableHexWriter;
import com.m.memory.AbstractMemoryDevice;
import com.m.memory.ChunkedFlashIo;
import com.m.d.memory.RawMemory;
import com.m.d.memory.SectorMemory;
import com.pridarix.memory.MemoryParam;
import com.pridarix.memory.OtpMemoryBase;
import com.dialog.power.estimator.PowerEstimatorLauncher;
import com.ixreno.SpotaController;
import com.pridarix.OtpTableIo;
import com.torradex.OtpConfigPanel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;

/**
 * Per-target work is split across checkSetup, prepareSession and applyTarget, which read the
 * options that parseArgument stored in the fields below, so a field is only meaningful after
 * parsing has run.
 */
public class FlashProgrammerCommand extends BaseCommandRunner {

  /**
   * Holds the pin and UART options (-cs, -clk, -miso, -mosi, -sda, -scl, -sck, -gpio, -baudrate,
   * -uart); applyDefaults fills whatever the user left unset.
   */
  private BusOptions       busOptions        = null;
  /**
   * This flag and the two below record whether -baudrate, -gpio and -uart were given explicitly,
   * so later steps print a "Using default ..." notice only when the value came from the chip
   * defaults.
   */
  private boolean          baudrateSet       = false;
  private boolean          gpioSet           = false;
  private boolean          uartSet           = false;
  /**
   * Holds -input and -params, which are only used by the battery_life (BLE) estimate.
   */
  private InputParamsOptions bleParams       = null;
  /**
   * Holds the bootloader-update options (-bank, -memtype, -block_size, -base_addr, -receiver,
   * -initiator_jtag, -i2c_addr, -initiator) read by checkSetup and runBootloaderUpdate.
   */
  private MemorySettings   ralsanexParams       = null;

  /**
   * Device for the current target. Later code casts it to OtpMemoryBase, SectorMemory,
   * ChunkedFlashIo, RawMemory or com.m.memory.MemoryTarget, so it must have been created for a
   * target that supports the cast; resetState does not clear it.
   */
  private AbstractMemoryDevice       memory   = null;
  /**
   * Static, so the bytes from the last successful hex parse in loadHeaderFile are visible through
   * getLastImageData to any caller, not just this instance.
   */
  private static byte[]       lastImageData        = null;

  /**
   * Both tables are loaded by loadTables, which prepareSession calls only for ChipFamily.DA1458x;
   * buildHeaderRows, buildNvdsRows and checkParameters read them directly.
   */
  protected static MemoryTable headerTable         = null;
  protected static MemoryTable nvdsTable           = null;

  /**
   * The three lists are built with this runner and returned unchanged by the getters below.
   */
  private final ArrayList<String> commands = new EraseOperationNames(this);
  private final ArrayList<String> devices  = new ChipFamilyList(this);
  private final ArrayList<String> targets  = new ProcessorTypeList(this);


  protected FlashProgrammerCommand(ChipFamily family) {
    super(family);
  }

  @Override
  protected ArrayList              getCommands() {
    return commands;
  }

  @Override
  protected final ArrayList              getDevices() {
    return devices;
  }

  @Override
  protected ArrayList              getTargets() {
    return targets;
  }

  @Override
  protected final AbstractMemoryDevice getDevice() {
    return memory;
  }

  /**
   * Because lastImageData and the two tables are static, resetting one runner clears them for
   * every instance. Fresh option holders are created so nothing from a previous argument list
   * carries over.
   */
  @Override
  protected final void resetState() {
    super.resetState();

    lastImageData  = null;
    headerTable = null;
    nvdsTable   = null;

    busOptions    = new BusOptions();
    baudrateSet   = false;
    gpioSet       = false;
    uartSet       = false;
    bleParams     = new InputParamsOptions();
    ralsanexParams   = new MemorySettings();
  }

  /**
   * Only the option name is lowercased; the value at args[i + 1] is passed on exactly as typed, so
   * value case is decided by each option holder. Returns false on any problem, after printing a
   * message.
   */
  @Override
  protected boolean parseArgument(String[] args, int i) {
    String arg = args[i].toLowerCase();

    switch (arg) {
      case "-cs":
      case "-clk":
      case "-miso":
      case "-mosi":
      case "-sda":
      case "-scl":
      case "-sck":
      case "-gpio":
      case "-baudrate":
      case "-uart": {
        // Every value-taking option needs a following element; when the option is the last
        // argument (args.length <= i + 1) this reports a missing value rather than reading past
        // the array.
        if (args.length <= i + 1) {
          reportMissingValue(arg);
          return false;
        }
        // A positive status from set means the value was rejected; zero means it was stored.
        if (busOptions.set(arg, args[i + 1]) > 0) {
          reportInvalidValue(arg, arg, args[i + 1]);
          return false;
        } else {
          // Only these three bus options are tracked, because only baud rate, UART pair and GPIO
          // have "Using default" notices later on.
          if (arg.equals("-baudrate")) {
            baudrateSet  = true;
          } else if (arg.equals("-uart")) {
            uartSet      = true;
          } else if (arg.equals("-gpio")) {
            gpioSet      = true;
          }
          countOption();
        }
        return true;
      }
      case "-sys_ctrl_reg":
      case "-gp_ctrl_reg": {
        if (args.length <= i + 1) {
          reportMissingValue(arg);
          return false;
        }
        // The register values go into the inherited switches holder and are applied later by
        // runOperation on the JTAG booter path.
        if (switches.set(arg, args[i + 1]) > 0) {
          reportInvalidValue(arg, arg, args[i + 1]);
          return false;
        } else {
          countOption();
        }
        return true;
      }
      case "-bit_value":
      case "-nvds_address_offset": {
        if (args.length <= i + 1) {
          reportMissingValue(arg);
          return false;
        }
        // -bit_value selects the erase fill in verifyOptions, where 0 means 0x00 and any other
        // value means 0xFF.
        if (dataOptions.set(arg, args[i + 1]) > 0) {
          reportInvalidValue(arg, arg, args[i + 1]);
          return false;
        } else {
          countOption();
        }
        return true;
      }
      // -bootable takes no value and does not call countOption, unlike the other options.
      case "-bootable": {
        dataOptions.set(arg, Boolean.TRUE);
        return (true);
      }
      // The value is matched without regard to case; battery_life selects ToolType.BLE. ralsanex and
      // spota also force the UART interface.
      case "-type": {
        // A bare "-type" at the end of the arguments is reported as missing; an unknown value such
        // as "-type flash" is reported as invalid and leaves target unchanged.
        if (args.length <= i + 1) {
          reportMissingValue(arg);
          return false;
        }
        if (args[i + 1].equalsIgnoreCase("booter")) {
          target = ToolType.BOOTER;
        } else if (args[i + 1].equalsIgnoreCase("otp")) {
          target     = ToolType.OTP;
        } else if (args[i + 1].equalsIgnoreCase("power")) {
          target     = ToolType.POWER;
        } else if (args[i + 1].equalsIgnoreCase("spi")) {
          target     = ToolType.SPI;
        } else if (args[i + 1].equalsIgnoreCase("eeprom")) {
          target     = ToolType.EEPROM;
        } else if (args[i + 1].equalsIgnoreCase("battery_life")) {
          target     = ToolType.BLE;
        } else if (args[i + 1].equalsIgnoreCase("ralsanex")) {
          target     = ToolType.RALSANEX;
          connection = ProgrammingInterface.UART;
        } else if (args[i + 1].equalsIgnoreCase("spota")) {
          target     = ToolType.SPOTA;
          connection = ProgrammingInterface.UART;
        } else {
          reportInvalidValue(arg, arg, args[i + 1]);
          return false;
        }
        countOption();
        return true;
      }
      case "-bank":
      case "-memtype":
      case "-block_size":
      case "-base_addr":
      case "-receiver":
      case "-initiator_jtag":
      case "-i2c_addr":
      case "-initiator": {
        if (args.length <= i + 1) {
          reportMissingValue(arg);
          return false;
        }
        // ralsanexParams.set signals two kinds of failure: status 2 means a range problem and gets
        // a specific message for -bank and -block_size, while any other positive status gets the
        // generic invalid-value message.
        int status = ralsanexParams.set(arg, args[i + 1]);
        if (status > 0) {
          if (arg.equals("-bank") && status == 2) {
            printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
                "Invalid image bank number has been specified with \"-bank\" option. Please enter a number in the rabge 0-2 for \"-bank\" option."));
          } else if (arg.equals("-block_size") && status == 2) {
            printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
                "block_size can not be less than 20. Usage:"));
            // Help is looked up by the option name without its dash, for example "block_size".
            printHelp(arg.replace("-", ""), "");
          } else {
            reportInvalidValue(arg, arg, args[i + 1]);
          }
          return false;
        } else {
          countOption();
          return true;
        }
      }
      case "-input":
      case "-params": {
        if (args.length <= i + 1) {
          reportMissingValue(arg);
          return false;
        }
        // The return value of set is not examined, so any value given to -input or -params is
        // accepted here.
        bleParams.set(arg, args[i + 1]);
        countOption();
        return (true);
      }
      default: {
        // When a command name has already been parsed, its usage is printed after the error;
        // otherwise only the bad argument is named.
        if ((command != null) && (command.length() > 0)) {
          printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
              "Invalid argument: " + arg + ". Usage:"));
          printHelp(command, "");
        } else {
          printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,
              "Invalid argument: " + arg + "."));
        }
        return false;
      }
    }
  }

  /**
   * BLE returns at once, skipping pin defaults and checks; its estimate runs in applyTarget.
   */
  @Override
  protected boolean checkSetup() {
    // BLE needs none of the pin or memory checks below, so nothing else in this method applies to
    // it.
    if (target == ToolType.BLE){
      return true;
    }

    if (target == ToolType.RALSANEX) {
      String memType = ralsanexParams.getMemtype();
      // The comparison is case-sensitive and the valid case falls through with an empty branch;
      // only "I2C" or "SPI" as stored by ralsanexParams pass.
      if(memType.equals("I2C") || memType.equals("SPI")){

      } else{
        printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING,"Memory type " + memType + " is not valid for RALSANEX. Usage:"));
        printHelp("memType", "");
        return false;
      }
    }

    // in case of power measurement using PMM2 clause for valid chip and platform
    if(target == ToolType.POWER && powerOptions.isPmm2()){
      // The restriction applies only to ChipFamily.DA1453x; for that family, any chip name other
      // than the two listed ones makes PMM2 capture fail setup. Other families pass unchecked.
      if(AbstractMain.getChipFamily().equals(ChipFamily.DA1453x) && ! (AbstractMain.getChipName().equalsIgnoreCase("DA14535-00") || AbstractMain.getChipName().equalsIgnoreCase("DA14533-00"))){
        printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "PMM2 only supported for DA14535-00 and DA14533-00 chips."));
        return false;
      }
    }

    // In case of non-BLE target, continue...
    applyDefaults();

    // The pins of the selected bus must all be different
    if (target == ToolType.SPI) {
      // All four SPI pins are compared pairwise without regard to case, so "-clk P0_4 -cs p0_4" is
      // rejected just like identical spellings.
      if (!allDistinct(busOptions.getClk(), busOptions.getCs(), busOptions.getMiso(), busOptions.getMosi())) {
        printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Cannot select the same SPI FLASH gpio pin twice. Usage:"));
        printHelp(options.getCmd(), target.getKey());
        return false;
      }
    } else if (target == ToolType.EEPROM) {
      // EEPROM only has two bus pins, so the single SCL/SDA comparison covers it. Other targets
      // reach the return with no pin check.
      if (!differs(busOptions.getScl(), busOptions.getSda())) {
        printLine(new LogMessage(MessageLevel.ARGUMENT_PARSING, "Cannot select the same I2C EEPROM gpio pin twice. Usage:"));
        printHelp(options.getCmd(), target.getKey());
        return false;
      }
    }

    return (true);
  }

  @Override
  protected boolean prepareSession() {
    // A memory device is created only for the spi, eeprom and otp keys; for other tools memory
    // keeps whatever it held before.
    if (target.getKey().equalsIgnoreCase("spi")) {
      memory = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.SPI);
    } else if (target.getKey().equalsIgnoreCase("eeprom")) {
      memory = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.EEPROM);
    } else if (target.getKey().equalsIgnoreCase("otp")){
      memory = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.OI);
    }

    // On JTAG without "-firmware" the family's JTAG programmer image is downloaded first, as the
    // help's -jtag examples run without it.
    if ((target == ToolType.OTP || target == ToolType.SPI || target == ToolType.EEPROM) && !options.isSet("-firmware")
        && connection == ProgrammingInterface.JTAG) {
      options.set("-firmware", AbstractMain.getProgrammerPathFor(false, false, false, AbstractMain.getChipFamily(), null));
    }

    // loadTables is called only for ChipFamily.DA1458x and its result is not checked, so the
    // tables stay null for other families.
    if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)){
      loadTables();
    }

    // pin configuration for SPI and EEPROM
    if (target == ToolType.SPI) {
      // The pins are stored together with a pending flag on the shared PinConfig, which holds them
      // for the later connection.
      PinConfig.getInstance().setSpiPins(busOptions.getCs(), busOptions.getClk(), busOptions.getMosi(), busOptions.getMiso());
      PinConfig.getInstance().setSpiPending(true);
    } else if (target == ToolType.EEPROM) {
      PinConfig.getInstance().setI2cPins(busOptions.getScl(), busOptions.getSda());
      PinConfig.getInstance().setEepromPending(true);
    }
    // getUart must yield a "TX, RX" pair separated by ", ", since element 1 of the split is read
    // as the RX pin.
    PinConfig.getInstance().setTxRx(busOptions.getUart().split(", ")[0], busOptions.getUart().split(", ")[1]);

    try {
      // A baud rate that is not a decimal integer is skipped without a message, leaving whatever
      // rate PinConfig already held.
      PinConfig.getInstance().setBaudRate(Integer.parseInt(busOptions.getBaudrate()));
    } catch(NumberFormatException nfe) {
      // do nothing
    }

    PinConfig.getInstance().setOtpGpio(busOptions.getGpio());

    // Only OTP gets offset/length defaults here; POWER, BOOTER, BLE, RALSANEX and SPOTA need none.
    if ((target != ToolType.SPI) && (target != ToolType.EEPROM)) {
      if (target == ToolType.OTP) {
        // A negative offset or length means unset. OTP defaults to the whole memory: offset 0 and
        // the OTP size as length. The cast needs memory created for ToolType.OI above.
        if (dataOptions.getOffset() < 0) {
          dataOptions.set("-offset", "0x00");
        }
        if (dataOptions.getLength() < 0) {
          dataOptions.set("-length", String.format("0x%08X",((OtpMemoryBase) memory).getParameter(MemoryParam.Size)));
        }
      }
    } else {
      // An unset -max is filled with the family's limit: ToolSettings.maxMemSize1458x for
      // ChipFamily.DA1458x and ToolSettings.maxMemSize for all others.
      if (!dataOptions.isSet("-max")) {
        if(!AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)){
          dataOptions.set("-max", String.format("0x%08X",ToolSettings.maxMemSize));
        }else{
          dataOptions.set("-max", String.format("0x%08X",ToolSettings.maxMemSize1458x));
        }
        printLine(new LogMessage(MessageLevel.INFO, "Using default max memory size: " +String.format("0x%08X bytes.",dataOptions.getMax())));
      }

      // Sector memory erase specific arguments
      if ((options.getCmd() != null) && options.getCmd().equalsIgnoreCase("erase") && (target == ToolType.SPI)) {
        int end;

        if (dataOptions.getSectors() > 0) {
          dataOptions.set("-length", String.format("0x%08X", dataOptions.getSectors()));
        } else if (dataOptions.getOffset() >= 0) {
          dataOptions.set("-length", String.format("0x%08X", 1));
        }

        // A sector count without an offset starts erasing at the beginning of memory.
        if (dataOptions.getOffset() < 0 && dataOptions.getLength() >= 0) {
          dataOptions.set("-offset", "0x00");
        }

        // An explicit -end takes precedence over the sector count, and the start must lie strictly
        // below it; for example offset 0x2000 with end 0x2000 is rejected.
        if (dataOptions.getEnd() > 0) {
          if (dataOptions.getOffset() < 0) {
            dataOptions.set("-offset", "0x00");
          }
          if (dataOptions.getOffset() >= dataOptions.getEnd()) {
            printLine(new LogMessage(MessageLevel.ERROR,
                "Start address can not be greater or equal to end address."));
            return false;
          }

          end = dataOptions.getEnd();
        } else {
          // The end is one byte past the start of the last requested sector, e.g. offset 0x1000,
          // length 3 and a 0x1000-byte sector give 0x1000 + 1 + 2 * 0x1000 = 0x3001.
          end = dataOptions.getOffset() + 1 + (dataOptions.getLength() - 1) * AbstractMain.getDefaultMemLength();
        }

        // computeSectorRange returns offset, end and length in that order, and they replace the
        // user values. With no offset, length, sector count or end the offset stays negative,
        // which makes eraseMemory erase the whole SPI device.
        if (dataOptions.getOffset() >= 0) {
          ArrayList res =
              ((SectorMemory) memory).computeSectorRange(dataOptions.getOffset(), end, dataOptions.getMax());

          dataOptions.set("-offset", String.format("0x%02X", res.get(0)));
          dataOptions.set("-end", String.format("0x%08X", res.get(1)));
          dataOptions.set("-length", String.format("0x%08X", res.get(2)));
        }
        // other commands
      } else {
        // For read, write, write_field and EEPROM erase the defaults are offset 0 and a byte
        // length of max, capped at ToolSettings.maxReadLength.
        if (dataOptions.getOffset() < 0) {
          dataOptions.set("-offset", "0x00");
        }

        if (dataOptions.getLength() < 0) {
          if (dataOptions.getMax() >= ToolSettings.maxReadLength) {
            dataOptions.set("-length", String.format("0x%08X",
                ToolSettings.maxReadLength)
            );
          } else {
            dataOptions.set("-length", String.format("0x%08X", dataOptions.getMax()));
          }
        }
      }
    }

    return (true);
  }

  @Override
  protected final void release() {
    // The JTAG connection is closed only when a manager exists and reports a connection; UART
    // sessions are not touched.
    if ((ProgrammerMain.getFramework().getJtagManager() != null) && ProgrammerMain.getFramework().getJtagManager().isConnected()) {
      ProgrammerMain.getFramework().getJtagManager().getCommunicator().closeConnection();
    }
  }

  private void applyDefaults() {
    HashMap settingsHashMap;

    // The pin map is looked up by chip name and family; when it is null the bus pins keep whatever
    // the user gave.
    settingsHashMap = AbstractMain.getFamilyResources().getPinMap(AbstractMain.getChipName(), AbstractMain.getChipFamily());
    if (settingsHashMap != null) {
      // Both -sck and -clk default to the same "CLK" entry of the pin map.
      if (!busOptions.isSet("-sck")) {
        busOptions.set("-sck", settingsHashMap.get("CLK"));
      }
      if (!busOptions.isSet("-clk")) {
        busOptions.set("-clk", settingsHashMap.get("CLK"));
      }
      if (!busOptions.isSet("-cs")) {
        busOptions.set("-cs", settingsHashMap.get("CS"));
      }
      if (!busOptions.isSet("-miso")) {
        busOptions.set("-miso", settingsHashMap.get("MISO"));
      }
      if (!busOptions.isSet("-mosi")) {
        busOptions.set("-mosi", settingsHashMap.get("MOSI"));
      }
      if (!busOptions.isSet("-scl")) {
        busOptions.set("-scl", settingsHashMap.get("SCL"));
      }
      if (!busOptions.isSet("-sda")) {
        busOptions.set("-sda", settingsHashMap.get("SDA"));
      }
    }

    // The OTP GPIO default exists only for ChipFamily.DA1458x, and this lookup runs without the
    // null check used above.
    if (AbstractMain.getChipFamily().equals(ChipFamily.DA1458x) && !busOptions.isSet("-gpio")) {
      busOptions.set("-gpio",AbstractMain.getFamilyResources().getPinMap(AbstractMain.getChipName(), AbstractMain.getChipFamily()).get("OTP_GPIO"));
    }

    if (!busOptions.isSet(("-uart"))) {
      // The default UART value is the part of the "TXRX" entry before the first ", ".
      busOptions.set("-uart",((String)AbstractMain.getFamilyResources().getPinMap(AbstractMain.getChipName(), AbstractMain.getChipFamily()).get("TXRX")).split(", ")[0]);
    }

    // The default baud rate is looked up in the family's UART-port table by the UART value, so it
    // depends on -uart having been settled by the step just above.
    if (!busOptions.isSet("-baudrate")) {
      busOptions.set("-baudrate",
              ((LinkedHashMap)AbstractMain.getFamilyResources().getUartPorts().get(AbstractMain.getChipFamily())).get(
              busOptions.getUart()));
    }
  }

  private boolean allDistinct(String a, String b, String c, String d) {
    // Six pairwise case-insensitive comparisons; any equal pair makes the result false.
    if ((!a.equalsIgnoreCase(b))
        && (!a.equalsIgnoreCase(c))
        && (!a.equalsIgnoreCase(d))
        && (!b.equalsIgnoreCase(c))
        && (!b.equalsIgnoreCase(d))
        && (!c.equalsIgnoreCase(d))) {
      return true;
    } else {
      return false;
    }
  }

  private boolean differs(String a, String b) {
    // Case-insensitive, so "P0_1" and "p0_1" count as the same pin.
    if (!a.equalsIgnoreCase(b)) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  protected boolean applyTarget(boolean cleanup,
      ToolType tool,
      ProgrammingInterface bus) {
    boolean result    = false;
    String file       = options.getFile();
    String image      = options.getFirmware();
    String port       = options.getComPort();
    String comport = null;


    // Only the platform strings "windows" and "linux" are accepted; any other platform returns
    // false before any firmware or tool step runs.
    if (AbstractMain.getPlatform().equals("windows")) {
      comport = new StringBuilder("COM").append(port).toString();
    } else if (AbstractMain.getPlatform().equals("linux")) {
      comport = port;
    } else {
      printLine(new LogMessage(MessageLevel.ERROR, "Cannot find platform. Only windows and Linux are supported."));
      return false;
    }

    // When -firmware is given, every tool except BOOTER first downloads that image with first set
    // to true. That download's result is not checked, so the tool step below runs whatever
    // happened.
    if ((tool != ToolType.BOOTER) && (image != null)) {
      runOperation(tool, bus, true, image, switches);
    }

    switch (tool) {
    case BOOTER: {
      // BOOTER downloads the -file image with first set to false, so on JTAG the control-register
      // values are applied before the download.
      result = runOperation(tool, bus, false, file, switches);
      // The JTAG link is closed right after the booter download only when the close switch is set.
      if (switches.isClose()) {
        release();
      }
      break;
      }
      case OTP: {
        result = validateOptions(options, dataOptions);
        break;
      }
      case SPI:
      case EEPROM: {
        result = verifyOptions(options, dataOptions);
        break;
      }
      case POWER: {
        // Capture uses the baud rate already stored in PinConfig by prepareSession, passed on as a
        // decimal string.
        String baud = String.valueOf(PinConfig.getInstance().getBaudRate());
        result = executeCapture(options, powerOptions, baud);
        break;
      }
      case RALSANEX:
      case SPOTA: {
        // Only ChipFamily.DA1458x supports these; other families leave result false.
        if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x) ){
          result = runBootloaderUpdate(tool, file);
        } else {
          printLine(new LogMessage(MessageLevel.INFO, tool.getLabel() + "is not supported for " + AbstractMain.getChipFamily().getLabel() + " family chips."));
        }
        break;
      }
      case BLE: {
        // The estimator's outcome is not reported back, so BLE always yields true.
        runPowerEstimator(AbstractMain.getChipFamily(), bleParams.getInput(), bleParams.getParams());
        result = true;
        break;
      }
    }

    // A tool with no case above leaves result false.
    if (cleanup) {
      cleanup();
    }
    return result;
  }


  /**
   * Builds a six-entry argument array for PowerEstimatorLauncher.main with the family name and the
   * -input value.
   */
  private void runPowerEstimator(ChipFamily family, String input, String params){
    // Without params the last two entries stay null and are passed to the launcher as they are.
    String[] args = {"-family", family.toString(), "-input", input, null, null};
    if(params!=null){
      args[4] = "-params";
      args[5] = params;
    }
    PowerEstimatorLauncher.main(args);
  }

  @Override
  protected final boolean runOperation(ToolType tool,
      ProgrammingInterface bus,
      boolean first,
      String file,
      RegisterControlOptions switches) {
    boolean  result  = false;
    // Both paths take the baud rate from PinConfig, as set in prepareSession.
    int baud  = PinConfig.getInstance()
        .getBaudRate();
    String port  = null;

    // A null value means the matching register option was not given on the command line.
    Byte sysRegVal = switches.getSysCtrlReg();
    Byte gpRegVal =  switches.getGpCtrlReg();

    if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x) && !gpioSet){
      printLine(new LogMessage(MessageLevel.INFO, "Using default GPIO pin Id: " +  busOptions.getGpio() + "."));
    }

    // Only .bin, .hex and .ihex files are downloaded; any other file leaves result false, and the
    // failure message is still printed below.
    if (checkFileExtension(file, new String[]{"bin", "hex", "ihex"}, false)) {
      if (bus == ProgrammingInterface.UART) {
        if (!uartSet) {
          printLine(new LogMessage(MessageLevel.INFO, "Using default TxRx pair: " + PinConfig.getInstance().getTxRx()[0] + "-" + PinConfig.getInstance().getTxRx()[1] + "."));
        }

        port = ProgrammerMain.getFramework().getUartPort();
        // POWER connects on the device key found for the SPI port instead of the UART port.
        if (tool == ToolType.POWER) {
          port = findDeviceKey(ProgrammerMain.getFramework().getSpiPort());
        }
        result = ProgrammerMain.getFramework().getUartController().connectAsync(port,
            file,
            baud,
            false,
            "UB",
            "OTP");
      } else if (ProgrammerMain.getFramework().getJtagManager().isConnected()) {

        // The first download (the -firmware pre-step from applyTarget) skips the register setup
        // and passes true as the final argument, while the main download passes false.
        if (first) {
          result = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("CLI",
              false,
              file, true);
        } else {
          if (sysRegVal != null) {
            ProgrammerMain.getFramework().getJtagManager().getCommunicator().setSysCtrlRegVal(sysRegVal);
          } else {
            printLine(new LogMessage(MessageLevel.INFO,
                "Using default System Control Register value: " +
                    String.format("0x%02X",
                        AbstractJTAGCommunicatorSuperFamily5XX.getRegValuePerChip("SYS_CTRL_REG_BOOTER", AbstractMain.getChipFamily())) + "."));
          }

          // Differentiate set register function according to platform
          if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)) { // DA1458x
            if (gpRegVal != null) {
              ProgrammerMain.getFramework().getJtagManager().getCommunicator().setGpCtrlRegVal(gpRegVal);
            } else {
              printLine(new LogMessage(MessageLevel.INFO, "Using default General Purpose Control Register value: " +
                  String.format("0x%02X",
                      ProgrammerMain.getFramework().getJtagManager().getCommunicator().getGpCtrlRegVal()) + "."));
            }
          }else{
            if (gpRegVal != null) {
              printLine(new LogMessage(MessageLevel.ERROR, AbstractMain.getChipFamily().getLabel()+
                  " family does not support General Purpose Control Register"));
            }
          }

          result = ProgrammerMain.getFramework().getJtagManager().getCommunicator().download_firmware("CLI",
              false,
              file, false);
        }
      }
    }

    // The outcome is reported for every call, including a rejected file extension.
    reportResult(result,
        "Successfully downloaded firmware file to the board.",
        "Failed downloading firmware file to the board.");
    return (result);
  }

  @Override
  protected final boolean validateOptions(FlashOptions options,
      OtpOptions dataOptions) {

    boolean result  = false;
    int baud  = PinConfig.getInstance()
        .getBaudRate();
    String file = options.getFile();

    // The notice is only printed when -baudrate was not given, so the rate came from the chip
    // defaults.
    if (!baudrateSet) {
      printLine(new LogMessage(MessageLevel.INFO,
          "Using default baudrate: " + String.valueOf(PinConfig.getInstance().getBaudRate()) + " Bd."));
    }

    // The OTP device is created again here, replacing the one from prepareSession, so the casts to
    // OtpMemoryBase in the helpers hold.
    memory = AbstractMemoryDevice.createFor(com.Framework.docking.ToolType.OI);

    // A command with no case here leaves result false.
    switch (options.getCmd()) {
      case "read_header": {
          result      = readMemory(file, PinConfig.getInstance().getBaudRate());
          break;
        }
      case "write_header": {
          result      = writeMemory(file, baud, dataOptions.isWriteReadOnlyOtpHeaderFields());
          break;
        }
      case "write_nvds": {
        // NVDS writes rely on nvdsTable, which is loaded only for ChipFamily.DA1458x, so other
        // families are refused with a message.
        if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)){
          result      = importDataFile(file, baud, dataOptions.getOffset(), dataOptions.isSimulate());
        }else{
          printLine(new LogMessage(MessageLevel.INFO, "Write OTP nvds is not supported for "+ AbstractMain.getChipFamily().getLabel() + " family chips."));
        }
        break;
      }
      case "read_nvds": {
          if(AbstractMain.getChipFamily().equals(ChipFamily.DA1458x)){
            // read_nvds goes through writeOtpFile, which reads the OTP NVDS area from the device
            // and writes it into the given file.
            result      = writeOtpFile(file, dataOptions.getOffset());
          }else{
            printLine(new LogMessage(MessageLevel.INFO, "Read OTP nvds is not supported for" + AbstractMain.getChipFamily().getLabel() + " family chips."));
          }
          break;
        }
      case "write_custom_code": {
          result      = burnOtpFile(dataOptions.getOffset(), file, baud, dataOptions.isWriteReadOnlyOtpHeaderFields());
          break;
        }
      case "read_custom_code": {
          result      = readOtp(dataOptions.getOffset(), dataOptions.getLength(), baud, file);
          break;
        }
      case "write_field": {
          // The -data value is a hex string converted to bytes before being burned at -offset.
          result      = burnOtp(dataOptions.getOffset(), FlashUtils.hexStringToBytes(dataOptions.getData()), baud, dataOptions.isWriteReadOnlyOtpHeaderFields());
          break;
        }
    }

    return result;
  }

  @Override
  protected final boolean verifyOptions(FlashOptions options, OtpOptions dataOptions) {

    // Returns false for any target other than SPI flash or EEPROM.
    if ((target != ToolType.SPI) && (target != ToolType.EEPROM)) {
      return (false);
    }

    boolean result  = false;
    String cmd  = options.getCmd();
    String file = options.getFile();
    int offset  = dataOptions.getOffset();
    int length  = dataOptions.getLength();
    int max = dataOptions.getMax();
    boolean bootable = dataOptions.isBootable();
    boolean verifyWriting = dataOptions.isVerify();

    if (!baudrateSet) {
      printLine(new LogMessage(MessageLevel.INFO,
          "Using default baudrate: " + String.valueOf(PinConfig.getInstance().getBaudRate()) + " Bd."));
    }

    switch (cmd) {
      case "erase": {

        // Any -bit_value other than 0 selects 0xFF as the erase fill.
        byte fillValue = (byte) (dataOptions.getBitValue() == 0 ? 0 : 255);
        // For SPI, length here is the sector count prepared in prepareSession; for EEPROM it is a
        // byte length.
        result = eraseMemory(offset, length, max,fillValue,verifyWriting);
        break;
      }
      case "write": {
        result = burnFile(offset, file, bootable, max,verifyWriting);
        break;
      }
      case "write_field": {
        result = burnField(offset, FlashUtils.hexStringToBytes(dataOptions.getData()), max);
        break;
      }
      case "read": {
        result = readMemory(offset, length, file, max);
        break;
      }
    }

    return result;
  }

  /**
   * Imports an NVDS image from a hex or bin file into the OTP table model and burns it at
   * ncOffset; simulate is passed through to burnTable.
   */
  private boolean importDataFile(String imageName, int baud, int ncOffset, boolean simulate) {
    boolean result                = false;
    // isNvds is fixed to true, so settingsFile is always "ON" and the bin path always builds NVDS
    // rows.
    boolean isNvds                = true;
    byte[] data;
    MemoryTable table;
    Object[][] values;
    String settingsFile;

    settingsFile = isNvds ? "ON" : "OH";

    if (checkFileExtension(imageName, new String[]{"hex", "ihex", "bin"}, false)) {
      table = null;
      // Hex files are parsed and checked against the table layout by loadHeaderFile; bin files are
      // read raw, padded with the OTP fill byte.
      if (imageName.endsWith("hex") || imageName.endsWith("ihex")) {
        table = loadHeaderFile(imageName, isNvds, ncOffset);
      } else if (imageName.endsWith("bin")) {
        data = FlashUtils.readFileBytes(imageName, false, settingsFile, true, null, DeviceUtils.getFillByte(MemoryType.OTP));
        // An empty or unreadable bin file leaves table null, which leads to the import-failure
        // message below.
        if ((data != null) && (data.length > 0)) {
          values =
              isNvds ?
              buildNvdsRows(data, false, ncOffset, imageName, false) :
              buildHeaderRows(data, false, imageName, false, true);

          table  = OtpTableIo.loadTableModel(settingsFile);
          table.refreshValues(values);
        }
      }

      if (table != null) {
        // The table is handed to OtpConfigPanel before the checks, since the offset and length
        // checks below work on that panel.
        OtpConfigPanel.setTable(table);

        // parseRange with a length of 1 only tests that ncOffset falls inside the OTP size; a
        // positive first element means it does.
        if (((Integer)memory.parseRange(String.format("0x%X", ncOffset),
                String.format("0x%08X", 1),
                false,
                ((OtpMemoryBase) memory).getParameter(MemoryParam.Size)
                )
                .get(0)).intValue() > 0) {
          if (OtpConfigPanel.checkOtpOffset(table, ncOffset, true)) {
            // With validations enabled the parameter lengths must also pass before burning;
            // otherwise the same burn call runs without that check.
            if (AlertHandler.validationsEnabled()) {
              if (OtpConfigPanel.checkParameterLengths(table)) {
                result = OtpTableIo.burnTable(
                    table,
                    baud,
                    settingsFile,
                    ncOffset,
                    "OTP",
                    AbstractMain.getSelectedPath() == null,
                    null,
                    false,
                    simulate
                );
              }
            } else {
              result = OtpTableIo.burnTable(
                  table,
                  baud,
                  settingsFile,
                  ncOffset,
                  "OTP",
                  AbstractMain.getSelectedPath() == null,
                  null,
                  false,
                  simulate
              );
            }
          }
        }
      } else {
        printLine(new LogMessage(
            MessageLevel.ERROR,
            "Failed importing data from file " + imageName));
      }
    }

    // Empty messages are passed, so only the generic outcome is reported here.
    reportResult(
        result,
        "",
        ""
    );

    return (result);
  }

  @Override
  protected final boolean writeData(byte[] data,
      boolean emptyHeader,
      int baudRate) {
    boolean result = false;
    // Data goes to the OTP header start from the device parameters; baudRate is passed only on the
    // UART path. Any other interface returns false.
    int headerOffset  = ((OtpMemoryBase) memory).getParameter(MemoryParam.HeaderStartOffset);

    // JTAG is used only when it is the active mode and the manager reports a connection; an
    // unconnected JTAG session falls to neither branch.
    if ((ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.JTAG) && ProgrammerMain.getFramework().getJtagManager()
        .isConnected()) {
      result = ProgrammerMain.getFramework().getJtagManager().getCommunicator()
          .jtag_burn(data, headerOffset, MemoryType.OTP, "OH", false, false);
    } else if (ProgrammerMain.getFramework().getActiveMode() == ProgrammingInterface.UART) {
      result = ProgrammerMain.getFramework().getUartController()
          .connectAndWriteMemory(data,
          headerOffset,
          data.length,
          baudRate,
          "OH",
          false, "OTP", false);
    }
    return result;
  }

  /**
   * Reads the OTP NVDS area starting at offset and writes it to imageName in the format chosen by
   * its extension.
   */
  private boolean writeOtpFile(String imageName, int offset) {
    byte[] data;
    int baud      = PinConfig.getInstance()
        .getBaudRate();
    boolean result                = false;

    if (checkFileExtension(imageName, new String[]{"txt","hex", "ihex", "bin"}, true)) {
      // As in importDataFile, a one-byte range checks that the offset lies inside the OTP size
      // before reading.
      if (((Integer)memory.parseRange(String.format("0x%X", offset),
          String.format("0x%08X", 1),
          false,
          ((OtpMemoryBase) memory).getParameter(MemoryParam.Size)
          ).get(0)).intValue() > 0) {
        data = FlashUtils.readOtpMemory(baud,
            (AbstractMain.
                getSelectedPath() == null),false,"ON",offset,"OTP");

        if ((data!= null) && (data.length > 0)) {
          // onlyChanged and forceExport are both true, so non-string values are byte-reversed in
          // 4-byte chunks and the rows are written to the file.
          buildNvdsRows(data, true, offset, imageName, true);
          result = true;
        }
      }
    }

    // The outcome is reported only when a path has been selected.
    if (AbstractMain.getSelectedPath() != null) {
      reportResult(result,
          "",
          "");
    }

    return (result);
  }

  /**
   * Reads length bytes at offset from SPI flash or EEPROM and exports them to filename; parseRange
   * may shorten the length and normalise the offset.
   */
  private boolean readMemory(int offset, int length, String filename, int max) {
    boolean result = false;
    byte[] data   = null;

    ArrayList range;
    int baud = PinConfig.getInstance().getBaudRate();

    if (checkFileExtension(filename, new String[]{"txt", "hex", "ihex", "bin"}, true)) {
      range      = memory.parseRange(String.format("0x%X", offset), String.format("0x%08X", length), false, max);
      // Element 0 of the range is the accepted length (positive when the range is valid) and
      // element 1 the offset to use.
      int rangeResult = (Integer) range.get(0);
      // ToolSettings.memBaseAddress is only added to the offsets shown in messages; the read
      // itself uses the offset relative to the memory.
      int start =  ToolSettings.memBaseAddress;
      if (rangeResult > 0) {
        // A length differing from the request means parseRange clipped it at max; the notice
        // describes this as the bytes from offset to the end of memory.
        if (length != rangeResult) {
          printLine(new LogMessage(MessageLevel.INFO,
              "Changed requested read length in order to read " +
              (max - offset) +
              " bytes, which are the bytes between offset (" +
              String.format("0x%X", start + offset) +
              ") and memory end (" +
              String.format("0x%02X", max) + ")." , true));
        }

        length  = rangeResult;
        offset  = (Integer) range.get(1);

        printLine(new LogMessage(MessageLevel.INFO,
            "Started reading " +
            length +
            " bytes from " +
            target.getLabel() +
            "memory offset " +
            String.format("0x%X", start + offset) +
            "."
        , true));
        data =
          ((ChunkedFlashIo)memory).readData(offset, length, max, baud, false);

        if ((data != null) && (data.length > 0)) {
          // The export format follows the target: EEPROM data is exported as MemoryType.EEPROM and
          // everything else as MemoryType.SPI.
          exportData(data, filename, offset, (target == ToolType.EEPROM) ? MemoryType.EEPROM : MemoryType.SPI);
          result = true;
        }
      }
    }

    // The success text includes the number of bytes actually read; the failure text is used when
    // result is false.
    reportResult(result,
                 ((data != null) && (data.length > 0)) ?
                 (target.getLabel() +
                  "memory reading has finished. Read " +
                  data.length + " bytes."
                 ) : "",
                 (target.getLabel() +
                  "memory reading has failed."
                 )
                );

    return result;
  }

  /**
   * Called at the end of every burnFile call that gets this far, whether the burn succeeded or
   * not.
   */
  protected void onBurnComplete(int offset, boolean result, boolean bootable) {
    // Hook for subclasses; does nothing by default
  }

  /**
   * Receives the decision burnFile reached and returns the one it acts on; the base version passes
   * it through unchanged.
   */
  protected boolean shouldContinue(boolean shouldContinue, boolean bootable, int length) {
    return shouldContinue;
  }

  /**
   * Burns an image file into SPI flash or EEPROM at offset, optionally adding a bootable header,
   * checking for existing data and verifying afterwards.
   */
  private final boolean burnFile(int offset,
      String filename,
      boolean bootable,
      int max, boolean verifyWriting) {
    boolean result                = false;
    boolean shouldContinue = false;
    byte[] data                   = null;
    byte[] checkData              = null;
    int baud                = PinConfig.getInstance().getBaudRate();
    int notEmptyOffset            = -1;

    if (checkFileExtension(filename, new String[]{"bin", "hex", "ihex"}, false)) {
      data = memory.importFile(filename, false);

      if ((data != null) && (data.length != 0)) {
        shouldContinue = true;
      }

      if (shouldContinue) {
        // The range check uses the file's own length; when it passes, offset is replaced by the
        // normalised offset returned in element 1.
        ArrayList memrange = memory.parseRange(String.format("0x%X", offset), String.format("0x%08X", data.length), false, max);
        if (((Integer) memrange.get(0)).intValue() > 0) {
          offset = ((Integer)memrange.get(1)).intValue();

          // With validations enabled and -bootable absent, a dialog asks whether the image should
          // be bootable; a true answer turns bootable on.
          if (AlertHandler.validationsEnabled() && !bootable) {
            String[] options = new String[]{"Yes", "No"};
            if(AlertHandler.showDialog("showOptionDialog",
                    "<html>Do you want " +
                            target.getLabel() +
                            "memory to be bootable?</html>",
                    "Bootable/ Non Bootable selection",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.WARNING_MESSAGE,
                    null,
                    options,
                    options[1]))
              bootable = true;
          }

          if (bootable) {

            // transformData adds the bootable header and so changes data.length, which is why the
            // size check and the empty-area read below use the transformed data.
            data = memory.transformData(data);
            printLine(new LogMessage(MessageLevel.INFO, "Added bootable header to image."));
          }

          // Example: offset 0x1F000 with a 0x2000-byte image and max 0x20000 gives 0x21000 >
          // 0x20000, so the error is printed and shouldContinue is cleared.
          if ((offset + data.length) > max) {
            printLine(new LogMessage(
                MessageLevel.ERROR,
                "Image size plus offset is larger than the maximum " +
                "allowed to be written to "                   +
                target.getLabel()                             +
                "memory ("                                    +
                max                                           +
                " bytes)."));
                shouldContinue = false;
          }

          // The target area is read back first so that existing data can be detected before
          // writing.
          checkData = ((ChunkedFlashIo)memory).readData(
              offset,
              data.length,
              max,
              baud,
              false
          );

          if ((checkData == null) || (checkData.length <= 0)) {
            printLine(new LogMessage(MessageLevel.ERROR, "Warning: Failed to check existing memory contents."));
          } else {
            notEmptyOffset = -1;
            // The scan stops at the first byte that differs from ToolSettings.emptyByte and
            // records its absolute address, offset + index.
            for (int index = 0; index < checkData.length; index++) {
              if (Byte.compare(checkData[index], (byte)ToolSettings.emptyByte) != 0) {
                notEmptyOffset = offset + index;
                break;
              }
            }

          }

          // Existing data triggers a prompt when validations are enabled; without validations the
          // area is erased and the burn goes ahead with no prompt.
          if (notEmptyOffset != -1) {
            if (AlertHandler.validationsEnabled()) {
              String message = "The memory segment that you attempt to burn already contains data at offset " +
                      String.format("%02X", notEmptyOffset) +
                      ". \nDo you want to Erase and Burn or Burn anyway ?";

              printLine(new LogMessage(MessageLevel.ACTION, message + " ([Erase and Burn (E) / Burn (B) / Cancel (C)] ?)"));
              String answer = "";
              try{
                // If the first read fails, answer stays "", which matches none of E, B or C, so
                // the loop below prompts again.
                answer = scanner.next();
              } catch(Exception ex){

              }

              while(answer != null && !answer.equalsIgnoreCase("E") && !answer.equalsIgnoreCase("e")
                     && !answer.equalsIgnoreCase("B") && !answer.equalsIgnoreCase("b")
                          && !answer.equalsIgnoreCase("C") && !answer.equalsIgnoreCase("c")){
                printLine(new LogMessage(MessageLevel.ERROR, "Invalid input. Please insert E or e for Erase and Burn, B or b for Burn anyway and C or c for cancel."));
                try{
                  // A read error inside the loop becomes "C", which ends the loop and cancels the
                  // burn.
                  answer = scanner.next();
                } catch(Exception ex){
                  answer = "C";

                }
              }

              if (answer.equalsIgnoreCase("E") || answer.equalsIgnoreCase("e")) {
                // The erase count is in sectors, e.g. 0x2800 bytes with 0x1000-byte sectors gives
                // 0x2800 / 0x1000 + 1 = 3. It uses 0xFF fill and verifies the erase.
                eraseMemory(offset, (data.length / AbstractMain.getDefaultMemLength() + 1), max, (byte) -1,true);
                shouldContinue = true;
              } else if(answer.equalsIgnoreCase("B") || answer.equalsIgnoreCase("b")) {
                shouldContinue = true;
              } else if(answer.equalsIgnoreCase("C") || answer.equalsIgnoreCase("c")) {
                printLine(new LogMessage(MessageLevel.INFO, "Burn canceled by the user."));
                shouldContinue = false;
              }
            } else {
              eraseMemory(offset, (data.length / AbstractMain.getDefaultMemLength()  + 1), max, (byte) -1,true);
              shouldContinue = true;
            }
          }

          // The subclass hook gets the final say on whether the write runs.
          if(shouldContinue(shouldContinue, bootable, data.length)) {
            printLine(new LogMessage(
                MessageLevel.INFO,
                "Started burning memory with "
                    + data.length
                    + " bytes of data at address 0x"
                    + String.format("%05X", offset)
                    + "."));

            result =
                ((ChunkedFlashIo)memory).writeData(offset, data, max, baud, false);
          }
        }

      }
    }
    reportResult(result,
        "Memory burning completed successfully.",
        "Memory burning failed."
    );

    // Verification reads back data as written, including any bootable header, and only runs when
    // the write succeeded and verification was requested.
    if (result && verifyWriting) {
      verifyMemory(offset, data, max, baud, target.getLabel());
    }

    // offset is the normalised value when the range check passed, otherwise the caller's value.
    onBurnComplete(offset, result, bootable);

    return result;
  }

  private void verifyMemory(int offset, byte[] data, int max, int baud, String label) {
    byte[] checkData;

    printLine(new LogMessage(MessageLevel.INFO, "Reading memory to verify its contents after burn..."));
    // A failed or empty read-back prints nothing; only a successful read is compared.
    checkData = ((ChunkedFlashIo)memory).readData(offset, data.length, max, baud, false);

    if ((checkData != null)  && (checkData.length > 0)) {
      // findFirstDifference returns -1 for a match, an index for the first mismatching byte, and
      // -2 when the lengths differ; other negative values print nothing.
      int errorIndex = DeviceUtils.findFirstDifference(data, checkData, false);
      if (errorIndex == -1) {
        printLine(new LogMessage(MessageLevel.INFO, label + " memory verification succeeded."));
      } else if (errorIndex >= 0) {
        printLine(new LogMessage(MessageLevel.ERROR,
                label + " memory verification failed. Error at address " +
                        String.format("0x%02X", (offset + errorIndex))));
      } else if (errorIndex == -2){
        printLine(new LogMessage(MessageLevel.ERROR, "Bytes read with image bytes differ in size."));
      }
    }
  }

  /**
   * Writes raw bytes given by -data at offset with no empty-area check or verification.
   */
  private boolean burnField(int offset, byte[] data, int max) {
    boolean result        = false;
    byte[] buffer         = null;
    int baud        = PinConfig.getInstance().getBaudRate();
    ArrayList memrange = memory.parseRange(String.format("0x%X", offset), String.format("0x%08X", data.length), false, max);
    int memSize  = ((Integer)memrange.get(0)).intValue();

    // A negative length from parseRange returns false immediately with no message.
    if (memSize < 0) {
      return result;
    }

    // The buffer returned by clipToMemory, not data itself, is written and its length is reported.
    buffer = clipToMemory(offset, max, data, target.getLabel());

    result = ((ChunkedFlashIo)memory).writeData(offset, buffer, max, baud, false);
    reportResult(result,
        (buffer != null) && (buffer.length > 0) ?
        "Burned " +
        buffer.length +
        " bytes to address " +
        String.format("0x%05X", offset) +
        "." : "",
        "Failed burning " +
        target.getLabel() +
        " field at address " +
        String.format("0x%05X", offset) +
        "."
    );

    return (result);
  }

  /**
   * For SPI, offset and length come in as a sector start and sector count; for EEPROM the whole
   * memory is filled with blank. Verification, when asked, runs after the erase.
   */
  private boolean eraseMemory(int offset, int length, int max, byte blank, boolean verifyErasing) {

    boolean result = false;
    int baudRate = PinConfig.getInstance().getBaudRate();

    // A negative offset on SPI flash erases the whole device up to max.
    if ((offset < 0) && (target == ToolType.SPI)) {
      result = ((SectorMemory)memory).eraseAllMemory(max, baudRate, false);
    } else {
      boolean shouldContinue = true;

      // An offset above max stops the erase and leaves result false.
      if ((offset > 0) && (offset > max)) {
        printLine(new LogMessage(MessageLevel.INFO, "Offset (" + String.format("0x%02X", offset) + ") can not exceed max memory size (" + max + " bytes)." , true));
        shouldContinue = false;
      }

      if (shouldContinue) {

        if (target == ToolType.SPI) {
        // Example: 4 sectors of 0x1000 bytes at offset 0x1E000 need 0x1E000 + 0x4000 = 0x22000
        // bytes, more than a max of 0x20000, so the erase is refused.
        if ((length > 0) && ((length * AbstractMain.getDefaultMemLength() + offset) > max)) {
          printLine(new LogMessage(MessageLevel.INFO, "Number of sectors to be erased (" +
                length + " sectors, with " + String.format("0x%02X", AbstractMain.getDefaultMemLength()) + " bytes size each) plus offset (" +
                String.format("0x%02X", offset) + " (aligned to the beginning of the sector)), can not exceed max memory size (" +
                String.format("0x%02X", max) + " bytes).", true
          ));
          shouldContinue = false;
        }
        if (shouldContinue) {
          printLine(new LogMessage(MessageLevel.INFO, String.format("Started erasing %d sectors starting from address 0x%02X.", length, offset), true));
          // Sectors become bytes only once the range is accepted; transfer takes the offset of the
          // range's last byte, as the Flash tools' End - Start, so N sectors give N * size - 1.
          length = length * AbstractMain.getDefaultMemLength() - 1;
        }

      }else{
          // EEPROM ignores the requested range and fills the whole memory from 0 to max with the
          // blank value; result is preset to true before the transfer.
          offset = 0;
          length = max;
          result = true;
          ((RawMemory)memory).setEraseFillValue(blank);
        }
      }

      if(shouldContinue) {
        // transfer performs the erase for both SPI and EEPROM, with length already converted to a
        // byte count for SPI.
        result = ((com.m.memory.MemoryTarget) memory).transfer(offset, length, max, baudRate, false);
      }
    }

    reportResult(result,
        target.getLabel() +
        "memory erasing completed successfully.",
        target.getLabel() +
        "memory erasing failed."
    );

    if(result){
      if(verifyErasing) {
        // The fill value is set again for EEPROM so verify compares against the same blank value
        // that was written.
        if (target == ToolType.EEPROM) {
          ((RawMemory) memory).setEraseFillValue(blank);
        }
        // After a full-device erase offset is still negative, so the check starts at 0; a negative
        // length is widened to max.
        if (offset < 0) {
          offset = 0;
        }
        if (length < 0) {
          length = max;
        }
        result = result && ((com.m.memory.MemoryTarget) memory).verify(offset, length);
      }
    }

    return result;
  }

  /**
   * Runs a bootloader update over RALSANEX or SPOTA: load the image, open the initiator port,
   * connect to the receiver, configure the memory interface, start the download, then wait for the
   * controller's abort flag.
   */
  private boolean runBootloaderUpdate(ToolType tool, String bin) {

    if (tool != ToolType.RALSANEX && tool != ToolType.SPOTA) {
      return false;
    }

    UpdateProtocol protocol = (tool == ToolType.RALSANEX) ? UpdateProtocol.RALSANEX : UpdateProtocol.SPOTA;
    // The controller builds its panel, which needs the look and feel the windowed start installs.
    AbstractMain.setLookAndFeel("flatlaf", true);
    SpotaController spota    = new SpotaController(null, protocol);

    // The controller's library is unloaded before it is used for this session.
    spota.unloadLibrary();

    if (!validateImage(bin, protocol, spota)){
      return false;
    }

    if (!initUploader(spota)) {
      return false;
    }
    // A failed connection still restarts the HCI link before returning false, as the successful
    // path does after the download.
    if (!waitForUploader(spota)) {
      spota.startHciLink();
      return false;
    }
    // The interface settings come from the -memtype, -bank, -block_size, -i2c_addr and -base_addr
    // options and from the pins held in PinConfig, plus -sck from busOptions.
    spota.setInterfaceConfig(
            ralsanexParams.getMemtype(),
            ralsanexParams.getBank(),
            ralsanexParams.getBlockSize(),
            ralsanexParams.getI2cAddr(),
            ralsanexParams.getBaseAddr(),
            PinConfig.getInstance().getI2cPins()[0],
            PinConfig.getInstance().getI2cPins()[1],
            PinConfig.getInstance().getSpiPins()[3],
            PinConfig.getInstance().getSpiPins()[2],
            PinConfig.getInstance().getSpiPins()[0],
            busOptions.getSck()
    );
    spota.startDownload();
    // Polls every 100 ms with no time limit until the controller's abort flag is set; interrupts
    // are ignored, and the method then returns true whatever the download outcome was.
    while (!SpotaController.isDownloadAborted()) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException ie) {
      }
    }
    spota.startHciLink();
    return true;
  }

  private boolean validateImage(String bin, UpdateProtocol protocol, SpotaController spota) {

    // A missing file is reported by name before the extension is checked.
    if (!(new File(bin)).exists()) {
      printLine(new LogMessage(MessageLevel.ERROR, "File " + bin + " could not be found."));
      return false;
    }

    // Suffix checks ignore case. RALSANEX takes bin or img through setFirmwareData, SPOTA only bin
    // through setData.
    if (protocol.equals(UpdateProtocol.RALSANEX)){
      if (bin.toLowerCase().endsWith("bin") || bin.toLowerCase().endsWith("img")) {
        spota.setFirmwareData(FlashUtils.readFileBytes(bin, false, "SPOTA",
                false, null, DeviceUtils.getFillByte(MemoryType.OTP)));
      }else{
        printLine(new LogMessage(MessageLevel.ERROR, "Only .bin and .img files are accepted in RALSANEX."));
        return false;
      }
    }else if (protocol.equals(UpdateProtocol.SPOTA)) {
      if (bin.toLowerCase().endsWith("bin")) {
        spota.setData(FlashUtils.readFileBytes(bin, false, "SPOTA",
                false, null, DeviceUtils.getFillByte(MemoryType.OTP)));
      } else {
        printLine(new LogMessage(MessageLevel.ERROR, "Only .bin files are accepted in SPOTA."));
        return false;
      }
    }else{
      // Any other protocol is refused without a message.
      return false;
    }

    return true;
  }

  private boolean initUploader(SpotaController spota) {

    // Windows and Linux make the same call; any other platform fails before a port is opened.
    if (AbstractMain.getPlatform().equals("windows")) {
      spota.connectPort(ralsanexParams.getInitiator(), ralsanexParams.getInitiatorJtag());
    } else if (AbstractMain.getPlatform().equals("linux")) {
      spota.connectPort(ralsanexParams.getInitiator(), ralsanexParams.getInitiatorJtag());
    } else {
      printLine(new LogMessage(MessageLevel.ERROR, "Cannot find platform. Only windows and Linux are supported."));
      return false;
    }

    // The outcome comes from the controller's static initialised flag, not from connectPort.
    return SpotaController.isInitialized();
  }

  private boolean waitForUploader(SpotaController spota){

    // The receiver name is upper-cased and given a ", P" suffix to form the connect target.
    String connection_target        = ralsanexParams.getReceiver().toUpperCase() + ", P";
    long start_connection_millis    = 0;
    long current_millis             = 0;
    // Each attempt may last ToolSettings.connectTimeout plus one second before the wait gives up.
    int max_connect_timeout         = ToolSettings.connectTimeout + 1000;
    int tries                       = 0;
    int max_tries                   = 5;

    spota.connect(connection_target);

    start_connection_millis   = System.currentTimeMillis();
    current_millis            = System.currentTimeMillis();
    while (!spota.isConnecting() && ((current_millis - start_connection_millis) < max_connect_timeout)) {

      // When the controller reports ready without connecting, the connect is retried and the timer
      // restarts. The fifth ready report breaks out, so there are at most four retries after the
      // first connect.
      if(spota.isReady()){
        tries++;
        if(tries == max_tries){
          break;
        }

        start_connection_millis = System.currentTimeMillis();
        current_millis          = System.currentTimeMillis();
        spota.connect(connection_target);
      }
      try {
        // A 20 ms pause between status checks.
        Thread.sleep(20);
      } catch (InterruptedException ie) {

      }
      current_millis = System.currentTimeMillis();
    }

    // The result is whatever the controller reports once the wait ends, whether it stopped by
    // success, timeout or the retry limit.
    return spota.isConnecting();
  }

  // Parses a hex file and builds the header or NVDS table from its contents
  protected MemoryTable loadHeaderFile(String imageName, boolean isNvds, int ncOffset){
    MemoryTable table = null;
    TableHexWriter hexFile = null;
    Object[][] values;

    // The file is opened with the NVDS ("ON") or header ("OH") profile and must be a
    // TableHexWriter, since its record map and counters are used below.
    hexFile = (TableHexWriter) HexFile.create(imageName, true, isNvds ? "ON" : "OH");

    if (hexFile != null) {
      // A failed parse returns null and leaves lastImageData as it was.
      if (hexFile.parse() == null) {
        return null;
      } else {
        // lastImageData is set as soon as parsing succeeds, before the parameter check, so
        // getLastImageData returns these bytes even when the table is rejected.
        lastImageData = hexFile.getBytes();
        // loadRecords returns the number of bytes it skipped; the message below says these had
        // record addresses at or above maxAddress.
        int ignoredBytes  = hexFile.loadRecords();

        int  bytesRead   = hexFile.getFilledCount();
        int maxAddress     = ToolSettings.otpAddressBase +  hexFile.getEntryAddress();

        // The parsed records must match the description table row for row; on a mismatch no table
        // is returned.
        if (!checkParameters(hexFile, isNvds ? nvdsTable : headerTable)) {
          return null;
        }

        if (ignoredBytes > 0) {
          printLine(new LogMessage(MessageLevel.INFO,
              "Read " +
                  bytesRead +
                  " bytes from file " +
                  imageName + ". " +
                  ignoredBytes +
                  " bytes have been ignored because their record address was greater or equal to " +
                  String.format("0x%5X", maxAddress) +
                  "."
          ));
        } else {
          printLine(new LogMessage(MessageLevel.INFO,
              "Read " +
                  bytesRead +
                  " bytes from file " +
                  imageName +
                  "."
          ));
        }
      }

      // An empty parse leaves table null, which importDataFile reports as a failed import.
      if (lastImageData != null && lastImageData.length > 0) {

        if (!isNvds) {
          values = buildHeaderRows(lastImageData, false, imageName, false, true);
          table  = OtpTableIo.loadTableModel(isNvds ? "ON" : "OH");
          table.refreshValues(values);
        } else {
          values = buildNvdsRows(lastImageData, false, ncOffset, imageName, false);
          table  = OtpTableIo.loadTableModel(isNvds ? "ON" : "OH");
          table.refreshValues(values);
        }
      }
    }

    return table;
  }

  /**
   * Checks that the hex file holds exactly one record per table row and that each record's byte
   * count equals the row's declared length.
   */
  private boolean checkParameters(TableHexWriter hexFile, MemoryTable fileTable) {

    Object[] keys;
    int n = fileTable.getRowCount();
    int nLimit;
    int nFileParam;
    String name;

    if (n != hexFile.getDataMap().size()) {
      printLine(new LogMessage(MessageLevel.ERROR,
          "Invalid number of parameters found at file. "
              + n
              + " parameters where expected while "
              + hexFile.getDataMap().size()
              + " parameters where found at file."));
      return false;
    }

    // Record keys are sorted so that the i-th key lines up with table row i; the table rows are
    // assumed to be in the same order.
    keys = hexFile.getDataMap().keySet().toArray();
    Arrays.sort(keys);

    for (int i = 0; i < n; i++) {
      // Column 1 holds the row's length as a decimal string and column 2 its name; e.g. a row
      // declaring "4" against a 2-byte record fails with both numbers in the message.
      nLimit = Integer.parseInt((String)fileTable.getValueAt(i, 1));
      nFileParam = ((HexRecord)hexFile.getDataMap().get(keys[i])).data.length;

      if (nLimit != nFileParam) {
        name = (String)fileTable.getValueAt(i, 2);
        printLine(new LogMessage(MessageLevel.ERROR,
            "Invalid length of parameter "
                + name
                + " found at file. "
                + nLimit
                + " bytes were expected while "
                + nFileParam
                + " bytes were read from file for parameter "
                + name
                + ".")
              );
              return false;
      }
    }
    return true;
  }

  // Builds the OTP header rows from raw memory data, optionally exporting them to a file
  protected final Object[][] buildHeaderRows(byte[] memData, boolean onlyChanged,
      String fileName, boolean forceExport, boolean customCode){

    int     dataLen;
    int     i;
    int memIndex  = 0;
    String  stringData;
    HexNumber parameter;

    Object[][] values;
    int numParams = headerTable.getRowCount();

    // Columns 0 to 3 are copied from the header table and column 4 starts empty; any column past 4
    // stays null until the last column is filled below.
    values = new Object[numParams][headerTable.getColumnCount()];

    for (int j = 0; j < headerTable.getColumnCount(); j++) {
      for (i = 0; i < headerTable.getRowCount(); i++) {
        if (j < 4) {
          values[i][j] = headerTable.getValueAt(i, j);
        } else if (j == 4){
          values[i][j] = "";
        }

      }
    }

    ArrayList allRevisionIndexes = findRevisionFlags(headerTable);

    for (i = 0; i < headerTable.getRowCount(); i++) {

      // Each row consumes the next dataLen bytes of memData in order; when memData runs out, the
      // rest is padded with the OTP fill byte.
      dataLen     = Integer.parseInt((String)headerTable.getValueAt(i, 1));
      byte[] tmp  = new byte[dataLen];

      for (int j = 0; j < tmp.length; j++) {
        if (memIndex < memData.length) {
          tmp[j]  = memData[memIndex++];
        } else {
          tmp[j]  = DeviceUtils.getFillByte(MemoryType.OTP);
        }
      }

      // When onlyChanged is set, non-string parameters are passed through reverseBytesInChunks
      // with the whole parameter length as the chunk size.
      if (onlyChanged && !isStringParam(headerTable, i)) {
        tmp = FlashUtils.reverseBytesInChunks(tmp, dataLen);
      }

      stringData = new String();
      // Each byte becomes two upper-case hex digits, e.g. bytes 0x12 and 0xAB give "12AB"; a byte
      // such as 0xFF prints as "FF", not a signed value.
      for (int j = 0; j < tmp.length; j++) {
        stringData += (String.format("%02X", tmp[j]));
      }

      // For revision-flag rows the hex string is swapped for the matching option label when one is
      // found.
      if (allRevisionIndexes.contains(i)) {
        Boolean flag = false;
        parameter = (HexNumber) headerTable.getValueAt(i, 0);
        String[] parameterOptions = headerTable.getCellOptions(parameter);

        for (int flagValue = 0; flagValue < parameterOptions.length; flagValue++) {

          HexNumber flagKey = new HexNumber("47F70");
          String optionKey = null;
          // the parameter at 47F70 maps each option to several hex values
          if (parameter.compareValue(flagKey) == 0) {
            optionKey = parameterOptions[flagValue];
            String[] hex = (String[]) ((HashMap) ToolSettings.selectionMap.get("47F70")).get(optionKey);

            for (int h = 0; h < hex.length; h++) {
              if (stringData.equalsIgnoreCase(hex[h])) {
                values[i][values[i].length - 1] = parameterOptions[flagValue];
                flag = true;
                break;
              }
            }
            if (flag) {
              break;
            }
            // otherwise compare with the hex value of the option
          } else {
            String hex = headerTable.lookupOptionLabel(parameter, parameterOptions[flagValue]);
            if (stringData.equalsIgnoreCase(hex)) {
              values[i][values[i].length - 1] = parameterOptions[flagValue];
              flag = true;
              break;
            }
          }
        }

        // A flag value matching no option keeps the raw hex and logs a warning naming the address.
        if (!flag) {
          values[i][values[i].length - 1] = stringData;
          printLine(new LogMessage(MessageLevel.WARNING, "Invalid value for address " + parameter + ": " + stringData));
        }
      } else {
        values[i][values[i].length - 1] = stringData;
      }
    }

    if (forceExport) {
      boolean result = false;
      // The text export sizes each column to the longest of its header name and every cell's text;
      // column 0 holds HexNumber values and the rest strings.
      if (fileName.toLowerCase().endsWith("txt")) {
        String[] szHeader        = ToolSettings.memoryColumnNames;
        Integer[] lengthsArray   = new Integer[headerTable.getColumnCount()];
        int columnWidth;

        for (int col = 0; col < lengthsArray.length; col++) {
          columnWidth = szHeader[col].length();
          for (int row = 0; row < values.length; row++) {
            if (col == 0 ) {
                if (((HexNumber)values[row][col]).toString().length() > columnWidth) {
                    columnWidth = ((HexNumber)values[row][col]).toString().length();
                }
            } else {
                if (((String)values[row][col]).toString().length() > columnWidth) {
                    columnWidth = ((String)values[row][col]).toString().length();
                }
            }

          }
          lengthsArray[col] = columnWidth;
        }
          result = writeTable(
              values,
              fileName,
              szHeader,
              lengthsArray);
      } else if (fileName.toLowerCase().endsWith("hex") || fileName.toLowerCase().endsWith("ihex")){
        // Hex and bin exports both go through a fresh "OH" table model refreshed with the built
        // rows.
        MemoryTable memTable = OtpTableIo.loadTableModel("OH");
        memTable.refreshValues(values);
        TableHexWriter hexFileExport = new TableHexWriter(
            fileName,
            null,
            false,
            "OH",
            false,
            null);

        result = hexFileExport.writeTable(fileName, memTable, MemoryTarget.OTP_HEADER, values, null);
      } else if (fileName.toLowerCase().endsWith("bin")) {
        MemoryTable memTable = OtpTableIo.loadTableModel("OH");
        memTable.refreshValues(values);
        result = OtpTableIo.exportTableToFile(
            memTable,
            fileName,
            MemoryTarget.OTP_HEADER,
            values,
            null);
      }

      // An extension other than txt, hex, ihex or bin leaves result false and prints the
      // export-failure message.
      if (result)
        printLine(new LogMessage(MessageLevel.INFO, "Memory contents exported successfully to " + fileName));
      else
        printLine(new LogMessage(MessageLevel.ERROR,"Failed export memory contents to " + fileName));
    }
    return values;
  }

  // Returns the indexes of the rows containing revision flags
  private ArrayList findRevisionFlags (MemoryTable table) {
    ArrayList ints = new ArrayList();
    for (int i = 0; i < table.getRowInfos().size(); i++) {
      // Indexes are stored as boxed Integers, which is what lets contains(i) in buildHeaderRows
      // match them.
      if (table.getRowInfos().get(i).equals(FieldType.FLAG_REV)) {
        ints.add(i);
      }
    }
    return ints;
  }

  /**
   * Builds the five-column NVDS rows from raw memory, giving each row an address, its length, its
   * two descriptive cells and its value as hex.
   */
  protected final Object[][] buildNvdsRows(byte[] memData, boolean onlyChanged,
        int offset, String fileName, boolean forceExport) {

    int memIndex          = 0;
    int blockLen;
    String stringData;

    Object[][] values;
    // The first row's address is offset plus the device's StartAddress parameter.
    int memStart      = offset + ((OtpMemoryBase) memory).getParameter(MemoryParam.StartAddress);
    int numParams     = nvdsTable.getRowCount();
    int numElements   = 5;

    values = new Object[numParams][numElements];

    for (int i = 0; i < numParams; i++) {
      // Lengths are parsed as base-10 strings from column 1, and bytes are consumed from memData
      // in row order, padded with the OTP fill byte past its end.
      blockLen      = Integer.parseInt((String)nvdsTable.getValueAt(i, 1),10);
      values[i][1]  = String.valueOf(blockLen);
      values[i][2]  = nvdsTable.getValueAt(i, 2);
      values[i][3]  = nvdsTable.getValueAt(i, 3);
      byte[]          tmp = new byte[blockLen];

      for (int j = 0; j< tmp.length; j++) {
        if (memIndex < memData.length) {
          tmp[j]  = memData[memIndex++];
        } else {
          tmp[j]  = DeviceUtils.getFillByte(MemoryType.OTP);
        }
      }

      if (onlyChanged && !isStringParam(nvdsTable, i)) {
        // NVDS values are reversed in fixed 4-byte chunks, unlike header values which use the
        // whole parameter length.
        tmp = FlashUtils.reverseBytesInChunks(tmp, 4);
      }

      stringData = new String();
      for (int j = 0; j < tmp.length; j++) {
        stringData += (String.format("%02X", tmp[j]));
      }

      values[i][numElements - 1] = stringData;

      // Each address is the previous address plus the previous row's length, e.g. a start of 0x100
      // with lengths 4 and 6 gives 0x100, 0x104 and 0x10A.
      if (i > 0) {
        int start = (int)((HexNumber)values[i - 1][0]).getValue() +
            Integer.parseInt((String)nvdsTable.getValueAt(i - 1, 1));
        values[i][0] = new HexNumber(start);
      } else {
        values[i][0] = new HexNumber(memStart);
      }
    }

    // When forceExport is set the rows are written to fileName with the "ON" profile.
    if (forceExport) {
      exportTable(
          fileName,
          values,
          ToolSettings.memoryColumnNames,
          MemoryTarget.OTP_NVDS,
          "ON",
          true
      );
    }

    return values;
  }

  protected final boolean isStringParam(MemoryTable table, int row) {
    boolean result = false;

    // A row counts as a string parameter only when its row info is FieldType.STRING; such rows are
    // never byte-reversed.
    if (table.getRowInfos().get(row).equals(FieldType.STRING)) {
      result = true;
    }
    return result;
  }

  private boolean loadTables() {

    // The header description loads first; if it fails, the NVDS description is not attempted and
    // nvdsTable keeps its previous value.
    if ((headerTable   = OtpTableIo.loadTableModel("OH")) == null) {
      printLine(new LogMessage(
          MessageLevel.ERROR,
          "Error parsing header description file.",
          true
      ));
      return false;
    }

    if ((nvdsTable   = OtpTableIo.loadTableModel("ON")) == null) {
      printLine(new LogMessage(
          MessageLevel.ERROR,
          "Error parsing NVDS description file.",
          true
      ));
      return false;
    }

    return true;
  }

  /**
   * Returns the bytes from the last successful hex parse in loadHeaderFile, or null after
   * resetState or before any parse.
   */
  public static byte[] getLastImageData() {
      return lastImageData;
  }
}
