/*
 * Backs the ribbon's Board button, whose device menu, three selection menus and action items sit
 * in static fields shared by every instance and must be assigned before the menu methods run.
 * Construction and reloadDevice queue the menu build on the event dispatch thread, using one task
 * for the WiFi_IoT_Power_Profiler tool and another for other products. The device menu is rebuilt
 * from the device database, selection menus are built per programming interface, and saved
 * profiles or cached settings are applied by clicking the matching items, so their listeners run
 * as for a user click.
 */
package com.board.ui.menu;

import com.Framework.BusyStateListener;
import com.Framework.ChipFamily;
import com.Framework.ProgrammingInterface;
import com.Framework.SmartSnippetsTool;
import com.Framework.ViewPanel;
import com.Framework.Main.AbstractMain;
import com.Framework.Main.ProgrammerMain;
import com.Framework.Main.ToolboxMain;
import com.app.dialogs.WarningsDialog;
import com.app.settings.DeviceSelector;
import com.app.settings.MainRibbon;
import com.dorvaza.upload.UploadEntry;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.pushingpixels.flamingo.api.common.JCommandButton;

public class DeviceMenuButton extends JCommandButton implements BusyStateListener, ViewPanel
{
	private static final long serialVersionUID = 1L;
	static JPopupMenu popupMenu;
	static JMenuItem contextItem;
	final MainRibbon owner;
	final DeviceMenuButton self = this;
	/**
	 * Holds the last profile accepted by applyProfile; it is static, so every instance shares it.
	 */
	static UploadEntry currentProfile = null;

	static JMenu deviceMenu;
	static SelectionMenu firstMenu;
	static SelectionMenu secondMenu;
	static SelectionMenu thirdMenu;
	static JMenuItem deviceItem;
	static JMenuItem hintItem;
	static JMenuItem firstActionItem;
	static JMenuItem secondActionItem;

