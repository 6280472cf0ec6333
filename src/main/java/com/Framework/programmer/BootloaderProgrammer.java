/*
 * Reads, writes and erases a board's flash, OTP memory and partitions through its UART boot
 * loader, and uploads that loader or firmware first. The work goes through one of two back ends,
 * picked by ProgrammerMain.isSerialJava(). One is a native programmer library held in the
 * programmer field, and init loads it only when that flag is false. The other is a byte protocol
 * spoken directly on a jssc SerialPort: sendCommand sends a header, sendPacketsWithCrc sends the
 * payload and checks a CRC, and readStatus or readResponse collect the answer. Native calls are
 * wrapped in set GDB mode, set initial baud rate, prog_serial_open, the operation and
 * prog_serial_close, with the framework's connection status checker disabled for the duration. The
 * protocol calls sit between openPort and closePort, which share the selectedPort, portName and
 * serialPort fields.
 */
package com.Framework.programmer;

import com.Framework.Libs.DllLoader;
import com.Framework.Libs.FlashInfo;
import com.Framework.Libs.LibProgrammer;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.ChipFamily;
import com.Framework.MemoryType;
import com.Framework.PortAction;
import com.Framework.SerialConnection;
import com.Framework.DeviceUtils;
import com.Framework.ToolSettings;
import com.Framework.docking.ToolType;
import com.TorriNor.TorriNor;
import com.TorriNor.SuperFamily6XX.DA1468x_69x_JTAG_Constants;
import com.TorriNor.SuperFamily6XX.PartitionTable;
import com.TorriNor.SuperFamily6XX.UartBootConfiguration;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.m.memory.AbstractMemoryDevice;
import com.pridarix.memory.OtpMemoryBase;
import com.velverex.PropertiesStore;
import com.sun.jna.ptr.IntByReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

/**
 * Each operation rewrites selectedPort, portName and serialPort, so helpers such as waitForBytes
 * and readBytesTimeout act on whatever port the most recent openPort or native open left in these
 * fields.
 */
public class BootloaderProgrammer {
    /**
     * The framework's UART controller. Operations disable its status checking while they own the
     * port. In the serial-Java path it also makes the jssc port connection that serialPort is
     * taken from.
     */
    private SerialConnection statusChecker;
    /**
     * Set from statusChecker only after openPort succeeds. All raw read and write helpers use it,
     * so they must run between openPort and closePort.
     */
    private SerialPort serialPort;
    /**
     * Port name passed to the native open call and placed in timeout exceptions; toPortName
     * returns its input unchanged, so it always equals selectedPort at the time it is set.
     */
    private String portName;
    /**
     * Static, so every instance shares it. downloadFirmware resets it to BL_UNKNOWN and moves it
     * forward as the board answers.
     */
    private static BootloaderState bootState = BootloaderState.BL_UNKNOWN;
    /**
     * In downloadFirmware, zero means the reset prompt has not been shown yet; after the first
     * pass it switches the loop to checking the overall timeout instead.
     */
    private int hardwareResetPrompts = 0;
    /**
     * Set when the user is asked to press reset and cleared by waitForResponse on the first boot
     * request seen, so "RESET detected" is logged at most once per prompt.
     */
    private boolean resetPending;
    /**
     * Null whenever serial-Java mode was active at every init call, because init loads the native
     * library only in the other mode. Most native paths dereference it without a null check.
     */
    LibProgrammer programmer;
    /**
     * Static flag read by readFlashInternal between pages to end a multi-page read early; it
     * changes only through setStopRequested.
     */
    private static boolean stopRequested = false;
    private String selectedPort;
    /**
     * Set by the upload and RAM-write methods and read through isFirstStageLoaded.
     */
    boolean bootloaderLoaded = false;
    private ArrayList packets = new ArrayList();


    /**
     * Runs init at once, so the UART controller and, outside serial-Java mode, the native library
     * are ready before any operation.
     */
    public BootloaderProgrammer() {
        init();
    }

    /**
     * The public entry points call this again, so the UART controller and native library are
     * fetched anew before each operation. In serial-Java mode programmer keeps whatever value it
     * already had.
     */
    public void init() {
        statusChecker = ProgrammerMain.getFramework().getUartController();
        if (!ProgrammerMain.isSerialJava()) {
            programmer = (LibProgrammer) DllLoader.loadNativeLibrary(DllLoader.LibraryType.LIBPROGRAMMER);
        }
    }

    public void releaseLibrary() {
        if (programmer != null) {
            programmer = null;
            DllLoader.disposeNativeLibrary(programmer, DllLoader.LibraryType.LIBPROGRAMMER);
        }
    }

    /**
     * Looks up the library's text for an error code. When the library only says "unknown error",
     * it asks again with the MSG_FROM_STDERR code and uses that text, falling back to "unknown
     * error" if it is empty. Every lookup also goes through onErrorCode, so each logged native
     * error can count toward the connection error dialog.
     */
    private String getErrorMessage(int errorCode) {
        String ret = programmer.prog_get_err_message(errorCode);
        if (ret.equals("unknown error")) {
            ret = programmer.prog_get_err_message(DA1468x_69x_JTAG_Constants.MSG_FROM_STDERR);
            if (ret.equals("")) {
                ret = "unknown error";
            }
        }
        onErrorCode(errorCode);
        return ret;
    }

    /**
     * Only the NEG106 and NEG100 codes count. The running count lives in ProgrammerMain's power
     * flags. When the incremented count reaches 3 and chip detection is enabled, a
     * ConnectionErrorDialog is queued on the Swing thread and the count is not stored. Otherwise
     * the new count is saved. Example: flags at 2, NEG100 arrives, errors becomes 3, and the
     * dialog is queued while the flags stay at 2.
     */
    public void onErrorCode(int error) {
        if (error == Constants.ERROR_CODE_NEG106 || error == Constants.ERROR_CODE_NEG100) {
            int errors = ProgrammerMain.getPowerFlags();
            errors++;
            if (errors == 3 && AbstractMain.isChipDetectEnabled()) {
                SwingUtilities.invokeLater(new ConnectionErrorDialog(this));
            } else {
                ProgrammerMain.setPowerFlags(errors);
            }
        }
    }

    /**
     * True once the UART boot loader (the first stage) has been uploaded by this programmer.
     */
    public boolean isFirstStageLoaded() {
        return bootloaderLoaded;
    }

    /**
     * Static setter, so a stop request reaches every instance's readFlashInternal loop at its next
     * page boundary.
     */
    public static void setStopRequested(boolean stopRequested) {
        BootloaderProgrammer.stopRequested = stopRequested;
    }

    /**
     * Runs a ProgramCallable on a one-thread pool and waits at most one minute for its integer
     * result. It returns that result, or -1 on timeout, on interruption, or when the callable
     * throws; a thrown error is logged under name first.
     */
    public int runDownloadWithTimeout(String name, BootloaderState loaderState, byte[] bytes, String port, String basePath, boolean performUpload) {

        ExecutorService executorService = Executors.newFixedThreadPool(1);

        Future<Integer> future = executorService.submit(
                new ProgramCallable(this, name, loaderState, bytes, port, basePath, performUpload));

        try {
            return future.get(1L, TimeUnit.MINUTES);
        } catch (TimeoutException e) {
            return -1;
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it; control then leaves
            // through finally and the final return of -1.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {

            LogBuffer.logMessage(name, Severity.Error, e.getMessage());
            return -1;
        } finally {

            // Runs on every path. After a finished task the cancel has no effect, but after a
            // timeout it interrupts the still-running worker, and shutdownNow keeps the pool from
            // accepting or holding further work.
            future.cancel(true);
            executorService.shutdownNow();
        }

        return -1;
    }

