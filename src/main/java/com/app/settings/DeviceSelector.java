package com.app.settings;

import com.Framework.ByteUtils;
import com.Framework.ChipFamily;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.Framework.SmartSnippetsTool;
import com.Framework.docking.SettingKey;
import com.Framework.docking.ToolType;
import com.ProgrammerHelper;
import com.ixreno.hci.HciTestCommander;
import com.velraria.packs.ToolboxConfigLoader;
import com.m.project.ProjectXml;
import com.torvinor.trace.ConnectResult;

import java.awt.Cursor;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Switches the selected chip, reloads the state that depends on it, then starts a support pack
 * update check.
 */
public class DeviceSelector
{
	/**
	 * Shared with UpdateCheckTask. 0 makes the next unforced check download again; -1 marks a
	 * failed download.
	 */
	static int updateResult = 0;
    /**
     * Only changed through setCheckingUpdates. While true, checkForUpdates starts no new thread.
     */
    private static boolean checkingUpdates = false;

    public DeviceSelector(String name, boolean isOnLoad)
    {
        loadDevice(name, isOnLoad);
    }

    private void loadDevice(String name, boolean isOnLoad)
	{
		// The WiFi IoT power profiler product ignores device selection.
		if (AbstractMain.getProduct() != null)
		{
			if (AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
			{
				return;
			}
		}

		AbstractMain.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		// Save last device home panel
		if (isOnLoad)
		{
			// Runs before setChip, so the "Home_tmp" key uses the previous chip family.
			saveHomeLayout();
		}

		//Select the new chip
        ProgrammerMain.setSwitching(true);
		AbstractMain.setChip(name);
		ProgrammerMain.callShowStatus(false, null);

		//Get device info
		if ((!AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN)) && getDeviceInfo(AbstractMain.getChipFamily()) == null)
		{
			// A known family with no cached device info ends here with the cursor restored. The
			// state listener, labels, view refresh and update check are all skipped.
			AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());
			return;
		}

		// Register the state listener for the selected family
		ProgrammerHelper.setStateListener(new HciTestCommander(AbstractMain.getChipFamily()));

		ProgrammerMain.loadLabels();
		ProgrammerMain.callReloadForChipFamily();
        ProgrammerMain.getFramework().update();

		// Refresh view
		updateView(false);