	public DeviceMenuButton(MainRibbon owner)
	{
		super("Board");
		this.owner = owner;

		// With no product set, construction schedules nothing.
		if (AbstractMain.getProduct() != null)
		{
			// The power profiler tool uses DeviceMenuInit; other products use DebugMenuBuilder
			// with showPopup true, while reloadDevice passes false.
			if (AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
				refreshLater(true, this);
			else
				scheduleRefresh(true, this, true);
		}
	}

	private void scheduleRefresh(boolean reconnect, DeviceMenuButton button, boolean showPopup)
	{
		// invokeLater runs the build after the current event finishes, not inside the constructor.
		SwingUtilities.invokeLater(new DebugMenuBuilder(this, reconnect, button, showPopup));
	}

	private void refreshLater(boolean reconnect, DeviceMenuButton button)
	{
		SwingUtilities.invokeLater(new DeviceMenuInit(this, reconnect, button));
	}

	/**
	 * Other products list every active device name sorted, titled "-" when the chip name is null,
	 * blank, the unknown family label or not among them; the power profiler tool lists only the
	 * current chip name. One ButtonGroup keeps at most one item checked.
	 */
	final void rebuildDeviceMenu()
	{
		String deviceName = AbstractMain.getChipName();
		String[] devices;

		if (AbstractMain.getProduct() != null && !AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
		{
			devices = (String[]) AbstractMain.getDeviceDb().getActiveNames().keySet().toArray(new String[AbstractMain.getDeviceDb().getActiveNames().size()]);
			Arrays.sort(devices);
			// For example, with active names B and A and chip name C, the menu lists A then B, is
			// titled "Device: -", and neither item is checked.
			if (deviceName == null || deviceName.isBlank() || deviceName.equalsIgnoreCase(ChipFamily.UNKNOWN.getLabel()) || !AbstractMain.getDeviceDb().getActiveNames().keySet().contains(deviceName))
				deviceName = "-";
		}
		else
		{
			devices = new String[1];
			devices[0] = deviceName;
		}

		// Items are removed first so a rebuild does not add them twice.
		deviceMenu.removeAll();
		deviceMenu.setText("Device: " + deviceName);
		ButtonGroup buttonGroup = new ButtonGroup();

		for (String device : devices)
		{
			JCheckBoxMenuItem item = new JCheckBoxMenuItem(device);
			if (device.equals(deviceName))
				item.setSelected(true);
			item.addActionListener(new DeviceSelectListener(this, item));
			deviceMenu.add(item);
			buttonGroup.add(item);
		}
	}

	/**
	 * Returns null for a blank title, a null selected name or option list, or any channel other
	 * than JTAG, UART or SPI; otherwise the menu is titled like "JTAG: name" and the option equal
	 * to selectedName starts checked.
	 */
	final SelectionMenu createSelectionMenu(String title, ProgrammingInterface channel, String selectedName, List<String> options, boolean forceReconnect)
	{
		if (title == null || title.isBlank())
			return null;
		if (selectedName == null || options == null)
			return null;

		if (channel.equals(ProgrammingInterface.JTAG) || channel.equals(ProgrammingInterface.UART) || channel.equals(ProgrammingInterface.SPI))
		{
			// The menu starts checked only when the key of the framework map entry for the channel
			// is TRUE and options is not empty; that entry must exist, or this throws
			// NullPointerException.
			boolean enabled = ((Boolean) ((Map.Entry) ProgrammerMain.getFramework().getMap().get(channel)).getKey()).equals(Boolean.TRUE) && options.size() > 0;
			SelectionMenu menu = new SelectionMenu(title + ": " + selectedName, enabled);
			ButtonGroup group = new ButtonGroup();

			for (String optionLabel : options)
			{
				JCheckBoxMenuItem item = new JCheckBoxMenuItem(optionLabel);
				if (optionLabel.equals(selectedName))
					item.setSelected(true);

				item.addActionListener(new ProfilerSelectListener(this, menu, title, item, channel));
				menu.add(item);
				group.add(item);

				// Called once per option, and only when the menu starts checked and forceReconnect
				// is set.
				if (enabled && forceReconnect)
					ProgrammerMain.getFramework().setModeEnabled(channel, true);
			}

			return menu;
		}

		return null;
	}

	/**
	 * Menus are enabled only when a chip name is set and its family is known. The power profiler
	 * tool updates only the second menu; OTPParser skips it. deviceItem is disabled when that
	 * check fails but never enabled here. Both action items follow whether the current chip family
	 * is known, and the hint item shows only when warnings exist for a known family.
	 */
	final void updateEnabledState()
	{
		boolean flag = AbstractMain.getChipName() != null && !AbstractMain.getFamilyByName(AbstractMain.getChipName()).equals(ChipFamily.UNKNOWN);

		if (AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
		{
			secondMenu.setEnabled(flag);
			return;
		}

		firstMenu.setEnabled(flag);

		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser))
			secondMenu.setEnabled(flag);

		thirdMenu.setEnabled(flag);
		if (!flag)
			deviceItem.setEnabled(flag);

		boolean supportActions = !AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN);

		secondActionItem.setEnabled(supportActions);
		firstActionItem.setEnabled(supportActions);
		boolean showHint = !WarningsDialog.getInstance().hasNoWarnings() && !AbstractMain.getChipFamily().equals(ChipFamily.UNKNOWN);
		hintItem.setVisible(showHint);
	}

	public void reloadDevice(boolean reloadConfig)
	{
		// A new JTAG manager is created before the rebuild; unlike the constructor, a null product
		// takes the DeviceMenuInit path.
		ToolboxMain.createJtagManager();

		if (AbstractMain.getProduct() == null || AbstractMain.getProduct().equals(SmartSnippetsTool.WiFi_IoT_Power_Profiler))
			refreshLater(reloadConfig, this);
		else
			scheduleRefresh(reloadConfig, this, false);
	}

