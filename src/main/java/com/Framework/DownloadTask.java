/*
 * Loads a .hex or .bin image, adds a trailer or a header and footer depending on the chip family,
 * and computes an XOR checksum. It then opens the owner's serial port and runs a DownloadThread to
 * send the data, returning the owner's result flag. It writes logSource and lastError on the
 * shared SerialConnection. The connection status checker is paused before the port is opened, and
 * every return after that re-enables it.
 */
package com.Framework;

import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.m.PinConfig;
import com.talvivex.HexFile;
import com.talvivex.TableHexWriter;
import com.m.log.Severity;

import java.util.concurrent.Callable;

class DownloadTask implements Callable {
    private String filePath;
    private int baudRate;
    private boolean verify;
    private String logPrefix;
    private String outputPath;

    final SerialConnection owner;

    public DownloadTask(SerialConnection owner, String filePath, int baudRate, boolean verify, String logPrefix, String outputPath) {
        this.owner = owner;
        this.filePath = filePath;
        this.baudRate = baudRate;
        this.verify = verify;
        this.logPrefix = logPrefix;
        this.outputPath = outputPath;
    }

    public Boolean download() {
        owner.logSource = logPrefix;


        byte[] dataToSend = null;
        TableHexWriter hexFile = null;
        if (filePath.toLowerCase().endsWith("hex") || filePath.toLowerCase().endsWith("ihex")) {
            hexFile = (TableHexWriter) HexFile.create(filePath, true, owner.logSource);
            // A null writer and a null parse result both count as a read failure, so the task
            // returns false before touching the port.
            if (hexFile == null || hexFile.parse() == null) {
                FlashUtils.logMessage(Severity.Error, "Failed reading data from file " + filePath + ".", owner.logSource, owner.portName);
                return false;
            }
            dataToSend = hexFile.getBytes();
            int bytesRead = hexFile.getFilledCount();
            int discardedBytes = hexFile.loadRecords();
            int endAdd = hexFile.getEntryAddress();

            // endLimit is used only in the log text: it is the address at or above which records
            // were dropped, maxImageSize past the entry address. For example, if maxImageSize were
            // 0x8000 with entry address 0, "%5X" pads it to "0x 8000".
            int endLimit = ToolSettings.maxImageSize + endAdd;

            if (discardedBytes > 0) {
                FlashUtils.logMessage(Severity.Info, "Read " + bytesRead + " bytes from file " + filePath + ". " + discardedBytes + " bytes have been ignored because their record address was greater or equal to " + String.format("0x%5X", endLimit) + ".", "UB", owner.portName);
            } else
            {
                FlashUtils.logMessage(Severity.Info, "Read " + bytesRead + " bytes from file " + filePath + ".", "UB", owner.portName);
            }
        } else if (filePath.toLowerCase().endsWith("bin")) {
            dataToSend = FlashUtils.readFileBytes(filePath, verify, owner.logSource, true, owner.portName, 0);
            // A null result and a zero-length array are both treated as a read failure.
            if (dataToSend == null || (dataToSend != null && dataToSend.length == 0)) {
                FlashUtils.logMessage(Severity.Error, "Failed reading data from file " + filePath + ".", owner.logSource, owner.portName);
                return false;
            }
        }

        String deviceSN = null;
        // In single-programmer mode the serial string comes from the PinConfig OTP GPIO setting;
        // in parallel mode it comes from the owner's deviceSerial.
        if (!AbstractMain.isParallelProgrammer()) {
            deviceSN = PinConfig.getInstance().getOtpGpio();
        } else {
            deviceSN = owner.deviceSerial;
        }
        // Joins the TX/RX pin names and the baud rate. For example, pins "P0_0" and "P0_1" at
        // 115200 give "P0_0, P0_1, 115200 Bd".
        String deviceName = String.join(", ", PinConfig.getInstance().getTxRx()) + ", " + PinConfig.getInstance().getBaudRate() + " Bd";
        byte[] dataRaw;


        // For DA14585_586 and DA1453x only a trailer carrying deviceName is added; every other
        // family gets a header and footer that also carry deviceSN.
        if (AbstractMain.getChipFamily().equals(ChipFamily.DA14585_586) || AbstractMain.getChipFamily().equals(ChipFamily.DA1453x)) {
            dataRaw = FlashUtils.padWithTrailerByte(dataToSend, deviceName, 8, 0);
        } else {
            dataRaw = FlashUtils.padWithHeaderFooter(dataToSend, deviceSN, deviceName, 8, 0);
        }

        // The checksum is taken over the padded bytes, so it covers exactly what is handed to
        // DownloadThread.
        byte dataCheckSum = FlashUtils.xorChecksum(dataRaw);

        owner.disableConnectionStatusChecker();
        boolean connected = false;
        int attempts = 0;
        // Another attempt is made only while the port is not connected and the owner reports it
        // busy, up to maxConnectAttempts. Success, or any other failure, ends the loop after that
        // attempt.
        while (!connected && attempts < ToolSettings.maxConnectAttempts) {
            connected = owner.connectPort(owner.getPortName(), baudRate);
            attempts++;
            if (!owner.portBusy) {
                break;
            }
        }
        String comPort = owner.getPortName();

        // A set lastError aborts the task even if the port opened; in that case the port is closed
        // before returning false.
        if (owner.lastError != null) {
            FlashUtils.logMessage(Severity.Error, owner.lastError, owner.logSource, owner.portName);
            if (connected) {
                owner.disconnect(true);
            }
            owner.enableConnectionStatusChecker();
            return false;
        }

        if (!connected) {
            FlashUtils.logMessage(Severity.Error, "Failed connecting to port " + comPort + ".", owner.logSource, owner.portName);
            owner.enableConnectionStatusChecker();
            return false;
        } else {
            FlashUtils.logMessage(Severity.Info, "Connection to " + comPort + " port has successfully opened.", owner.logSource, owner.portName);

        }

        // Clears any error left by the connect attempts before the transfer starts.
        owner.lastError = null;

        if (connected) {
            long startTimeFlash = System.currentTimeMillis();
            FlashUtils.logMessage(Severity.Info, "Started download procedure...", owner.logSource, owner.portName);
            // The S flag causes one board reset before this download and is then cleared, so later
            // downloads skip the reset until it is set again.
            if (ProgrammerMain.getFlagS()) {
                owner.resetBoard();
                ProgrammerMain.setFlagS(false);
            }
            // The DownloadThread object is not kept; the task's outcome is read from owner.result
            // at the end, after the port has been disconnected.
            new DownloadThread(owner, dataRaw, dataCheckSum, verify, owner.logSource, outputPath, startTimeFlash);
            owner.disconnect(true);
        }

        owner.enableConnectionStatusChecker();

        // The shared logger is flushed only in single-programmer mode.
        if (ProgrammerMain.getLogger() != null && !AbstractMain.isParallelProgrammer()) {
            ProgrammerMain.getLogger().flush();
        }

        return owner.result;
    }

    @Override
    public Object call() {
        return download();
    }
}
