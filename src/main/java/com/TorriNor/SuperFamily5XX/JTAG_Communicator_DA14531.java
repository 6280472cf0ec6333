/*
 * Downloads a firmware image into DA14531 memory over JTAG and starts it. download_firmware pauses
 * the connection status checker and resets and halts the core. It then ORs a value into
 * SYS_CTRL_REG by read-modify-write, writes the file at MEM_LOAD_ADDRRESS, resets, and resumes. A
 * forced reset skips parseRegsValues, uses fixed values and may apply a GPIO pin configuration.
 * Each return path restores the status checker through checkEnableConnChecker.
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

import java.util.HashMap;

/**
 * Class that extends {@link AbstractJTAGCommunicatorSuperFamily5XX} and uses
 * calls from it using instance of {@link JTAG_Library}.
 *         Intermediate JTAG layer access is obtained via {@link JTAG_Library}
 *         instance.
 * 
 */
public class JTAG_Communicator_DA14531 extends AbstractJTAGCommunicatorSuperFamily5XX {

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
    public JTAG_Communicator_DA14531(JTAG_Library jtag, TorriNor jtagManager, ChipFamily boardFamily) {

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

        if (!forcedReset) {
            // sysCtrlRegVal is read only on the non-forced path, which is the path that calls
            // parseRegsValues first.
            parseRegsValues();
        }

        // whether to close the connection after the download
        boolean closeConnection = AbstractMain.isChipDetectEnabled() && ProgrammerMain.getLogger() != null
                && ProgrammerMain.getLogger().shouldCloseConnection() && !forcedReset;

        // Cleared first so the return value reflects only this call. It is cleared again before
        // returning.
        logErrorOccured = false;

        this.source = source;

        // disable status checker thread
        disableConnectionStatusChecker();

        // The sequence is reset without halt, a 100 ms pause, then halt, so the register write
        // happens with the core stopped. An interrupted sleep is ignored and the download goes on.
        JTAG.JLINKARM_ResetNoHalt();

        // short pause
        try {
            Thread.sleep(100);
        } catch (InterruptedException ie) {
        }

        // halt
        JTAG.JLINKARM_Halt();

        int regAddrToAccess = 0;

        // each time we access MCU, enable mem access

        regAddrToAccess = getAddressPerChip("SYS_CTRL_REG");

        byte fetchedRegValues[] = new byte[2];

        // Reads the current two bytes of SYS_CTRL_REG so that the write below keeps the other
        // bits. A nonzero status counts as failure.
        int readMemFlowStatus = JTAG.JLINKARM_ReadMem(regAddrToAccess, fetchedRegValues.length, fetchedRegValues);

        if (readMemFlowStatus != 0) {
            appendToMessagePanel(Severity.Error,
                    String.format("Failed reading SYS_CTRL_REG (0x%02X)", regAddrToAccess), source);
            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        byte mcuRegistersValues[] = FlashUtils.reverseBytesInChunks(fetchedRegValues, 2);

        regAddrToAccess = getAddressPerChip("SYS_CTRL_REG");

        // valueToWrite only appears in the failure message. The written bytes come from the value
        // read back.
        byte valueToWrite = (forcedReset) ? getRegValuePerChip("SYS_CTRL_REG_MEM_ACCESS", boardFamily)
                : sysCtrlRegVal;

        // remap keeping everything else unmodified
        mcuRegistersValues[1] = (byte) ((forcedReset ? (byte) 0x02 : sysCtrlRegVal)
                | mcuRegistersValues[1]);

        // The OR can only set bits. If byte 1 reads 0xA0 and 0x02 is ORed in, 0xA2 is written
        // back, and byte 0 is written back unchanged.
        byte valuesToWrite[] = { mcuRegistersValues[0], mcuRegistersValues[1] };

        int bytesWritten = JTAG.JLINKARM_WriteMem(regAddrToAccess, valuesToWrite.length,
                FlashUtils.reverseBytesInChunks(valuesToWrite, valuesToWrite.length));

        // A short write, where the returned count differs from the requested length, counts as
        // failure.
        if (bytesWritten != valuesToWrite.length) {
            appendToMessagePanel(Severity.Error,
                    String.format("Failed writing value %02X at address %02X.", valueToWrite, regAddrToAccess), source);
            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        // short pause
        try {
            Thread.sleep(100);
        } catch (InterruptedException ie) {
        }

        // The image is read before the reset and written in a single call at MEM_LOAD_ADDRRESS.
        byte firmwareBytes[] = readBytesFromFirmwareFile(programmerPathAbs);

        JTAG.JLINKARM_Reset();

        int addrOffset = getAddressPerChip("MEM_LOAD_ADDRRESS");

        bytesWritten = JTAG.JLINKARM_WriteMem(addrOffset, firmwareBytes.length, firmwareBytes);

        if (bytesWritten != firmwareBytes.length) {
            appendToMessagePanel(Severity.Error,
                    String.format("Failed writing file %s at address %02X.", programmerPathAbs, addrOffset), source);
            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        // After the load, the core is resumed only if it is still halted and
        // TerminalScriptingSendGoCommand is not set.
        JTAG.JLINKARM_Reset();

        // resume the core if halted
        if (JTAG.JLINKARM_IsHalted() == 1 && !TerminalScriptingSendGoCommand) {
            JTAG.JLINKARM_Go();
        }

        if (closeConnection && !TerminalScriptingSendGoCommand)
            closeConnection();

        // GPIO pins are configured only on a forced reset, and only when the family resources hold
        // a non-empty pin-config map for the current chip family.
        if (forcedReset && AbstractMain.getFamilyResources() != null) {
            HashMap mapFor5XXBoard = (HashMap) AbstractMain.getFamilyResources().getPinConfigs()
                    .get(AbstractMain.getChipFamily());
            if (mapFor5XXBoard != null && mapFor5XXBoard.size() > 0) {
                // apply the GPIO config
                boolean success = configureGpios();

                if (success)
                    appendToMessagePanel(Severity.Info, "GPIO configuratuion succeeded.", source);
                else
                    appendToMessagePanel(Severity.Error, "GPIO configuratuion failed.", source);

            }
        }

        // False if logErrorOccured became true during this call.
        boolean returnStatus = !logErrorOccured;

        logErrorOccured = false;

        // re-enable status checker thread if it was enabled
        checkEnableConnChecker(wasCheckerEnabled);

        return returnStatus;
    }

    /**
     * Returns null; this communicator reads no flash info.
     */
    @Override
    public FlashInfo read_flash_info(ToolType tool) {

        return null;
    }

}