	@Override
	public void refresh()
	{
		// Registers this button with the warnings dialog's panels on each call.
		WarningsDialog.getInstance().getRegisteredPanels().add(this);
	}

	@Override
	public JComponent getComponent()
	{
		// The view's component is the shared hint item, not this button.
		return hintItem;
	}

	@Override
	public void setBusy(boolean busy)
	{
		// Busy state is passed on as the DeviceSelector's checking-updates flag.
		DeviceSelector.setCheckingUpdates(busy);
	}

	@Override
	public void cancel()
	{
		// Rebuilds the device menu, then constructs a DeviceSelector with the current chip name
		// and true.
		rebuildDeviceMenu();
		new DeviceSelector(AbstractMain.getChipName(), true);
	}

	/**
	 * Clicks the first item whose text equals the given text exactly; nothing happens when the
	 * menu is disabled, the text is null or blank, or no item matches.
	 */
	private void selectItemByText(SelectionMenu parent, String text)
	{
		if (!parent.isEnabled() || text == null || text.isBlank())
			return;

		for (int i = 0; i < parent.getItemCount(); i++)
		{
			if (parent.getItem(i).getText().equals(text))
			{
				parent.getItem(i).doClick();
				break;
			}
		}
	}

	public void syncMenusFromState()
	{
		// File path selects in the first menu, author in the second (skipped for OTPParser) and
		// product name in the third.
		String currentPath = AbstractMain.getConfigCache().getFilePath();
		selectItemByText(firstMenu, currentPath);

		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser))
		{
			currentPath = AbstractMain.getConfigCache().getAuthor();
			selectItemByText(secondMenu, currentPath);
		}

		currentPath = AbstractMain.getConfigCache().getProductName();
		selectItemByText(thirdMenu, currentPath);
	}

	/**
	 * Because && binds tighter than ||, a plain JMenu always runs the loop, where a null name
	 * matches nothing. The else branch is reached only for a SelectionMenu with a null, blank or
	 * "-" name: setChecked(true) then toggle() leaves it unchecked and starts the thread that
	 * stores that state.
	 */
	private void selectMenuItem(JMenu parent, String name)
	{
		if (name != null && !name.isBlank() && !name.equals("-") || !(parent instanceof SelectionMenu))
		{
			for (int i = 0; i < parent.getItemCount(); i++)
			{
				if (parent.getItem(i).getText().equalsIgnoreCase(name))
				{
					parent.getItem(i).doClick();
					break;
				}
			}
		}
		else
		{
			// Nothing to select: uncheck the menu and persist that state
			((SelectionMenu) parent).setChecked(true);
			((SelectionMenu) parent).toggle();
		}
	}

	/**
	 * Ignores a null profile and a device value that is null, blank or has no space; only then is
	 * the profile stored, and a device "ABC 01" selects "ABC" in the device menu, followed by
	 * serial, JTAG index and, except for OTPParser, name.
	 */
	public void applyProfile(UploadEntry profile)
	{
		if (profile == null)
			return;

		String displayValue = profile.getDevice();

		if ((displayValue == null) || displayValue.isBlank() || !displayValue.contains(" "))
			return;

		currentProfile = profile;
		displayValue = displayValue.split(" ")[0];
		selectMenuItem(deviceMenu, displayValue);
		selectMenuItem(firstMenu, profile.getSerial());
		selectMenuItem(thirdMenu, profile.getJtagIndex());

		if (!AbstractMain.getProduct().equals(SmartSnippetsTool.OTPParser))
			selectMenuItem(secondMenu, profile.getName());
	}

	/**
	 * Returns the item updateEnabledState disables when no known chip is set.
	 */
	public JMenuItem getDisconnectItem()
	{
		return deviceItem;
	}

	public SelectionMenu getFirstMenu()
	{
		return firstMenu;
	}

	public SelectionMenu getSecondMenu()
	{
		return secondMenu;
	}

	public SelectionMenu getThirdMenu()
	{
		return thirdMenu;
	}
}
