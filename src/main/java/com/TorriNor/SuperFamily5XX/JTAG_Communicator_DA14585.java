/*
 * Loads a firmware image into DA14585 memory over JTAG and restarts the core. download_firmware
 * pauses the status checker, resets and halts, and writes the freeze register and two watchdog
 * registers. It then resets again, writes SYS_CTRL_REG, writes the file at MEM_LOAD_ADDRRESS,
 * resets and resumes. On a forced reset the register value comes from getRegValuePerChip and GPIO
 * pins may be configured afterwards; otherwise parseRegsValues runs first and sysCtrlRegVal is
 * used.
 */
package com.TorriNor.SuperFamily5XX;

import com.Framework.ChipFamily;
import com.Framework.Libs.FlashInfo;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.docking.ToolType;
import com.TorriNor.JTAG_Library;
import com.TorriNor.TorriNor;
import com.m.log.LogBuffer;
import com.m.log.Severity;

import java.util.HashMap;

/**
 * Class that extends {@link AbstractJTAGCommunicatorSuperFamily5XX} and uses
 * calls from it using instance of {@link JTAG_Library}.
 *         Intermediate JTAG layer access is obtained via {@link JTAG_Library}
 *         instance.
 * 
 */
public class JTAG_Communicator_DA14585 extends AbstractJTAGCommunicatorSuperFamily5XX {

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
    public JTAG_Communicator_DA14585(JTAG_Library jtag, TorriNor jtagManager, ChipFamily boardFamily) {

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
            parseRegsValues();
        }

        // whether to close the connection after the download
        boolean closeConnection = AbstractMain.isChipDetectEnabled() && ProgrammerMain.getLogger() != null
                && ProgrammerMain.getLogger().shouldCloseConnection() && !forcedReset;

        // Cleared first so the returned status reflects only this run.
        logErrorOccured = false;

        this.source = source;

        // disable status checker thread
        disableConnectionStatusChecker();

        // This path uses JLINKARM_Reset where the DA14531 and DA14580 paths use ResetNoHalt, then
        // halts after 100 ms.
        JTAG.JLINKARM_Reset();

        // short pause
        try {
            Thread.sleep(100);
        } catch (InterruptedException ie) {
        }

        // halt
        JTAG.JLINKARM_Halt();

        // write the freeze and watchdog registers
        JTAG.JLINKARM_WriteMem(getAddressPerChip("FREEZE_REG"), 4,
                new byte[] { getRegValuePerChip("FREEZE_REG_MEM_ACCESS", boardFamily), 0x00, 0x00, 0x00 });
        // Like the freeze write above, each write sends four bytes: the table value first and
        // three zeros after it. Their return values are not checked, so a failed write here does
        // not stop the download.
        JTAG.JLINKARM_WriteMem(getAddressPerChip("WATCHDOG_CTRL_REG"), 4,
                new byte[] { getRegValuePerChip("WATCHDOG_CTRL_REG_MEM_ACCESS", boardFamily), 0x00, 0x00, 0x00 });
        JTAG.JLINKARM_WriteMem(getAddressPerChip("WATCHDOG_REG"), 4,
                new byte[] { getRegValuePerChip("WATCHDOG_REG_MEM_ACCESS", boardFamily), 0x00, 0x00, 0x00 });

        // reset again
        JTAG.JLINKARM_Reset();

        // short pause
        try {
            Thread.sleep(100);
        } catch (InterruptedException ie) {
        }

        // Reached after the second reset and pause. No halt is issued between that reset and the
        // writes below.
        int regAddrToAccess = 0;

        // first access SYS_CTRL_REG
        regAddrToAccess = getAddressPerChip("SYS_CTRL_REG");

        byte valueToWrite = (forcedReset) ? getRegValuePerChip("SYS_CTRL_REG_MEM_ACCESS", boardFamily)
                : sysCtrlRegVal;

        // The value goes in the first of four bytes with zeros after it, so the register is
        // overwritten rather than merged as on DA14531. No byte reordering is applied.
        byte[] valuesToWrite = { valueToWrite, 0x00, 0x00, 0x00 };

        int bytesWritten = JTAG.JLINKARM_WriteMem(regAddrToAccess, valuesToWrite.length, valuesToWrite);

        if (bytesWritten != valuesToWrite.length) {
            // Failures here are logged through LogBuffer.logMessage rather than
            // appendToMessagePanel, and the method returns false at once.
            LogBuffer.logMessage(source, Severity.Error,
                    String.format("Failed writing value %02X at address %02X.", valueToWrite, regAddrToAccess));
            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        byte firmwareBytes[] = readBytesFromFirmwareFile(programmerPathAbs);

        // The image always loads at MEM_LOAD_ADDRRESS, whatever its first byte. Success requires
        // the whole array to be written.
        int addrOffset = getAddressPerChip("MEM_LOAD_ADDRRESS");

        bytesWritten = JTAG.JLINKARM_WriteMem(addrOffset, firmwareBytes.length, firmwareBytes);

        if (bytesWritten != firmwareBytes.length) {
            LogBuffer.logMessage(source, Severity.Error,
                    String.format("Failed writing file %s at address %02X.", programmerPathAbs, addrOffset));
            checkEnableConnChecker(wasCheckerEnabled);
            return false;
        }

        // Resets after the load and waits 100 ms before checking whether the core is halted.
        JTAG.JLINKARM_Reset();

        // short pause
        try {
            Thread.sleep(100);
        } catch (InterruptedException ie) {
        }

        // resume the core if halted
        if (JTAG.JLINKARM_IsHalted() == 1 && !TerminalScriptingSendGoCommand) {
            JTAG.JLINKARM_Go();
        }

        // closeConnection already excludes forced resets. Closing is also skipped when a terminal
        // script will send go.
        if (closeConnection && !TerminalScriptingSendGoCommand)
            closeConnection();

        // GPIO pins are configured only on forced resets that have a non-empty pin-config map for
        // the current chip family. Success and failure are each reported to the message panel.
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

        // False if logErrorOccured became true during this run. The flag is then cleared for the
        // next call.
        boolean returnStatus = !logErrorOccured;

        logErrorOccured = false;

        // re-enable status checker thread if it was enabled
        checkEnableConnChecker(wasCheckerEnabled);

        return returnStatus;
    }

    /**
     * Returns null; no flash info is provided for this chip.
     */
    @Override
    public FlashInfo read_flash_info(ToolType tool) {

        return null;
    }

}
