/*
 * Detects a chip through a JTAG probe. First it runs an external script that loads an id program
 * onto the target, then it reads the id text from target memory and hands it to the base class
 * parser. detect() runs the script and connects by serial number. It halts the core to read the
 * address of the id record, resumes the core and reads the record. cancel() may come from another
 * thread; it sets a flag and kills the script so that the output loop ends.
 */
package com.dorvaza.upload.jtag;

import com.Framework.Main.AbstractMain;
import com.Framework.ChipFamily;
import com.Framework.ToolSettings;
import com.Framework.ByteUtils;
import com.TorriNor.TorriNor;
import com.dorvaza.upload.ChipDetector;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class JtagChipDetector extends ChipDetector {

    private TorriNor jtag;
    private int index;
    private String filePath;
    private Process process;
  
    private boolean cancelled = false;
  
    /**
     * Opens the JTAG interface at construction. The index is the probe serial number, and filePath
     * only supplies the base name passed to the script.
     */
    public JtagChipDetector(int index, String filePath) {
        this.index = index;
        this.filePath = filePath;
        open();
    }
  
    private void open() {
        jtag = new TorriNor(null, ChipFamily.UNKNOWN);
    }

    private boolean runChipIdScript() {
        String scriptPath = AbstractMain.getAppDir()+System.getProperty("file.separator")+ToolSettings.commonResourcesDir+System.getProperty("file.separator")+
                            "firmware_upload"+System.getProperty("file.separator");
        scriptPath += AbstractMain.getPlatform().equals("windows") ? "Chip_ID_SEL.bat" : "Chip_ID_SEL.sh";
        String filename = new File(filePath).getName();
        // Drops the extension, so UART_ID.bin becomes UART_ID.
        filename = filename.substring(0, filename.lastIndexOf('.'));

        List<String> command = new ArrayList<String>();
        command.add(scriptPath);
        command.add(filename);
        command.add(String.format("%d", index));
        ProcessBuilder processBuilder = new ProcessBuilder(command);
        // The script runs in its own directory, so relative paths inside it resolve there. Stderr
        // is merged so that one reader sees all the output.
        processBuilder.directory(new File(scriptPath.substring(0, scriptPath.lastIndexOf(System.getProperty("file.separator")))));
        processBuilder.redirectErrorStream(true);
        process = null;
        BufferedReader reader;
        boolean res = false;

        try {
            process = processBuilder.start();
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = null;
            // The run counts as a success if any output line reports "Verify successful"; reading
            // stops early on cancel.
            while(!cancelled && (line = reader.readLine()) != null) {
                if (line.contains("Verify successful"))
                    res = true;
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(process!=null) {
                    // Waits for the script to exit before closing its streams.
                    process.waitFor();
                    process.getInputStream().close();
                    process.getOutputStream().close();
                    process.getErrorStream().close();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return res;
    }

    @Override
    public boolean detect() {
        // Download the id firmware to the MCU with this JTAG serial number
        if (runChipIdScript() && jtag.getCommunicator().connect(index)) {

            jtag.getCommunicator().halt();
            // Register 0x0A is read while the core is halted and is used as the address of the id
            // record. The record's first byte is its length, and the ASCII text follows it. For
            // example, a length byte of 13 means 13 bytes are read from address+1.
            int chipIdAddr = readChipId();
            jtag.getCommunicator().go();

            int id_len = readIdLength(chipIdAddr);
            if (id_len > 0) {
                byte[] data = readIdBytes(chipIdAddr + 1, id_len);
                if (data != null) {
                    fullMessage = ByteUtils.bytesToAsciiString(data);
                    // Only spaces are stripped; newlines stay because findMessage() needs at least
                    // one.
                    fullMessage = fullMessage.replaceAll(" ", "");
                    findMessage();
                }

            }

            jtag.getCommunicator().closeConnection();
        }

        // Returns true whenever the detector is not cancelled, even if the script or the parse
        // failed, so callers check getId() for a result.
        if(cancelled) 
            return false;

        return true;
    }

    private int readChipId() {
        return jtag.getCommunicator().readReg(0x0A);
    }

    private int readIdLength(int reg_addr) {
        byte[] data = jtag.getCommunicator().readBytes(reg_addr, 1);
        // The mask keeps a byte of 0x80 or above from turning negative. A failed read yields 0,
        // which skips the id read.
        if (data != null)
            return (data[0] & 0xFF);
        return 0;
    }

    private byte[] readIdBytes(int reg_addr, int len) {
        return jtag.getCommunicator().readBytes(reg_addr, len);
    }

    @Override
    public void cancel() {
        cancelled = true;
        if(process!=null) process.destroy();
    }
}
