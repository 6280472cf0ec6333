/*
 * Loads a firmware image into DA14580 memory over JTAG and starts it from the stack pointer and
 * entry address stored in the image. download_firmware pauses the status checker and resets and
 * halts the core. It writes single bytes to SYS_CTRL_REG and then GEN_PURP_SYS_CTRL_REG, and
 * writes the file at a chosen load address. Finally it sets the SP and PC core registers from the
 * first two words of the loaded image and resumes. Forced resets take register values from
 * getRegValuePerChip; otherwise parseRegsValues runs first and the sysCtrlRegVal and gpCtrlRegVal
 * fields are used.
 */
package com.TorriNor.SuperFamily5XX;

import com.Framework.ChipFamily;
import com.Framework.FlashUtils;
import com.Framework.Libs.FlashInfo;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.TorriNor.JTAG_Library;
import com.TorriNor.TorriNor;
import com.m.log.Severity;

/**
 * Class that extends {@link AbstractJTAGCommunicatorSuperFamily5XX} and uses
 * calls from it using instance of {@link JTAG_Library}.
 *         Intermediate JTAG layer access is obtained via {@link JTAG_Library}
 *         instance.
 * 
 */
public class JTAG_Communicator_DA14580 extends AbstractJTAGCommunicatorSuperFamily5XX {

