/*
 * Validates the firmware path and hex flash offset entered in the owner's view, checks that the
 * image fits in flash memory, asks the user to confirm the address range, and then writes the
 * image through a DeviceImageBuilder. Every validation failure shows an error dialog and returns
 * before the device is touched. All state it reads and sets lives on the owning
 * ProductHeaderDownloader: its view, its download target, its firmware loader and its headerLoaded
 * flag.
 */
package com.dorvaza;

import com.Framework.ByteUtils;
import com.Framework.Main.AbstractMain;
import com.ProgrammerHelper;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.galvatro.keys.DeviceImageBuilder;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JOptionPane;

class BurnFlashAction implements Runnable {

    final ProductHeaderDownloader owner;

    BurnFlashAction(ProductHeaderDownloader productHeaderDownloader) {
        owner = productHeaderDownloader;
    }
    @Override
    public void run() {
        String path = owner.headerView.getPathField().getText();
        // Blank means empty or whitespace only, since matches requires the whole string to fit the
        // pattern.
        if (path.matches("\\s*")){
            JOptionPane.showMessageDialog(
                    AbstractMain.getMainFrame(),
                    "No firmware has been selected.",
                    "Please select a file.",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        File file = new File(path);
        if (!file.exists()){
            JOptionPane.showMessageDialog(
                    AbstractMain.getMainFrame(),
                    "Selected file "+path+" does not exist.",
                    "File not found.",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        byte[] data = owner.loadFirmwareBytes(file.getAbsolutePath());
        String offsetString = owner.headerView.getOffsetField().getText();
        if (offsetString.matches("\\s*")){
            JOptionPane.showMessageDialog(
                    AbstractMain.getMainFrame(),
                    "No Flash offset has been selected.",
                    "Please select an offset.",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The field's own input verifier decides which offsets are allowed; this dialog only
        // reports a rejection.
        if (!owner.headerView.getOffsetField().getInputVerifier().verify(owner.headerView.getOffsetField())){
            JOptionPane.showMessageDialog(
                    AbstractMain.getMainFrame(),
                    "Please select an offset in the proposed range.",
                    "Invalid offset.",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // Starts at 0 and stays 0 if the text cannot be parsed as hex, because the exception is
        // caught and ignored.
        int offset = 0;
        try {
            // The text is read as base 16 after stripHexPrefix has processed it.
            offset = Integer.parseInt(ByteUtils.stripHexPrefix(offsetString), 16);
        } catch (NumberFormatException nfe){};
        // The offset is measured from the start of flash, so offset plus file size must not pass
        // the memory length. Example: with a length of 0x100000, offset 0xFF000 and 0x2000 bytes
        // give 0x101000, which is rejected.
        if (offset+data.length>AbstractMain.getQspiMemLength()){
            JOptionPane.showMessageDialog(
                    AbstractMain.getMainFrame(),
                    String.format("File size (0x%02X bytes) plus offset (0x%02X) exceed Flash size (0x%02X bytes).",data.length, offset, AbstractMain.getQspiMemLength()),
                    "Please select a smaller offset.",
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The base address is used only for the addresses shown to the user and logged; the write
        // itself gets the plain offset.
        int base = AbstractMain.getFamilyResources().getDefaultValue("BASE_ADDRESS", AbstractMain.getChipName(), AbstractMain.getChipFamily());
        int startAddress = base + offset;
        // The end is one past the last byte. Example: base 0x1000, offset 0x2000 and 0x100 bytes
        // give the range 0x3000 to 0x3100.
        int endAddress = base + offset + data.length;
        // Option index 0 is "Yes"; closing the dialog returns CLOSED_OPTION (-1), so the burn is
        // skipped.
        int result = JOptionPane.showOptionDialog(
                AbstractMain.getMainFrame(),
                String.format("<html>Are you sure you want to burn Flash memory addresses 0x%08X to 0x%08X?</html>",startAddress, endAddress),
                "Burn Flash",
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, new String[]{"Yes","No"}, "Yes"
        );
        // result==0 => "Yes" => Proceed with Burn
        if (result == 0){
            // The button stays disabled and the wait cursor stays on while the burn runs; both are
            // restored below whether the download or the write succeeds or fails.
            owner.headerView.getBurnButton().setEnabled(false);
            AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The port is released before the builder opens the download target.
            ProgrammerHelper.getStateListener().releasePort();
            DeviceImageBuilder builder = DeviceImageBuilder.create(owner.downloadTarget);
            // If download returns false, nothing is logged and only the UI is restored.
            if (builder.download(false))
            {
                LogBuffer.log(owner.downloadTarget, Severity.Info, "Started burning flash memory with "+data.length+" bytes of data at address "+String.format("0x%08X", startAddress)+".");
                // writeBytes gets the offset relative to flash, not startAddress.
                if (builder.writeBytes(offset, data)){
                    // headerLoaded is set only after a successful write.
                    owner.headerLoaded = true;
                    LogBuffer.log(owner.downloadTarget, Severity.Info, "Firmware file has been successfully burned to flash memory.");
                    LogBuffer.log(owner.downloadTarget, Severity.UserAction, "Please press the RESET button on your device to boot the firmware.");
                } else
                    LogBuffer.log(owner.downloadTarget, Severity.Error, "Failed burning firmware file to flash memory.");
            }
            owner.headerView.getBurnButton().setEnabled(true);
            AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
        }
    }
}