		//Toolbox and OTP parser go back to the home view
		if (AbstractMain.getProduct() != null && (AbstractMain.getProduct().equals(SmartSnippetsTool.ToolBox) || AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser)))
		{
			ToolboxMain.switchView("home");
		}

		if (!AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN))
		{
			ProjectXml conf = AbstractMain.getConfigCache();

			SettingKey key;
			String pmm2 = null;

			for (Iterator<SettingKey> iter = conf.getValues().keySet().iterator(); iter.hasNext(); )
			{
				// Only IS_PMM2 keys in the PP group count, with the key compared
				// case-insensitively. If several match, the last one iterated wins.
				key = iter.next();

				if (key.getGroup().equals(ToolType.PP) && key.getKey().equalsIgnoreCase("IS_PMM2"))
				{
					pmm2 = (String) conf.getValues().get(key);
				}
			}

			if (pmm2 != null)
			{
				if (pmm2.equalsIgnoreCase("true"))
				{
					ProgrammerMain.setPmm2(true);
				}
				else
				{
					ProgrammerMain.setPmm2(false);
				}
				ToolboxMain.invokeLaterOnUi(ConnectResult.OK);
			}
			else
			{
				// Without a stored setting, PMM2 is on only for these chip names.
				if (ProgrammerMain.isDA1470x(AbstractMain.getChipName()) || ProgrammerMain.isDA1459x(AbstractMain.getChipName())
						|| ProgrammerMain.isDA1453x535(AbstractMain.getChipName()) || ProgrammerMain.isDA1453x533(AbstractMain.getChipName()))
				{
					ProgrammerMain.setPmm2(true);
				}
				else
				{
					ProgrammerMain.setPmm2(false);
				}
				ToolboxMain.invokeLaterOnUi(ConnectResult.OK);
			}
		}
		ProgrammerMain.setSwitching(!isOnLoad);
		AbstractMain.getMainFrame().setCursor(Cursor.getDefaultCursor());

		// Check for SUPPORT PACK updates
		checkForUpdates(false);
	}

	/**
	 * Check for SUPPORT PACK updates
	 *
	 * @param forced                    is the update check requested by the user
	 */
	public static void checkForUpdates(boolean forced)
	{
		// No check runs while one is already in progress or while an override is set. A forced
		// request that cannot run shows the custom SDK warning.
		if (!checkingUpdates && !AbstractMain.isOverrideSet())
		{
			// Run in the background
			new Thread(new UpdateCheckTask(forced)).start();
		}
		else if (forced)
		{
			ByteUtils.showMessage(AbstractMain.getMainFrame(), "Custom SDK/Support Pack is in use",
					"Currently a custom SDK is used. To check for updates, please press the \"clear selection\" button from \"Set Custom SP...\" menu to deselect the custom SDK or SP first, and then re-check for updates..",
					JOptionPane.WARNING_MESSAGE, ToolType.SPU);
		}
	}

	public static void selectDevice(String name)
	{
		if (AbstractMain.getProduct() != null)
		{
			if (AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
			{
				return;
			}
		}

		AbstractMain.setChip(name);

		//Get device info
		getDeviceInfo(AbstractMain.getChipFamily());

		// Register the state listener for the selected family
		ProgrammerHelper.setStateListener(new HciTestCommander(AbstractMain.getChipFamily()));
		ProgrammerMain.loadLabels();
	}

	public static void refreshDevice()
	{
		if (AbstractMain.getProduct() != null)
		{
			if (AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
			{
				return;
			}
		}

		// Stops a running power profiler capture first, and only when the power profiler and its
		// capture task both exist.
		if (ByteUtils.isFamilyAlpha() && ToolboxMain.getPanelContext().getPpPanel() != null && ToolboxMain.getPanelContext().getPpPanel().getPanel().getCaptureTask() != null)
		{
				ToolboxMain.getPanelContext().getPpPanel().getPanel().getCaptureTask().stop();
		}

		updateView(true);
	}

	public static void saveHomeLayout()
	{
		//Save home layout
		if (ToolboxMain.getDockFrontend().listDockables().size() > 0)
		{
			ToolboxMain.getDockFrontend().save("Home_tmp" + AbstractMain.getChipFamily());
		}
	}

	/**
	 * Refresh the north panel
	 *
	 * @param forced is the refresh forced
	 */
	static void refreshPanel(boolean forced)
	{
		if (ToolboxMain.getNorthPanel() != null)
		{

			ToolboxMain.getNorthPanel().refreshRibbon();
		}
	}

	/**
	 * Refresh the state of the NorthPanel
	 *
	 * @param forced is the refresh forced
	 */
	private static void updateView(boolean forced)
	{
		// An unknown family gets no panel refresh.
		if (AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN))
		{
			return;
		}
		SwingUtilities.invokeLater(new RefreshTask(forced));
	}

	/**
	 * Returns null when the family has no cached config; setFamilyResources receives that same
	 * value.
	 */
	private static ToolboxConfigLoader getDeviceInfo(ChipFamily family)
	{
		//Loads needed cached device info
		ToolboxConfigLoader deviceInfo = (ToolboxConfigLoader) AbstractMain.getDeviceDb().getActiveInfo().get(family);

		//Load the resources bundle for family
		AbstractMain.setFamilyResources(deviceInfo);

		return deviceInfo;
	}

	public static void setCheckingUpdates(boolean checkingUpdates) {
		DeviceSelector.checkingUpdates = checkingUpdates;
	}
}