    /**
     * Constructor.
     * 
     * @param jtag
     *            The {@link JTAG_Library} instance.
     * @param jtagManager
     *            The {@link TorriNor} instance.
     * @param boardFamily
     *            the {@link ChipFamily}
     * 
     */
    public JTAG_Communicator_DA14580(JTAG_Library jtag, TorriNor jtagManager, ChipFamily boardFamily) {

        super(jtag, jtagManager, boardFamily);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.TorriNor.SuperFamily5XX.AbstractJTAGCommunicatorSuperFamily5XX#
     * download_firmware(java.lang.String, boolean, java.lang.String, boolean)
     */
    @Override
    public boolean download_firmware(String source, boolean wasCheckerEnabled, String programmerPath,
            boolean forcedReset) {

        // fall back to the default programmer path
        String programmerPathAbs = programmerPath == null
                ? AbstractMain.getProgrammerPathFor(false, false, false, AbstractMain.getChipFamily(),
                        AbstractMain.getChipName())
                : programmerPath;

        // True for normal downloads and false for forced resets. It decides below whether the load
        // address depends on the first byte of the image.
        boolean isDownloadTemporal;

        if (forcedReset) {
            isDownloadTemporal = false;
        } else {
            isDownloadTemporal = true;
            parseRegsValues();
        }

        // whether to close the connection after the download
        boolean closeConnection = AbstractMain.isChipDetectEnabled() && ProgrammerMain.getLogger() != null
                && ProgrammerMain.getLogger().shouldCloseConnection() && !forcedReset;

        // Cleared first so the return value reflects only this call.
        logErrorOccured = false;

        this.source = source;

        // disable status checker thread
        disableConnectionStatusChecker();

        // The sequence is reset, a 100 ms pause, then halt, so the writes below happen with the
        // core stopped. An interrupted sleep is ignored.
        JTAG.JLINKARM_ResetNoHalt();

        // short pause
        try {
            Thread.sleep(100);
        } catch (InterruptedException ie) {
        }

        // halt
        JTAG.JLINKARM_Halt();

        int regAddrToAccess = 0;

        // first access SYS_CTRL_REG
        regAddrToAccess = getAddressPerChip("SYS_CTRL_REG");

        // The single byte is written without reading the register first, unlike the DA14531
        // read-modify-write.
        byte valueToWrite = (forcedReset) ? getRegValuePerChip("SYS_CTRL_REG_MEM_ACCESS", boardFamily)
                : sysCtrlRegVal;

        byte[] valuesToWrite = { valueToWrite };

        int bytesWritten = JTAG.JLINKARM_WriteMem(regAddrToAccess, valuesToWrite.length,
                FlashUtils.reverseBytesInChunks(valuesToWrite, valuesToWrite.length));

        if (bytesWritten != valuesToWrite.length) {
            appendToMessagePanel(Severity.Error,
                    String.format("Failed writing value %02X at address %02X.", valueToWrite, regAddrToAccess), source);
            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        // wait 100 ms
        try {
            Thread.sleep(100);
        } catch (InterruptedException ie) {
        }

        // then access GP_CTRL_REG
        regAddrToAccess = getAddressPerChip("GEN_PURP_SYS_CTRL_REG");

        valueToWrite = forcedReset
                ? getRegValuePerChip("GEN_PURP_SYS_CTRL_REG_MEM_ACCESS", boardFamily) : gpCtrlRegVal;

        valuesToWrite = new byte[] { valueToWrite };

        // Unlike the first write, this array is passed through without reverseBytesInChunks.
        // Success means exactly one byte was written.
        bytesWritten = JTAG.JLINKARM_WriteMem(regAddrToAccess, 1, valuesToWrite);

        if (bytesWritten != 1) {
            appendToMessagePanel(Severity.Error,
                    String.format("Failed writing value %02X at address %02X.", valueToWrite, regAddrToAccess), source);
            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        byte firmwareBytes[] = readBytesFromFirmwareFile(programmerPathAbs);

        // when not forced on DA1458x, the load address depends on the first
        // firmware byte

        JTAG.JLINKARM_Reset();

        int addrOffset;
        // Example for family DA1458x on a normal download: an image whose first byte is 0x80 loads
        // at MEM_LOAD_ADDRRESS, and any other first byte loads at GENERAL_LOAD_ADDRRESS. Forced
        // resets and other families always use MEM_LOAD_ADDRRESS. On this branch an empty image
        // makes firmwareBytes[0] throw ArrayIndexOutOfBoundsException.
        if (isDownloadTemporal && boardFamily.equals(ChipFamily.DA1458x)) {
            if (Byte.compare(firmwareBytes[0], (byte) 0x80) == 0)
                addrOffset = getAddressPerChip("MEM_LOAD_ADDRRESS");
            else
                addrOffset = getAddressPerChip("GENERAL_LOAD_ADDRRESS");

        } else
            addrOffset = getAddressPerChip("MEM_LOAD_ADDRRESS");

        bytesWritten = JTAG.JLINKARM_WriteMem(addrOffset, firmwareBytes.length, firmwareBytes);

        if (bytesWritten != firmwareBytes.length) {
            appendToMessagePanel(Severity.Error,
                    String.format("Failed writing file %s at address %02X.", programmerPathAbs, addrOffset), source);
            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        // read the first two words of the loaded image
        // and set them in SP and PC.

        byte bytesToSet[] = new byte[4];

        // read SP
        int readMemFlowStatus = JTAG.JLINKARM_ReadMem(addrOffset, bytesToSet.length, bytesToSet);

        if (readMemFlowStatus != 0) {
            appendToMessagePanel(Severity.Error, String.format("Failed reading memory at address 0x%02X.", addrOffset),
                    source);

            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        // The four bytes are assembled little-endian. Each is masked with 0xFF so sign extension
        // cannot reach the higher bits, so bytes {0x00, 0x10, 0x08, 0x20} give 0x20081000.
        int valueOfSP = (((0xFF & bytesToSet[3]) << 24) | ((0xFF & bytesToSet[2]) << 16)
                | ((0xFF & bytesToSet[1]) << 8) | (0xFF & bytesToSet[0]));

        // coreRegisters gives the register index for SP. A nonzero return from JLINKARM_WriteReg
        // aborts the download.
        if (JTAG.JLINKARM_WriteReg(JTAG_Library.coreRegisters.get("SP"), valueOfSP) != 0) {
            appendToMessagePanel(Severity.Error,
                    String.format("Failed writing %02X at Stack Pointer register.", valueOfSP), source);

            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        // read PC
        readMemFlowStatus = JTAG.JLINKARM_ReadMem(addrOffset + 4, bytesToSet.length, bytesToSet);

        // The second word, at addrOffset + 4, is read into the same four-byte buffer and becomes
        // the PC once the SP is set.
        if (readMemFlowStatus != 0) {
            appendToMessagePanel(Severity.Error, String.format("Failed reading memory at address 0x%02X.", addrOffset),
                    source);

            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        int valueOfPC = (((0xFF & bytesToSet[3]) << 24) | ((0xFF & bytesToSet[2]) << 16)
                | ((0xFF & bytesToSet[1]) << 8) | (0xFF & bytesToSet[0]));

        if (JTAG.JLINKARM_WriteReg(JTAG_Library.coreRegisters.get("PC"), valueOfPC) != 0) {
            appendToMessagePanel(Severity.Error,
                    String.format("Failed writing %02X at Programm Counter register.", valueOfPC), source);

            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        // resume the core if halted
        if (JTAG.JLINKARM_IsHalted() == 1 && !TerminalScriptingSendGoCommand) {
            JTAG.JLINKARM_Go();
        }

        // The connection closes only on non-forced downloads where chip detection, the logger and
        // shouldCloseConnection all agree, and only if no terminal script will send go.
        if (closeConnection && !TerminalScriptingSendGoCommand)
            closeConnection();

        // Unlike the DA14531 and DA14585 paths, this path runs no GPIO configuration step before
        // computing the result.
        boolean returnStatus = !logErrorOccured;

        logErrorOccured = false;

        // re-enable status checker thread if it was enabled
        checkEnableConnChecker(wasCheckerEnabled);

        return returnStatus;
    }

    /**
     * Returns null; no flash info is read for this chip.
     */
    @Override
    public FlashInfo read_flash_info(ToolType tool) {

        return null;
    }

}