    /**
     * Clears bootloaderLoaded first, so any failure below leaves it false. Three chip families go
     * through uploadBootloaderDirect and all others through uploadBootloaderQspi. Each path
     * receives the message-polling thread unstarted and starts it at its own point.
     */
    public int uploadBootloader(String log, byte[] uploadBuffer, String port, String basePath, boolean restartProgrammerFirst) {
        bootloaderLoaded = false;


        // The poller logs under the given log name; the QSPI path starts it right after
        // configuring the loader, while the direct path starts it only once the serial port has
        // opened.
        Thread t = new Thread(new MessagePoller(this, log));


        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x) ||
                AbstractMain.getChipFamily().equals(ChipFamily.DA1459x) ||
                AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
            return uploadBootloaderDirect(log, uploadBuffer, port, basePath, restartProgrammerFirst, t);
        } else {
            return uploadBootloaderQspi(log, uploadBuffer, port, basePath, t, restartProgrammerFirst);
        }
    }

    /**
     * Hands the loader image to the library and starts the poller. It then either performs a
     * 10-byte read at address 0 or calls bootImage, and each of these opens and closes the port
     * itself. Success here means exactly 0.
     */
    public int uploadBootloaderQspi(String log, byte[] uploadBuffer, String port, String basePath, Thread t, boolean restartProgrammerFirst) {
        int ret;
        programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);

        // configure uart boot loader
        programmer.prog_set_uart_boot_loader(uploadBuffer, uploadBuffer.length);

        t.start();

        int baudRate = DeviceUtils.getDefaultBaudRate();

        if (restartProgrammerFirst) {
            // Only the status at index 0 of readQspi's list is kept; the read bytes are dropped.
            // readQspi takes its port from the framework, not from the port argument.
            ret = ((ArrayList<Integer>) readQspi(0, 10, "QSPI", PortAction.OPEN_CLOSE, baudRate, MemoryType.SPI)).get(0);
        } else {
            // bootImage uses the caller's port argument, unlike the readQspi branch above.
            ret = bootImage(log, PortAction.OPEN_CLOSE, baudRate, port);
        }

        // set uart timeout
        programmer.prog_set_uart_timeout(5000);

        // Recorded so isFirstStageLoaded reports whether the upload returned 0.
        bootloaderLoaded = (ret == 0);
        return ret;
    }

    /**
     * Keeps the status checker disabled from start to finish. It sets the chip revision for the
     * family, opens the port through the library and starts the poller. It then patches the UART
     * boot configuration and either uploads the loader or runs the given image. Unlike the QSPI
     * path, any non-negative result counts as success.
     */
    public int uploadBootloaderDirect(String log, byte[] uploadBuffer, String port, String basePath, boolean restartProgrammerFirst, Thread t) {
        statusChecker.disableConnectionStatusChecker();

        programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);

        // set chip revision
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
            programmer.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_690);
        } else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
            programmer.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_590XX);
        } else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
            programmer.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_700AB);
        }

        int baudRate = DeviceUtils.getDefaultBaudRate();

        // The initial baud rate comes from DeviceUtils, while prog_serial_open is given
        // Constants.defaultBaudRate; both values are handed to the library.
        programmer.prog_set_initial_baudrate(baudRate);

        // open serial port
        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        int ret = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        // On open failure the checker is re-enabled and the library code returned; the poller
        // thread is never started in that case.
        if (ret != 0) {
            LogBuffer.logMessage(log, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(ret));
            statusChecker.enableConnectionStatusChecker();
            return ret;
        }

        // start polling messages
        t.start();

        // configure and run uart boot loader
        programmer.prog_set_uart_boot_loader(uploadBuffer, uploadBuffer.length);

        // Must be built after the loader image is set and before the upload, since
        // prog_uartboot_patch_config receives it ahead of the run call.
        UartBootConfiguration.ByReference uartBootPatchConfig = createUartBootConfig();

        programmer.prog_uartboot_patch_config(uartBootPatchConfig);

        // With restartProgrammerFirst the library uploads the loader it was given; otherwise
        // prog_run sends the same buffer and runs it.
        if (restartProgrammerFirst) {
            ret = programmer.prog_upload_bootloader();
        } else {
            ret = programmer.prog_run(uploadBuffer, uploadBuffer.length);
        }

        // Only negative codes are logged; a positive return is treated as success below.
        if (ret < 0) {
            LogBuffer.logMessage(log, Severity.Error, "Error: " + getErrorMessage(ret));
        }

        // set uart timeout
        programmer.prog_set_uart_timeout(5000);

        // close serial
        programmer.prog_serial_close(0);
        // Re-enabled only after the library has closed the port, so the checker's polling resumes
        // once the port is released.
        statusChecker.enableConnectionStatusChecker();

        bootloaderLoaded = (ret >= 0);
        return ret;
    }

    /**
     * Three families go to writeRamBoard, which also sets the chip revision; the rest go to
     * writeRamDirect, which skips it.
     */
    public int writeRam(int address, byte[] writeDataBuffer, ToolType log) {
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x) ||
                AbstractMain.getChipFamily().equals(ChipFamily.DA1470x) ||
                AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
            return writeRamBoard(address, writeDataBuffer, log);
        } else {
            return writeRamDirect(address, writeDataBuffer, log);
        }
    }

    /**
     * Same open-and-patch sequence as uploadBootloaderDirect, but it writes the buffer to the
     * given RAM address with prog_write_to_ram and starts no poller. Once the port has opened,
     * bootloaderLoaded is set true whatever prog_write_to_ram returns.
     */
    private int writeRamBoard(int address, byte[] uploadBuffer, ToolType log) {
        statusChecker.disableConnectionStatusChecker();

        programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);

        // set chip revision
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
            programmer.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_690);
        } else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
            programmer.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_700AB);
        } else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
            programmer.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_590XX);
        }

        int baudRate = DeviceUtils.getDefaultBaudRate();

        programmer.prog_set_initial_baudrate(baudRate);

        // open serial port
        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        int ret = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (ret != 0) {
            LogBuffer.log(log, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(ret));
            statusChecker.enableConnectionStatusChecker();
            return ret;
        }

        // patch uart boot configuration
        UartBootConfiguration.ByReference uartBootPatchConfig = createUartBootConfig();
        programmer.prog_uartboot_patch_config(uartBootPatchConfig);

        ret = programmer.prog_write_to_ram(address, uploadBuffer, uploadBuffer.length);

        if (ret < 0) {
            LogBuffer.log(log, Severity.Error, "Error: " + getErrorMessage(ret));
        }

        // set uart timeout
        programmer.prog_set_uart_timeout(5000);

        // close serial
        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        // Set even when ret is negative; only an open failure above leaves the flag unchanged.
        bootloaderLoaded = true;
        return ret;
    }

    /**
     * Identical to writeRamBoard apart from setting no chip revision, for the families that
     * writeRam does not route to the board path.
     */
    private int writeRamDirect(int address, byte[] uploadBuffer, ToolType log) {
        statusChecker.disableConnectionStatusChecker();

        programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);

        int baudRate = DeviceUtils.getDefaultBaudRate();

        programmer.prog_set_initial_baudrate(baudRate);

        // open serial port
        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        int ret = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (ret != 0) {
            LogBuffer.log(log, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(ret));
            statusChecker.enableConnectionStatusChecker();
            return ret;
        }

        // patch uart boot configuration
        UartBootConfiguration.ByReference uartBootPatchConfig = createUartBootConfig();
        programmer.prog_uartboot_patch_config(uartBootPatchConfig);

        ret = programmer.prog_write_to_ram(address, uploadBuffer, uploadBuffer.length);

        if (ret < 0) {
            LogBuffer.log(log, Severity.Error, "Error: " + getErrorMessage(ret));
        }

        // set uart timeout
        programmer.prog_set_uart_timeout(5000);

        // close serial
        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        bootloaderLoaded = true;
        return ret;
    }

    /**
     * Every configuration starts with Constants.defaultBaudRate. One family gets its own set of
     * nine trailing values, and every other family gets 1 followed by zeros.
     */
    private UartBootConfiguration.ByReference createUartBootConfig() {
        UartBootConfiguration.ByReference uartBootPatchConfig = null;
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
            uartBootPatchConfig = new UartBootConfiguration.ByReference(Constants.defaultBaudRate,
                    1, 0, 1, 8, 1, 2, 1, 1, 1);
        } else {
            uartBootPatchConfig = new UartBootConfiguration.ByReference(Constants.defaultBaudRate,
                    1, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        return uartBootPatchConfig;
    }

    /**
     * For the family tested first it returns false without touching the port. Otherwise it opens
     * the port through the library, asks prog_verify_connection for a status, closes again and
     * reports true only for an established connection. An open failure is logged with an empty log
     * name and returns false.
     */
    public boolean isConnected() {
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1468x)) return false;

        boolean ret = false;

        statusChecker.disableConnectionStatusChecker();

        // open serial port
        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        int connectionRet = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (connectionRet != 0) {
            LogBuffer.logMessage("", Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(connectionRet));
            statusChecker.enableConnectionStatusChecker();
            ret = false;
            return ret;
        }

        int verify = programmer.prog_verify_connection();
        // Compares against the ordinal of the Java enum constant, so this relies on that enum's
        // order matching the status numbers the library returns.
        if (verify == LibProgrammer.connection_status.CONN_ESTABLISHED.ordinal()) {
            ret = true;
        }

        // close serial
        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        return ret;
    }

    /**
     * Looks in the JVM temp directory for a property file tying the UART port to a debug probe
     * serial number. It then connects to each probe whose serial number is attached and resets its
     * device. When no matching file is found, or its jtag_number does not parse, usbNumber stays
     * -1 and every attached probe is reset.
     */
    final void resetJtagDevices() {
        int usbNumber = -1;
        String tmpdir = System.getProperty("java.io.tmpdir");
        String port = ProgrammerMain.getFramework().getUartPort();
        port = toPortName(port);
        File tmpDirectory = new File(tmpdir);
        if (tmpDirectory.exists()) {
            File[] files = tmpDirectory.listFiles();
            for (File file : files) {
                if (!file.isDirectory() &&
                        file.getName().startsWith("SmartSnippets_CLI_Tester_")) {
                    if (port != null) {
                        // Drops the first three characters of the port name, e.g. "COM17" gives
                        // "17". A file named with "com_port_17" matches, but so would one
                        // containing "com_port_1" when the port is "COM1". The equality check on
                        // the com_port property below is what separates "1" from "17".
                        String portNumber = port.substring(3);
                        if (file.getName().contains("com_port_" + portNumber)) {
                            PropertiesStore properties = new PropertiesStore(file.getAbsolutePath());
                            Object comPortObject = properties.getProperty("com_port");
                            Object jtagObject = properties.getProperty("jtag_number");
                            if (comPortObject != null && jtagObject != null) {
                                String comPort = (String) comPortObject;
                                String jtag = (String) jtagObject;
                                if (portNumber.equals(comPort)) {
                                    try {
                                        // The first file with a matching com_port ends the scan. A
                                        // jtag_number that is not a number also ends it, leaving
                                        // usbNumber at -1.
                                        usbNumber = Integer.parseInt(jtag);
                                        break;
                                    } catch (NumberFormatException e) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        TorriNor jTagManager = new TorriNor(null, AbstractMain.getChipFamily());
        ArrayList connectedSerialNumbers = jTagManager.getCommunicator().getConnectedSerialNumbers();
        for (int i = 0; i < connectedSerialNumbers.size(); i++) {
            // The list is a raw ArrayList, so each element is cast to Integer; a non-Integer
            // element would throw ClassCastException.
            Integer serialNumber = (Integer) connectedSerialNumbers.get(i);

            // Applied before each connect, so message logging stays off for every probe visited.
            jTagManager.getCommunicator().setLogJLinkArmMessages(false);

            // The Integer unboxes for the comparison with the int, so serial numbers compare by
            // value. A usbNumber of zero or below lets every probe through.
            if (usbNumber <= 0 || serialNumber == usbNumber) {
                if (jTagManager.getCommunicator().connect(serialNumber)) {
                    jTagManager.getCommunicator().resetDevice();
                    jTagManager.getCommunicator().closeConnection();
                }
            }
        }
    }

    /**
     * Downloads firmware with the byte protocol, driven by bootState. The first pass asks the user
     * to press reset. Each later pass checks a 120-second limit, counted from before the first
     * prompt. A boot request (0 from waitForResponse) sends the whole image as one chunk; a later
     * status frame moves the state to second stage idle. openPort connects at
     * Constants.baudRateDA1468x whatever rate it is given.
     */
    public int downloadFirmware(String log, BootloaderState endBootState, byte[] fileBuffer, String comPort) {
        init();

        // reset boot state
        BootloaderState tempState = bootState;
        bootState = BootloaderState.BL_UNKNOWN;

        boolean programming = false;
        hardwareResetPrompts = 0;

        selectedPort = comPort;
        resetPending = false;

        if (!openPort(Constants.baudRateDA1468x, log)) {
            return -1;
        }

        serialPort = statusChecker.getSerialPort();

        long startTime = System.currentTimeMillis();
        int error = 0;
        float timeEllapsed = 0;

        // The loop keeps going while the state is BL_UNKNOWN or its ordinal is not above
        // endBootState's, so it ends only once bootState has moved past the requested end state.
        // It also ends through the error and timeout returns.
        while ((bootState == BootloaderState.BL_UNKNOWN) || (bootState.ordinal() <= endBootState.ordinal())) {

            if (hardwareResetPrompts == 0) {
                LogBuffer.logMessage(log, Severity.UserAction, "Please press the hardware reset button on the board to start the download process.");
                resetPending = true; // in order to successfully detect the reset press
                hardwareResetPrompts++;
            } else {
                // Milliseconds converted to seconds. For example, 121000 ms gives 121.0, which is
                // over 120, so the port is closed and NEG100 returned.
                timeEllapsed = (System.currentTimeMillis() - startTime) / 1000.0F;
                if (timeEllapsed > 120) {
                    // timeout error
                    closePort();
                    return Constants.ERROR_CODE_NEG100;
                }
            }

            // Any negative result aborts the download at once; 0 means a boot request and a
            // positive value means a status frame.
            error = waitForResponse(Constants.timeout, log);
            if (error < 0) {
                closePort();
                return error;
            }

            if (error == 0) {
                // no error, so we are in the first stage
                bootState = BootloaderState.BL_FIRST_STAGE;

                LogBuffer.logMessage(log, Severity.Info, "Started downloading firmware to the board.");

                // The whole image goes in one sendFirmwareChunk call. Its result becomes the
                // method's return value unless a later pass overwrites it.
                error = sendFirmwareChunk(fileBuffer, fileBuffer.length, log);
                if (error == 0) {
                    LogBuffer.logMessage(log, Severity.Info, "Firmware successfully downloaded to the board.");
                    programming = true;
                }
            } else {
                // A status frame changes the state only after a successful send. Before that the
                // loop simply waits for the next frame, still subject to the 120-second limit.
                if (programming) {
                    // update state
                    bootState = BootloaderState.BL_SECOND_STAGE_IDLE;
                }
            }
        }

        closePort();
        return error;
    }

    /**
     * Scans up to Constants.blockSize incoming bytes, one read per byte with the given timeout.
     * CMD_2 followed by silence (or a byte of 0x80 or above) is a boot request and returns 0.
     * CMD_2, CMD_1 and then two code bytes read as a big-endian code return 3 if the code is 3,
     * else NEG110. Other bytes set NEG106, except for the chip name that isDA1468x01 matches, and
     * scanning continues. When the limit runs out, NEG100 or NEG106 is returned.
     */
    private int waitForResponse(int timeoutMs, String log) {
        int ret = Constants.ERROR_CODE_NEG100;
        int limit = Constants.blockSize;
        int recvCount = 0;

        for (int i = 0; i < limit; i++) {
            recvCount++;
            byte tmp = readBytesTimeout(1, timeoutMs)[0];
            // readBytesTimeout returns {-1} when nothing arrives in time, so -1 is the "no byte"
            // marker here; a received 0xFF byte reads the same way.
            if (tmp != -1) {
                if (Byte.compare(tmp, Constants.CMD_2) == 0) {

                    tmp = readBytesTimeout(1, 30)[0];
                    if (tmp < 0) {
                        if (resetPending) {
                            resetPending = false;
                            LogBuffer.logMessage(log, Severity.Info, "RESET detected");
                        }
                        return 0;
                    } else if (Byte.compare(tmp, Constants.CMD_1) == 0) {

                        tmp = readBytesTimeout(1, 20)[0];
                        if (tmp < 0) {
                            // A missing code byte does not fail the wait; it uses up one iteration
                            // of the limit and scanning resumes with the next byte.
                            continue;
                        }

                        // Both bytes are below 0x80 by the checks above, so bytes 0x00 then 0x03
                        // give 0 << 8 plus 3, which is 3.
                        int code = tmp << 8;
                        tmp = readBytesTimeout(1, 20)[0];
                        if (tmp < 0) {
                            continue;
                        }

                        code = code + tmp;
                        if (code != 3) {
                            return Constants.ERROR_CODE_NEG110;
                        }
                        return code;
                    }
                } else if (!ProgrammerMain.isDA1468x01(AbstractMain.getChipName())) {
                    ret = Constants.ERROR_CODE_NEG106;
                }
            }
        }
        return ret;
    }

    /**
     * Produces the fewest little-endian bytes that hold the value, with no trailing zero bytes.
     * For example 300 (0x012C) gives {0x2C, 0x01}, 0x1234 gives {0x34, 0x12}, and 0 gives an empty
     * array.
     */
    private byte[] intToLeBytes(int i) {
        ArrayList<Byte> packets = new ArrayList<Byte>();
        int index = 0;
        while (i != 0) {
            byte nextByte = (byte) (i & 0xFF);
            packets.add(nextByte);
            // The unsigned shift brings a negative value to zero after four steps, so the result
            // is never longer than 4 bytes.
            i = i >>> 8;
            index++;
        }

        byte[] ret = new byte[packets.size()];
        for (int j = 0; j < ret.length; j++) {
            ret[j] = packets.get(j);
        }

        return ret;
    }

    /**
     * Sends a header of CMD_1 followed by intToLeBytes(size), so 300 bytes give the header CMD_1,
     * 0x2C, 0x01. It then needs CMD_6 within 100 before sending the data. The board must echo the
     * XOR of all data bytes: on a match CMD_6 is sent and 0 returned, otherwise CMD_21 is sent and
     * NEG104 returned.
     */
    private int sendFirmwareChunk(byte[] buffer, int size, String log) {
        byte[] bytes = intToLeBytes(size);
        byte lowByte = bytes[0];
        byte highByte = bytes[1];

        byte[] tmp = new byte[bytes.length];
        for (int i = bytes.length - 1, k = 0; i >= 0; i--) {
            tmp[k++] = bytes[i];
        }

        byte[] packet = new byte[bytes.length + 1];

        packet[0] = Constants.CMD_1;

        for (int i = 0; i < bytes.length; i++) {
            packet[i + 1] = bytes[i];
        }

        // compute XOR
        byte xor = 0;
        for (int i = 0; i < size; i++) {
            xor ^= buffer[i];
        }

        if (!writeBytes(packet)) {
            LogBuffer.logMessage(log, Severity.Error, "Failed writting SOH.");
            return -1;
        }

        // receive ACK
        byte ret = readBytesTimeout(1, 100)[0];
        if (Byte.compare(ret, Constants.CMD_6) != 0) {
            return Constants.ERROR_CODE_NEG105;
        }

        if (!writeBytes(buffer)) {
            LogBuffer.logMessage(log, Severity.Error, "Failed writting firmware bytes.");
            return -1;
        }

        // receive XOR
        ret = readBytesTimeout(1, -1)[0];
        if (xor != ret) {
            byte[] message = new byte[1];
            message[0] = Constants.CMD_21;
            writeBytes(message);
            return Constants.ERROR_CODE_NEG104;
        }

        // Send ACK
        byte[] b = new byte[1];
        b[0] = Constants.CMD_6;
        writeBytes(b);
        return 0;
    }

    /**
     * Builds a 4-byte frame of CMD_1, the command and the payload size in little-endian order. A
     * size of 10 gives 0x0A, 0x00. It clears unread input first, so stale bytes are not taken as
     * the status answer. It returns NEG107 if the write fails, else the result of readStatus(300).
     */
    private int sendCommand(byte command, short size) {
        byte[] header = new byte[4];
        header[0] = Constants.CMD_1;
        header[1] = command;
        header[2] = (byte) size;            // LSB first
        header[3] = (byte) (size >> 8);     // MSB last

        try {
            // clean up
            serialPort.readBytes();
        } catch (SerialPortException ex) {
        }

        if (!writeBytes(header)) {
            return Constants.ERROR_CODE_NEG107;
        }

        return readStatus(300);
    }

    /**
     * Writes each buffer in list order while updating one CRC across all of them, starting from
     * 0xFFFF. It then needs an ACK within 5000 and two CRC bytes, low byte first. A matching CRC
     * is answered with CMD_6 and returns 0; a mismatch sends CMD_21 and returns NEG103. A failed
     * write part way through returns -1 with no CRC exchange.
     */
    private int sendPacketsWithCrc(ArrayList bytes) {
        int crc = 0;
        crc = crcInit((short) crc);
        for (int i = 0; i < bytes.size(); i++) {
            byte[] buffer = (byte[]) bytes.get(i);

            crc = crc16Update((short) crc, buffer);

            boolean ret = writeBytes(buffer);
            if (!ret) {
                return -1;
            }
        }

        // verify received ACK
        int ret = readStatus(5000);
        if (ret < 0) return ret;

        // verify received CRC
        short b1 = (short) (readBytesTimeout(1, 30)[0] & 0xFF);
        short b2 = (short) (readBytesTimeout(1, 30)[0] & 0xFF);
        short receivedCrc = (short) (b1 | (b2 << 8));

        // The running CRC is held in an int but was produced as a short, so the cast compares only
        // the low 16 bits against the received value.
        if (receivedCrc == (short) crc) {
            // send ACK
            byte[] buffer = new byte[1];
            buffer[0] = Constants.CMD_6;
            boolean ret2 = writeBytes(buffer);
            if (!ret2) {
                return Constants.ERROR_CODE_NEG107;
            }
            return 0;
        } else {
            // send NO ACK
            byte[] buffer = new byte[1];
            buffer[0] = Constants.CMD_21;
            writeBytes(buffer);
            return Constants.ERROR_CODE_NEG103;
        }
    }

    /**
     * Polls the jssc input count until size bytes are waiting or timeout milliseconds have passed,
     * pausing briefly between polls and ignoring interrupts. If time runs out it throws
     * SerialPortTimeoutException with portName and the caller's method name.
     */
    private void waitForBytes(String method, int size, int timeout) throws SerialPortException, SerialPortTimeoutException {
        long start = System.currentTimeMillis();
        boolean timeoutError = true;
        while (((System.currentTimeMillis() - start) < timeout)) {
            if (serialPort.getInputBufferBytesCount() < size) {
                try {
                    Thread.sleep(0, 100);
                } catch (InterruptedException ex) {
                }
            } else {
                timeoutError = false;
                break;
            }
        }
        if (timeoutError) {
            throw new SerialPortTimeoutException(portName, method, timeout);
        }
    }

    /**
     * Waits until byteCount bytes are buffered, then reads exactly that many, so the read that
     * follows does not block.
     */
    public byte[] readBytes(int byteCount, int timeout) throws SerialPortException, SerialPortTimeoutException {
        waitForBytes("readBytes()", byteCount, timeout);
        return serialPort.readBytes(byteCount);
    }

    /**
     * Reads a reply of exactly size bytes. It reads a 2-byte little-endian length and compares it
     * with size (NEG108 after sending CMD_21 on mismatch), then sends CMD_6. It reads the data in
     * capped chunks and sends the data's CRC16 low byte first. The board's final status goes at
     * index 0 and the bytes at index 1; error results hold only a code.
     */
    private ArrayList readResponse(int size) {
        int ret = 0;
        boolean writeOk = false;
        ArrayList result = new ArrayList();

        // read header
        short b1 = (short) (readBytesTimeout(1, 250)[0] & 0xFF);
        short b2 = (short) (readBytesTimeout(1, 30)[0] & 0xFF);
        short receivedSize = (short) (b1 | (b2 << 8));

        // check size with received size
        if ((receivedSize & 0xffff) != size) {
            // send error
            byte[] buffer = new byte[1];
            buffer[0] = Constants.CMD_21;
            writeBytes(buffer);
            result.add(Constants.ERROR_CODE_NEG108);
            return result;
        }

        // send ACK
        byte[] buffer = new byte[1];
        buffer[0] = Constants.CMD_6;
        writeOk = writeBytes(buffer);
        if (!writeOk) {
            result.add(Constants.ERROR_CODE_NEG107);
            return result;
        }

        long t1 = System.currentTimeMillis();
        int available = 0;
        int toRead = size;
        int totalRead = 0;
        ArrayList<Byte> data = new ArrayList<Byte>();
        do {
            int bytesToRead = toRead;
            int maxChunk;
            // The cap on bytes per read depends only on whether the platform string is "windows".
            if (AbstractMain.getPlatform().equals("windows")) {
                maxChunk = Constants.TIMEOUT_SHORT;
            } else {
                maxChunk = Constants.TIMEOUT_MEDIUM;
            }

            if (bytesToRead > maxChunk) {
                bytesToRead = maxChunk;
            }

            // available data
            byte[] buffer1 = readBytesTimeout(bytesToRead, 1000);
            if (buffer1.length == 1 && buffer1[0] == -1) buffer1 = new byte[0];
            available = buffer1.length;

            if ((available > 0) && (toRead > 0)) {
                if (buffer1 != null) {
                    totalRead += available;
                    toRead -= available;
                    for (int i = 0; i < available; i++) {
                        data.add(buffer1[i]);
                    }
                }
            }
        } while ((available > 0) && (toRead > 0));
        float tReading = (System.currentTimeMillis() - t1) / 1000.0F;

        byte[] toWrite = new byte[data.size()];
        for (int i = 0; i < data.size(); i++) {
            toWrite[i] = data.get(i);
        }

        buffer = toWrite;

        if (buffer != null) {
            // Too few bytes means a chunk timed out; the result then holds NEG107 only, and no CRC
            // is sent.
            if (buffer.length < size) {
                result.add(Constants.ERROR_CODE_NEG107);
                return result;
            }

            // The CRC covers the data only, not the length header, and is sent low byte first, as
            // sendPacketsWithCrc expects to receive it.
            short crc = crc16(buffer);
            byte[] message = new byte[1];
            message[0] = (byte) (crc);
            writeBytes(message);
            byte[] message2 = new byte[1];
            message2[0] = (byte) (crc >> 8);
            writeBytes(message2);

            // The board's verdict on the CRC we sent; a NAK shows up here as NEG101 at index 0
            // while the data stays at index 1.
            ret = readStatus(100);
        }

        result.add(ret);
        result.add(buffer);

        return result;
    }

    /**
     * Reads one status byte. A timeout or any byte of 0x80 or above gives NEG100, CMD_21 gives
     * NEG101, any other byte except CMD_6 gives NEG102, and CMD_6 gives 0.
     */
    private int readStatus(int timeoutMs) {
        byte b;

        b = readBytesTimeout(1, timeoutMs)[0];
        if (b < 0) {
            return Constants.ERROR_CODE_NEG100;
        } else if (b == Constants.CMD_21) {
            return Constants.ERROR_CODE_NEG101;
        } else if (b != Constants.CMD_6) {
            return Constants.ERROR_CODE_NEG102;
        }
        return 0;
    }


    /**
     * Ignores its argument; every CRC in this class starts from 0xFFFF.
     */
    private short crcInit(short crc) {
        return (short) 0xFFFF;
    }

    /**
     * Bitwise CRC with polynomial 0x1021. Each data bit, most significant first, is shifted into
     * the low end of the register, and no zero bits are appended afterwards. One step from 0xFFFF
     * with a zero bit shifts to 0xFFFE; the old top bit was set, so XOR with 0x1021 gives 0xEFDF.
     */
    private short crc16Update(short crc, byte[] buffer) {
        int idx;
        short xorFlag;

        for (idx = 0; idx < buffer.length; idx++) {
            byte data = buffer[idx];
            for (int i = 0; i < 8; i++) {
                xorFlag = (short) (crc & 0x8000);
                crc = (short) (crc << 1);
                if ((data & 0x80) != 0) {
                    crc = (short) (crc | 0x0001);
                }
                if (xorFlag != 0) {
                    crc = (short) (crc ^ 0x1021);
                }
                // Moves the next data bit into bit 7 for the test above; after eight shifts the
                // whole byte has been consumed.
                data = (byte) (data << 1);
            }
        }

        return crc;
    }

    /**
     * Since crc16Update only carries the register forward, the running CRC that sendPacketsWithCrc
     * builds over several buffers equals crc16 of those buffers joined.
     */
    private short crc16(byte[] buffer) {
        return crc16Update(crcInit((short) 0), buffer);
    }

    /**
     * Returns its argument unchanged; every port name in this class passes through it, so it is
     * the single point where names are mapped.
     */
    private static String toPortName(String firstPort) {

        return firstPort;
    }

    /**
     * Uses the framework's UART port when selectedPort is null. It retries connectPort while the
     * port reports busy, up to ToolSettings.MAX_CONNECT_ATTEMPTS tries, and stops after the first
     * try on which the port is not busy. The controller's last error is logged and then cleared.
     * On success the status checker stays disabled until closePort.
     */
    private boolean openPort(int baudRate, String log) {
        if (selectedPort == null) {
            selectedPort = ProgrammerMain.getFramework().getUartPort();
        }

        portName = toPortName(selectedPort);

        statusChecker.disableConnectionStatusChecker();

        boolean connected = false;
        int attempt = 0;
        int maxTries = ToolSettings.MAX_CONNECT_ATTEMPTS;
        while (!connected && (attempt < maxTries)) {
            // Connects at Constants.baudRateDA1468x; the baudRate argument is not used for the
            // connection.
            connected = statusChecker.connectPort(portName, Constants.baudRateDA1468x);
            attempt++;
            if (!statusChecker.isPortBusy()) {
                break;
            }
        }

        if (statusChecker.getLastError() != null) {
            LogBuffer.logMessage(log, Severity.Error, statusChecker.getLastError());
        }

        if (!connected) {
            LogBuffer.logMessage(log, Severity.Error, "Failed connecting to port " + portName + ".");
            statusChecker.setLastError(null);
            return false;
        }

        LogBuffer.logMessage(log, Severity.Info, portName + " will be used for serial communication.");
        statusChecker.setLastError(null);

        return true;
    }

    /**
     * Pairs with openPort: drops the controller's port connection and turns its status checking
     * back on.
     */
    private void closePort() {
        statusChecker.disconnect(false);
        statusChecker.enableConnectionStatusChecker();
    }

    /**
     * A positive timeout uses jssc's timed read; zero or a negative timeout uses the untimed read.
     * Any exception is swallowed, and then the one-element array {-1} is returned, which callers
     * test with [0] < 0 or == -1.
     */
    private byte[] readBytesTimeout(int byteCount, int timeout) {
        byte[] buffer = null;

        try {
            if (timeout > 0) {
                buffer = serialPort.readBytes(byteCount, timeout);
            } else {
                buffer = serialPort.readBytes(byteCount);
            }
        } catch (SerialPortException ex) {
        } catch (SerialPortTimeoutException ex) {
        }

        if (buffer == null) {
            buffer = new byte[1];
            buffer[0] = -1;
        }

        return buffer;
    }

    /**
     * Starts with an array of -1 values the size of the request, which is returned as it is if the
     * read throws.
     */
    private int[] readIntArray(int byteCount, int timeout) {
        int[] buffer = new int[byteCount];
        for (int i = 0; i < buffer.length; i++) {
            buffer[i] = -1;
        }

        try {
            if (timeout > 0) {
                buffer = serialPort.readIntArray(byteCount, timeout);
            } else {
                buffer = serialPort.readIntArray(byteCount);
            }
        } catch (SerialPortException ex) {
        } catch (SerialPortTimeoutException ex) {
        }

        return buffer;
    }

    /**
     * Returns jssc's own result; an exception is printed and counts as false.
     */
    private boolean writeBytes(byte[] buffer) {
        boolean success = false;
        try {
            success = serialPort.writeBytes(buffer);
        } catch (SerialPortException ex) {
            ex.printStackTrace();
        }

        return success;
    }

    /**
     * Widens each char to an int (e.g. 'A' becomes 65) before writing. It returns true whenever no
     * exception occurs, without looking at jssc's boolean result.
     */
    private boolean writeChars(char[] buffer) {
        int[] tmp = new int[buffer.length];
        for (int i = 0; i < buffer.length; i++) {
            tmp[i] = buffer[i];
        }
        try {
            serialPort.writeIntArray(tmp);
            return true;
        } catch (SerialPortException ex) {
        }

        return false;
    }

    private boolean writeIntArray(int[] buffer) {
        boolean success = false;
        try {
            success = serialPort.writeIntArray(buffer);
        } catch (SerialPortException ex) {
        }

        return success;
    }

    // OTP write
    public int writeOtpChecked(int address, byte[] writeDataBuffer, String log, int baudRate) {

        // Writes OTP words with the byte protocol. DeviceUtils.debugWriteData must accept the data
        // at the byte offset address times word size, or -1 is returned before any port is opened.
        // Then a FRAME_TYPE_6 command announces 4 address bytes plus the data, and both are sent
        // under one CRC.
        if (!DeviceUtils.debugWriteData(writeDataBuffer, address * DeviceUtils.getWordSize(),
                null)) {
            return -1;
        }

        byte[] addressArray = new byte[4];
        ArrayList needPackage = new ArrayList();

        if (!openPort(baudRate, log)) {
            return -1;
        }

        serialPort = statusChecker.getSerialPort();

        // Payload length is 4 address bytes plus the data, e.g. 8 data bytes give 12.
        short packetSize = (short) (addressArray.length + writeDataBuffer.length);
        int error = sendCommand(Constants.FRAME_TYPE_6, packetSize);
        if (error < 0) {
            closePort();
            return error;
        }

        // now send address and buffer
        addressArray[0] = (byte) (address); // LSB first
        addressArray[1] = (byte) (address >> 8);
        addressArray[2] = (byte) (address >> 16);
        addressArray[3] = (byte) (address >> 24); // MSB last
        // Address and data are separate list entries, so sendPacketsWithCrc writes them back to
        // back under one CRC.
        needPackage.add(addressArray);

        // send buffer
        needPackage.add(writeDataBuffer);

        error = sendPacketsWithCrc(needPackage);
        if (error < 0) {
            closePort();
            return error;
        }

        // After the CRC handshake the board sends a further status byte, which this waits up to
        // 80000 for; that status is the method's result.
        error = readStatus(80000);

        closePort();
        return error;
    }

    // OTP read
    public ArrayList readOtpData(int address, int wordCount, String log, int baudRate) {
        // Sends FRAME_TYPE_7 with a 6-byte payload: the 32-bit address and a 16-bit word count,
        // both low byte first. It then needs a status within 150 and reads wordCount times 4 bytes
        // through readResponse. The list holds only a code on failure, or readResponse's status
        // and byte array.
        ArrayList result = new ArrayList();
        byte[] addressArray = new byte[6];
        ArrayList needsPackage = new ArrayList();

        if (!openPort(baudRate, log)) {
            result.add(-1);
            return result;
        }

        serialPort = statusChecker.getSerialPort();

        // first send command
        int error = sendCommand(Constants.FRAME_TYPE_7, (short) addressArray.length);
        if (error < 0) {
            closePort();
            result.add(error);
            return result;
        }

        // now send address and word count
        addressArray[0] = (byte) (address); // LSB first
        addressArray[1] = (byte) (address >> 8);
        addressArray[2] = (byte) (address >> 16);
        addressArray[3] = (byte) (address >> 24); // MSB last
        addressArray[4] = (byte) (wordCount);     // LSB first
        addressArray[5] = (byte) (wordCount >> 8); // MSB last
        needsPackage.add(addressArray);

        error = sendPacketsWithCrc(needsPackage);
        if (error < 0) {
            closePort();
            result.add(error);
            return result;
        }

        // Four bytes per word, so wordCount 2 asks readResponse for exactly 8 bytes. Only the low
        // 16 bits of wordCount reach the board.
        int byteCount = wordCount * 4;
        error = readStatus(150);
        if (error < 0) {
            closePort();
            result.add(error);
            return result;
        }

        ArrayList arrayList = readResponse(byteCount);
        closePort();

        return arrayList;
    }

    // Read flash range
    private ArrayList readFlashRange(int address, int byteCount, String log) {
        // Needs the port already open, since readFlashInternal opens and closes it. It sends
        // FRAME_TYPE_8 with the 32-bit address and a 16-bit byte count, then reads the reply with
        // readResponse. Only the low 16 bits of byteCount are sent, e.g. 256 becomes 0x00, 0x01.
        byte[] rangeArray = new byte[6];
        ArrayList array = new ArrayList();
        ArrayList result = new ArrayList();

        int error = sendCommand(Constants.FRAME_TYPE_8, (short) rangeArray.length);
        if (error < 0) {
            result.add(error);
            return result;
        }

        // now send address and byte count
        rangeArray[0] = (byte) (address); // LSB first
        rangeArray[1] = (byte) (address >> 8);
        rangeArray[2] = (byte) (address >> 16);
        rangeArray[3] = (byte) (address >> 24); // MSB last
        rangeArray[4] = (byte) (byteCount);     // LSB first
        rangeArray[5] = (byte) (byteCount >> 8); // MSB last
        array.add(rangeArray);

        error = sendPacketsWithCrc(array);
        if (error < 0) {
            result.add(error);
            return result;
        }

        return readResponse(byteCount);
    }

    /**
     * Sends FRAME_TYPE_10 with no payload and reads a reply whose length the board chooses. The
     * result list has the same shape as readResponse's.
     */
    public ArrayList readDataBlock(String log, int baudRate) {
        ArrayList result = new ArrayList();

        if (!openPort(baudRate, log)) {
            // Called even when the port did not open, so the status checker is re-enabled on this
            // failure path.
            closePort();
            result.add(-1);
            return result;
        }

        serialPort = statusChecker.getSerialPort();

        // first send command
        int error = sendCommand(Constants.FRAME_TYPE_10, (short) 0);
        if (error < 0) {
            closePort();
            result.add(error);
            return result;
        }

        ArrayList arrayList = readDataResponse();
        closePort();

        return arrayList;
    }

    /**
     * Works like readResponse but takes the data length from the board's header instead of
     * checking it against an expected size, and always sends the ACK.
     */
    private ArrayList readDataResponse() {
        boolean writeOk = false;
        ArrayList result = new ArrayList();
        int ret = 0;

        // read header with the data size
        short b1 = (short) (readBytesTimeout(1, 250)[0] & 0xFF);
        short b2 = (short) (readBytesTimeout(1, 30)[0] & 0xFF);
        short receivedSize = (short) (b1 | (b2 << 8));

        // send ACK
        byte[] buffer = new byte[1];
        buffer[0] = Constants.CMD_6;
        writeOk = writeBytes(buffer);
        if (!writeOk) {
            result.add(Constants.ERROR_CODE_NEG107);
            return result;
        }

        // The header value is a short, so this count is taken as signed.
        int toRead = receivedSize;
        int available = 0;
        int totalRead = 0;

        ArrayList<Byte> data = new ArrayList<Byte>();

        do {
            int bytesToRead = toRead;
            int maxChunk;

            if (AbstractMain.getPlatform().equals("windows")) {
                maxChunk = Constants.TIMEOUT_SHORT;
            } else {
                maxChunk = Constants.TIMEOUT_MEDIUM;
            }

            if (bytesToRead > maxChunk) {
                bytesToRead = maxChunk;
            }

            // available data
            byte[] buffer1 = readBytesTimeout(bytesToRead, 1000);
            if (buffer1.length == 1 && buffer1[0] == -1) buffer1 = new byte[0];
            available = buffer1.length;

            if ((available > 0) && (toRead > 0)) {
                if (buffer1 != null) {
                    totalRead += available;
                    toRead -= available;
                    for (int i = 0; i < available; i++) {
                        data.add(buffer1[i]);
                    }
                }
            }
        } while ((available > 0) && (toRead > 0));

        byte[] toWrite = new byte[data.size()];
        for (int i = 0; i < data.size(); i++) {
            toWrite[i] = data.get(i);
        }

        buffer = toWrite;

        if (buffer != null) {
            if (buffer.length < receivedSize) {
                result.add(Constants.ERROR_CODE_NEG107);
                return result;
            }

            short crc = crc16(buffer);
            byte[] message = new byte[1];
            message[0] = (byte) (crc);
            writeBytes(message);
            byte[] message2 = new byte[1];
            message2[0] = (byte) (crc >> 8);
            writeBytes(message2);

            // Waits 150 here, where readResponse allows 100 for the same status after the CRC.
            ret = readStatus(150);
            DeviceUtils.bytesToAsciiString(buffer);
        }

        result.add(ret);
        result.add(buffer);
        return result;
    }

    /**
     * Native path only: with no library loaded it returns just [-1]. Otherwise it opens the port,
     * asks the library for the partition table and closes the port again. The list holds the
     * library code and then a byte array or null. The log name "QSPIN" turns off error logging.
     */
    public ArrayList readPartitionTable(String log, int baud) {
        ArrayList result = new ArrayList();


        if (programmer != null) {

            programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);
            selectedPort = ProgrammerMain.getFramework().getUartPort();
            portName = toPortName(selectedPort);
            statusChecker.disableConnectionStatusChecker();
            programmer.prog_set_initial_baudrate(baud);

            int openRet = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
            if (openRet != 0) {
                result.add(openRet);
                result.add(null);

                if (!log.equals("QSPIN")) {
                    LogBuffer.logMessage(log, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(openRet));
                }

                statusChecker.enableConnectionStatusChecker();
                return result;
            }

            PartitionTable.ByReference partTable = new PartitionTable.ByReference();

            IntByReference arraySize = new IntByReference(0);

            int ret = programmer.prog_read_partition_table(partTable, arraySize);
            result.add(ret);

            if (ret != 0) {

                if (!log.equals("QSPIN")) {
                    LogBuffer.logMessage(log, Severity.Error, "Error: " + getErrorMessage(ret));
                }

                result.add(null);
            } else {
                // The library fills arraySize with the table length; that many bytes are copied
                // out of the native buffer, starting at offset 0.
                result.add(partTable.bufferPtr.getByteArray(0, arraySize.getValue()));
            }

            programmer.prog_serial_close(0);
            statusChecker.enableConnectionStatusChecker();


        } else {
            result.add(-1);
        }

        return result;
    }

    /**
     * Needs an open port. It sends FRAME_TYPE_3 with a 10-byte payload: a 32-bit partition id, a
     * 16-bit byte count and a 32-bit flash address, each low byte first. It then waits up to 5000
     * for the final status. A count of 256 is sent as 0x00, 0x01.
     */
    private int eraseRange(int partitionId, int bytesToErase, int flashAddress, String log) {
        byte[] erasePacket = new byte[10];
        ArrayList packets = new ArrayList();

        // first send command
        int error = sendCommand(Constants.FRAME_TYPE_3, (short) erasePacket.length);
        if (error < 0) {
            return error;
        }

        // send packet
        erasePacket[0] = (byte) (partitionId); // LSB first
        erasePacket[1] = (byte) (partitionId >> 8);
        erasePacket[2] = (byte) (partitionId >> 16);
        erasePacket[3] = (byte) (partitionId >> 24);    // MSB last
        erasePacket[4] = (byte) (bytesToErase);     // LSB first
        erasePacket[5] = (byte) (bytesToErase >> 8);
        erasePacket[6] = (byte) (flashAddress);
        erasePacket[7] = (byte) (flashAddress >> 8);
        erasePacket[8] = (byte) (flashAddress >> 16);
        erasePacket[9] = (byte) (flashAddress >> 24);   // MSB last
        packets.add(erasePacket);

        // send packets with CRC
        error = sendPacketsWithCrc(packets);
        if (error < 0) {
            return error;
        }

        return readStatus(5000);
    }

    /**
     * Opens and closes the port itself. It sends FRAME_TYPE_4 with the 32-bit address and 32-bit
     * size, low byte first, and then waits up to 115000 for the final status.
     */
    private int eraseFlash(int address, int size, String log, String deviceName, int baudRate) {
        byte[] commandFrame = new byte[8];
        ArrayList payload = new ArrayList();

        if (!openPort(baudRate, log)) {
            return -1;
        }

        serialPort = statusChecker.getSerialPort();

        LogBuffer.logMessage(log, Severity.Info, "Started erasing " + deviceName + "...");

        // first send command
        int error = sendCommand(Constants.FRAME_TYPE_4, (short) commandFrame.length);
        if (error < 0) {
            closePort();
            return error;
        }

        // send packet
        commandFrame[0] = (byte) (address); // LSB first
        commandFrame[1] = (byte) (address >> 8);
        commandFrame[2] = (byte) (address >> 16);
        commandFrame[3] = (byte) (address >> 24);   // MS last
        commandFrame[4] = (byte) (size);        // LSB first
        commandFrame[5] = (byte) (size >> 8);
        commandFrame[6] = (byte) (size >> 16);
        commandFrame[7] = (byte) (size >> 24);  // MS last
        payload.add(commandFrame);

        // send packets with CRC
        error = sendPacketsWithCrc(payload);
        if (error < 0) {
            closePort();
            return error;
        }

        int statusRet = readStatus(115000);

        closePort();
        return statusRet;
    }

    /**
     * Sends FRAME_TYPE_2 with the 32-bit address and 16-bit numOfBlocks, then passes numOfBlocks
     * to readResponse as the exact reply length in bytes.
     */
    private ArrayList readBlockResponse(int numOfBlocks, int address) {
        byte[] readBuffer = new byte[6];
        ArrayList result = new ArrayList();
        ArrayList payload = new ArrayList();

        // first send command
        int error = sendCommand(Constants.FRAME_TYPE_2, (short) readBuffer.length);
        if (error < 0) {
            result.add(error);
            return result;
        }

        // send address and size
        readBuffer[0] = (byte) (address);   // LSB first
        readBuffer[1] = (byte) (address >> 8);
        readBuffer[2] = (byte) (address >> 16);
        readBuffer[3] = (byte) (address >> 24); // MSB last
        readBuffer[4] = (byte) (numOfBlocks);   // LSB first
        readBuffer[5] = (byte) (numOfBlocks >> 8);  // MSB last
        payload.add(readBuffer);

        // send packets with CRC
        error = sendPacketsWithCrc(payload);
        if (error < 0) {
            result.add(error);
            return result;
        }

        return readResponse(numOfBlocks);
    }

    /**
     * Opens the port, sends FRAME_TYPE_5 with the 32-bit address under CRC, waits up to 150 for
     * the status and closes the port.
     */
    public int sendAddress(int address, String log, int baudRate) {
        byte[] addressArray = new byte[4];
        ArrayList payload = new ArrayList();

        if (!openPort(baudRate, log)) {
            return -1;
        }

        serialPort = statusChecker.getSerialPort();

        // first send command
        int error = sendCommand(Constants.FRAME_TYPE_5, (short) addressArray.length);
        if (error < 0) {
            closePort();
            return error;
        }

        addressArray[0] = (byte) (address); // LSB first
        addressArray[1] = (byte) (address >> 8);
        addressArray[2] = (byte) (address >> 16);
        addressArray[3] = (byte) (address >> 24); // MSB last
        payload.add(addressArray);

        error = sendPacketsWithCrc(payload);
        if (error < 0) {
            closePort();
            return error;
        }

        int statusRet = readStatus(150);
        closePort();
        return statusRet;
    }

    /**
     * In serial-Java mode the partition table comes from the board's data block reply; otherwise
     * it comes from the native library.
     */
    public ArrayList loadPartitionTable(String log, int baudRate) {
        init();

        if (ProgrammerMain.isSerialJava()) {
            return readDataBlock(log, baudRate);
        }
        return readPartitionTable(log, baudRate);
    }


    /**
     * In serial-Java mode memoryType is not used and portAction decides the port handling; the
     * native path always opens and closes the port itself.
     */
    public ArrayList readFlash(int address, int byteCount, String log, PortAction portAction, int baudRate, MemoryType memoryType) {

        init();

        if (ProgrammerMain.isSerialJava()) {
            return readFlashInternal(address, byteCount, log, portAction, baudRate);
        } else {
            return readQspi(address, byteCount, log, portAction, baudRate, memoryType);
        }
    }

    /**
     * Reads size bytes page by page with readFlashRange and appends them to one list. The loop
     * stops at the first error or on a stop request. OPEN_ONLY and OPEN_CLOSE open the port first,
     * and CLOSE_ONLY and OPEN_CLOSE close it afterwards. NO_ACTION uses the serialPort that is
     * already open. The result is [last status, ArrayList of Byte].
     */
    private ArrayList readFlashInternal(int address, int size, String log, PortAction portToCloseOpen, int baudRate) {
        int error = 0;
        int bytes = 0;

        ArrayList returnValue = new ArrayList();
        ArrayList array = new ArrayList();

        if (portToCloseOpen.equals(PortAction.OPEN_ONLY) || portToCloseOpen.equals(PortAction.OPEN_CLOSE)) {

            if (!openPort(baudRate, log)) {
                returnValue.add(-1);
                returnValue.add(null);
                return returnValue;
            }

            serialPort = statusChecker.getSerialPort();
        }

        while ((error == 0) && (bytes < size) && (!stopRequested)) {
            // If pageSize were 256, a read of 600 bytes would go out as 256, 256 and 88.
            int numberOfBytes = size - bytes;
            if (numberOfBytes > Constants.pageSize) {
                numberOfBytes = Constants.pageSize;
            }

            ArrayList result = readFlashRange(address + bytes, numberOfBytes, log);
            error = (int) result.get(0);
            if (error == 0) {
                byte[] page = (byte[]) result.get(1);

                for (int i = 0; i < page.length; i++) {
                    array.add(page[i]);
                }
            }

            // Updates the controller's failure count after each page, so one good page resets an
            // earlier failure.
            if (error < 0) {
                statusChecker.incrementFailureCount();
            } else {
                statusChecker.resetFailureCount();
            }

            // Moves forward even after an error; the error test in the loop condition is what ends
            // the read.
            bytes = bytes + numberOfBytes;
        }

        returnValue.add(error);
        returnValue.add(array);

        if (portToCloseOpen.equals(PortAction.CLOSE_ONLY) || portToCloseOpen.equals(PortAction.OPEN_CLOSE)) {
            closePort();
        }

        return returnValue;
    }


    /**
     * Reads through the native library into a new buffer of size bytes. OQSPI and eFLASH have
     * their own calls, and any other type uses the QSPI read. It opens and closes the framework's
     * port whatever portToCloseOpen says. The result is [code, ArrayList of Byte] on success or
     * [code, null].
     */
    private ArrayList readQspi(int address, int size, String log, PortAction portToCloseOpen, int baudRate, MemoryType memoryType) {
        programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);

        ArrayList result = new ArrayList();

        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        statusChecker.disableConnectionStatusChecker();
        programmer.prog_set_initial_baudrate(baudRate);

        int ret = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (ret != 0) {
            result.add(ret);
            result.add(null);

            LogBuffer.logMessage(log, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(ret));

            statusChecker.enableConnectionStatusChecker();
            return result;
        }

        byte[] buffer = new byte[size];

        if (memoryType.equals(MemoryType.OQSPI)) {
            ret = programmer.prog_read_oqspi(address, buffer, size);
        } else if (memoryType.equals(MemoryType.eFLASH)) {
            ret = programmer.prog_read_eflash(address, buffer, size);
        } else {
            ret = programmer.prog_read_qspi(address, buffer, size);
        }

        result.add(ret);
        if (ret == 0) {
            statusChecker.resetFailureCount();
            // Boxed into a List of Byte so native reads return the same shape as
            // readFlashInternal, which is what verifyBytes expects.
            Byte[] boxedBytes = new Byte[buffer.length];

            for (int i = 0; i < boxedBytes.length; i++) {
                boxedBytes[i] = buffer[i];
            }

            List bList = Arrays.asList(boxedBytes);
            ArrayList<Byte> data = new ArrayList<Byte>(bList);
            result.add(data);
        } else {
            LogBuffer.logMessage(log, Severity.Error, "Error: " + getErrorMessage(ret));
            statusChecker.incrementFailureCount();
            result.add(null);
        }

        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        return result;
    }

    /**
     * Opens the caller's port rather than the framework's, asks the library to boot and closes the
     * port again; a non-zero result is logged and counted as a failure.
     */
    private int bootImage(String log, PortAction portAction, int baudRate, String port) {
        programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);

        selectedPort = port;
        portName = toPortName(selectedPort);

        statusChecker.disableConnectionStatusChecker();
        programmer.prog_set_initial_baudrate(baudRate);

        int ret = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (ret != 0) {
            LogBuffer.logMessage(log, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(ret));
            statusChecker.enableConnectionStatusChecker();
            return ret;
        }

        ret = programmer.prog_boot();

        if (ret != 0) {
            LogBuffer.logMessage(log, Severity.Error, "Error: " + getErrorMessage(ret));
            statusChecker.incrementFailureCount();
        }

        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        return ret;
    }

    /**
     * In serial-Java mode checkData and memoryType are not used and every page is verified by
     * read-back. writePartition relies on this when it passes a null memoryType.
     */
    public int writeFlash(int address, byte[] buffer, String log, int baudRate, boolean checkData, MemoryType memoryType) {

        init();

        if (ProgrammerMain.isSerialJava()) {
            return writeQspiVerified(address, buffer, log, baudRate);
        } else {
            return writeQspi(address, buffer, log, baudRate, checkData, memoryType);
        }
    }

    /**
     * Writes through the native library to the chosen memory. When checkData is set it closes the
     * port, reads the range back with readQspi and compares. A mismatch is only logged. The return
     * value is the read-back status, or 0 when no check is made.
     */
    private int writeQspi(int address, byte[] buffer, String log, int baudRate, boolean checkData, MemoryType memoryType) {

        programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);

        int error = 0;

        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        statusChecker.disableConnectionStatusChecker();
        programmer.prog_set_initial_baudrate(baudRate);

        int ret = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (ret != 0) {
            LogBuffer.logMessage(log, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(ret));
            statusChecker.enableConnectionStatusChecker();
            return ret;
        }

        if (memoryType.equals(MemoryType.OQSPI)) {
            ret = programmer.prog_write_to_oqspi(address, buffer, buffer.length);
        } else if (memoryType.equals(MemoryType.eFLASH)) {
            ret = programmer.prog_write_to_eflash(address, buffer, buffer.length);
        } else {
            ret = programmer.prog_write_to_qspi(address, buffer, buffer.length);
        }

        if (ret != 0) {
            LogBuffer.logMessage(log, Severity.Error, "Error: " + getErrorMessage(ret));
            programmer.prog_serial_close(0);
            statusChecker.enableConnectionStatusChecker();
            return ret;
        }

        if (checkData) {

            // readQspi opens the port itself, so the library's port is closed first.
            programmer.prog_serial_close(0);

            LogBuffer.logMessage(log, Severity.Info, "Reading memory address " + String.format("0x%08X", address) + " to verify QSPI write.");
            ArrayList readResult = readQspi(address, buffer.length, log, PortAction.OPEN_CLOSE, baudRate, memoryType);

            error = (int) readResult.get(0);
            ArrayList readData = (ArrayList) readResult.get(1);

            if (error == 0 && readData != null && readData.size() > 0) {
                if (!verifyBytes(readData, buffer)) {
                    LogBuffer.logMessage(log, Severity.Error, "Verify writing to qspi address " + String.format("0x%08X", address) + " failed.");
                } else {
                    LogBuffer.logMessage(log, Severity.Info, "Verify writing to qspi address " + String.format("0x%08X", address) + " succeeded.");
                }
            }
        }

        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        return error;
    }

    /**
     * Keeps one port open for the whole buffer and writes it in chunks that never cross a page
     * boundary. For each chunk it sends the data with sendPayloadCommand and then sends eraseRange
     * for the same address and length. It then reads the chunk back and compares. A failed compare
     * repeats the same chunk. More than 10 failures in a row close the port, queue a
     * QspiErrorDialog and return -1.
     */
    private int writeQspiVerified(int address, byte[] buffer, String log, int baudRate) {
        int ret = 0;

        int offset = 0;
        int errorCount = 0;
        int bytesToWrite = 0;
        int writeCount = buffer.length;

        // open port once
        if (!openPort(baudRate, log)) {
            return -1;
        }

        serialPort = statusChecker.getSerialPort();

        while (offset < writeCount) {

            int remaining = writeCount - offset;

            if (errorCount > 10) {
                //failed too much
                closePort();
                SwingUtilities.invokeLater(new QspiErrorDialog(this));
                return -1;
            }

            bytesToWrite = remaining;
            if (bytesToWrite > Constants.pageSize) {
                bytesToWrite = Constants.pageSize;
            }

            // do not cross a page boundary
            if (((address + offset) & Constants.pageMask) + bytesToWrite > Constants.pageSize) {
                bytesToWrite = Constants.pageSize - ((address + offset) & Constants.pageMask);
            }

            byte[] dataArray = new byte[bytesToWrite];

            int k = 0;
            for (int i = offset; i < (offset + bytesToWrite); i++) {
                dataArray[k++] = buffer[i];
            }

            ret = sendPayloadCommand(dataArray, Constants.INVALID_VALUE);
            if (ret != 0) {
                closePort();
                return ret;
            }

            ret = eraseRange(Constants.INVALID_VALUE, bytesToWrite, address + offset, log);
            if (ret != 0) {
                closePort();
                return ret;
            }

            // readFlash calls init again and, still in serial-Java mode, reads with NO_ACTION, so
            // it uses the port this method opened.
            ArrayList readResult = readFlash(address + offset, bytesToWrite, log, PortAction.NO_ACTION, baudRate, MemoryType.SPI);
            ret = (int) readResult.get(0);
            ArrayList readBytes = (ArrayList) readResult.get(1);

            if (ret != 0) {
                closePort();
                return ret;
            }

            boolean verified = false;
            if (readBytes != null && dataArray != null) {
                verified = verifyBytes(readBytes, dataArray);
            }

            if (!verified) {
                LogBuffer.logMessage(log, Severity.Error, "Verify writing to qspi address " + String.format("0x%02X", (address + offset)) + " failed. Retrying ...");
                errorCount++;
                continue;
            }

            // Reset after each verified chunk, so the limit of 10 counts only failures in a row.
            errorCount = 0;
            offset += bytesToWrite;
        }

        closePort();
        return ret;
    }

    /**
     * Lengths must match first. Each list element is a boxed Byte that is unboxed for the
     * byte-by-byte comparison.
     */
    private boolean verifyBytes(ArrayList arrayList, byte[] dataArray) {
        if (dataArray.length != arrayList.size()) {
            return false;
        }

        for (int i = 0; i < arrayList.size(); i++) {
            if (Byte.compare(dataArray[i], (byte) arrayList.get(i)) != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * The serial-Java path erases imageSize bytes at offset and does not use size or memoryType.
     * The native path uses size to decide between a full-chip erase and a range erase.
     */
    public int eraseFlashRange(int offset, int imageSize, String log, String deviceName, int baudRate, int size, MemoryType memoryType) {
        init();
        int ret = -1;

        if (ProgrammerMain.isSerialJava()) {
            ret = eraseFlash(offset, imageSize, log, deviceName, baudRate);
        } else {
            ret = eraseQspi(offset, imageSize, log, deviceName, baudRate, size, memoryType);
        }

        return ret;
    }

    /**
     * When imageSize equals size, the whole chip of the chosen memory type is erased and offset is
     * not used. Otherwise only imageSize bytes from offset are erased. Any non-zero library code
     * is logged and counted as a failure.
     */
    private int eraseQspi(int offset, int imageSize, String log, String deviceName, int baudRate, int size, MemoryType memoryType) {

        int ret = -1;

        programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);

        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        statusChecker.disableConnectionStatusChecker();
        programmer.prog_set_initial_baudrate(baudRate);

        int openRet = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (openRet != 0) {
            LogBuffer.logMessage(log, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(openRet));
            statusChecker.enableConnectionStatusChecker();
            return openRet;
        }

        LogBuffer.logMessage(log, Severity.Info, "Started erasing " + deviceName + "...");

        if (imageSize == size) {
            if (memoryType.equals(MemoryType.OQSPI)) {
                ret = programmer.prog_chip_erase_oqspi();
            } else if (memoryType.equals(MemoryType.eFLASH)) {
                ret = programmer.prog_chip_erase_eflash();
            } else {
                ret = programmer.prog_chip_erase_qspi();
            }
        } else {
            if (memoryType.equals(MemoryType.OQSPI)) {
                ret = programmer.prog_erase_oqspi(offset, imageSize);
            } else if (memoryType.equals(MemoryType.eFLASH)) {
                ret = programmer.prog_erase_eflash(offset, imageSize);
            } else {
                ret = programmer.prog_erase_qspi(offset, imageSize);
            }
        }

        if (ret != 0) {
            LogBuffer.logMessage(log, Severity.Error, "Error: " + getErrorMessage(ret));
            statusChecker.incrementFailureCount();
        } else {
            statusChecker.resetFailureCount();
        }

        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        return ret;
    }

    /**
     * Needs an open port. It sends FRAME_TYPE_1 whose size is 4 plus the data length, then the
     * 32-bit partition id and the data under one CRC, and waits up to 5000 for the final status.
     */
    private int sendPayloadCommand(byte[] dataArray, int partitionId) {
        byte[] payload = new byte[4];
        ArrayList packets = new ArrayList();

        // first send command
        int error = sendCommand(Constants.FRAME_TYPE_1, (short) (payload.length + dataArray.length));
        if (error < 0) {
            return error;
        }

        // send partition id
        payload[0] = (byte) (partitionId); // LSB first
        payload[1] = (byte) (partitionId >> 8);
        payload[2] = (byte) (partitionId >> 16);
        payload[3] = (byte) (partitionId >> 24);    // MSB last
        packets.add(payload);

        packets.add(dataArray);

        // send packets with CRC
        error = sendPacketsWithCrc(packets);
        if (error < 0) {
            return error;
        }

        return readStatus(5000);
    }

    /**
     * Native path: opens the framework's port, writes the buffer to the partition at
     * partitionOffset, updates the failure count and closes the port again.
     */
    public int writePartitionInternal(byte[] writeDataBuffer, int partitionId, int partitionOffset, String log, int baudRate) {
        int ret = -1;

        programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);

        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        statusChecker.disableConnectionStatusChecker();
        programmer.prog_set_initial_baudrate(baudRate);

        int openRet = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (openRet != 0) {
            LogBuffer.logMessage(log, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(openRet));
            statusChecker.enableConnectionStatusChecker();
            return openRet;
        }

        ret = programmer.prog_write_partition(partitionId, partitionOffset, writeDataBuffer, writeDataBuffer.length);
        if (ret != 0) {
            LogBuffer.logMessage(log, Severity.Error, "Error: " + getErrorMessage(ret));
            statusChecker.incrementFailureCount();
        } else {
            statusChecker.resetFailureCount();
        }

        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        return ret;
    }

    /**
     * Serial-Java mode writes the raw bytes at flashAddress through writeFlash, with read-back
     * checks and the log name "PART", and does not use partitionId, partitionOffset or log. The
     * native path writes by partition id and offset and does not use flashAddress.
     */
    public int writePartition(int partitionId, int flashAddress, int partitionOffset, byte[] writeDataBuffer, String log, int baudRate) {
        init();
        int ret = -1;


        if (ProgrammerMain.isSerialJava()) {
            ret = writeFlash(flashAddress, writeDataBuffer, "PART", baudRate, true, null);
        } else {
            ret = writePartitionInternal(writeDataBuffer, partitionId, partitionOffset, log, baudRate);
        }

        return ret;
    }

    /**
     * Serial-Java mode reads size bytes at flashAddress, opening and closing the port. The native
     * path reads by partition id and offset. portAction is not used by either path.
     */
    public ArrayList readPartition(int partitionId,
                                   int flashAddress,
                                   int partitionOffset,
                                   int size,
                                   String name, PortAction portAction, int baudRate) {

        ArrayList ret = null;
        init();

        if (ProgrammerMain.isSerialJava()) {
            ret = readFlash(flashAddress, size, "PART", PortAction.OPEN_CLOSE, baudRate, MemoryType.SPI);
        } else {
            ret = readPartitionInternal(partitionId, partitionOffset, size, baudRate, name);
        }
        return ret;
    }

    /**
     * Native partition read into a buffer of size bytes. It returns [code, ArrayList of Byte] on
     * success or [code, null], and updates the failure count either way.
     */
    private ArrayList readPartitionInternal(int partitionId, int partitionOffset, int size, int baudRate, String log) {

        programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);

        ArrayList result = new ArrayList();

        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        statusChecker.disableConnectionStatusChecker();
        programmer.prog_set_initial_baudrate(baudRate);

        int ret = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (ret != 0) {
            result.add(ret);
            result.add(null);

            LogBuffer.logMessage(log, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(ret));

            statusChecker.enableConnectionStatusChecker();
            return result;
        }

        byte[] buffer = new byte[size];
        ret = programmer.prog_read_partition(partitionId, partitionOffset, buffer, size);
        result.add(ret);

        if (ret == 0) {
            statusChecker.resetFailureCount();
            Byte[] boxedBytes = new Byte[buffer.length];

            for (int i = 0; i < boxedBytes.length; i++) {
                boxedBytes[i] = buffer[i];
            }

            List bList = Arrays.asList(boxedBytes);
            ArrayList<Byte> data = new ArrayList<Byte>(bList);
            result.add(data);
        } else {
            LogBuffer.logMessage(log, Severity.Error, "Error: " + getErrorMessage(ret));
            statusChecker.incrementFailureCount();
            result.add(null);
        }

        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        return result;
    }

    /**
     * Both paths log under "OH"; deviceName reaches only the native path, where it is used as the
     * log name.
     */
    public ArrayList readOtp(int address, int wordCount, String deviceName, int baudRate) {

        init();

        ArrayList result = null;

        if (ProgrammerMain.isSerialJava()) {
            result = readOtpData(address, wordCount, "OH", baudRate);
        } else {
            result = readOtpInternal(address, wordCount, "OH", baudRate, deviceName);
        }

        return result;
    }

    /**
     * Reads count words into a buffer of count times 4 bytes. For a read at address 0 on one
     * family whose size in bytes equals the OTP memory size, it reads through the eflash call with
     * a byte count; every other case uses prog_read_otp with a word count. The result holds the
     * code, then the byte array or null.
     */
    private ArrayList readOtpInternal(int address, int count, String otpType, int baudRate, String deviceName) {

        programmer.prog_gdb_mode(DA1468x_69x_JTAG_Constants.GDB_MODE_GUI);

        ArrayList result = new ArrayList();

        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        statusChecker.disableConnectionStatusChecker();
        programmer.prog_set_initial_baudrate(baudRate);

        int ret = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (ret != 0) {
            result.add(ret);
            result.add(null);

            LogBuffer.logMessage(deviceName, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(ret));

            statusChecker.enableConnectionStatusChecker();
            return result;
        }

        byte[] buffer = new byte[count * 4];
        if (address == 0 && AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
            if (((OtpMemoryBase) AbstractMemoryDevice.createFor(ToolType.OTP)).getMemorySize() ==
                    (count * DeviceUtils.getWordSize())) {
                ret = programmer.prog_read_eflash(address, buffer, count * DeviceUtils.getWordSize());
            } else {
                ret = programmer.prog_read_otp(address, buffer, count);
            }
        } else {
            ret = programmer.prog_read_otp(address, buffer, count);
        }

        result.add(ret);

        if (ret != 0) {
            LogBuffer.logMessage(deviceName, Severity.Error, "Error: " + getErrorMessage(ret));
            statusChecker.incrementFailureCount();
            result.add(null);
        } else {
            statusChecker.resetFailureCount();
            result.add(buffer);
        }

        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        return result;
    }

    /**
     * Both paths receive "OH" as the log name; deviceName is not used.
     */
    public int writeOtp(int address, byte[] dataBuffer, String deviceName, int baudRate) {

        init();

        int ret = -1;

        if (ProgrammerMain.isSerialJava()) {
            ret = writeOtpChecked(address, dataBuffer, "OH", baudRate);
        } else {
            ret = writeOtpInternal(address, dataBuffer, "OH", baudRate);
        }

        return ret;
    }

    /**
     * Like writeOtpChecked, it first checks the data with debugWriteData. It then sets a GDB mode
     * that combines the GUI mode with the block-write-OTP flag, sets the chip revision and opens
     * the port. It writes the data as whole 4-byte words and closes the port.
     */
    private int writeOtpInternal(int address, byte[] writeDataBuffer, String deviceName, int baudRate) {

        if (!DeviceUtils.debugWriteData(writeDataBuffer,
                address * DeviceUtils.getWordSize(), null)) {
            return -1;
        }

        int blockWriteOtpMode = DA1468x_69x_JTAG_Constants.GDB_MODE_BLOCK_WRITE_OTP;
        int gdbMode = DA1468x_69x_JTAG_Constants.GDB_MODE_GUI | blockWriteOtpMode;
        programmer.prog_gdb_mode(gdbMode);

        int ret = 0;

        // set chip revision
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA1469x)) {
            programmer.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_690);
        } else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1459x)) {
            programmer.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_590XX);
        } else if (AbstractMain.getChipFamily().equals(ChipFamily.DA1470x)) {
            programmer.prog_set_chip_rev(DA1468x_69x_JTAG_Constants.CHIP_REV_700AB);
        }

        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        statusChecker.disableConnectionStatusChecker();
        programmer.prog_set_initial_baudrate(baudRate);

        int openRet = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (openRet != 0) {
            LogBuffer.logMessage(deviceName, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(openRet));
            statusChecker.enableConnectionStatusChecker();
            return openRet;
        }

        // Integer division drops a partial word, so a 10-byte buffer passes a count of 2 words.
        int wordCount = writeDataBuffer.length / 4;
        ret = programmer.prog_write_otp(address, writeDataBuffer, wordCount);
        if (ret != 0) {
            LogBuffer.logMessage(deviceName, Severity.Error, "Error: " + getErrorMessage(ret));
        }

        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        return ret;
    }


    /**
     * Reads the flash details through the library at the default baud rate, with no GDB mode set
     * beforehand. It returns the filled FlashInfo only when the read returns 0, and null after a
     * failed open or read.
     */
    public FlashInfo readFlashInfo(ToolType log) {

        int ret = -1;

        selectedPort = ProgrammerMain.getFramework().getUartPort();
        portName = toPortName(selectedPort);

        statusChecker.disableConnectionStatusChecker();
        programmer.prog_set_initial_baudrate(DeviceUtils.getDefaultBaudRate());

        int openRet = programmer.prog_serial_open(portName, Constants.defaultBaudRate);
        if (openRet != 0) {
            LogBuffer.log(log, Severity.Error, "Cannot open port " + portName + ". Error: " + getErrorMessage(openRet));
            statusChecker.enableConnectionStatusChecker();
            return null;
        }

        FlashInfo.ByReference flashInfo = new FlashInfo.ByReference();
        ret = programmer.prog_read_flash_info(flashInfo);
        if (ret != 0) {
            LogBuffer.log(log, Severity.Error, "Failed reading Flash Info. Error: " + getErrorMessage(ret));
        }

        programmer.prog_serial_close(0);
        statusChecker.enableConnectionStatusChecker();

        return ret == 0 ? flashInfo : null;
    }
}
