package com.app.settings;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.docking.ToolType;
import com.app.dialogs.WarningType;
import com.app.dialogs.WarningsDialog;
import com.support.update.SupportPackDialog;
import com.dorvitra.info.SupportPackManager;

import java.awt.Cursor;

import javax.swing.JOptionPane;

/**
 * Update checking task. Checks the online Support Pack info for updates of the selected family.
 */
class UpdateCheckTask implements Runnable
{
    /**
     * True when the user asked for the check. This forces a new download and enables the cursor
     * reset and result messages.
     */
    private final boolean forceCheck;

    /**
     * Create task.
     *
     * @param forceCheck            if the task was started by user and "has been checked for updates" notification should appear at the end.
     */
    UpdateCheckTask(boolean forceCheck)
    {
        this.forceCheck = forceCheck;
    }

    /**
     * Runs on the background thread started by checkForUpdates.
     */
    @Override
    public void run()
    {
        // Reset the cursor only if forced.
        if (forceCheck)
        {
            AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
        }

        // Get online XML if it has not been already downloaded or if the update was forced
        if (forceCheck || DeviceSelector.updateResult == 0)
        {
            // Downloads once and reuses the result unless forced; a stored 0 makes the next call
            // try again.
            DeviceSelector.updateResult = SupportPackManager.getInstance().refreshOnlineSupportPacks();

            // Show warning if online XML could not be updated
            if (DeviceSelector.updateResult == -1)
            {
                // A result of -1 adds the warning; any other result clears it.
                WarningsDialog.getInstance().addWarning(WarningType.ONLINE_XML_NOT_UPDATED);
            }
            else
            {
                WarningsDialog.getInstance().removeWarning(WarningType.ONLINE_XML_NOT_UPDATED);
            }
        }

        // Don't check for updates if there is no family selected
        if (forceCheck)
        {
            AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());

            // Only forced checks report a missing device. Unforced ones reach the update test
            // below, which also requires a known family.
            if (AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN))
            {
                ByteUtils.showMessage(AbstractMain.getMainFrame(), "No selected device", "Please select a device to check for updates.", JOptionPane.ERROR_MESSAGE, ToolType.SPU);
                return;
            }

            // Check internet connection
            if (SupportPackManager.getInstance().createOnlineDownload(AbstractMain.getChipFamily()) != null)
            {
                // A null download object skips the connection test and the check continues.
                if (!SupportPackManager.getInstance().createOnlineDownload(AbstractMain.getChipFamily()).isUrlReachable())
                {
                    ByteUtils.showMessage(AbstractMain.getMainFrame(), "No Internet", "No internet connection found.", JOptionPane.ERROR_MESSAGE, ToolType.SPU);
                    return;
                }
            }
        }

        // Check SP update
        if (SupportPackManager.getInstance().isUpdateAvailable(AbstractMain.getChipFamily(), forceCheck) && !AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN))
        {
            // isUpdateAvailable is evaluated before the family test, so it is called even for
            // UNKNOWN.
            new SupportPackDialog(AbstractMain.getChipFamily(), true).setVisible(true);
        }
        else
        {
            // Update was forced and no updates available
            if (forceCheck)
            {
                ByteUtils.showMessage(AbstractMain.getMainFrame(), "No new updates were found", "Your Support pack for " + AbstractMain.getChipFamily().getLabel() + " family is up to date.", JOptionPane.INFORMATION_MESSAGE, ToolType.SPU);
            }
        }
    }
}
