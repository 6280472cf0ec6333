/*
 * Static helpers for pin names, byte filling and a help button, plus the flow that opens a
 * programming session. startProgramming first checks for an active communication mode.
 * waitForProgramming then reconnects, asks for the firmware version and waits on the pin
 * listener's lock. If no usable reply comes back, it offers the RF panel's download dialog. Both
 * listeners are static fields set from outside, and must be set before startProgramming runs,
 * because the waiting code calls them directly.
 */
package com;

import com.Framework.ByteUtils;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.docking.ToolType;
import com.ixreno.hci.HciTestCommander;
import com.ixreno.hci.ResponseParser;
import com.m.log.LogBuffer;
import com.m.log.Severity;
import com.ralsanex.widget.ComponentFactory;
import com.ralsanex.widget.HoverIconButton;
import com.ralsanex.widget.ImageResource;

import java.awt.Cursor;
import java.awt.Image;
import java.util.Arrays;

import javax.swing.ImageIcon;

public class ProgrammerHelper {
    /**
     * Milliseconds waitForProgramming waits on the pin listener's lock per attempt.
     */
    private static final int TIMEOUT_MS = 1000;
    /**
     * Read from the classpath and scaled to 20 by 20 pixels when the class is initialized.
     */
    private final static ImageIcon helpIconResource = new ImageIcon(new ImageIcon(AbstractMain.class.getResource("/resources/images/help_black.png")).getImage().getScaledInstance(20, 20, Image.SCALE_SMOOTH));
    private final static ImageIcon helpIcon = ImageResource.Help.getScaledIcon(20, 20);
    private static ResponseParser pinListener;
    private static HciTestCommander stateListener;


    public static String getDefaultPin() {
        return PinConfigRegistry.getInstance().getDefaultPin();
    }

    public static String [] getPinNames() {
        // getPins returns null when the current chip has no entry, and then this call throws
        // NullPointerException.
        String [] values = (String []) PinConfigRegistry.getInstance().getPins().toArray (new String[]{});
        // This is a plain string sort, so a name like "P0_10" would come before "P0_2".
        Arrays.sort(values);
        return values;
    }

    public static byte [] parsePortPin(String portPin) {
        // Drops the first character and splits on '_', so "P2_5" yields {2, 5}. A name without '_'
        // throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        String [] toks = portPin.substring(1).split("_");
        byte port = Byte.parseByte(toks[0]);
        byte pin = Byte.parseByte(toks[1]);
        return new byte [] { port, pin};
    }

    public static byte[] fillBytes(byte[] destination, String target, boolean reversed) {
        try {
            // Work is done on a copy, so a target that fails to parse leaves destination
            // untouched.
            byte[] scratchBytes = new byte[destination.length];
            for (int i = 0; i < destination.length; i++) {
                scratchBytes[i] = destination[i];
            }
            byte[] dataBytes = ByteUtils.hexToBytes(ByteUtils.stripHexPrefix(target));
            // Right-aligns the data bytes: "0x0102" into four zero bytes gives {0, 0, 1, 2}. Data
            // longer than the destination keeps only its first destination.length bytes.
            System.arraycopy(dataBytes, 0, scratchBytes, Math.max(0, scratchBytes.length - dataBytes.length), Math.min(scratchBytes.length, dataBytes.length));
            // Reversed writes the bytes back in opposite order, so the example above becomes {2,
            // 1, 0, 0}.
            if (reversed) {
                for (int i = 0; i < destination.length; i++) {
                    destination[destination.length - 1 - i] = scratchBytes[i];
                }
            } else {
                for (int i = 0; i < destination.length; i++) {
                    destination[i] = scratchBytes[i];
                }
            }
        } catch (NumberFormatException e) {
        }
        // The same array that was passed in is returned, filled in place.
        return destination;
    }

    public static HoverIconButton createHelpLabel() {
        HoverIconButton helpButton = ComponentFactory.createButton();
        helpButton.setIcon(helpIconResource);
        helpButton.setIcons(helpIconResource, null, helpIcon);
        return helpButton;
    }

    private static void initSession(ToolType tool) {
        // The state listener gets the tool as its log source before connecting. The pin listener
        // gets the tool as its logger only when it has been set.
        getStateListener().setLogSource(tool);
        getStateListener().connect(false);
        if (getPinListener() != null)
            getPinListener().setLogger(tool);
    }

    public static boolean startProgramming(ToolType tool) {
        // Without an active mode nothing is opened, and false tells the caller that programming
        // did not start.
        if (ProgrammerMain.getFramework().getActiveMode() == null) {
            LogBuffer.log(tool, Severity.Warning, "No communication interface has been configured. Please configure the UART port to be used under Board > UART menu. For RF Master FW download JTAG interface can be used too (especially if FW size is too big for download over UART), which can be configured under Board > JTAG menu.");
            return false;
        }
        // True lets a failed firmware query open the download dialog. initSession then runs once
        // more after the wait, and the method returns true whatever the query found.
        waitForProgramming(tool, true);
        initSession(tool);
        return true;
    }

    /**
     * Blocks the caller for up to TIMEOUT_MS per attempt. A missing or non-positive result opens
     * the RF panel's firmware download dialog. After a finished download it retries once with
     * promptDlg false, so no second dialog appears.
     */
    private static void waitForProgramming(ToolType tool, boolean promptDlg) {
        // The port is released before initSession reconnects, so each attempt starts from a fresh
        // connection.
        getStateListener().releasePort();
        initSession(tool);
        // The pending flag is raised before the request is sent, so it is already set when a reply
        // arrives.
        getPinListener().setFirmwareQueryPending(true);
        getStateListener().requestFirmwareVersion();
        AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // wait needs the lock's monitor held. It returns when the lock is notified or after
        // TIMEOUT_MS.
        synchronized (getPinListener().getLock()) {
            try {
                getPinListener().getLock().wait(TIMEOUT_MS);
            } catch (InterruptedException e) {
            }
        }
        // The wait cursor is shown only during the blocking wait.
        AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Only the first attempt may prompt. The nested call passes false, so the recursion goes
        // at most one level deep.
        if (promptDlg && getPinListener().getFirmwareResult() <= 0) {
            if (ToolboxMain.getPanelContext().getRfPanel() != null
                    && ToolboxMain.getPanelContext().getRfPanel().getConnection() != null) {
                ToolboxMain.getPanelContext().getRfPanel().getConnection().getPanel().setTarget(tool);
                ToolboxMain.getPanelContext().getRfPanel().getConnection().setVisible(true);
                // A retry happens only when the dialog reports a finished download once setVisible
                // returns.
                if (ToolboxMain.getPanelContext().getRfPanel().getConnection().isFinished()) {
                    waitForProgramming(tool, false);
                }
            }
        }
        // This also runs after the nested retry, so on that path the query state is reset twice.
        getPinListener().resetFirmwareQuery();
    }

    public static void setPinListener(ResponseParser pinListener) {
        ProgrammerHelper.pinListener = pinListener;
    }

    public static ResponseParser getPinListener() {
        return pinListener;
    }

    public static void setStateListener(HciTestCommander stateListener) {
        ProgrammerHelper.stateListener = stateListener;
    }

    public static HciTestCommander getStateListener() {
        return stateListener;
    }
}
